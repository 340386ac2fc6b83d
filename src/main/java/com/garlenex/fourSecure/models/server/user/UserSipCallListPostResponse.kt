/*
 * Gson maps this response body to a call list, a nested SIP account block and a separate SIP
 * domain. Keys missing from the JSON leave their defaults: empty strings inside Sip, null at the
 * top level.
 */
package com.garlenex.fourSecure.models.server.user

import com.google.gson.annotations.SerializedName

class UserSipCallListPostResponse {

    class Sip {
        @SerializedName("domain")
        var domain: String = ""

        @SerializedName("web_socket_port")
        var webSocketPort: String = ""

        @SerializedName("outbound_proxy_port")
        var outboundProxyPort: String = ""

        @SerializedName("account")
        var account: String = ""

        @SerializedName("password")
        var password: String = ""
    }

    @SerializedName("call_list")
    var callList: List<String>? = null

    @SerializedName("sip")
    var sip: Sip? = null

    @SerializedName("sip_domain")
    var sipDomain: String? = null
}
