/*
 * Checks whether the receiver permission name is held, using the application context. A denial is
 * logged as the stack trace of a thrown and caught exception, and false is still returned.
 */
package com.garlenex.fourSecure.helpers.permissions

import android.content.Context
import com.garlenex.fourSecure.MyApplication
import java.lang.ref.WeakReference

internal fun String.isPermissionGranted() : Boolean {
    val context = MyApplication.getInstance().applicationContext
    return PermissionUtils.isGranted(
        contextWeakRef = WeakReference<Context>(context),
        permission = this
    ).also {
        if (!it){
            try {
                throw RuntimeException("\"$this\" is NOT granted.")
            }catch (ex: Exception){
                ex.printStackTrace()
            }
        }
    }
}
