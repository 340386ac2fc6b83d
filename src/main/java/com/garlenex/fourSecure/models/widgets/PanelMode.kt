/*
 * Three panel modes, each paired with its lowercase text value.
 */
package com.garlenex.fourSecure.models.widgets

enum class PanelMode(val mode: String) {
    Arm("arm"),
    Home("home"),
    Disarm("disarm")
}
