package com.garlenex.fourSecure

/**
 * A fragment that handles the Back key itself: its activity forwards Back to onBackKeyPressed
 * instead of finishing, and container fragments pass it on to a child of this type.
 */
interface BackPressedFragment {
    fun onBackKeyPressed()
}
