/*
 * Hosts one of three pedometer notification screens for a single device, chosen by the operation
 * extra that newIntent writes and createFragment reads back. newIntent also stores the device MAC
 * under "device_key", and onCreate copies it into deviceMac before the fragments read it. When the
 * device's bind record is found through BleDatabaseHandler, its name becomes the title. The
 * setTitle override then routes that title to the toolbar that matches the current app UI style.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.settings.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB.BleDatabaseHandler
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.settings.notification.add.PedometerNotificationSettingAddFragment
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.settings.notification.delete.PedometerNotificationSettingDeleteFragment
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle
import com.garlenex.fourSecure.ui.adapter.PedometerNotificationAdapter

class PedometerNotificationSettingActivity: SingleFragmentActivity() {

    enum class PedometerNotificationOperation {
        VIEW, ADD, DELETE, EDIT
    }

    companion object {
        const val EXTRA_KEY_PEDOMETER_NOTIFICATION_OPERATION = "pedometer_notification_operation"
        const val EXTRA_KEY_PEDOMETER_NOTIFICATION_SETTING = "pedometer_notification_setting"

        fun newIntent(
            packageContext: Context,
            operation: PedometerNotificationOperation,
            deviceMac: String,
            notificationSetting: PedometerNotificationAdapter.PedometerNotificationSetting? = null): Intent {
            // The setting extra is added only for ADD and EDIT; VIEW and DELETE intents carry just
            // the operation and the device MAC, so the setting argument is ignored for them.
            return Intent(packageContext, PedometerNotificationSettingActivity::class.java).apply {
                putExtra(EXTRA_KEY_PEDOMETER_NOTIFICATION_OPERATION, operation)
                putExtra("device_key", deviceMac)
                when (operation) {
                    PedometerNotificationOperation.ADD, PedometerNotificationOperation.EDIT -> {
                        putExtra(EXTRA_KEY_PEDOMETER_NOTIFICATION_SETTING, notificationSetting)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    lateinit var deviceMac: String
    override fun createFragment(): Fragment {
        // ADD and EDIT share the add fragment, while VIEW and an intent with no operation extra
        // fall through to the list fragment.
        return when(intent.getSerializableExtra(EXTRA_KEY_PEDOMETER_NOTIFICATION_OPERATION)) {
            PedometerNotificationOperation.ADD,
            PedometerNotificationOperation.EDIT -> PedometerNotificationSettingAddFragment.newInstance()
            PedometerNotificationOperation.DELETE ->
                PedometerNotificationSettingDeleteFragment.newInstance()
            else -> PedometerNotificationSettingFragment.newInstance()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate because fragments restored during it run their onCreate
        // there and read deviceMac, which would throw while the lateinit is unset; a missing extra
        // becomes "" rather than null.
        deviceMac = intent.getStringExtra("device_key") ?: ""
        super.onCreate(savedInstanceState)

        BleDatabaseHandler(this).getBindByMac(GlobalInfo.sMacID, GlobalInfo.sUserID, deviceMac)?.let {
            title = it.name
        }
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // With a custom toolbar the action bar title is hidden and only ByDemesV2 and VestaV2
        // receive the text, so any other custom style shows no title here.
        if (GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.setDisplayShowTitleEnabled(false)
            when(GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> updateToolbarTitleColor(title.toString())
                AppUiStyle.VestaV2 -> updateV2ToolbarTabName(title.toString())
                else -> {
                }
            }
        } else {
            supportActionBar?.title = title
        }
    }
}
