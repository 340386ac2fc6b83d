/*
 * Builds a care-receiver response model from one JSON object. The receiver data is parsed from the
 * top-level object itself. Each entry of its "contacts" array becomes one contact record, kept in
 * array order.
 */
package com.garlenex.fourSecure.models.api_response

import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactData
import com.garlenex.fourSecure.models.care_receiver.CareReceiverData

import org.json.JSONArray
import org.json.JSONObject

data class GetCareReceiverInfoResponseData(
    val careReceiverData: CareReceiverData,
    val careReceiverContactDataList: List<CareReceiverContactData>
) {
    companion object {
        fun from(responseJsonObject:JSONObject):GetCareReceiverInfoResponseData{
            val careReceiverData = CareReceiverData.from(responseJsonObject)
            val careReceiverContactDataList = mutableListOf<CareReceiverContactData>()
            var contactJsonArray = responseJsonObject.optJSONArray("contacts")
            // A missing or non-array "contacts" value is treated as empty, so the result gets an
            // empty contact list instead of failing.
            if(contactJsonArray == null){
                contactJsonArray = JSONArray()
            }
            val contactArrayLength = contactJsonArray.length()
            for(index in 0 ..< contactArrayLength){
                var jsonObject = contactJsonArray.optJSONObject(index)
                // A null or non-object element becomes an empty object instead of being skipped,
                // so the list length always equals the array length.
                if(jsonObject == null){
                    jsonObject = JSONObject()
                }
                careReceiverContactDataList.add(CareReceiverContactData.from(jsonObject))
            }
            return GetCareReceiverInfoResponseData(
                careReceiverData = careReceiverData,
                careReceiverContactDataList = careReceiverContactDataList
            )
        }
    }
}
