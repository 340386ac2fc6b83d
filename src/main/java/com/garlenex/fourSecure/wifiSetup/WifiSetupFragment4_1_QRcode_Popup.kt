/*
 * Builds the full-screen QR code that carries the Wi-Fi setup values. It opens when the manual
 * button on the QR result screen is pressed. onCreateView reads a QRCodeGenerateData from the
 * arguments, and createQRCodeBitmap turns it into a JSON object whose keys and value encoding
 * depend on the device type returned by getWifiDeviceType. The JSON text is rendered into a
 * bitmap, kept in mQRcodebitmap, shown in the ImageView and recycled in onDestroy.
 */
package com.garlenex.fourSecure.wifiSetup

import android.graphics.Bitmap
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.models.wifisetup.WifiAuthType
import com.garlenex.fourSecure.models.wifisetup.WifiDeviceType
import com.garlenex.passphraselib.extensions.convertHexToBase64
import com.garlenex.passphraselib.extensions.toUtf8HexString
import com.garlenex.passphraselib.utils.PassPhraseUtil
import com.google.zxing.EncodeHintType
import net.glxn.qrgen.android.QRCode
import org.json.JSONException
import org.json.JSONObject

class WifiSetupFragment4_1_QRcode_Popup : CommandFragment() {

    /**
     * Assigned in onCreateView from the arguments and recycled in onDestroy; the fragment keeps
     * the only reference so it can release the pixels.
     */
    private lateinit var mQRcodebitmap: Bitmap

    companion object {
        fun newInstance() = WifiSetupFragment4_1_QRcode_Popup()
        /**
         * checkIsDefault treats these two values as defaults, and for Vdp3 devices a matching auth
         * or hidden value is left out of the JSON to keep the code small.
         */
        const val DEFUALT_VALUE_WPA2 = "WPA2PSK"
        const val DEFUAT_VALUE_HIDDEN = "0"
    }

    /**
     * Maps the global setup type to a WifiDeviceType; a null result matches no named branch and so
     * takes the else branch of createQRCodeBitmap.
     */
    private fun getWifiDeviceType(): WifiDeviceType? = WifiDeviceType.from(GlobalInfo.sWifiSetupType)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // inflate view.
        val view: View = inflater.inflate(R.layout.dialog_full_screen_qr_code, container, false)
        val ivQRCode = view.findViewById<ImageView>(R.id.qrcode_imageview)
        val closeButton = view.findViewById<View>(R.id.close_button)

        // get data.
        val data = arguments!!.getSerializable(WifiSetupFragment4_QRcode_Result.KEY_EXTRA_QRCODE_DATA) as QRCodeGenerateData

