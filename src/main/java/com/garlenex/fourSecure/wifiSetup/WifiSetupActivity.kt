/*
 * Runs a Wi-Fi setup wizard inside a single-fragment activity and picks its first screen from an
 * entry-source enum carried in the launching Intent. The companion's newIntentFrom… builders write
 * that enum, and for Dahua and Vesta a device sid string, into the Intent. createFragment reads
 * them back, sets GlobalInfo.sWifiSetupType for device-specific paths and builds the starting
 * fragment. onCreate reads the source again to choose a title and binds to the Wi-Fi network,
 * which onDestroy releases. Back-key handling and onActivityResult find later wizard screens
 * through the fragment tags declared in the companion.
 */
package com.garlenex.fourSecure.wifiSetup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle
import com.garlenex.fourSecure.wifiSetup.onvif.OnvifWifiSetupFragment
import com.garlenex.fourSecure.wifiSetup.onvif.WifiSetupFragment0_3_OnvifIPCamEdit

class WifiSetupActivity : SingleFragmentActivity() {

    /**
     * Each value selects a starting fragment in createFragment and a title in onCreate.
     * CAMTAB_SETUP_OPTEX is not listed in onCreate's title branches, so it falls to the else
     * branch and gets an empty title.
     */
    enum class ENTER_SOURCE { LOGIN, CAMTAB, CAMEDIT_VDP_A1, CAMEDIT_VDP3, CAMEDIT_R1, CAMEDIT_R3, CAMTAB_SETUP_DAHUA, CAMTAB_SETUP_HIKVISION,CAMTAB_SETUP_OPTEX ,CAMTAB_SETUP_VESTA }
    /**
     * The LOGIN default is replaced by the Intent's value in both createFragment and onCreate, so
     * each of them works from the extra rather than from whatever the other stored.
     */
    internal var mSource = ENTER_SOURCE.LOGIN
    /**
     * Set on every branch of createFragment. onActivityResult uses it directly only for the
     * CAMEDIT_* sources, and reading it before createFragment has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mFragment: Fragment

    override fun createFragment(): Fragment {
        // Precondition: the Intent must carry ENTER_SOURCE_EXTRA. A missing extra gives null, and
        // the non-null cast throws, so launch only through the companion builders.
        mSource = intent.getSerializableExtra(ENTER_SOURCE_EXTRA) as ENTER_SOURCE
        when (mSource) {
            ENTER_SOURCE.LOGIN -> {
                mFragment = WifiSetupFragment0_ChooseDeviceType.newInstance()
            }
            ENTER_SOURCE.CAMTAB -> {
                // Same first screen as LOGIN. The only difference is the setType(1) call on the
                // fragment.
                val fragment = WifiSetupFragment0_ChooseDeviceType.newInstance()
                fragment.setType(1)
                mFragment = fragment
            }
            ENTER_SOURCE.CAMEDIT_VDP_A1 -> {
                // The global is written before the fragment is built, so any code that reads
                // sWifiSetupType later in the flow sees the device type chosen here.
                GlobalInfo.sWifiSetupType = Constants.WIFI_SETUP_ITEM_VDP_A1
                val fragment = WifiSetupFragment1_FactoryReset.newInstance()
                fragment.type = Constants.WIFI_SETUP_ITEM_VDP_A1
                mFragment = fragment
            }
            ENTER_SOURCE.CAMEDIT_VDP3 -> {
                GlobalInfo.sWifiSetupType = Constants.WIFI_SETUP_ITEM_VDP3
                val fragment = WifiSetupFragment1_FactoryReset.newInstance()
                fragment.type = Constants.WIFI_SETUP_ITEM_VDP3
                mFragment = fragment
            }
            ENTER_SOURCE.CAMEDIT_R1 -> {
                GlobalInfo.sWifiSetupType = Constants.WIFI_SETUP_ITEM_R1
                // Unlike the VDP edit paths, which start at the factory-reset screen, R1 and R3 go
                // straight to the Wi-Fi setup screen and mark it as an edit with setIsEdit(true).
                val fragment = WifiSetupFragment1_WifiSetup.newInstance()
                fragment.type = Constants.WIFI_SETUP_ITEM_R1
                fragment.setIsEdit(true)
                mFragment = fragment
            }
            ENTER_SOURCE.CAMEDIT_R3 -> {
                GlobalInfo.sWifiSetupType = Constants.WIFI_SETUP_ITEM_R3
                val fragment = WifiSetupFragment1_WifiSetup.newInstance()
                fragment.type = Constants.WIFI_SETUP_ITEM_R3
                fragment.setIsEdit(true)
                mFragment = fragment
            }
            ENTER_SOURCE.CAMTAB_SETUP_DAHUA -> {
                GlobalInfo.sWifiSetupType = Constants.WIFI_SETUP_ITEM_DH
                // A missing extra becomes "", which sends the user to the QR scanner. Any
                // non-empty sid skips scanning. For example, a sid of "abc" opens the scan-result
                // screen with QRCodeDahuaData("abc", "") as if that code had been scanned.
                val sid = intent.getStringExtra(EXTRA_KEY_DAHUA_DEVICE_SID) ?: ""
                mFragment = when {
                    sid.isEmpty() -> {
                        WifiSetupFragment1_QRCodeScanner.newInstance()
                    }
                    else -> {
                        val fragment = WifiSetupFragment2_QRScan_Result.newInstance()
                        fragment.arguments = Bundle().apply {
                            // Passed as fragment arguments under the same "key_qrcode_data" key
                            // that the Vesta branch uses, so one result screen serves both paths.
                            putSerializable("key_qrcode_data", QRCodeDahuaData(deviceID = sid , ""))
                        }
                        fragment
                    }
                }
            }
            ENTER_SOURCE.CAMTAB_SETUP_VESTA -> {
                GlobalInfo.sWifiSetupType = Constants.WIFI_SETUP_ITEM_VESTA
                // newIntentFromSetupVesta stores its sid under EXTRA_KEY_DAHUA_DEVICE_SID, so it
                // is read back with that key. Unlike Dahua, an empty sid still opens the result
                // screen. The QR data is blank, and the sid travels separately under
                // "key_vesta_id".
                val sid = intent.getStringExtra(EXTRA_KEY_DAHUA_DEVICE_SID) ?: ""
                mFragment  = WifiSetupFragment2_QRScan_Result.newInstance().apply {
                    this.arguments = Bundle().apply {
                        putSerializable("key_qrcode_data",
                            QRCodeDahuaData(deviceID = "", scCode = "")
                        )
                        putString("key_vesta_id",sid)
                    }
                }
            }
            ENTER_SOURCE.CAMTAB_SETUP_HIKVISION -> {
                GlobalInfo.sWifiSetupType = Constants.WIFI_SETUP_ITEM_HV
                mFragment = WifiSetupFragment1_QRCodeScanner.newInstance()
            }
            ENTER_SOURCE.CAMTAB_SETUP_OPTEX -> {
                GlobalInfo.sWifiSetupType = Constants.WIFI_SETUP_ITEM_OPTEX
                mFragment = WifiSetupFragment0_3_OnvifIPCamEdit.newInstance()
            }
        }
        return mFragment
    }

    companion object {
        val ENTER_SOURCE_EXTRA = "enterSourceExtra"
        const val EXTRA_KEY_VDP5_ADDRESS = "vdp5_address"
        const val EXTRA_KEY_VDP5_DEVICE_ID = "vdp5_device_id"
        const val EXTRA_KEY_DAHUA_DEVICE_SID="dahua_device_sid"
        const val EXTRA_KEY_OPTEX_DEVICE_SID="optex_device_sid"
        const val EXTRA_KEY_OPTEX_DEVICE_NAME="optex_device_name"


        fun newIntentFromLogin(packageContext: Context): Intent {
            val i = Intent(packageContext, WifiSetupActivity::class.java)
            i.putExtra(ENTER_SOURCE_EXTRA, ENTER_SOURCE.LOGIN)
            return i
        }

        fun newIntentFromCamTab(packageContext: Context): Intent {
            val i = Intent(packageContext, WifiSetupActivity::class.java)
            i.putExtra(ENTER_SOURCE_EXTRA, ENTER_SOURCE.CAMTAB)
            return i
        }

        fun newIntentFromEditVDP(packageContext: Context): Intent {
            val i = Intent(packageContext, WifiSetupActivity::class.java)
            i.putExtra(ENTER_SOURCE_EXTRA, ENTER_SOURCE.CAMEDIT_VDP_A1)
            return i
        }

        fun newIntentFromEditVDP3(packageContext: Context): Intent {
            val i = Intent(packageContext, WifiSetupActivity::class.java)
            i.putExtra(ENTER_SOURCE_EXTRA, ENTER_SOURCE.CAMEDIT_VDP3)
            return i
        }

        fun newIntentFromEditR1(packageContext: Context): Intent {
            val i = Intent(packageContext, WifiSetupActivity::class.java)
            i.putExtra(ENTER_SOURCE_EXTRA, ENTER_SOURCE.CAMEDIT_R1)
            return i
        }

        fun newIntentFromEditR3(packageContext: Context): Intent {
            val i = Intent(packageContext, WifiSetupActivity::class.java)
            i.putExtra(ENTER_SOURCE_EXTRA, ENTER_SOURCE.CAMEDIT_R3)
            return i
        }

        /**
         * An empty dahuaSid makes createFragment open the QR scanner instead of the scan-result
         * screen.
         */
        fun newIntentFromSetupDahua(packageContext: Context, dahuaSid:String): Intent {
            val i = Intent(packageContext, WifiSetupActivity::class.java)
            i.putExtra(ENTER_SOURCE_EXTRA, ENTER_SOURCE.CAMTAB_SETUP_DAHUA)
            i.putExtra(EXTRA_KEY_DAHUA_DEVICE_SID, dahuaSid)
            return i
        }

