/*
 * Serializable data holder for a scene's id, name, number, type, action and condition, all
 * defaulting to empty.
 */
package com.garlenex.fourSecure.models

import java.io.Serializable

data class Scene (var mId: String = "",
                  var mName: String = "",
                  var mNo: String = "",
                  var mType: String = "",
                  var mAction: String = "",
                  var mCondition: String = "") : Serializable
