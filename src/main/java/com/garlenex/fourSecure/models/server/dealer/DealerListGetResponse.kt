/*
 * Dealer list parsed by Gson; the dealer_id and dealer_name keys map onto the shorter properties
 * id and name, and missing keys default to empty strings.
 */
package com.garlenex.fourSecure.models.server.dealer

import com.google.gson.annotations.SerializedName

class DealerListGetResponse {
    @SerializedName("data")
    val data: ArrayList<Dealer> = ArrayList()

    class Dealer {
        @SerializedName("dealer_id")
        val id: String = ""

        @SerializedName("dealer_name")
        val name: String = ""

        @SerializedName("country")
        val country: String = ""
    }
}
