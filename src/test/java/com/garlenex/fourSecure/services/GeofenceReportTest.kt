package com.garlenex.fourSecure.services

import android.content.Intent
import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingReceiver
import com.garlenex.fourSecure.drawerMenu.smartalert.GeofenceTransitionsJobIntentService
import com.garlenex.fourSecure.fcm.PushSession
import com.garlenex.fourSecure.fcm.PushSession.waitFor
import com.google.android.gms.location.Geofence
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Play services reports that the phone entered or left the home geofence; the app tells
 * the panel (panel/geo_fencing_status), which may run the scenes or the arm reminder set for it.
 */
@RunWith(RobolectricTestRunner::class)
class GeofenceReportTest {

    private lateinit var app: MyApplication

    @Before
    fun setUp() {
        app = PushSession.start()
        PushSession.logInRemembered()
    }

    /**
     * What Play services sends to the app's geofence PendingIntent (MainActivity's, to
     * GeoFencingReceiver): the transition, the fences it crossed, and where the phone was.
     */
    private fun transition(type: Int, requestId: String): Intent {
        val fence = Geofence.Builder()
            .setRequestId(requestId)
            .setCircularRegion(52.52, 13.405, 200f)
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .setTransitionTypes(type)
            .setLoiteringDelay(60_000)
            .build()
        val parcel = Parcel.obtain()
        (fence as Parcelable).writeToParcel(parcel, 0)
        val marshalled = parcel.marshall()
        parcel.recycle()
        val where = Location("fused").apply { latitude = 52.52; longitude = 13.405 }
        return Intent(app, GeoFencingReceiver::class.java)
            .putExtra("com.google.android.location.intent.extra.transition", type)
            .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(marshalled))
            .putExtra("com.google.android.location.intent.extra.triggering_location", where)
    }

    /**
     * The platform hands the transition to the receiver, which queues it as job work for the
     * service; Robolectric's JobScheduler keeps jobs but runs none, so the work is then handed to
     * the service as JobIntentService's worker does.
     */
    private fun deliver(transition: Intent) {
        GeoFencingReceiver().onReceive(app, transition)
        ShadowLooper.idleMainLooper()
        val service = Robolectric.buildService(GeofenceTransitionsJobIntentService::class.java).create().get()
        GeofenceTransitionsJobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }
            .invoke(service, transition)
    }

    @Suppress("UNCHECKED_CAST")
    private fun geofenceEvents(): List<String> {
        val panel = PushSession.panel()
        synchronized(cloudserver.CloudServer.state()) {
            return (panel["events"] as List<Map<String, Any?>>)
                .map { it["cid_trans"].toString() }
                .filter { it.startsWith("Geofence") }
        }
    }

    @Test
    fun enteringTheHomeGeofence_isReportedToThePanel() {
        deliver(transition(Geofence.GEOFENCE_TRANSITION_ENTER, MainActivity.GEOFENCE_REQ_ID_ENTER))
        waitFor("the panel to hear of it") { geofenceEvents().isNotEmpty() }
        assertEquals(listOf("Geofence 1"), geofenceEvents())
    }

    @Test
    fun onlyEnterAndExitAreReported_notLingering() {
        deliver(transition(Geofence.GEOFENCE_TRANSITION_DWELL, MainActivity.GEOFENCE_REQ_ID_ENTER))
        deliver(transition(Geofence.GEOFENCE_TRANSITION_EXIT, MainActivity.GEOFENCE_REQ_ID_EXIT))
        waitFor("the panel to hear of it") { geofenceEvents().isNotEmpty() }
        assertEquals(listOf("Geofence 2"), geofenceEvents())
    }
}
