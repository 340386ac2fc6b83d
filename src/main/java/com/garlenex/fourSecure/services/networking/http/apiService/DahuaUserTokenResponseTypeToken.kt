/*
 * Subclasses Gson's TypeToken so that the DahuaUserTokenResponse type can still be read at
 * runtime.
 */
package com.garlenex.fourSecure.services.networking.http.apiService

import com.garlenex.fourSecure.models.server.dahua.DahuaUserTokenResponse
import com.google.gson.reflect.TypeToken

class DahuaUserTokenResponseTypeToken :
    TypeToken<DahuaUserTokenResponse>()
