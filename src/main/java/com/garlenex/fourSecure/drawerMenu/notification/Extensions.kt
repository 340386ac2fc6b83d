/*
 * Converts between report-level codes ("0", "1", "3", "4", "5", "6") and localized option titles,
 * and builds the list of push-notification options. Titles come from the application instance's
 * string resources, so a title converted back to a level only matches while it still equals the
 * current resource text. Which options appear depends on GlobalInfo.SXML_Version, the current
 * flavor and the app type. The plain-function wrappers at the end forward to the extensions.
 */
package com.garlenex.fourSecure.drawerMenu.notification

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.flavor.FlavorByDemesFlavor
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.flavor.FlavorGXFlavor
import com.garlenex.fourSecure.helpers.AppType

/**
 * Any code not listed, such as "2", falls to the All title, so "2" and "3" give the same text.
 */
fun String.toReportSettingTitle(): String {
    return when (this) {
        "0" -> MyApplication.getInstance().getString(R.string.v2_none)
        "1" -> {
            // Code "1" is labelled Alarm only for FlavorGXFlavor and Burglar for every other
            // flavor.
            if (FlavorFactory.getFlavorInstance() is FlavorGXFlavor) {
                MyApplication.getInstance().getString(R.string.v2_alarm)
            } else {
                MyApplication.getInstance().getString(R.string.v2_burglar)
            }
        }
        "3" -> MyApplication.getInstance().getString(R.string.v2_all)
        "4" -> MyApplication.getInstance().getString(R.string.v2_notification_filter_alarms_fails)
        "5" -> MyApplication.getInstance().getString(R.string.v2_notification_setting_mode_change)
        "6" -> MyApplication.getInstance().getString(R.string.v2_notification_setting_burglar_and_mode_change)
        else -> MyApplication.getInstance().getString(R.string.v2_all)
    }
}

/**
 * Reverses the title lookup by comparing against the current resource strings; both the Burglar
 * and Alarm titles give "1", and any unmatched text gives "3".
 */
fun String.toReportSettingLevel(): String {
    return when (this) {
        MyApplication.getInstance().getString(R.string.v2_none) -> "0"
        MyApplication.getInstance().getString(R.string.v2_notification_filter_alarms_fails) -> "4"
        MyApplication.getInstance().getString(R.string.v2_burglar),
        MyApplication.getInstance().getString(R.string.v2_alarm) -> "1"
        MyApplication.getInstance().getString(R.string.v2_all) -> "3"
        MyApplication.getInstance().getString(R.string.v2_notification_setting_mode_change) -> "5"
        MyApplication.getInstance().getString(R.string.v2_notification_setting_burglar_and_mode_change) -> "6"
        else -> "3"
    }
}

/**
 * Maps "3" to 0 and "1" to 1, while "0" and every other code, for example "5", give 2.
 */
fun String.toPushNotificationSingleChoiceIndex(): Int {
    return when (this) {
        "0" -> 2
        "1" -> 1
        "3" -> 0
        else -> 2
    }
}

/**
 * Only "0" gives 1; every other level gives 0.
 */
fun String.toVDPNotificationSingleChoiceIndex(): Int {
    return if (this == "0") {
        1
    } else {
        0
    }
}

/**
 * Example: with SXML_Version not 6, a flavor without alarms-or-fails support, an app type other
 * than _GX and a flavor other than FlavorByDemesFlavor, the result is [All, Burglar, None].
 */
fun getPushNotificationOptions(): ArrayList<String> {
    val items = arrayListOf<String>()

    // Version 6 offers only the All and None choices.
    if (GlobalInfo.SXML_Version == 6) {
        items.add(MyApplication.getInstance().getString(R.string.v2_all))
        items.add(MyApplication.getInstance().getString(R.string.v2_none))
    } else {
        items.add(MyApplication.getInstance().getString(R.string.v2_all))

        if (FlavorFactory.getFlavorInstance().isSupportAlarmsOrFailsForNotifications) {
            items.add(MyApplication.getInstance().getString(R.string.v2_notification_filter_alarms_fails))
        }

        // Alarm versus Burglar is chosen here by app type, whereas toReportSettingTitle chooses by
        // flavor.
        if (AppType.getCurrent() == AppType._GX) {
            items.add(MyApplication.getInstance().getString(R.string.v2_alarm))
        } else {
            items.add(MyApplication.getInstance().getString(R.string.v2_burglar))
        }

        if (FlavorFactory.getFlavorInstance() is FlavorByDemesFlavor) {
            items.add(MyApplication.getInstance().getString(R.string.v2_notification_setting_mode_change))
            items.add(MyApplication.getInstance().getString(R.string.v2_notification_setting_burglar_and_mode_change))
        }

        // None is added last and All first on both branches, so the list always has at least two
        // entries.
        items.add(MyApplication.getInstance().getString(R.string.v2_none))
    }

    return items
}

/** The same options as getPushNotificationOptions(), read as a property by the report screens and PushNotificationAdapter. */
val pushNotificationOptions: ArrayList<String>
    /**
     * Each read builds a new list.
     */
    @JvmName("pushNotificationOptionsList") get() = getPushNotificationOptions()

// The notification screens also call these in plain-function form, e.g. toReportSettingTitle(level).
@JvmName("toReportSettingTitleOf")
fun toReportSettingTitle(level: String): String = level.toReportSettingTitle()

/**
 * The JVM names keep these wrappers apart from the extensions, which compile to static methods
 * with the same parameter types.
 */
@JvmName("toReportSettingLevelOf")
fun toReportSettingLevel(title: String): String = title.toReportSettingLevel()

@JvmName("toVDPNotificationSingleChoiceIndexOf")
fun toVDPNotificationSingleChoiceIndex(level: String): Int = level.toVDPNotificationSingleChoiceIndex()
