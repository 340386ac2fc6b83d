/*
 * Subclasses Gson's TypeToken so that the HikvisionUserTokenResponse type can still be read at
 * runtime.
 */
package com.garlenex.fourSecure.services.networking.http.apiService

import com.garlenex.fourSecure.models.server.hikvision.HikvisionUserTokenResponse
import com.google.gson.reflect.TypeToken

class HikvisionUserTokenResponseTypeToken :
    TypeToken<HikvisionUserTokenResponse>()
