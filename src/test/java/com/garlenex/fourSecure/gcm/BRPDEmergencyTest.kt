/*
 * Checks what the emergency screen's button does in three setups. Each test sets CALL_PHONE on the
 * application's shadow before building BRPDEmergencyActivity through setup(). The test then taps
 * btn_emergency and reads the activity's shadow for the intent it started and for whether it is
 * finishing. The field initializer calls PushSession.start for every test instance. That restarts
 * and resets CloudServer and sets ANDROID_ID before any screen exists.
 */
package com.garlenex.fourSecure.gcm

import android.Manifest
import android.content.Intent
import android.view.View
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.fcm.PushSession
import com.garlenex.fourSecure.mainfragment.ShellSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The emergency screen of a BRPD pendant shows over the lock screen; its one button calls
 * the number it was opened with.
 */
@RunWith(RobolectricTestRunner::class)
class BRPDEmergencyTest {

    // a device id, which keys the app's stored settings
    private val app = PushSession.start()

    /**
     * The "phone_number" extra is added only for a non-null number, so null means the extra is
     * absent rather than present with a null value.
     */
    private fun emergencyScreen(phoneNumber: String?) = Robolectric.buildActivity(
        BRPDEmergencyActivity::class.java,
        BRPDEmergencyActivity.newIntent(app).apply { if (phoneNumber != null) putExtra("phone_number", phoneNumber) }
    ).setup().get()

    @Test
    fun emergencyButton_callsTheNumberOfThePendant() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        val screen = emergencyScreen("+491700000099")
        ShellSession.tap(screen.findViewById(R.id.btn_emergency))

        val call = shadowOf(screen).nextStartedActivity
        // With the permission and a number, the call is placed directly with ACTION_CALL and a
        // "tel:<number>" Uri, and the screen finishes.
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:+491700000099", call.dataString)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun emergencyButton_withNoNumberAnywhere_opensTheDialerInstead() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        val screen = emergencyScreen(null)
        ShellSession.tap(screen.findViewById(R.id.btn_emergency))

        val dial = shadowOf(screen).nextStartedActivity
        // With no extra, the dialer opens with ACTION_DIAL and the bare "tel:" Uri, so no number
        // is filled in.
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:", dial.dataString)
    }

    @Test
    fun emergencyButton_withoutThePhonePermission_placesNoCall_andStays() {
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE)
        val screen = emergencyScreen("+491700000099")
        ShellSession.tap(screen.findViewById(R.id.btn_emergency))

        // Without CALL_PHONE, nothing is started and the screen stays open.
        assertNull(shadowOf(screen).nextStartedActivity)
        assertFalse(screen.isFinishing)
    }
}
