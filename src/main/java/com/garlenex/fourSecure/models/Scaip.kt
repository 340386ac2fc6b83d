/*
 * Serializable holder of string fields: number, phone number, enabled flag, server id and port.
 */
package com.garlenex.fourSecure.models

import java.io.Serializable

data class Scaip (var mNo: String = "",
                  var mPhoneNo: String = "",
                  var mEnabled: String = "",
                  var mServerId: String,
                  var mServerPort: String): Serializable
