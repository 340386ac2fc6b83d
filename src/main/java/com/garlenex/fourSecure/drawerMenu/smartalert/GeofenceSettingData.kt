/*
 * Holds one parsed geofence setting: string enable flags, entering and exiting scene lists, and
 * the exit arm-alert flag.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert

data class GeofenceSettingData(var enterEnable: String,
                               var enterScenes: ArrayList<String>,
                               var exitEnable: String,
                               var exitScenes: ArrayList<String>,
                               var exitArmAlertEnable: String)
