/*
 * Supplies the localized trigger labels offered when building a rule, and the ordered list of
 * labels that the current app flavor supports. Each label is read from the app's string resources
 * once, when the object is first accessed, and then held for its lifetime. getTriggers assembles a
 * new list on every call, adding optional groups only when the flavor reports support for them.
 */
package com.garlenex.fourSecure.haTab.rule

import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.flavor.FlavorFactory

/**
 * Every value here is display text, not an identifier, so a label matches whatever language was
 * active when this object was first accessed.
 */
object Triggers {
	val MODE_CHANGE = MyApplication.getInstance().getString(R.string.v2_ha_rule_trigger_mode_change)
	val MODE_CHANGE_EXIT = MyApplication.getInstance().getString(R.string.v2_ha_rule_trigger_mode_change_exit)
	val MODE_CHANGE_ENTRY = MyApplication.getInstance().getString(R.string.v2_ha_rule_trigger_mode_change_entry)
	val DC_OPEN = MyApplication.getInstance().getString(R.string.v2_de_status_dc_open)
	val DC_CLOSE = MyApplication.getInstance().getString(R.string.v2_de_status_dc_close)
	val DC_OPEN_For_Awhile = MyApplication.getInstance().getString(R.string.v2_ha_rule_trigger_dc_open_awhile)
	val DC_CLOSE_For_Awhile = MyApplication.getInstance().getString(R.string.v2_ha_rule_trigger_dc_closed_awhile)
	val MOTION = MyApplication.getInstance().getString(R.string.v2_ha_rule_trigger_motion)
	val NO_MOTION = MyApplication.getInstance().getString(R.string.v2_ha_rule_trigger_no_motion)
	val SCENE_BUTTON = MyApplication.getInstance().getString(R.string.v2_ha_rule_trigger_scene_button_pressed)
	val TRIGGER_ALARM = MyApplication.getInstance().getString(R.string.v2_ha_rule_trigger_alarm)
	val SCHEDULE = MyApplication.getInstance().getString(R.string.v2_schedule)
	val TEMP_ABOVE = MyApplication.getInstance().getString(R.string.v2_temperature_above)
	val TEMP_BELOW = MyApplication.getInstance().getString(R.string.v2_temperature_below)
	val HUMIDITY_ABOVE = MyApplication.getInstance().getString(R.string.v2_humidity_above)
	val HUMIDITY_BELOW = MyApplication.getInstance().getString(R.string.v2_humidity_below)
	val POWER_CONSUMPTION = MyApplication.getInstance().getString(R.string.v2_power_consumption_above)
	val AIR_QUALITY_INDEX = MyApplication.getInstance().getString(R.string.v2_ha_rule_trigger_aqs_aqi)
	val AIR_QUALITY_CO2 = MyApplication.getInstance().getString(R.string.v2_ha_rule_trigger_aqs_co2)
	val LUX_ABOVE = MyApplication.getInstance().getString(R.string.v2_lux_above)
	val LUX_BELOW = MyApplication.getInstance().getString(R.string.v2_lux_below)
	val DIDO_OPEN = MyApplication.getInstance().getString(R.string.v2_ha_rule_trigger_di_open)
	val DIDO_CLOSE = MyApplication.getInstance().getString(R.string.v2_ha_rule_trigger_di_closed)
	/**
	 * These two labels are built from two resources joined by a single space, the device-type name
	 * followed by its status text.
	 */
	val DIO52_DI_OPEN = MyApplication.getInstance().getString(R.string.v2_de_type_dio52_di) + " " + MyApplication.getInstance().getString(R.string.v2_de_dio52_status_1)
	val DIO52_DI_CLOSE = MyApplication.getInstance().getString(R.string.v2_de_type_dio52_di) + " " + MyApplication.getInstance().getString(R.string.v2_de_dio52_status_0)
	val VDP_BUTTON_PRESSED = MyApplication.getInstance().getString(R.string.v2_ha_rule_trigger_vdp_button_pressed)
	
	/**
	 * Returns a new mutable list on each call, so callers may change it without affecting later
	 * calls. Twenty labels are always present. The flavor checks can add up to six more, in a
	 * fixed order: mode changes first, then door/contact, then sensors, then digital inputs. For
	 * example, a flavor that supports only the VDP trigger gets 21 entries, with
	 * VDP_BUTTON_PRESSED last.
	 */
	fun getTriggers(): ArrayList<String> {
		val triggers = arrayListOf<String>()
		
		// The three mode-change labels are added together or not at all, and they lead the list
		// when present.
		if (FlavorFactory.getFlavorInstance().isSupportModeChange) {
			triggers.add(MODE_CHANGE)
			triggers.add(MODE_CHANGE_EXIT)
			triggers.add(MODE_CHANGE_ENTRY)
		}
		triggers.add(DC_OPEN)
		triggers.add(DC_CLOSE)
		// The timed open/closed labels go directly after the plain DC_OPEN and DC_CLOSE entries.
		if (FlavorFactory.getFlavorInstance().isSupportDCOpenForWhile()) {
			triggers.add(DC_OPEN_For_Awhile)
			triggers.add(DC_CLOSE_For_Awhile)
		}
		triggers.add(MOTION)
		triggers.add(NO_MOTION)
		triggers.add(SCENE_BUTTON)
		triggers.add(TRIGGER_ALARM)
		triggers.add(SCHEDULE)
		triggers.add(TEMP_ABOVE)
		triggers.add(TEMP_BELOW)
		triggers.add(HUMIDITY_ABOVE)
		triggers.add(HUMIDITY_BELOW)
		triggers.add(POWER_CONSUMPTION)
		triggers.add(AIR_QUALITY_INDEX)
		triggers.add(AIR_QUALITY_CO2)
		triggers.add(LUX_ABOVE)
		triggers.add(LUX_BELOW)
		triggers.add(DIDO_OPEN)
		triggers.add(DIDO_CLOSE)
		triggers.add(DIO52_DI_OPEN)
		triggers.add(DIO52_DI_CLOSE)
		// When supported, this label is always the final entry.
		if (FlavorFactory.getFlavorInstance().isSupportVDPTrigger) triggers.add(VDP_BUTTON_PRESSED)
		
		return triggers
	}
}
