/*
 * Gives each area option a display label.
 */
package com.garlenex.fourSecure.drawerMenu.accountList

import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R

fun AreaPrivilegeOption.getAreaName(): String {
    // An empty areaName falls back to the localized area word plus the area value.
    return areaName.ifEmpty {
        String.format("%s %s",
            MyApplication.instance.getString(R.string.v2_area),
            area)
    }
}
