/*
 * Immutable set of values for a panel mode request; only panelMode has no default, and language
 * comes from Helper.getDefaultLanguage() each time it is omitted.
 */
package com.garlenex.fourSecure.models.widgets

import com.garlenex.fourSecure.helpers.Helper

data class ModeControlParams(val account: String = "",
                             val password: String = "",
                             val panelMac : String = "",
                             val area:String = "",
                             val panelMode:PanelMode,
                             val language:String = Helper.getDefaultLanguage(),
                             val pinCode:String = "",
                             val byPass:String = "0",
                             val format:String = "1")
