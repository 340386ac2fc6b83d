/*
 * Subclasses Gson's TypeToken so that the DealerListGetResponse type can still be read at runtime.
 */
package com.garlenex.fourSecure.services.networking.http.apiService

import com.garlenex.fourSecure.models.server.dealer.DealerListGetResponse
import com.google.gson.reflect.TypeToken

class DealerListGetResponseTypeToken :
    TypeToken<DealerListGetResponse>()
