/*
 * Static helpers for permission work: target-SDK and overlay checks, opening the overlay settings
 * screen, and requesting only the runtime permissions not yet held. Activities and contexts arrive
 * through weak references. A collected reference gives a false result instead of a crash.
 */
package com.garlenex.fourSecure.helpers.permissions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.garlenex.fourSecure.helpers.Constants
import java.lang.ref.WeakReference
import java.util.ArrayList

class PermissionUtils {

    companion object {
        /**
         * True when the app targets Android M or later, where runtime permission requests apply.
         */
        fun checkTargetSdkVersion(context: Context): Boolean {
            val targetSdkVersion: Int = context.applicationInfo.targetSdkVersion
            return targetSdkVersion >= Build.VERSION_CODES.M
        }

        fun isHasOverlaysPermission(context: Context): Boolean {
            return Settings.canDrawOverlays(context)
        }

        fun doRequestOverlayPermission(activity: Activity) {
            val intent: Intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
            intent.data = Uri.parse("package:" + activity.packageName)
            // The outcome arrives in the activity's onActivityResult under this request code.
            activity.startActivityForResult(intent, Constants.PERMISSION_REQUEST_ACTION_MANAGE_OVERLAY)
        }


        fun requestPermissions(
            activityWeakRef: WeakReference<Activity>,
            permissions: ArrayList<String>,
            requestCode: Int
        ): Boolean {
            // An empty list counts as already granted.
            if (permissions.size == 0) {
                return true
            }
            // A copy is used so that removing held permissions leaves the caller's list untouched.
            val permissionRequest: MutableList<String> = ArrayList<String>()
            permissionRequest.addAll(permissions)
            // If the activity was collected, nothing is requested and a non-empty list returns
            // false.
            val activity = activityWeakRef.get()
            if (activity != null) {
                val context: Context = activity.applicationContext
                for (permission in permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                        permissionRequest.remove(permission)
                    }
                }

                if (permissionRequest.size > 0) { // request permission
                    ActivityCompat.requestPermissions(
                        activity,
                        permissionRequest.toTypedArray(),
                        requestCode
                    )
                }
            }
            // For example, two asked with one held returns false and requests only the missing
            // one.
            return permissionRequest.size == 0
        }

        fun isGranted(contextWeakRef: WeakReference<Context>, permission: String): Boolean {
            try {
                // A collected context makes !! throw, which is caught so the check reports not
                // granted.
                val context = contextWeakRef.get()!!
                return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
            } catch (npe: NullPointerException) {
                npe.printStackTrace()
            }
            return false
        }
    }
}
