/*
 * Holds one installer panel record, built either from explicit strings or from a server JSON
 * object with snake_case keys. The JSON constructor first fills every string with empty values
 * through the field constructor. It then overwrites each field and derives the online flag, the
 * XML version and a filtered mode summary. The XML version stays private and is read only as a
 * PanelXmlVersion.
 */
package com.garlenex.fourSecure.models.panel

import java.io.Serializable
import org.json.JSONObject

class InstallerPanelData: Serializable {
    var id: String = ""
    var installerId: String = ""
    var mac: String = ""
    var imei: String = ""
    var name: String = ""
    var address: String = ""
    var zipCode: String = ""
    var city: String = ""
    var state: String = ""
    var countryCode: String = ""
    var mobilePhone: String = ""
    var dealerId: String = ""
    var model: String = ""
    var modelType: String = ""

    /**
     * Defaults to 6 both here and when the JSON lacks xml_version, and it is converted through
     * PanelXmlVersion.from on every read.
     */
    private var xmlVersion: Int = 6
    val panelXmlVersion: PanelXmlVersion
        get() = PanelXmlVersion.from(xmlVersion)

    /** The call form some callers use. */
    @JvmName("panelXmlVersionValue")
    fun getPanelXmlVersion(): PanelXmlVersion = panelXmlVersion

    /**
     * Set only by the JSON constructor through parse, so its keys can only be arm, disarm and
     * home.
     */
    var panelStatus: Map<String, Any> = hashMapOf()
    var isOnline: Boolean = false
    var timeZone: String = ""
    var isSupportHybridCalculator: Boolean = false

    constructor(
        id: String, installerId: String, mac: String, imei: String, name: String, address: String, zipCode: String,
        city: String, state: String, countryCode: String, mobilePhone: String, dealerId: String, model: String,
        modelType: String, timeZone: String
    ) {
        this.id = id
        this.installerId = installerId
        this.mac = mac
        this.imei = imei
        this.name = name
        this.address = address
        this.zipCode = zipCode
        this.city = city
        this.state = state
        this.countryCode = countryCode
        this.mobilePhone = mobilePhone
        this.dealerId = dealerId
        this.model = model
        this.modelType = modelType
        this.timeZone = timeZone
    }

    /**
     * optString returns an empty string for a missing key, so absent JSON fields keep the same
     * empty values as the delegated call.
     */
    constructor(data: JSONObject): this("", "", "", "", "", "", "", "", "", "", "", "", "", "", "") {
        id = data.optString("id")
        installerId = data.optString("installer_id")
        mac = data.optString("mac")
        imei = data.optString("imei")
        name = data.optString("name")
        address = data.optString("address")
        zipCode = data.optString("zipcode")
        city = data.optString("city")
        state = data.optString("state")
        countryCode = data.optString("country_code")
        mobilePhone = data.optString("mobile_phone")
        dealerId = data.optString("dealer_id")
        model = data.optString("model")
        modelType = data.optString("model_type")
        xmlVersion = data.optInt("xml_version", 6)
        // Any other value, including a missing key, leaves the panel offline.
        isOnline = data.optString("online_status") == "online"
        panelStatus = parse(panelData = data)
        timeZone = data.optString("timezone")
        // A missing key reads as false.
        isSupportHybridCalculator = data.optBoolean("support_hybrid_calculator")
    }

    /**
     * Copies the three mode_summary strings into a map; a missing mode_summary object leaves the
     * map empty.
     */
    private fun  parse(panelData: JSONObject): Map<String, Any>  {
        val status = hashMapOf<String, Any>()

        val modeSummary = panelData.optJSONObject("mode_summary")
        modeSummary?.let {
            status["arm"] = it.optString("arm")
            status["disarm"] = it.optString("disarm")
            status["home"] = it.optString("home")
        }

        // Drops empty values. For example, arm "1" with disarm "" and home "" leaves only the arm
        // entry.
        return status.filter { it.value != "" }
    }

    /**
     * Prints one field per line; imei, status, online state and the hybrid flag are left out.
     */
    override fun toString(): String {
        return """id = ${this.id},
            |installerId = ${this.installerId},
            |mac = ${this.mac},
            |name = ${this.name},
            |address = ${this.address},
            |zipCode = ${this.zipCode},
            |city = ${this.city},
            |state = ${this.state},
            |countryCode = ${this.countryCode},
            |mobilePhone = ${this.mobilePhone},
            |dealerId = ${this.dealerId},
            |model = ${this.model},
            |modelType = ${this.modelType},
            |timeZone = ${this.timeZone},
            |""".trimMargin()
    }

    /**
     * Only the constructor fields are copied. panelStatus, isOnline, the XML version and
     * isSupportHybridCalculator fall back to their defaults in the copy.
     */
    fun clone(): InstallerPanelData {
        return InstallerPanelData(
            id = id,
            installerId = installerId,
            mac = mac,
            imei = imei,
            name = name,
            address = address,
            zipCode = zipCode,
            city = city,
            state = state,
            countryCode = countryCode,
            mobilePhone = mobilePhone,
            dealerId = dealerId,
            model = model,
            modelType = modelType,
            timeZone = timeZone
        )
    }
}
