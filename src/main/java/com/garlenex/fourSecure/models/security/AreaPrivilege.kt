/*
 * Sorts a pair of area counts into one of four privilege levels, with one case depending on the
 * global UI style.
 */
package com.garlenex.fourSecure.models.security

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

enum class AreaPrivilege {
    None,
    AreaName,
    TwoAreas,
    MultiAreas;
    companion object {
        @JvmStatic
        fun getAreaPrivilege(totalAreaSize: Int, numberOfAreas: Int): AreaPrivilege =
                when {
                    // Cases are checked in order; for example total 3 with 2 areas gives TwoAreas,
                    // or MultiAreas under VestaV2, while total 1 with 2 areas falls through to
                    // MultiAreas.
                    totalAreaSize == 1 && numberOfAreas == 1 -> None
                    totalAreaSize > 1 && numberOfAreas == 1 -> AreaName
                    (totalAreaSize > 1 && numberOfAreas == 2) -> if (GlobalInfo.sAppUiStyle == AppUiStyle.VestaV2) MultiAreas else TwoAreas
                    else -> MultiAreas
                }
    }

}
