/*
 * Closed set of three singleton entries that a when can match exhaustively.
 */
package com.garlenex.fourSecure.models.settings

sealed class SettingEntry {
	object ChangePinCode: SettingEntry()
	object DeviceBypass: SettingEntry()
	object Code: SettingEntry()
}
