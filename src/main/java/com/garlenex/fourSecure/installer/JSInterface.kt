/*
 * Bridge object that the WebView exposes to page scripts; each @JavascriptInterface method is
 * callable from JavaScript under its Kotlin name. Two back methods call onBackPressed through
 * runOnUiThread, because bridge calls arrive on a WebView background thread, and Logout calls
 * UIHelper directly. Every other method sends a broadcast limited to this app's package, with an
 * action string and, for some methods, the raw string from the page as an extra. Whoever
 * registered for that action reacts: InstallerSettingsFragment handles done_loading, send_sms,
 * token_expired and direct_to_ar_home.
 */
package com.garlenex.fourSecure.installer

import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper

/**
 * activity serves the navigation and logout calls; context sends the broadcasts.
 */
class JSInterface(val activity: SingleFragmentActivity, val context: Context) {

    @JavascriptInterface
    fun Logout(){

        // Runs on the bridge thread, not through runOnUiThread.
        UIHelper.logout(activity, null)
    }

    @JavascriptInterface
    fun BackToHAList(){

        activity.runOnUiThread {
            activity.onBackPressed()
        }
    }

    @JavascriptInterface
    fun BackToAccountHome(){
        val intent = Intent()
        intent.action = "back_to_account_home"
        // setPackage restricts delivery to receivers inside this app.
        intent.setPackage(context.packageName)
        context.sendBroadcast(intent)
    }

    @JavascriptInterface
    fun BackToSceneRuleList(){
        val intent = Intent()
        intent.action = "back_to_list"
        intent.setPackage(context.packageName)
        context.sendBroadcast(intent)
    }

    @JavascriptInterface
    fun BackToPinCodeHome(){
        val intent = Intent()
        intent.action = "back_to_pin_code_home"
        intent.setPackage(context.packageName)
        context.sendBroadcast(intent)
    }

    @JavascriptInterface
    fun BackToGeofencingHome(){
        val intent = Intent()
        intent.action = "back_to_geofencing_home"
        intent.setPackage(context.packageName)
        context.sendBroadcast(intent)
    }

    @JavascriptInterface
    fun BackToMainHome(){
        val intent = Intent()
        intent.action = "back_to_main_home"
        intent.setPackage(context.packageName)
        context.sendBroadcast(intent)
    }

    @JavascriptInterface
    fun OpenBrowser(data: String){
        val intent = Intent()
        intent.action = "open_browser"
        intent.setPackage(context.packageName)
        // The URL is passed on as given; the receiver of open_browser decides what to do with it.
        intent.putExtra("open_browser_url",data)
        context.sendBroadcast(intent)
    }

    @JavascriptInterface
    fun BackToInstallerEquipementList(){

        activity.runOnUiThread {
            activity.onBackPressed()
        }
    }

    @JavascriptInterface
    fun DoneLoading() {
        val intent = Intent()
        // The action must match the filter in InstallerSettingsFragment, which then reveals the
        // WebView.
        intent.action = "done_loading"
        intent.setPackage(context.packageName)
        context.sendBroadcast(intent)
    }

    @JavascriptInterface
    fun SendSMS(data: String) {
        // Logs the raw JSON, including the phone number and message.
        LogUtils.d("[JSInterface] sms data = " , data)
        val intent = Intent()
        intent.action = "send_sms"
        intent.setPackage(context.packageName)
        // The fragment reads this extra as a JSON object with phone and message keys.
        intent.putExtra("sms_data", data)
        context.sendBroadcast(intent)
    }

    @JavascriptInterface
    fun TokenExpired() {
        val intent = Intent()
        intent.action = "token_expired"
        intent.setPackage(context.packageName)
        context.sendBroadcast(intent)
    }

    @JavascriptInterface
    fun BackToLogin() {
        val intent = Intent()
        intent.action = "back_to_login"
        intent.setPackage(context.packageName)
        context.sendBroadcast(intent)
    }

    @JavascriptInterface
    fun OpenTermsAndCondition() {
        val intent = Intent()
        intent.action = "open_terms_condition"
        intent.setPackage(context.packageName)
        context.sendBroadcast(intent)
    }

    @JavascriptInterface
    fun ChangePassword(pw: String) {
        // Only a mask is logged, never the password itself.
        LogUtils.d("[JSInterface] pw = " , "***")
        val intent = Intent()
        intent.action = "change_password"
        intent.setPackage(context.packageName)
        // The password travels as a plain string extra.
        intent.putExtra("change_password",pw)
        context.sendBroadcast(intent)
    }

    @JavascriptInterface
    fun BackToAllDeviceHome(){
        val intent = Intent()
        intent.action = "back_to_all_device_home"
        intent.setPackage(context.packageName)
        context.sendBroadcast(intent)
    }

    @JavascriptInterface
    fun DirectToARHome(data: String){
        val intent = Intent()
        intent.action = "direct_to_ar_home"
        intent.setPackage(context.packageName)
        // The extra key equals the action name; the fragment reads the same key and expects a JSON
        // object with deviceCategory.
        intent.putExtra("direct_to_ar_home",data)
        context.sendBroadcast(intent)
    }
}
