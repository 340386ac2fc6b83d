/*
 * Subclasses Gson's TypeToken so that the PanelGeofencingInfoGetResponse type can still be read at
 * runtime.
 */
package com.garlenex.fourSecure.services.networking.http.apiService

import com.garlenex.fourSecure.models.server.panel.PanelGeofencingInfoGetResponse
import com.google.gson.reflect.TypeToken

class PanelGeofencingInfoGetResponseTypeToken :
    TypeToken<PanelGeofencingInfoGetResponse>()
