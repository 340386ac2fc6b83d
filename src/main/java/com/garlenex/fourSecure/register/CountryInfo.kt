/*
 * One country from the server: its name, translated name and code.
 */
package com.garlenex.fourSecure.register

data class CountryInfo
(
    val country : String,
    val translation: String,
    val code: String
)