        fun newIntentFromSetupVesta(packageContext: Context, vestaSid:String): Intent {
            val i = Intent(packageContext, WifiSetupActivity::class.java)
            i.putExtra(ENTER_SOURCE_EXTRA, ENTER_SOURCE.CAMTAB_SETUP_VESTA)
            i.putExtra(EXTRA_KEY_DAHUA_DEVICE_SID, vestaSid)
            return i
        }

        fun newIntentFromSetupHikvision(packageContext: Context): Intent {
            val i = Intent(packageContext, WifiSetupActivity::class.java)
            i.putExtra(ENTER_SOURCE_EXTRA, ENTER_SOURCE.CAMTAB_SETUP_HIKVISION)
            return i
        }

        fun newIntentFromSetupOptex(packageContext: Context): Intent {
            val i = Intent(packageContext, WifiSetupActivity::class.java)
            i.putExtra(ENTER_SOURCE_EXTRA, ENTER_SOURCE.CAMTAB_SETUP_OPTEX)
            return i
        }

        /**
         * These tags are looked up with findFragmentByTag in onKeyDown, isEnableBack and
         * onActivityResult. A wizard screen added under any other tag is invisible to that back
         * and result handling.
         */
        const val TAG_WIFISETUPFRAGMET0_1_EZVIZ_SCAN = "wifi_setup_fragment0_1_ezviz_scan"
        const val TAG_WIFISETUPFRAGMENT0_1_ONVIF_CAM_LIST = "wifi_setup_fragment0_1_onvif_cam_list"
        const val TAG_WIFISETUPFRAGMENT0_2_ONVIF_AUTH = "wifi_setup_fragment0_2_onvif_auth"
        const val TAG_WIFISETUPFRAGMENT1_WIFISETUP = "wifi_setup_fragment1_wifi_setup"
        const val TAG_WIFISETUPFRAGMENT2_QRSCAN_RESULT= "wifi_setup_fragment2_qe_scan_result"
        const val TAG_WIFISETUPFRAGMENT3_QRCODEGENERATE= "wifi_setup_fragment3_qr_code_generate"
        const val TAG_WIFISETUPFRAGMENT4_QRRESULT= "wifi_setup_fragment4_qr_result"
        const val TAG_WIFISETUPFRAGMENT4_SELECTSSID = "wifi_setup_fragment4_select_ssid"
        const val TAG_WIFISETUPFRAGMENT5_ENTERPASSWORD = "wifi_setup_fragment5_enter_password"
        const val TAG_WIFISETUPFRAGMENT3_VDP5_WIFI_SETUP = "wifi_setup_fragment3_vdp5_wifi_setup" // VDP5 wifi setup
        const val TAG_WIFISETUPFRAGMENT_EZVIZ_SUCCESS  = "wifi_setup_fragment_ezviz_success"
        const val TAG_WIFISETUPFRAGMENT_ONVIF_SUCCESS  = "wifi_setup_fragment_onvif_success"

