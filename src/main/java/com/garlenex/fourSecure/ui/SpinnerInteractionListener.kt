/*
 * Passes an item selection on to the three-argument onItemSelected only when a touch came before
 * it, so selections made from code are dropped; an instance must be registered as both the
 * spinner's touch listener and its item-selected listener.
 */
package com.garlenex.fourSecure.ui

import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView

/**
 * Listener to prevent spinner auto callback problem when page loaded
 */
abstract class SpinnerInteractionListener : AdapterView.OnItemSelectedListener, View.OnTouchListener {

    private var isUserSelected = false


    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        if (isUserSelected) {
            onItemSelected(parent, view, position)
            isUserSelected = false
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        isUserSelected = true
        // Returning false leaves the touch unconsumed, so the spinner still handles it and opens
        // as usual.
        return false
    }

    abstract fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int): Unit
    override fun onNothingSelected(parent: AdapterView<*>?) {
        //@do nothing
    }
}
