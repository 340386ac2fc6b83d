/*
 * Shows an emergency button that can appear over the lock screen and wakes the display, then
 * places a phone call when tapped. The number comes from the launching intent's phone_number
 * extra, falling back to the emergency phone stored in shared preferences. If neither is set, it
 * opens the dialer instead of calling. The call starts, and the activity closes, only if the
 * CALL_PHONE permission is already granted.
 */
package com.garlenex.fourSecure.gcm

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper

class BRPDEmergencyActivity : Activity() {
    private lateinit var m_EmergencyButton: ImageView
    /**
     * An empty value means no number came with the intent.
     */
    var mPhoneNumber: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val wind: Window = this.window

        // These four flags let the screen appear, turn on and stay on while the device is locked
        // or asleep.
        wind.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        wind.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        wind.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        wind.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        setContentView(R.layout.fragment_brpd_emergency)
        mPhoneNumber = intent.getStringExtra("phone_number") ?: ""

        this.m_EmergencyButton = findViewById<ImageView>(R.id.btn_emergency)
        val context = this
        this.m_EmergencyButton.setOnClickListener(View.OnClickListener() {
            var callIntent: Intent = Intent(Intent.ACTION_CALL)
            LogUtils.d("[BRPDEmergencyActivity] phone number = ", mPhoneNumber)
            // The number is chosen when the button is tapped, not at creation, so the stored
            // fallback is read fresh on each tap.
            if (mPhoneNumber.length == 0) {
                val sp = SharedPreferencesHelper(context)
                val number: String = sp.getEmergencyPhone("")

                if (number.length == 0) {
                    callIntent = Intent(Intent.ACTION_DIAL)
                    // Both numbers are empty here, so the dialer opens with a bare tel: URI for
                    // the user to fill in.
                    callIntent.data = Uri.parse("tel:" + mPhoneNumber)
                }else
                {
                    callIntent.data = Uri.parse("tel:" + number)
                }
            } else {
                callIntent.data = Uri.parse("tel:" + mPhoneNumber)
            }

            // Without the permission the tap does nothing and the activity stays open, since no
            // permission request is made here.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                context.startActivity(callIntent)
                context.finish()
            }
        })
    }

    companion object {
        /**
         * The intent carries no phone_number extra, so an activity started this way relies on the
         * stored emergency number or the dialer.
         */
        fun newIntent(packageContext: Context): Intent {
            LogUtils.d("climax.4secure", "[BRPDEmergencyActivity] newIntent created")
            return Intent(packageContext, BRPDEmergencyActivity::class.java)
        }
    }
}
