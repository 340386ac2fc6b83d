/*
 * Checks and requests location permissions. Foreground access counts as granted when either coarse
 * or fine location is held. Background access is checked separately on Android Q and later. The
 * Fragment helpers request the matching permissions under a caller-chosen request code.
 */
package com.garlenex.fourSecure.helpers.permissions

import android.Manifest
import android.os.Build
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.flavor.FlavorFactory

internal fun isLocationPermissionGranted(): Boolean {
    return Manifest.permission.ACCESS_COARSE_LOCATION.isPermissionGranted()
            || Manifest.permission.ACCESS_FINE_LOCATION.isPermissionGranted()
}

internal fun isBackgroundLocationPermissionGranted(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        Manifest.permission.ACCESS_BACKGROUND_LOCATION.isPermissionGranted()
    } else {
        // Below Q there is no separate background permission, so foreground access decides.
        isLocationPermissionGranted()
    }
}

internal val shouldAskBackgroundLocationPermission: Boolean
    get() {
        return FlavorFactory.getFlavorInstance().isSupportGeofencing() ||
                FlavorFactory.getFlavorInstance().isSupportCountDownAlert()
    }

internal fun Fragment.requestLocationPermission(requestCode: Int) {
    requestPermissions(
        arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        ),
        requestCode
    )
}

internal fun Fragment.requestBackgroundLocationPermission(requestCode: Int) {
    // Below Q nothing is requested, so no result arrives for requestCode.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        requestPermissions(arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), requestCode)
    }
}
