/*
 * Subclasses Gson's TypeToken so that the UserSipCallListPostResponse type can still be read at
 * runtime.
 */
package com.garlenex.fourSecure.services.networking.http.apiService

import com.garlenex.fourSecure.models.server.user.UserSipCallListPostResponse
import com.google.gson.reflect.TypeToken

class UserSipCallListPostResponseTypeToken :
    TypeToken<UserSipCallListPostResponse>()
