/*
 * One main tab: its title, startup code, icons and fragment.
 */
package com.garlenex.fourSecure.mainfragment

import androidx.fragment.app.Fragment

data class TabIndex(
    var title: Int,
    var index: Int,
    var icon: Int,
    var icon_on: Int,
    var fragment: Fragment
)
