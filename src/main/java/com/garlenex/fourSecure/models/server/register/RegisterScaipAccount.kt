/*
 * Reads a registration result from the "data" object of a JSON response in the init block.
 */
package com.garlenex.fourSecure.models.server.register

import org.json.JSONObject

class RegisterScaipAccount(responseJSONObject: JSONObject) {
    var id: String = ""
    var scaipNo: String = ""
    var defaultPhoneNumber: String = ""
    var msgSeqNo: String = ""
    var activate: String = ""
    var serverIp : String = ""
    var serverPort : String = ""
    
    init {
        // If "data" is absent or not an object, every field keeps its initial empty value;
        // otherwise optString gives an empty string for any missing key. The fields stay mutable
        // vars after construction.
        responseJSONObject.optJSONObject("data")?.let { dataObject ->
            id = dataObject.optString("id")
            scaipNo= dataObject.optString("scaip_no")
            defaultPhoneNumber = dataObject.optString("default_phone_number")
            msgSeqNo = dataObject.optString("msg_seq_no")
            activate = dataObject.optString("activate")
            serverIp = dataObject.optString("server_ip")
            serverPort = dataObject.optString("server_port")
        }
    }
}
