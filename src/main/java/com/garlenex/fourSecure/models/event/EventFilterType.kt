/*
 * Defines a closed set of event filter choices as singleton objects, each resolving to two
 * strings. getType gives a lowercase key for the filter, while getContent gives a localized label
 * read from the application's string resources. Because the class is sealed, both when expressions
 * are exhaustive without an else branch, so adding a subclass forces both to be updated.
 */
package com.garlenex.fourSecure.models.event

import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R

sealed class EventFilterType {
    object All : EventFilterType()
    object Date : EventFilterType()
    object Media : EventFilterType()
    object Alarm : EventFilterType()
    object Trouble : EventFilterType()
    object Services : EventFilterType()
    object ArmDisarm : EventFilterType()
    object IAEvent : EventFilterType()
    object Others : EventFilterType()

    /**
     * All and Date both yield an empty string, so the key alone cannot tell them apart; every
     * other object yields its own lowercase word, for example Services gives "service" and Others
     * gives "other".
     */
    fun getType(): String {
        return when (this) {
            is EventFilterType.All -> { "" }
            is EventFilterType.Date -> { "" }
            is EventFilterType.Media -> { "media" }
            is EventFilterType.Alarm -> { "alarm" }
            is EventFilterType.Trouble -> { "trouble" }
            is EventFilterType.Services -> { "service" }
            is EventFilterType.ArmDisarm -> { "armdisarm" }
            is EventFilterType.IAEvent -> { "iaevent" }
            is EventFilterType.Others -> { "other" }
        }
    }

    /**
     * Reads the label through the application singleton on each call, so the text follows the
     * resources active at call time.
     */
    fun getContent(): String {
        return when (this) {
            is EventFilterType.All -> { MyApplication.getInstance().getString(R.string.v2_all) }
            is EventFilterType.Date -> { MyApplication.getInstance().getString(R.string.v2_date) }
            is EventFilterType.Media -> { MyApplication.getInstance().getString(R.string.v2_media) }
            is EventFilterType.Alarm -> { MyApplication.getInstance().getString(R.string.v2_alarm) }
            is EventFilterType.Trouble -> { MyApplication.getInstance().getString(R.string.v2_event_trouble) }
            is EventFilterType.Services -> { MyApplication.getInstance().getString(R.string.v2_event_services) }
            is EventFilterType.ArmDisarm -> { MyApplication.getInstance().getString(R.string.v2_event_armdisarm) }
            is EventFilterType.IAEvent -> { MyApplication.getInstance().getString(R.string.v2_event_iaevents) }
            is EventFilterType.Others -> { MyApplication.getInstance().getString(R.string.v2_setting_panel_others) }
        }
    }
}
