/*
 * Wraps the fused location provider. It offers one-shot last-location lookups that first pass an
 * API availability check, and continuous updates that callers register and later unregister with
 * the same LocationCallback. It also checks whether the GPS or network provider is switched on.
 * The provider client and the application context are created once, when the object is first used,
 * and every call shares them. One-shot results arrive through a (Location?, Exception?) callback,
 * while update registration reports nothing back.
 */
package com.garlenex.fourSecure.services.location

import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.util.Log
import com.garlenex.fourSecure.MyApplication
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices

internal object LocationService {
    private val TAG = javaClass.simpleName
    /**
     * Read from MyApplication.instance while the object initializes, so the application instance
     * must already exist the first time LocationService is touched.
     */
    private val applicationContext: Context = MyApplication.instance.getApplicationContext()
    private val fusedLocationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(applicationContext)

    /**
     * Checks that the fused location API is available, then fetches the last known location.
     */
    fun getLastLocationIfApiAvailable(callback: (Location?, Exception?) -> Unit) {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        // The availability check runs first. Only its success path goes on to getLastLocation. Its
        // failure path reports the exception with a null location, so the callback gets one of the
        // two outcomes.
        googleApiAvailability.checkApiAvailability(fusedLocationClient)
            .addOnSuccessListener { getLastLocation(callback) }
            .addOnFailureListener { exception ->
                Log.e(TAG, exception.toString(), exception)
                callback(null, exception)
            }
    }

    private fun getLastLocation(callback: (Location?, Exception?) -> Unit) {
        // Reading the location needs runtime location permission; without it the call throws
        // SecurityException, which is logged and passed to the callback.
        try {
            // The fused provider may succeed with a null location when it holds no recent fix, so
            // callers can receive (null, null).
            fusedLocationClient.lastLocation.addOnSuccessListener {
                Log.d(TAG, "location = $it")
                callback(it, null)
            }
                .addOnFailureListener { exception ->
                    Log.e(TAG, exception.toString(), exception)
                    callback(null, exception)
                }

        } catch (ex: SecurityException) {
            Log.e(TAG, ex.toString(), ex)
            callback(null, ex)
        }
    }

    /**
     * default priority = LocationRequest.PRIORITY_HIGH_ACCURACY
     */
    fun createLocationRequest(
        interval: Long = 10_000L,
        fastInterval: Long = 5_000L,
        priority: Int = LocationRequest.PRIORITY_HIGH_ACCURACY
    ): LocationRequest =
        LocationRequest.create().setInterval(interval).setFastestInterval(fastInterval)
            .setPriority(priority)

    /**
     * @param looper default Looper.getMainLooper()
     */
    fun registerLocationUpdates(
        locationRequest: LocationRequest = createLocationRequest(),
        locationCallback: LocationCallback,
        looper: Looper = Looper.getMainLooper()
    ) {
        try {
            // A SecurityException here is only logged, and the caller gets no signal that updates
            // were not registered.
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, looper)
        } catch (ex: SecurityException) {
            Log.e(TAG, ex.toString(), ex)
        }
    }

    fun unregisterLocationUpdates(callback: LocationCallback) {
        // Must be given the same LocationCallback instance that was passed to
        // registerLocationUpdates; a different instance leaves the earlier registration in place.
        fusedLocationClient.removeLocationUpdates(callback)
    }

    /**
     * Opens the location settings when neither the GPS nor the network provider is enabled.
     */
    fun isLocationEnable(): Boolean {
        val locationManager =
            applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val isNetworkProviderEnabled =
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        if (!isGpsProviderEnabled && !isNetworkProviderEnabled) {
            // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required to
            // start the settings screen from it.
            applicationContext.startActivity(
                Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            // Returns false right after launching settings and does not check the providers again,
            // so the result does not reflect a change the user makes there.
            return false
        }
        return true
    }
}
