package com.garlenex.fourSecure.models

import java.io.Serializable

/**
 * A home-automation group as the server lists it: "tagGroup_id", "name" and "type" ("switch",
 * "dimmer", "hue", "shutter", "radiator" or "thermostat"). Passed between screens as a
 * Serializable extra.
 */
class Group(var mId: String, var mName: String, var mType: String) : Serializable
