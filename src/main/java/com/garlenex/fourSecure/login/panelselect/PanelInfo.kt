/*
 * Builds one panel record from a JSON object. The constructor copies string fields, turns the
 * "suspend" and "online_status" flags into booleans, and builds a status map from the nested mode
 * summary. Reads use optString, so missing keys become empty strings rather than throwing.
 */
package com.garlenex.fourSecure.login.panelselect

import org.json.JSONObject

class PanelInfo(panelData: JSONObject) {
	var mac: String
	var name: String
	var xmlVersion: String
	var master: String
	var eventUnreadCount: String
	var favorite: String
	var type: String
	var isSubscribed: String
	var panelStatus: Map<String, Any>
	var isSuspend: Boolean
	var isOnline: Boolean

	init {
		mac = panelData.optString("mac")
		name = panelData.optString("name")
		xmlVersion = panelData.optString("xml_version")
		master = panelData.optString("master")
		eventUnreadCount = panelData.optString("unread")
		favorite = panelData.optString("favorite")
		type = panelData.optString("type")
		isSubscribed = panelData.optString("is_subscribed")
		// Only the exact string "1" counts as suspended; "0", "true" or a missing key give false.
		isSuspend = panelData.optString("suspend") == "1"
		isOnline = panelData.optString("online_status") == "online"
		panelStatus = parse(panelData)
	}

	// Reads the mode summary counts, leaving out entries with empty values
	private fun parse(panelData: JSONObject): Map<String, Any> {
		val panelStatus: MutableMap<String, Any> = HashMap()
		val modeSummary = panelData.optJSONObject("mode_summary")
		// With no "mode_summary" object the result is an empty map.
		if (modeSummary != null) {
			panelStatus["arm"] = modeSummary.optString("arm")
			panelStatus["disarm"] = modeSummary.optString("disarm")
			panelStatus["home"] = modeSummary.optString("home")
		}
		// Copying from the HashMap keeps that map's iteration order, not the arm, disarm, home
		// insertion order.
		val panelStatusWithoutEmptyValues: MutableMap<String, Any> = LinkedHashMap()
		for ((key, value) in panelStatus) {
			// Only empty strings are dropped, so arm "2", disarm "", home "0" yields arm and home.
			if (value != "") {
				panelStatusWithoutEmptyValues[key] = value
			}
		}
		return panelStatusWithoutEmptyValues
	}

	/**
	 * Leaves out panelStatus, isSuspend and isOnline.
	 */
	override fun toString(): String {
		return """mac = $mac
name = $name
xmlVersion = $xmlVersion
master = $master
eventUnreadCount = $eventUnreadCount
favorite = $favorite
type = $type
isSubscribed = $isSubscribed"""
	}

	/**
	 * Equality stays identity-based, so two records built from the same JSON are not equal.
	 */
	override fun equals(other: Any?): Boolean {
		return super.equals(other)
	}

	override fun hashCode(): Int {
		return super.hashCode()
	}
}
