/*
 * Holds a dealer's logo URL, read from the JSON "logo" field.
 */
package com.garlenex.fourSecure.models.dealer

import org.json.JSONObject

class DealerInfo() {
  var logoUrl: String = ""

  constructor(jsonObject: JSONObject) : this() {
    this.logoUrl = jsonObject.optString("logo")
  }
}
