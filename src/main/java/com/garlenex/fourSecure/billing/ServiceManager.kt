/*
 * Maps a numeric service level to the current flavor's service settings.
 */
package com.garlenex.fourSecure.billing

import com.garlenex.fourSecure.flavor.FlavorFactory

class ServiceManager {
    companion object {
        /**
         * Levels 1 to 3 throw if that flavor service is null; any other level gets default
         * settings.
         */
        fun getService(level: Int) = when (level) {
            1 -> FlavorFactory.getFlavorInstance().basicService!!
            2 -> FlavorFactory.getFlavorInstance().premiumService!!
            3 -> FlavorFactory.getFlavorInstance().premiumPlusService!!
            else -> Service()
        }
    }

    data class Service(
        val isHideRequestVideoButton: Boolean = false,
    )
}
