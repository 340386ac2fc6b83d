/*
 * Draws a horizontally scrollable 24-hour time ruler whose centre line marks the current time,
 * with coloured recording segments behind it, and reports times picked by drag, fling or pinch
 * zoom. Time and position are tied by one rule: the pixel offset mCurrentDistance equals seconds
 * times pixels-per-second, with pixels-per-second set by mScale. calculateDistance turns a time
 * into that offset, and calculateTime turns an offset back into a clamped time and fires
 * TimeCallBack. Touch and Scroller fling move the offset, pinch changes the scale and tick
 * spacing, and onDraw paints everything relative to the offset. onMeasure must run before drawing,
 * because it sets the width, centre and text baseline.
 */
package com.garlenex.fourSecure.camTab.playback.vestaPlayback

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.Scroller

import androidx.core.content.ContextCompat

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.DisplayHelper
import com.garlenex.fourSecure.helpers.LogUtils

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class VestaTimeRulerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttribute: Int = 0
) : View(context, attributeSet, defStyleAttribute), ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Zoom factor, kept between 1 and 300. Larger values mean more pixels per second.
     */
    private var mScale = 300f
    /**
     * Seconds between two adjacent ticks, chosen from mScale.
     */
    private var mUnitSecond = 1
    /**
     * Labels are drawn only on times that are multiples of this many seconds.
     */
    private var PER_TEXT_SECOND_COUNT = 60
    /**
     * Pixels per second at scale 1. mScale multiplies it.
     */
    private val mOneSecondGap: Float = DisplayHelper.dp2px(context, 20f) / 2400
    /**
     * Pixels between adjacent ticks. With unit 1 and a 5 px gap, one second spans 5 px.
     */
    private var mUnitGap = mScale * mOneSecondGap * mUnitSecond
    /**
     * Pixel length of the whole day, 86400 seconds times pixels per second. Scrolling and flinging
     * are clamped to 0..mMaxDistance.
     */
    private var mMaxDistance = MAX_TIME_VALUE * mUnitGap / mUnitSecond

    //drawing
    private var mWidth = 0
    private var mHeight = 0
    /**
     * X of the centre indicator. The current time is always drawn here.
     */
    private var mHalfWidth = 0
    private val mPaint: Paint
    private val mTimePartPaint: Paint
    private val mBackgroundPaint: Paint
    private val mRulerBackgroundPaint: Paint
    private val mTextPaint: TextPaint
    /**
     * Segments drawn behind the ruler, with times in seconds of the day. Null or empty draws
     * nothing.
     */
    private var mTimeParts: List<TimePart>? = null

    //gradation properties
    private var gradationTextSize = 0f
    private var gradationTextColor = 0
    private var backgroundColor = 0
    private var rulerbackgroundColor = 0
    private var gradationWidth = 0
    private var gradationColor = 0
    private var mHourLen = 0f
    private var mMinuteLen = 0f
    private var mSecondLen = 0f

    //indicator properties
    private var indicatorColor = 0
    private var indicatorWidth = 0

    private var normalColor = 0
    private var alarmColor = 0
    private var motionColor = 0

    //time and measure
    private var mCurrentTime = 0
    /**
     * Pixel offset of mCurrentTime from time 0. Every drawing step subtracts it to place content
     * relative to the centre.
     */
    private var mCurrentDistance = 0f
    private val mHumanDetectDrawable: Drawable?
    private var mTextCenterVerticalBaseLine = 0f
    private val mTextHalfWidth: Float

    //operation
    private var mVelocityTracker: VelocityTracker? = null
    private var mScroller: Scroller? = null
    private val mScaleGestureDetector = ScaleGestureDetector(context, this)
    /**
     * Set when a finger-down interrupts a running fling, so the time where it stopped is reported
     * on release.
     */
    private var isStoppingFling = false
    /**
     * Becomes true only once the finger has moved past TOUCH_SLOP, which keeps taps from
     * scrolling.
     */
    private var isMoving = false
    private var isScaling = false
    /**
     * True between down and up. While it is set, setCurrentTime ignores playback updates so the
     * ruler does not move under the finger.
     */
    private var isOnTouch = false
    private var mLastX = 0f
    private var mPointDownX = 0f
    private val TOUCH_SLOP: Int
    private val MAX_VELOCITY: Int
    private val MIN_VELOCITY: Int

    // Call Back
    private var mTimeCallBack: TimeCallBack? = null


    init {
        //gradation
        mHumanDetectDrawable = ContextCompat.getDrawable(context, R.drawable.icon_cam_record_human_detection)
        // Must run before the paints are set up, because the text paint takes the size and colour
        // read here.
        initAttr(context, attributeSet)

        //painter
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mTimePartPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        mTextPaint.textSize = gradationTextSize
        mTextPaint.color = gradationTextColor
        mTextPaint.textAlign = Paint.Align.CENTER
        mBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mRulerBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        //scroller
        mScroller = Scroller(context)
        // Offset subtracted from each label's x position. The text is already centre-aligned.
        mTextHalfWidth = mTextPaint.measureText("00:00") * 0.01f

        //Compat some values
        val configuration = ViewConfiguration.get(context)
        TOUCH_SLOP = configuration.scaledTouchSlop
        MAX_VELOCITY = configuration.scaledMaximumFlingVelocity
        MIN_VELOCITY = configuration.scaledMinimumFlingVelocity

        // Derives the tick unit, label interval, gap and offset from the initial scale and from
        // the currentTime attribute.
        updateScaleRelatedValues()
    }

    /**
     * Set the time value parts.
     *
     * @param timeParts List of [TimePart]
     */
    fun setTimeParts(timeParts: List<TimePart>?) {
        // A null list is ignored here, so the old segments stay. Use clearTimePart to remove them.
        if (timeParts != null){
            mTimeParts = timeParts
            postInvalidate()
        }
    }

    // clear time parts and move to the given time
    fun clearTimePart(currentTime: Int){
        // Unlike setCurrentTime, the methods below neither clamp the time nor respect isOnTouch.
        mTimeParts = null
        mCurrentTime = currentTime
        calculateDistance()
        postInvalidate()
    }

    fun setTimePartListAndCurrentTime(timePartList: List<TimePart>?, currentTime: Int){
        mTimeParts = timePartList
        mCurrentTime = currentTime
        calculateDistance()
        postInvalidate()
    }

    fun setTimePartListAndBackStart(timePartList: List<TimePart>?) {
        mTimeParts = timePartList
        mCurrentTime = 0
        calculateDistance()
        postInvalidate()
    }

    fun setFullScreenBackgroundColor(){
        backgroundColor = ContextCompat.getColor(context, R.color.vesta_cam_background_fullscreen_color)
        postInvalidate()
    }

    fun setTimePartListAndBackCenter(timePartList: List<TimePart>?) {
        mTimeParts = timePartList
        resetToMiddle()
    }

    fun setTimeCallBack(timeCallBack: TimeCallBack?) {
        mTimeCallBack = timeCallBack
    }

    /**
     * Playback position update. It is clamped to 0..MAX_TIME_VALUE and skipped if unchanged, to
     * avoid redundant redraws.
     */
    fun setCurrentTime(currentTime: Int) {
        if (isOnTouch) {
            return
        }
        var newTime = max(currentTime, 0)
        newTime = min(MAX_TIME_VALUE, newTime)
        if (mCurrentTime == newTime) {
            return
        }
        mCurrentTime = newTime
        calculateDistance()
        postInvalidate()
    }

    fun moveToCurrentTime(currentTime: Int) {
        mCurrentTime = currentTime
        calculateDistance()
        postInvalidate()
    }

    fun resetToMiddle() {
        //half 24hour
        mCurrentTime = MAX_TIME_VALUE / 2
        calculateDistance()
        postInvalidate()
    }

    /**
     * Reading styles.
     *
     * @param context
     * @param attrs
     */
    private fun initAttr(context: Context, attrs: AttributeSet?) {
        // Attributes come from the layout, and each falls back to the dp/sp default given beside
        // it. The background colours always come from resources.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VestaTimeRulerView)
        gradationTextSize = typedArray.getDimension(
            R.styleable.VestaTimeRulerView_gradationTextSize,
            DisplayHelper.sp2px(context, 12f)
        )
        gradationTextColor = typedArray.getColor(R.styleable.VestaTimeRulerView_gradationTextColor, -0x1)
        backgroundColor = ContextCompat.getColor(context, R.color.vesta_cam_background_color)
        rulerbackgroundColor = ContextCompat.getColor(context, R.color.vesta_cam_ruler_background_color)
        gradationWidth = typedArray.getDimension(
            R.styleable.VestaTimeRulerView_gradationWidth,
            DisplayHelper.dp2px(context, 0.8f)
        ).toInt()
        gradationColor = typedArray.getColor(R.styleable.VestaTimeRulerView_gradationColor,Color.WHITE)
        indicatorColor =
            typedArray.getColor(R.styleable.VestaTimeRulerView_indicatorColor, Color.RED)
        indicatorWidth = typedArray.getDimension(
            R.styleable.VestaTimeRulerView_indicatorWidth,
            DisplayHelper.dp2px(context, 1.5f)
        ).toInt()
        normalColor = Color.parseColor("#8000FF00")
        alarmColor = Color.parseColor("#80FF1500")
        motionColor = ContextCompat.getColor(context,R.color.vesta_cam_motion_event)
        mHourLen = typedArray.getDimension(
            R.styleable.VestaTimeRulerView_longGraduationHeight,
            DisplayHelper.dp2px(context, 18f)
        )
        mMinuteLen = typedArray.getDimension(
            R.styleable.VestaTimeRulerView_middleGraduationHeight,
            DisplayHelper.dp2px(context, 10f)
        )
        mSecondLen = typedArray.getDimension(
            R.styleable.VestaTimeRulerView_shortGraduationHeight,
            DisplayHelper.dp2px(context, 4f)
        )
        // Starting time in seconds. It becomes mCurrentDistance only when updateScaleRelatedValues
        // runs in init.
        mCurrentTime = typedArray.getInt(R.styleable.VestaTimeRulerView_currentTime, 0)
        // The TypedArray must be recycled once read.
        typedArray.recycle()
    }

    private fun calculateDistance() {
        // mCurrentTime / mUnitSecond is integer division, so the offset snaps down to a tick. With
        // unit 12, time 125 gives 10 ticks, the position of 120 s.
        mCurrentDistance = mCurrentTime / mUnitSecond * mUnitGap
    }

    /**
     * Calculate the current time by [.mCurrentDistance]
     *
     * @param isFling fling event end up of finger should notify current time.
     */
    private fun calculateTime(isFling: Boolean) {
        // Clamps to the day before converting back. With gap 5 and unit 1, a distance of 3002
        // gives (3002/5*1).toInt() = 600.
        mCurrentDistance = max(0f, min(mCurrentDistance, mMaxDistance))
        mCurrentTime = (mCurrentDistance / mUnitGap * mUnitSecond).toInt()
        // onTimeChanged fires on every drag or fling step. onTimeSelected fires only when isFling
        // is true, meaning finger release without a fling or the last fling frame.
        if (mTimeCallBack != null) {
            mTimeCallBack!!.onTimeChanged(mCurrentTime)
            if (isFling) {
                mTimeCallBack!!.onTimeSelected(mCurrentTime)
            }
        }
        if (isFling) {
            isOnTouch = false
        }
        invalidate()
    }

    /**
     * Set text drawing at the position above the center vertical line.
     */
    private fun setTextYLocation() {
        val fontMetrics = mTextPaint.fontMetrics
        // Puts the text baseline at 35% of the height, the bottom of the ruler band, raised by the
        // font descent so glyphs sit inside the band.
        mTextCenterVerticalBaseLine = 0.35f * mHeight - fontMetrics.descent
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain()
        }
        mVelocityTracker?.addMovement(event)
        // The scale detector sees every event first, so onScaleBegin can set isScaling before the
        // MOVE branch checks it.
        mScaleGestureDetector.onTouchEvent(event)
        val action = event.actionMasked
        val x = event.x
        when (action) {
            MotionEvent.ACTION_MOVE -> {
                val pointerCount = event.pointerCount
                // Drags are paused while two fingers are down or a pinch is running.
                if (isScaling || pointerCount > 1) {
                    return true
                }
                if (!isMoving && abs(mPointDownX - x) > TOUCH_SLOP) {
                    isMoving = true
                } else if (!isMoving) {
                    return true
                }
                // Dragging the finger right lowers the offset, which moves back in time.
                mCurrentDistance = mCurrentDistance - (x - mLastX)
                calculateTime(false)
                mLastX = x
            }
            MotionEvent.ACTION_DOWN -> {
                mPointDownX = x
                // A tap during a fling stops it where it is, and the flag makes the release report
                // that stopped time.
                if (!mScroller!!.isFinished) {
                    mScroller!!.forceFinished(true)
                    isStoppingFling = true
                }
                isMoving = false
                isOnTouch = true
                if (mTimeCallBack != null) {
                    mTimeCallBack!!.onTimeTouchStart()
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // Only a real drag can start a fling. A tap that did not stop a fling reports
                // nothing.
                if (!isScaling && isMoving) {
                    mVelocityTracker?.computeCurrentVelocity(
                        1000,
                        MAX_VELOCITY.toFloat()
                    )
                    val velocityX = (mVelocityTracker?.xVelocity ?: 0f).toInt()
                    if (abs(velocityX) >= MIN_VELOCITY) {
                        // Recomputed here so the fling bounds match the current zoom.
                        mMaxDistance = MAX_TIME_VALUE * mUnitGap / mUnitSecond
                        // Velocity is negated because a leftward swipe, negative x, must increase
                        // the offset. The y axis is fixed at 0.
                        mScroller!!.fling(
                            mCurrentDistance.toInt(),
                            0,
                            -velocityX,
                            0,
                            0,
                            mMaxDistance.toInt(),
                            0,
                            0
                        )
                        invalidate()
                    } else {
                        // The swipe was too slow to fling, so the current position is taken as the
                        // selected time.
                        calculateTime(true)
                    }
                } else if (isStoppingFling) {
                    calculateTime(true)
                }
                isStoppingFling = false
                isOnTouch = false
                if (mTimeCallBack != null) {
                    mTimeCallBack!!.onTimeTouchEnd()
                }
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                isScaling = true
                isMoving = false
            }
            MotionEvent.ACTION_POINTER_UP -> {
                isScaling = false
                // When one of two fingers lifts, the anchor moves to the remaining pointer. This
                // assumes exactly two pointers.
                val newPointerDownIndex = if (event.actionIndex == 0) 1 else 0
                mPointDownX = event.getX(newPointerDownIndex)
            }
            else -> {
            }
        }
        // Uses the first pointer's x, so the next MOVE delta is taken against it.
        mLastX = x
        return true
    }

    override fun computeScroll() {
        // Advances a running fling one frame. The frame that lands on finalX counts as a
        // selection, and calculateTime then calls invalidate, which schedules the next
        // computeScroll.
        if (mScroller!!.computeScrollOffset()) {
            mCurrentDistance = mScroller!!.currX.toFloat()
            val currX = mScroller!!.currX
            calculateTime(currX == mScroller!!.finalX)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mWidth = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        mHeight = MeasureSpec.getSize(heightMeasureSpec)
        if (heightMode == MeasureSpec.AT_MOST) {
            // Under wrap_content the height is fixed at 80dp and the parent's maximum is ignored.
            mHeight = DisplayHelper.dp2px(context, 80)
        }
        // Half the width, computed by shifting right by one.
        mHalfWidth = mWidth shr 1
        setMeasuredDimension(mWidth, mHeight)
        setTextYLocation()
    }

    override fun onDraw(canvas: Canvas) {
        // Paint order matters: segments come before the ruler band, so the band covers their top
        // 35%, and the indicator comes last so it stays on top.
        super.onDraw(canvas)
        drawBackground(canvas)
        drawTimeParts(canvas)
        drawRulerBackground(canvas)
        drawGraduation(canvas)
        drawTimeIndicator(canvas)
    }


    private fun drawBackground(canvas: Canvas) {
        mBackgroundPaint.color = backgroundColor
        canvas.drawRect(0f, 0f, mWidth.toFloat(), mHeight.toFloat(), mBackgroundPaint)
    }


    private fun drawRulerBackground(canvas: Canvas) {
        mRulerBackgroundPaint.color = rulerbackgroundColor
        canvas.drawRect(0f, 0f, mWidth.toFloat(), mHeight*.35f, mRulerBackgroundPaint)
    }

    /**
     * Draw the gradation.
     *
     * @param canvas The canvas to use.
     */
    private fun drawGraduation(canvas: Canvas) {
        mPaint.color = gradationColor
        mPaint.strokeWidth = gradationWidth.toFloat()
        // First tick drawn is three units left of the visible left edge, clamped at 0. Example:
        // width 1000, gap 5, unit 1, distance 3000 gives (2500/5) - 3 = 497.
        var currentShowTime = max(
            0,
            ((mCurrentDistance - mHalfWidth) / mUnitGap).toInt() * mUnitSecond - mUnitSecond * 3
        )
        // Last tick is one screen of ticks plus six units after the first. Continuing the example:
        // 1000/5 + 497 + 6 = 703, capped at 86400.
        val maxShowTime = min(
            MAX_TIME_VALUE,
            (mWidth / mUnitGap * mUnitSecond).toInt() + currentShowTime + mUnitSecond * 6
        )
        // X of the first tick relative to the centre. In the example, 500 - (3000 - 497*5) = -15,
        // just off screen.
        var currentShowDistance = mHalfWidth - (mCurrentDistance - currentShowTime / mUnitSecond * mUnitGap)
        while (currentShowTime <= maxShowTime) {
            // A long line on each whole minute (every whole hour is also a whole minute) and a
            // medium line on each 10 s. Other ticks draw no line.
            if (currentShowTime % 3600 == 0 || currentShowTime % 60 == 0) {
                canvas.drawLine(
                    currentShowDistance,
                    0f,
                    currentShowDistance,
                    mHourLen,
                    mPaint
                )
            } else if (currentShowTime % 10 == 0) {
                canvas.drawLine(
                    currentShowDistance,
                    0f,
                    currentShowDistance,
                    mMinuteLen,
                    mPaint
                )
            }
            // Label times depend on zoom, for example every 60 s at high scale or every 4 h at the
            // lowest.
            if (currentShowTime % PER_TEXT_SECOND_COUNT == 0) {
                canvas.drawText(
                    formatTime(currentShowTime),
                    currentShowDistance - mTextHalfWidth,
                    mTextCenterVerticalBaseLine,
                    mTextPaint
                )
            }
            currentShowTime += mUnitSecond
            currentShowDistance += mUnitGap
        }
    }

    /**
     * Draw the time point indicator, a red line.
     *
     * @param canvas The canvas to use.
     */
    private fun drawTimeIndicator(canvas: Canvas) {
        mPaint.color = indicatorColor
        mPaint.strokeWidth = indicatorWidth.toFloat()
        canvas.drawLine(mHalfWidth.toFloat(), 0f, mHalfWidth.toFloat(), mHeight.toFloat(), mPaint)
    }

    /**
     * Draw the time value block.
     *
     * @param canvas The canvas to use.
     */
    private fun drawTimeParts(canvas: Canvas) {
        if (mTimeParts == null || mTimeParts!!.isEmpty()) {
            LogUtils.i("vesta cam","mTimeParts is null, return!")
            return
        }
        mTimePartPaint.color = normalColor
        mTimePartPaint.strokeWidth = 0f
        // Pixels per second. A segment's x is its seconds times this value, shifted so
        // mCurrentDistance lands on the centre.
        val gapPerSecond = mUnitGap / mUnitSecond
        for (timePart in mTimeParts!!) {
            // 0: normal, 1: event, 2: motion, 3: human detection
            when (timePart.type) {
                // Type 3 shares the alarm colour with type 1. Unknown types keep the colour from
                // the previous segment.
                0 -> mTimePartPaint.color = normalColor
                1 -> mTimePartPaint.color = alarmColor
                2 -> mTimePartPaint.color = motionColor
                3 -> mTimePartPaint.color = alarmColor
                else -> {
                }
            }
            // Example: start 600 s, gap 5 px/s, half width 500, distance 3000 gives 3000 + 500 -
            // 3000 = 500, the centre line.
            var startDistance =
                timePart.startTime * gapPerSecond + mHalfWidth - mCurrentDistance
            var endDistance = timePart.endTime * gapPerSecond + mHalfWidth - mCurrentDistance
            // Clipped to the view. A segment entirely off screen ends with start >= end and is
            // skipped.
            startDistance = max(0f, startDistance)
            endDistance = min(mWidth.toFloat(), endDistance)
            if (startDistance >= endDistance) {
                continue
            }
            // normal parts are not drawn
            if (timePart.type != 0) {
                val recF = RectF(startDistance, 0f, endDistance, mHeight.toFloat())
                // Corner radius of the rounded segment, 10dp.
                val radius = DisplayHelper.dp2px(context,10f)
                canvas.drawRoundRect(recF,radius,radius,mTimePartPaint)
            }
        }
    }


    private fun updateScaleRelatedValues() {
        // Update graduationDisplayInterval.
        PER_TEXT_SECOND_COUNT = when (mScale) {
            in 120.0f..300.0f -> 60
            in 25.0f..120.0f -> 300
            in 14.0f..25.0f -> 600
            in 4.5f..14.0f -> 1800
            in 2.5f..4.5f -> 3600
            in 1.5f..2.5f -> 3600 * 2
            in 1.0f..1.5f -> 3600 * 4
            else -> 3600 * 4
        }

        // Update perGraduationSecond.
        mUnitSecond = when {
            // In this setup the top bucket uses 1-second ticks. In onScale the same bucket uses 5.
            mScale > 140.0f && mScale <= 300.0f -> 1
            mScale > 60.0f && mScale <= 140.0f -> 12
            mScale > 24.0f && mScale <= 60.0f -> 30
            mScale > 12.0f && mScale <= 24.0f -> 60
            mScale > 6.0f && mScale <= 12f -> 120
            mScale > 2.5f && mScale <= 6.0f -> 300
            mScale > 1.0f && mScale <= 2.5f -> 600
            else -> 600
        }

        // Update graduationGap.
        mUnitGap = mScale * mOneSecondGap * mUnitSecond
        mMaxDistance = MAX_TIME_VALUE * mUnitGap / mUnitSecond
        // Keeps mCurrentTime fixed and moves the offset, so the same time stays under the
        // indicator after a rescale.
        calculateDistance()
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val scaleFactor = detector.scaleFactor
        // Further zoom-in is ignored at the upper limit, and further zoom-out at the lower limit.
        if(scaleFactor>1f && mScale >= 300){
            return true
        }
        if(scaleFactor<1f && mScale <= 1f){
            return true
        }
        Log.d("CR","scale:$mScale")

        mScale *= scaleFactor
        // Clamped to 1..250. Example: 300 * 0.9 = 270, clamped to 250, gives labels every 60 s and
        // 5-second ticks.
        mScale = max(1.0f, min(250f, mScale))

        // Update graduationDisplayInterval.
        PER_TEXT_SECOND_COUNT = when (mScale) {
            in 120.0f..300.0f -> 60
            in 25.0f..120.0f -> 300
            in 14.0f..25.0f -> 600
            in 4.5f..14.0f -> 1800
            in 2.5f..4.5f -> 3600
            in 1.5f..2.5f -> 3600 * 2
            in 1.0f..1.5f -> 3600 * 4
            else -> 3600 * 4
        }

        // Update perGraduationSecond.
        mUnitSecond = when {
            // Pinching into the top bucket gives 5-second ticks, not the 1 used at start-up.
            mScale > 140.0f && mScale <= 300.0f -> 5
            mScale > 60.0f && mScale <= 140.0f -> 12
            mScale > 24.0f && mScale <= 60.0f -> 30
            mScale > 12.0f && mScale <= 24.0f -> 60
            mScale > 6.0f && mScale <= 12f -> 120
            mScale > 2.5f && mScale <= 6.0f -> 300
            mScale > 1.0f && mScale <= 2.5f -> 600
            else -> 600
        }

        // Update graduationGap.
        mUnitGap = mScale * mOneSecondGap * mUnitSecond
        mMaxDistance = MAX_TIME_VALUE * mUnitGap / mUnitSecond
        // Recomputing the offset from the unchanged time keeps the zoom centred on the indicator.
        calculateDistance()
        invalidate()

        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        // Blocks drag handling in onTouchEvent for the whole pinch.
        isScaling = true
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        isScaling = false
    }

    /**
     * The time value part to be shown on the view
     */
    class TimePart {
        /**
         * 0 normal (not drawn), 1 event, 2 motion, 3 human detection. Times are seconds from 0 to
         * MAX_TIME_VALUE, with endTime after startTime.
         */
        var type = 0
        var startTime = 0
        var endTime = 0
    }

    /**
     * onTimeTouchStart and onTimeTouchEnd bracket each gesture. onTimeChanged streams values
     * during it, and onTimeSelected gives the settled value.
     */
    interface TimeCallBack {
        fun onTimeChanged(newTimeValue: Int)
        fun onTimeSelected(newTimeValue: Int)

        fun onTimeTouchStart()

        fun onTimeTouchEnd()
    }

    companion object {
        //default 24hours
        const val MAX_TIME_VALUE = 86400

        /**
         * Format one time value int to a certain string.
         *
         * @param timeValue
         * @return
         */
        fun formatTime(timeValue: Int): String {
            var timeValue = timeValue
            // Negative values render as 00:00. Seconds are dropped, so 3725 gives "01:02", and
            // 86400 gives "24:00".
            if (timeValue < 0) {
                timeValue = 0
            }
            val hour = timeValue / 3600
            val minute = timeValue % 3600 / 60
            val builder = StringBuilder()
            if (hour < 10) {
                builder.append('0')
            }
            builder.append(hour)
            builder.append(':')
            if (minute < 10) {
                builder.append('0')
            }
            builder.append(minute)
            return builder.toString()
        }
    }
}
