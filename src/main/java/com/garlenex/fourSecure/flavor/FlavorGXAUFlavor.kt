/*
 * Keeps every FlavorGXFlavor setting but hides the new-user option.
 */
package com.garlenex.fourSecure.flavor

class FlavorGXAUFlavor : FlavorGXFlavor() {
    override fun isShowNewUser(): Boolean
        = false
}
