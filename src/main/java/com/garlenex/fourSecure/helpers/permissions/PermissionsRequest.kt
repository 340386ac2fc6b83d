package com.garlenex.fourSecure.helpers.permissions

import android.Manifest
import android.app.Activity
import com.garlenex.fourSecure.helpers.permissions.PermissionUtils.Companion.checkTargetSdkVersion
import com.garlenex.fourSecure.helpers.permissions.PermissionUtils.Companion.doRequestOverlayPermission
import com.garlenex.fourSecure.helpers.permissions.PermissionUtils.Companion.isGranted
import com.garlenex.fourSecure.helpers.permissions.PermissionUtils.Companion.isHasOverlaysPermission
import java.lang.ref.WeakReference
import kotlin.collections.ArrayList

/**
 * Builder: each permissions() call adds to the list, and requestPermissions() runs the request.
 */
class PermissionsRequest private constructor(activity: Activity) {
    private val mPermissions: MutableList<String> = ArrayList()
    private val mActivity: Activity?
    private var mRequestAgain: Boolean = false

    companion object {
        fun with(activity: Activity): PermissionsRequest {
            return PermissionsRequest(activity)
        }
    }

    init {
        mActivity = activity
    }

    fun permissions(vararg permissions: String): PermissionsRequest {
        mPermissions.addAll(permissions)
        return this
    }

    fun requestAgain(): PermissionsRequest {
        mRequestAgain = true
        return this
    }

    fun requestPermissions(permissionResult : OnPermissionsResult) {
        if (mPermissions.isEmpty()) {
            // Calling this before adding any permission throws.
            throw IllegalArgumentException("The requested permission cannot be empty")
        }
        if (mActivity == null) {
            throw IllegalArgumentException("The activity is empty")
        }
        // Below target API 23, this returns without calling either callback.
        if (!checkTargetSdkVersion(mActivity)) {

            return
        }
        // The overlay permission is checked first. When it is allowed, the other listed permissions
        // are checked too: if all are granted, every listed permission is passed to
        // successPermission, else the refused ones go to disagreePermission. Otherwise the overlay
        // settings screen opens and no callback fires.
        if (isHasOverlaysPermission(mActivity)) {
            val refused = mPermissions.filter { it != Manifest.permission.SYSTEM_ALERT_WINDOW && !isGranted(WeakReference(mActivity), it) }
            if (refused.isEmpty()) permissionResult.successPermission(mPermissions) else permissionResult.disagreePermission(refused)
        } else {
            doRequestOverlayPermission(mActivity)
        }
    }
}
