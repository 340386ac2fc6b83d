/*
 * Declares a module-internal caregiver login that takes an account, a password and a device token
 * and reports a Result carrying CaregiverLoginData or a NetworkException.
 */
package com.garlenex.fourSecure.services.networking.http

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.CaregiverLoginData
import com.garlenex.fourSecure.services.networking.NetworkException

internal interface ISmartTrackApiNetworkService {

    /**
     * @param responseCallback [Result.Success.data] is ([CaregiverLoginData])
     */
    fun caregiverLogin(
        account: String,
        password: String,
        deviceToken: String,
        responseCallback: (Result<CaregiverLoginData, NetworkException>) -> Unit
    )
}
