/*
 * Hosts the firmware download flow with the action bar hidden, starting with DownloadFragment.
 * Back presses ask for confirmation, and a confirmed exit ends with result code 2. The constants
 * are the keys under which the firmware URL and the downloaded file path are passed.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.ota

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.drawerMenu.brpd.BleDeviceDetailActivity
import com.garlenex.fourSecure.helpers.DialogUtils

class FirmwareUpdateActivity : SingleFragmentActivity() {
    lateinit var mDeviceMac: String
    override var mCheckIdle: Boolean = false

    companion object {
        fun newIntent(packageContext: Context): Intent = Intent(packageContext, FirmwareUpdateActivity::class.java)

        const val EXTRA_KEY_FIRMWARE_URL = "firmware_url"
        const val EXTRA_KEY_FILE_PATH = "file_path"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.hide()

        // This defaults to an empty string, so the lateinit field is always set after onCreate.
        mDeviceMac = intent.getStringExtra(BleDeviceDetailActivity.EXTRA_DEVICE_MAC) ?: ""
    }

    override fun createFragment(): Fragment = DownloadFragment.newInstance()

    /**
     * super is not called, so back alone never closes the screen. Only the dialog's action
     * finishes it.
     */
    override fun onBackPressed() {
        showConfirmExitDialog()
    }

    private fun showConfirmExitDialog() {
        val message = getString(R.string.v2_mg_confirm_cancel)
        DialogUtils.showCommonDialog(
            this,
            null,
            getString(R.string.v2_yes),
            getString(R.string.v2_cancel),
            message,
            {
                setResult(2)
                finish()
            }
        )
    }
}