        val TAG_WIFI_SETUP_FRAGMENT_2_LEAVE_APP_DESCRIPTION = "WifiSetupFragment2_LeaveAppDescription"
        val TAG_WIFI_SETUP_FRAGMENT_2_5_AUTO_SCAN_IP_CAM_AP = "WifiSetupFragment2_5_AutoScanIPCamAP"
        val TAG_WIFI_SETUP_FRAGMENT_2_6_AUTO_SCAN_IP_CAM_AP_LIST_SHOWN = "WifiSetupFragment2_6_AutoScannedIPCamAPListShown"
        val TAG_WIFI_SETUP_FRAGMENT_3_VDP_SCAN = "WifiSetupFragment3_VDPScan"
        val TAG_WIFI_SETUP_FRAGMENT_4_SCANNED_LIST_SHOWN = "WifiSetupFragment4_ScannedListShown"
    }

    /**
     * Sets the title through the overridden setTitle below, then binds to Wi-Fi. The bind is
     * paired with the unbind in onDestroy, so each activity instance binds once and releases once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mSource = intent.getSerializableExtra(ENTER_SOURCE_EXTRA) as ENTER_SOURCE
        title = when (mSource) {
            ENTER_SOURCE.CAMEDIT_R1, ENTER_SOURCE.CAMEDIT_R3, ENTER_SOURCE.LOGIN, ENTER_SOURCE.CAMEDIT_VDP_A1, ENTER_SOURCE.CAMEDIT_VDP3 -> {
                getString(R.string.v2_wifi_setup)
            }
            ENTER_SOURCE.CAMTAB, ENTER_SOURCE.CAMTAB_SETUP_DAHUA, ENTER_SOURCE.CAMTAB_SETUP_HIKVISION, ENTER_SOURCE.CAMTAB_SETUP_VESTA -> {
                getString(R.string.v2_wifi_wizard_new_ipcam_vdp_setup_header)
            }
            else -> {
                ""
            }
        }

        mCheckIdle = false

        WifiConnectivityManager.instance.bindToWifiNetwork()
    }

    override fun onDestroy() {
        super.onDestroy()

        WifiConnectivityManager.instance.unbindToWifiNetwork()
    }

    /**
     * The title assigned in onCreate arrives here. Without a custom toolbar it goes on the action
     * bar. With one, the action-bar title is hidden and only the ByDemesV2 and VestaV2 styles draw
     * it, so any other custom style shows no title from this method.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)

        when {
            !GlobalInfo.sAppUiStyle.hasCustomToolbar -> {
                supportActionBar?.setTitle(title) // Show Toolbar title
            }
            else -> {
                supportActionBar?.setDisplayShowTitleEnabled(false) // Hide Toolbar title
                if (GlobalInfo.sAppUiStyle ==  AppUiStyle.ByDemesV2) {
                    updateToolbarTitleColor(title.toString())
                } else if (GlobalInfo.sAppUiStyle ==  AppUiStyle.VestaV2) {
                    updateV2ToolbarTabName(title.toString())
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Checking repeatCount == 0 makes a held Back key act once rather than popping several
        // screens.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            // An open end drawer takes priority: Back only closes it and is consumed. With the
            // drawer closed and an empty back stack, the key falls through to the default handling
            // in super.
            if (!mDrawerLayout.isDrawerOpen(Gravity.END)) {
                if (supportFragmentManager.backStackEntryCount > 0) {
                    // Press Back Button to do when doing WiFi Setup
                    if (isEnableBack()) {
                        // The ONVIF camera-list screen is told about Back only when it is the
                        // visible one, and before the pop removes it.
                        val fragment = supportFragmentManager.findFragmentByTag(TAG_WIFISETUPFRAGMENT0_1_ONVIF_CAM_LIST)
                        (fragment as? OnvifWifiSetupFragment)?.takeIf { it.isVisible }?.onBack()
                        supportFragmentManager.popBackStack()
                    } else {
                        // Reached when a scan or ONVIF-auth screen is visible. Instead of popping,
                        // a confirmation dialog appears whose callback finishes the whole
                        // activity. The key is consumed either way.
                        DialogUtils.showCommonDialog(this, null, MyApplication.instance.getString(R.string.v2_yes), MyApplication.instance.getString(R.string.v2_cancel), MyApplication.instance.getString(R.string.v2_wifi_wizard_exit_alert), {
                            finish()
                        })
                    }
                    return true
                }
            } else {
                mDrawerLayout.closeDrawer(Gravity.END)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Returns false when any of the six tagged screens (AP auto-scan, its result list, leave-app
     * description, VDP scan, scanned list, ONVIF auth) exists and is visible. For example, a
     * visible AutoScanIPCamAP screen gives false, so Back shows the exit dialog. Screens that were
     * never added return null and count as not blocking.
     */
    private fun isEnableBack(): Boolean {
        val fragment5 = supportFragmentManager.findFragmentByTag(TAG_WIFI_SETUP_FRAGMENT_2_5_AUTO_SCAN_IP_CAM_AP)
        val fragment5_1 = supportFragmentManager.findFragmentByTag(TAG_WIFI_SETUP_FRAGMENT_2_6_AUTO_SCAN_IP_CAM_AP_LIST_SHOWN)
        val fragment5_2 = supportFragmentManager.findFragmentByTag(TAG_WIFI_SETUP_FRAGMENT_2_LEAVE_APP_DESCRIPTION)
        val fragment6 = supportFragmentManager.findFragmentByTag(TAG_WIFI_SETUP_FRAGMENT_3_VDP_SCAN)
        val fragment6_1 = supportFragmentManager.findFragmentByTag(TAG_WIFI_SETUP_FRAGMENT_4_SCANNED_LIST_SHOWN)
        val fragment7 = supportFragmentManager.findFragmentByTag(TAG_WIFISETUPFRAGMENT0_2_ONVIF_AUTH)
        return !(
                (fragment5 != null && fragment5.isVisible) ||
                        (fragment5_1 != null && fragment5_1.isVisible) ||
                        (fragment5_2 != null && fragment5_2.isVisible) ||
                        (fragment6 != null && fragment6.isVisible) ||
                        (fragment6_1 != null && fragment6_1.isVisible) ||
                        (fragment7 != null && fragment7.isVisible)
                        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only request codes 2 and 600 are routed here, and super is never called for them.
            // For the Dahua, Hikvision, Vesta and Optex sources the result is dropped by the empty
            // else branch.
            2, 600-> {
                when (mSource) {
                    ENTER_SOURCE.CAMEDIT_VDP_A1,
                    ENTER_SOURCE.CAMEDIT_VDP3,
                    ENTER_SOURCE.CAMEDIT_R1,
                    ENTER_SOURCE.CAMEDIT_R3 -> {
                        // For edit entries, the fragment created in createFragment receives the
                        // result, even if later screens have been pushed on top of it.
                        mFragment.onActivityResult(requestCode, resultCode, data)
                    }
                    ENTER_SOURCE.LOGIN,
                    ENTER_SOURCE.CAMTAB
                        -> {
                        // The !! throws if no fragment with this tag has been added, so a result
                        // with code 2 or 600 must arrive only after the Wi-Fi setup screen is in
                        // the fragment manager.
                        val fragment = supportFragmentManager.findFragmentByTag(
                            TAG_WIFISETUPFRAGMENT1_WIFISETUP
                        )!!
                        fragment.onActivityResult(requestCode, resultCode, data)
                    }
                    else -> {
                    }
                }
            }
            else -> {
                // Every other request code gets the default Activity handling, which includes
                // dispatching to fragments that started the request.
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }
}
