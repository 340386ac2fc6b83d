package com.garlenex.fourSecure.register

import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import org.json.JSONException

/**
 * Each code is digits only, with no leading plus sign.
 */
enum class CountryCode(val code : String)
{
    Dubai("971"),
    Finland("358"),
    France("33"),
    Germany("49"),
    Italy("39"),
    Netherlands("31"),
    Poland("48"),
    Spain("34"),
    Sweden("46"),
     USA("1"),
    Belgium             ("32"),
    Switzerland         ("41"),
    Luxembourg          ("352"),
    Austria             ("43"),
    UnitedKingdom       ("44"),
    Liechtenstein       ("423"),
    Denmark             ("45"),
    CzechRepublic       ("420"),
    Iceland             ("354"),
    Morocco             ("212"),
}

/**
 * Asks the server for the countries of this build's dealer, named in the phone's language, and
 * hands them to callback in the server's order. A failed request or an unreadable answer gives an
 * empty list, so callers can always close their waiting dialog.
 */
fun getCountriesByDealerId(callback: (ArrayList<CountryInfo>) -> Unit) {
    DefaultServerApiNetworkService.getCountryCode(Helper.getDefaultLanguage() ?: "", Dealer.getId()) { result ->
        val countryInfoList = ArrayList<CountryInfo>()
        when (result) {
            is Result.Success -> {
                try {
                    val jsonArray = result.data.getJSONArray("data")
                    for (i in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        countryInfoList.add(
                            CountryInfo(
                                jsonObject.optString("country"),
                                jsonObject.optString("translated"),
                                jsonObject.optString("country_code")
                            )
                        )
                    }
                } catch (e: JSONException) {
                    Helper.logExecptionStackTrace(e)
                }
            }
            is Result.Failure -> {
                LogUtils.e("climax.4secure", "[getCountriesByDealerId] ${result.exception.message}")
            }
        }
        callback(countryInfoList)
    }
}
