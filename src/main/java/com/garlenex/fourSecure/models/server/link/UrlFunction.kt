/*
 * Names each kind of link the repository can hold; the values are the keys of UrlRepository's map,
 * and five of them survive its clearMap.
 */
package com.garlenex.fourSecure.models.server.link

enum class UrlFunction {
    USER_LOGIN,
    USER_REGISTER,
    INSTALLER_LOGIN,
    INSTALLER_REGISTER,
    INSTALLER_WIZARD,
    INSTALLER_DEVICE_LEARNING,
    INSTALLER_BATCH_CONFIG,
    INSTALLER_BUS_TERMINATION_CALCULATOR,
    INSTALLER_POWER_CALCULATOR,
    INSTALLER_RP_CONNECTION_MAP,
    INSTALLER_SETTING,
    CAREGIVER_MAIN,
    SCENE,
    RULE,
    GPS_EVENT_HISTORY,
    CUDY_ROUTER,
    GEOFENCING,
    CROSS_AREA,
    YALE_LINUS_SMART_LOCK
}
