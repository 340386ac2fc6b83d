/*
 * Ties each security mode to a numeric code, a request string and Android resource IDs for its
 * title, switch images, indicators, icons and text colours. Both from lookups scan values() in
 * order and fall back to Disarm when nothing matches, so unknown input never throws.
 */
package com.garlenex.fourSecure.models.security

import com.garlenex.fourSecure.R

import java.io.Serializable

enum class SecurityMode(val value: Int): Serializable {
    Disarm(0),
    FullArm(1),
    HomeArm(2);

    companion object {
        /**
         * For example, from(2) returns HomeArm, while from(5) or from(-1) returns Disarm.
         */
        fun from(value: Int): SecurityMode {
            values().forEach {
                if (it.value == value) return it
            }
            return Disarm
        }

        /**
         * Matches against stringValue, not the constant name, so "arm" gives FullArm but "FullArm"
         * gives Disarm; matching is case-sensitive.
         */
        fun from(stringValue: String): SecurityMode {
            values().forEach {
                if (it.stringValue == stringValue) return it
            }
            return Disarm
        }

    }

    /**
     * from(String) matches against these strings, so changing one changes which input parses back
     * to that mode.
     */
    val stringValue: String
        get() {
            return when (this) {
                Disarm -> "disarm"
                FullArm -> "arm"
                HomeArm -> "home"
            }
        }

    val titleID: Int
        get() = when (this) {
            Disarm -> R.string.v2_security_mode_disarm
            FullArm -> R.string.v2_security_mode_away
            HomeArm -> R.string.v2_security_mode_home
        }

    val switchResId: Int
        get() = when (this) {
            Disarm -> R.drawable.img_security_switch_2
            FullArm -> R.drawable.img_security_switch_1
            HomeArm -> R.drawable.img_security_switch_3
        }

    val switchLineResId: Int
        get() = when (this) {
            Disarm -> R.drawable.img_switch_line_2
            FullArm -> R.drawable.img_switch_line_1
            HomeArm -> R.drawable.img_switch_line_3
        }

    val onIndicatorResId: Int
        get() = when (this) {
            Disarm -> R.drawable.img_mode_indicate_disarm
            FullArm -> R.drawable.img_mode_indicate_arm
            HomeArm -> R.drawable.img_mode_indicate_home
        }

    val onIconResId: Int
        get() = when (this) {
            Disarm -> R.drawable.img_mode_disarm_on
            FullArm -> R.drawable.img_mode_arm_on
            HomeArm -> R.drawable.img_mode_home_on
        }

    /**
     * Every mode shares one off indicator drawable, unlike the per-mode on indicator.
     */
    val offIndicatorResId: Int
        get() = R.drawable.img_mode_indicate_off

    val offIconResId: Int
        get() = when (this) {
            Disarm -> R.drawable.img_mode_disarm_off
            FullArm -> R.drawable.img_mode_arm_off
            HomeArm -> R.drawable.img_mode_home_off
        }

    val onTextColor: Int
        get() = when (this) {
            Disarm -> R.color.security_mode_disarm
            FullArm -> R.color.security_mode_arm
            HomeArm -> R.color.security_mode_home
        }

    /**
     * Every mode shares one off colour; both text colour properties return colour resource IDs,
     * not resolved colour values.
     */
    val offTextColor: Int
        get() = R.color.security_mode_off
}
