/*
 * Provides one process-wide VolleyClient, created on the first getInstance call. The synchronized
 * accessor makes concurrent first calls share a single instance, and the context passed to later
 * calls is ignored.
 */
package com.garlenex.fourSecure.command

import android.content.Context

class VolleySingleton private constructor(context: Context) :
    VolleyClient(context) {




    companion object {

        private var mInstance: VolleySingleton? = null

        @Synchronized
        fun getInstance(context: Context): VolleySingleton {
            if (mInstance == null) {
                mInstance =
                    VolleySingleton(
                        context
                    )
            }
            return mInstance!!
        }
    }
}
