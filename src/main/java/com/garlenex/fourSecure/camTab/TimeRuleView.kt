package com.garlenex.fourSecure.camTab

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.Scroller
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Horizontal time ruler of the SD-card playback screen. Its value runs from 0 to 86400 seconds
 * (the 24 hours that start at startTimeCalendar); the value under the centre line is the current
 * one and starts at the right end (86400, "now"). Dragging or flinging moves it, each change is
 * reported through OnTimeChangedListener and the end of a drag or fling through
 * OnFlingStopListener. The half width of the view shows mBorderTime seconds; recorded periods
 * (setTimePartList) are drawn as bars.
 */
class TimeRuleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** A recorded period, in ruler seconds. */
    class TimePart {
        var startTime: Int = 0
        var endTime: Int = 0
    }

    interface OnTimeChangedListener {
        fun onTimeChanged(timeValue: Int)
    }

    interface OnFlingStopListener {
        fun onFlingStop()
    }

    /** Wall-clock time of ruler value 0; the hour labels follow it. Null: labels show ruler time. */
    var startTimeCalendar: Calendar? = null
        set(value) {
            field = value
            invalidate()
        }

    /** Ruler value of the moment the screen was entered, and its seconds and minutes. */
    var enterTime: Int = MAX_TIME_VALUE
    var enterSec: Int = 0
    var enterMin: Int = 0

    /** Seconds shown between the centre line and either edge. */
    private val mBorderTime = DEFAULT_BORDER_TIME

    private var mCurrentTime = MAX_TIME_VALUE
    private var mTimePartList: List<TimePart> = emptyList()
    private var mOnTimeChangedListener: OnTimeChangedListener? = null
    private var mOnFlingStopListener: OnFlingStopListener? = null

    private val mScroller = Scroller(context)
    private var mVelocityTracker: VelocityTracker? = null
    private val mMinimumFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    private var mLastX = 0f
    private var mFlingStartTime = 0
    private var mIsFlinging = false

    private val mGradationPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        strokeWidth = 2f
    }
    private val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textSize = 24f
        textAlign = Paint.Align.CENTER
    }
    private val mTimePartPaint = Paint().apply {
        color = Color.rgb(0x4C, 0xAF, 0x50)
    }
    private val mIndicatorPaint = Paint().apply {
        color = Color.RED
        strokeWidth = 4f
    }

    fun getmBorderTime(): Float = mBorderTime

    fun setTimePartList(timePartList: List<TimePart>?) {
        mTimePartList = timePartList ?: emptyList()
        invalidate()
    }

    fun setOnTimeChangedListener(listener: OnTimeChangedListener?) {
        mOnTimeChangedListener = listener
    }

    fun setOnFlingStopListener(listener: OnFlingStopListener?) {
        mOnFlingStopListener = listener
    }

    /** Pixels per ruler second at the current width. */
    private fun pixelsPerSecond(): Float {
        val halfWidth = width / 2f
        return if (halfWidth <= 0f) 1f else halfWidth / mBorderTime
    }

    private fun moveTo(timeValue: Int) {
        val newTime = timeValue.coerceIn(0, MAX_TIME_VALUE)
        if (newTime != mCurrentTime) {
            mCurrentTime = newTime
            mOnTimeChangedListener?.onTimeChanged(newTime)
            invalidate()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain()
        }
        mVelocityTracker?.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (!mScroller.isFinished) {
                    mScroller.forceFinished(true)
                    mIsFlinging = false
                }
                mLastX = event.x
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                // Moving the finger right brings earlier times under the centre line.
                val dx = event.x - mLastX
                val deltaSeconds = (dx / pixelsPerSecond()).roundToInt()
                if (deltaSeconds != 0) {
                    moveTo(mCurrentTime - deltaSeconds)
                    // The part of the move that made less than a second stays for the next event.
                    mLastX = event.x - (dx - deltaSeconds * pixelsPerSecond())
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val tracker = mVelocityTracker
                tracker?.computeCurrentVelocity(1000)
                val velocityX = tracker?.xVelocity?.toInt() ?: 0
                tracker?.recycle()
                mVelocityTracker = null
                if (event.actionMasked == MotionEvent.ACTION_UP && abs(velocityX) > mMinimumFlingVelocity) {
                    mFlingStartTime = mCurrentTime
                    mIsFlinging = true
                    mScroller.fling(0, 0, -velocityX, 0, Int.MIN_VALUE, Int.MAX_VALUE, 0, 0)
                    postInvalidateOnAnimation()
                } else {
                    mOnFlingStopListener?.onFlingStop()
                }
            }
        }
        return true
    }

    override fun computeScroll() {
        if (!mIsFlinging) return
        if (mScroller.computeScrollOffset()) {
            moveTo(mFlingStartTime + (mScroller.currX / pixelsPerSecond()).roundToInt())
            postInvalidateOnAnimation()
        } else {
            mIsFlinging = false
            mOnFlingStopListener?.onFlingStop()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val halfWidth = width / 2f
        val pxPerSecond = pixelsPerSecond()

        // Recorded periods.
        for (part in mTimePartList) {
            val left = halfWidth + (part.startTime - mCurrentTime) * pxPerSecond
            val right = halfWidth + (part.endTime - mCurrentTime) * pxPerSecond
            if (right >= 0 && left <= width) {
                canvas.drawRect(left, height * 0.5f, right, height.toFloat(), mTimePartPaint)
            }
        }

        // A gradation every 5 minutes of wall-clock time, a label every 30 minutes.
        val clockOffset = startTimeCalendar?.let {
            it.get(Calendar.HOUR_OF_DAY) * 3600 + it.get(Calendar.MINUTE) * 60 + it.get(Calendar.SECOND)
        } ?: 0
        val firstVisible = (mCurrentTime - mBorderTime).toInt().coerceAtLeast(0)
        val lastVisible = (mCurrentTime + mBorderTime).toInt().coerceAtMost(MAX_TIME_VALUE)
        var value = firstVisible - ((firstVisible + clockOffset) % GRADATION_SECONDS)
        while (value <= lastVisible) {
            if (value >= 0) {
                val x = halfWidth + (value - mCurrentTime) * pxPerSecond
                val isLabel = (value + clockOffset) % LABEL_SECONDS == 0
                val lineHeight = if (isLabel) height * 0.4f else height * 0.2f
                canvas.drawLine(x, 0f, x, lineHeight, mGradationPaint)
                if (isLabel) {
                    val clock = ((value + clockOffset) % MAX_TIME_VALUE) / 60
                    canvas.drawText(
                        String.format(Locale.US, "%02d:%02d", clock / 60, clock % 60),
                        x, lineHeight + mTextPaint.textSize, mTextPaint
                    )
                }
            }
            value += GRADATION_SECONDS
        }

        // Centre line: the current value.
        canvas.drawLine(halfWidth, 0f, halfWidth, height.toFloat(), mIndicatorPaint)
    }

    companion object {
        const val MAX_TIME_VALUE = 86400
        private const val DEFAULT_BORDER_TIME = 1800f
        private const val GRADATION_SECONDS = 300
        private const val LABEL_SECONDS = 1800

        /** Seconds as "HH:mm:ss"; 3661 gives "01:01:01" and 86400 gives "24:00:00". */
        @JvmStatic
        fun formatTimeHHmmss(timeValue: Int): String {
            val hours = timeValue / 3600
            val minutes = (timeValue % 3600) / 60
            val seconds = timeValue % 60
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
        }
    }
}
