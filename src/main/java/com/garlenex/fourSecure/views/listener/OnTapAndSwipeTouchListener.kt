package com.garlenex.fourSecure.views.listener

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Touch listener for a view that reacts to a single tap (with the tap's position in the view)
 * and to vertical swipes. A fling counts as a swipe when it moves further vertically than
 * horizontally, by at least SWIPE_DISTANCE pixels at SWIPE_VELOCITY pixels per second.
 */
open class OnTapAndSwipeTouchListener(context: Context?) : View.OnTouchListener {

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            onSingleTap(e.x, e.y)
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val start = e1 ?: return false
            val dy = e2.y - start.y
            val dx = e2.x - start.x
            if (abs(dy) <= abs(dx) || abs(dy) < SWIPE_DISTANCE || abs(velocityY) < SWIPE_VELOCITY) {
                return false
            }
            if (dy < 0) onSwipeUp() else onSwipeDown()
            return true
        }
    })

    open fun onSingleTap(touchEventX: Float, touchEventY: Float) {}

    open fun onSwipeUp() {}

    open fun onSwipeDown() {}

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent): Boolean = gestureDetector.onTouchEvent(event)

    companion object {
        private const val SWIPE_DISTANCE = 100
        private const val SWIPE_VELOCITY = 100
    }
}
