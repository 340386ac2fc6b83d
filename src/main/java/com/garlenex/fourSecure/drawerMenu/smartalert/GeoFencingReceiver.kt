package com.garlenex.fourSecure.drawerMenu.smartalert

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the geofence transitions that MainActivity registers (its geofencePendingIntent) and
 * hands each one to GeofenceTransitionsJobIntentService, which reports it to the server.
 */
class GeoFencingReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        GeofenceTransitionsJobIntentService.enqueueWork(context, intent)
    }
}
