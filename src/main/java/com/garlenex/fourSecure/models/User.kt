package com.garlenex.fourSecure.models

import java.io.Serializable

/**
 * An account name and its password, as one login (widgets, cameras, ONVIF learning). Serializable
 * because it travels inside OnvifCamLearningInfo.
 */
class User(var account: String, var password: String) : Serializable
