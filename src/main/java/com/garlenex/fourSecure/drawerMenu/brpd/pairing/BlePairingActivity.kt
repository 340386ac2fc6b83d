/*
 * Hosts the BLE pairing flow in a single-fragment activity, which is set up entirely through the
 * intent extras that the companion's factories write. onCreate copies the entry point, the
 * optional device type and the optional device id into read-only properties, and hosted fragments
 * read them back by casting their activity. The device type picks the first screen: the keypad
 * type starts on a description page, and every other case goes straight to scanning. setTitle is
 * overridden so that titles set by fragments reach the toolbar the current UI style uses.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.pairing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class BlePairingActivity : SingleFragmentActivity() {

    internal enum class PairingEntry { SETTING, DEVICE_LIST, CAM_LIST }

    internal var pairingEntry: PairingEntry = PairingEntry.SETTING
        private set

    internal var bleDeviceType: BleDeviceType? = null
        private set

    internal var deviceId: String? = null
        private set

    /**
     * A null type falls to the else branch, so an intent without a type extra opens the scan
     * screen; the is check matches by class rather than by instance.
     */
    override fun createFragment(): Fragment {
        return when (bleDeviceType) {
            is BleDeviceType.KPT32 -> BlePairingDescriptionFragment.newInstance()
            else -> BleScanFragment.newInstance()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // These are set before super.onCreate so the values are already in place if the base class
        // builds the fragment during that call. The entry extra is cast without a null check, so
        // an intent lacking it throws here, while the type uses a safe cast and becomes null when
        // absent.
        pairingEntry = intent.getSerializableExtra(EXTRA_KEY_PAIRING_ENTRY) as PairingEntry
        bleDeviceType = intent.getSerializableExtra(EXTRA_KEY_PAIRING_DEVICE_TYPE) as? BleDeviceType
        deviceId = intent.getStringExtra(EXTRA_KEY_DEVICE_ID)

        super.onCreate(savedInstanceState)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)

        // Styles with a custom toolbar hide the built-in title and pass the text to a
        // style-specific update, and other custom styles show no title.
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.title = title
        } else {
            // default is not showing title. Use custom title if needed
            supportActionBar?.setDisplayShowTitleEnabled(false)

            when (GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> {
                    updateToolbarTitleColor(title.toString())
                }

                AppUiStyle.VestaV2 -> {
                    updateV2ToolbarTabName(title.toString())
                }

                else -> {
                    // do nothing for default
                }
            }
        }
    }

    companion object {
        private const val EXTRA_KEY_PAIRING_ENTRY = "pairing_entry"
        private const val EXTRA_KEY_PAIRING_DEVICE_TYPE = "paring_device_type"
        private const val EXTRA_KEY_DEVICE_ID = "device_id"

        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, BlePairingActivity::class.java).apply {
                putExtra(EXTRA_KEY_PAIRING_ENTRY, PairingEntry.SETTING)
            }
        }

        fun newIntentFromDeviceList(packageContext: Context, device: Device): Intent {
            return Intent(packageContext, BlePairingActivity::class.java).apply {
                // The type and id extras are added only when the device maps to a BLE type.
                // Otherwise the intent carries only the entry.
                putExtra(EXTRA_KEY_PAIRING_ENTRY, PairingEntry.DEVICE_LIST)
                BleDeviceType.from(device)?.let {
                    putExtra(EXTRA_KEY_PAIRING_DEVICE_TYPE, it)
                    putExtra(EXTRA_KEY_DEVICE_ID, device.sid)
                }
            }
        }

        fun newIntentFromCamList(packageContext: Context): Intent {
            return Intent(packageContext, BlePairingActivity::class.java).apply {
                putExtra(EXTRA_KEY_PAIRING_ENTRY, PairingEntry.CAM_LIST)
                putExtra(EXTRA_KEY_PAIRING_DEVICE_TYPE, BleDeviceType.VDP5)
            }
        }
    }
}
