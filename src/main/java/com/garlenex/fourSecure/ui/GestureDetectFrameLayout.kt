/*
 * Detects one swipe direction inside a frame and reports it to a listener when the finger lifts,
 * while plain taps still run the view's click listeners. ACTION_DOWN stores the start point, each
 * ACTION_MOVE recomputes the direction from that point, and ACTION_UP either reports the direction
 * or performs a click. Without a listener, the view forwards events to FrameLayout and turns the
 * lift into a click itself. Every touch event is consumed.
 */
package com.garlenex.fourSecure.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class GestureDetectFrameLayout : FrameLayout {
    // Private variable
    private val TAG: String = this.javaClass.simpleName

    // INTERFACE
    var onGestureListener: OnGestureListener? = null

    // Enum
    enum class Direction {
        UP, DOWN, LEFT, RIGHT
    }

    // Point
    private var downPoint: PointF? = null
    /**
     * Recomputed on every move, so only the last move counts: a finger that swipes 400 to the
     * right and then drifts back near the start ends with null and is treated as a tap.
     */
    private var direction: Direction? = null

    // Interface
    interface OnGestureListener {
        fun onScroll(direction: Direction)
    }

    // Constructor
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    // Override Function
    override fun performClick(): Boolean {
        return super.performClick()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (onGestureListener != null) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downPoint = PointF(event.x, event.y)
                    direction = null
                }
                MotionEvent.ACTION_MOVE -> {
                    // The checks run right, left, up, down, and the first distance over
                    // SCROLL_TRIGGER_VALUE wins. From a start at (100,100), a move to (450,500)
                    // gives RIGHT, since 350 is checked first, even though the vertical distance
                    // of 400 is larger.
                    direction = if ((event.x - downPoint!!.x) > SCROLL_TRIGGER_VALUE) {
                        Direction.RIGHT
                    } else if ((downPoint!!.x - event.x) > SCROLL_TRIGGER_VALUE) {
                        Direction.LEFT
                    } else if ((downPoint!!.y - event.y) > SCROLL_TRIGGER_VALUE) {
                        Direction.UP
                    } else if ((event.y - downPoint!!.y) > SCROLL_TRIGGER_VALUE) {
                        Direction.DOWN
                    } else {
                        null
                    }
                }
                MotionEvent.ACTION_UP -> {
                    downPoint = null

                    if (direction != null) {
                        onGestureListener!!.onScroll(direction!!)
                    } else if (isEnabled && hasOnClickListeners()) {
                        performClick()
                    }
                }
                else -> super.onTouchEvent(event)
            }
        } else {
            if (event.action == MotionEvent.ACTION_UP) {
                // The lift reaches FrameLayout as a cancel, so its pressed state is reset without
                // firing a click of its own. The click then comes only from the performClick call
                // below.
                val cancel = MotionEvent.obtain(event)
                cancel.action = MotionEvent.ACTION_CANCEL
                super.onTouchEvent(cancel)
                cancel.recycle()
                if (isEnabled && hasOnClickListeners()) {
                    performClick()
                }
            } else {
                super.onTouchEvent(event)
            }
        }

        return true
    }

    companion object {
        private const val SCROLL_TRIGGER_VALUE = 300
    }
}
