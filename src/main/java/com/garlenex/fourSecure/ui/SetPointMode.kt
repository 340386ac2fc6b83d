/*
 * Chooses which set-point icon SetPointSpinnerAdapter shows: heat, cool or the default.
 */
package com.garlenex.fourSecure.ui

enum class SetPointMode {
    Heat, Cool, Normal
}