        // QR code.
        mQRcodebitmap = createQRCodeBitmap(data)
        // The bitmap is built on the main thread while the view is created; arguments must hold a
        // QRCodeGenerateData under KEY_EXTRA_QRCODE_DATA, or the !! and the cast above throw.
        ivQRCode.setImageBitmap(mQRcodebitmap)
        // pop dialog.
        closeButton.setOnClickListener {
            // The result screen added this popup with addToBackStack, so popping immediately
            // returns to that screen.
            fragmentManager?.popBackStackImmediate()
        }
        return view
    }

    /**
     * Fills the JSON with one of three key layouts, then encodes it. A JSONException is only
     * logged, so any keys put before the failure still go into the QR code. Example: a Vdp3 device
     * with no hex transform, auth WPA2PSK and hidden 0 yields only the keys s, w and m.
     */
    private fun createQRCodeBitmap(data: QRCodeGenerateData): Bitmap {
        var jsondata: JSONObject? = JSONObject()
        try {
            val type = getWifiDeviceType()
            when (type) {
                WifiDeviceType.Vdp3 -> {
                    // When shouldTransformToHex is true, the SSID goes in as a UTF-8 hex string
                    // under another key. The password is replaced by the PassPhraseUtil.encrypt
                    // result converted from hex to Base64, and auth is forced to WPA2PSK_HEX.
                    val shouldToHex = shouldTransformToHex(data)
                    
                    if (shouldToHex) {
                        jsondata!!.put("x", data.ssid.toUtf8HexString())
                    } else {
                        jsondata!!.put("s", data.ssid)
                    }
                    // An open network always sends an empty password value, whatever shouldToHex
                    // is.
                    if (data.auth == "OPEN") {
                        jsondata!!.put("w", "")
                    } else {
                        if (shouldToHex) {
                           jsondata!!.put("w", PassPhraseUtil.encrypt(data.ssid, data.password).convertHexToBase64())
                        } else {
                            jsondata!!.put("w", data.password)
                        }
                    }
                    // Vdp3 writes rawValue and omits auth when it equals the WPA2PSK default;
                    // hidden is likewise omitted when it is 0, while mac is always written.
                    if (shouldToHex) {
                        jsondata!!.put("a", WifiAuthType.WPA2PSK_HEX.rawValue)
                    } else if (!checkIsDefault(data.auth!!)) {
                        jsondata!!.put("a", WifiAuthType.from(data.auth!!).rawValue)
                    }
                    if (!checkIsDefault(data.hidden!!)) {
                        jsondata!!.put("h", data.hidden)
                    }
                    jsondata!!.put("m", data.mac)
                }
                // VdpA1 and IpcamR3 follow the same hex rules as Vdp3, but with long key names,
                // stringValue for auth, and hidden always included.
                WifiDeviceType.VdpA1, WifiDeviceType.IpcamR3 -> {
                    val shouldToHex = shouldTransformToHex(data)
                    
                    if (shouldToHex) {
                        jsondata!!.put("ssid_hex", data.ssid.toUtf8HexString())
                    } else {
                        jsondata!!.put("ssid", data.ssid)
                    }
                    if (data.auth == "OPEN") {
                        jsondata!!.put("wpapsk", "")
                    } else {
                        if (shouldToHex) {
                            jsondata!!.put("wpapsk", PassPhraseUtil.encrypt(data.ssid, data.password).convertHexToBase64())
                        } else {
                            jsondata!!.put("wpapsk", data.password)
                        }
                    }
                    if (shouldToHex) {
                        jsondata!!.put("auth", WifiAuthType.WPA2PSK_HEX.stringValue)
                    } else {
                        jsondata!!.put("auth", WifiAuthType.from(data.auth!!).stringValue)
                    }
                    jsondata!!.put("hidden", data.hidden)
                    jsondata!!.put("mac", data.mac)
                }
                else -> {
                    // Any other or unknown device type gets the raw auth string and the plain SSID
                    // and password, with no hex handling.
                    jsondata!!.put("ssid", data.ssid)
                    jsondata!!.put("auth", data.auth)
                    if (data.auth == "OPEN") {
                        jsondata!!.put("wpapsk", "")
                    } else {
                        jsondata!!.put("wpapsk", data.password)
                    }
                    jsondata!!.put("hidden", data.hidden)
                    jsondata!!.put("mac", data.mac)
                }
            }
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
        }

        // generate QR code
        var myQRCode = QRCode.from(jsondata.toString())
        // Converts 250 dp to pixels and truncates the result; at a display density of 3.0 this
        // gives a 750 x 750 px code.
        val dp250 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250f, resources.displayMetrics).toInt()
        myQRCode.withSize(dp250, dp250)
        // Sets the ZXing quiet zone around the code to one module.
        myQRCode.withHint(EncodeHintType.MARGIN, 1)
        return myQRCode.bitmap()
    }

    /**
     * Returns true when text is WPA2PSK or 0. Both default values sit in one list, so either one
     * matches whichever field is passed.
     */
    private fun checkIsDefault(text:String):Boolean{
        val notNeed = listOf(DEFUALT_VALUE_WPA2, DEFUAT_VALUE_HIDDEN)
        return notNeed.contains(text)
    }

    override fun onDestroy() {
        super.onDestroy()

        // release bitmap.
        if (!mQRcodebitmap.isRecycled) {
            // Recycling frees the pixel memory now rather than waiting for collection; the view
            // has been destroyed before onDestroy, so nothing draws the bitmap afterwards.
            mQRcodebitmap.recycle()
            System.gc()
        }
    }


}
