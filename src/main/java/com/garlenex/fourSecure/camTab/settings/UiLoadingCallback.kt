/*
 * Lets a caller signal the start and end of loading, optionally passing a result or network error.
 */
package com.garlenex.fourSecure.camTab.settings

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.NetworkException

interface UiLoadingCallback{
    fun onPreLoading();
    fun onLoadingCompleted(result: Result<*, NetworkException>? = null);
}
