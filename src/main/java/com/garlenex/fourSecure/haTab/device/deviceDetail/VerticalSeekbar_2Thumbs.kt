/*
 * Implements a vertical range slider with two draggable thumbs, an upper one in the cool colour
 * and a lower one in the heat colour, that pick values between a minimum and a maximum. Each
 * thumb's value lives in the top margin of its FrameLayout params: setters map a value to a
 * margin, getters map the margin back, and a drag rewrites the margin directly. The first measure
 * with a real height re-places both thumbs from the stored values, since margins set before that
 * were computed with a height of zero. onDraw paints a column of dots coloured by the thumb
 * positions and, while a thumb is held, a tip showing that thumb's string above it. One shared
 * touch listener reports down, move and up to an optional listener.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper

class VerticalSeekbar_2Thumbs(context: Context, attrs: AttributeSet) : ViewGroup(context, attrs) {
    private val mThumbTop : View
    private val mThumbBottom : View
    /**
     * Last value given to setThumbValue for each thumb; the getters read the margin instead, and
     * these are used only to re-place the thumbs on the first real measure.
     */
    private var mUpperThumbValue: Float = 0.toFloat()
    private var mLowerThumbValue: Float = 0.toFloat()
    private var mMinValue: Float = 0.toFloat()
    private var mMaxValue: Float = 0.toFloat()
    private val mUpperThumbTextView: TextView
    private val mLowerThumbTextView: TextView
    /**
     * Height in pixels of the band kept above a thumb for its touch tip; it is also the smallest
     * top margin a thumb can get, so the track starts this far below the view's top.
     */
    private val mTipSpace: Float
    private val mTipRectHeight: Float
    /**
     * Half of this, rounded down to 8, is the number of dot pairs onDraw draws; the full count
     * sets the spacing between dot centres.
     */
    private val mTotalCircles: Int
    /**
     * Used in the value mapping and in clamping, so a thumb's bottom edge stays inside the view.
     */
    private val mThumbHeight: Int
    /**
     * Zero until the first measure with a real height; onMeasure uses that zero to know it still
     * has to re-place the thumbs from the stored values.
     */
    private var mMeasuredHeight: Int = 0

    private lateinit var mUpperThumbPaint: Paint
    private lateinit var mLowerThumbPaint: Paint
    private var mShowUpperThumb: Boolean = false
    private var mShowLowerThumb: Boolean = false

    private var mUpperThumbString: String
    private var mLowerThumbString: String
    /**
     * Which tip onDraw shows: 0 none, 1 the upper thumb's, 2 the lower thumb's; set on touch down
     * and cleared on touch up.
     */
    private var mDrawTouchTip: Int = 0

    init {
        mTipSpace = UIHelper.mapDPToPixel(35, getContext())
        mTipRectHeight = UIHelper.mapDPToPixel(25, getContext())
        mTotalCircles = 17
        mThumbHeight = UIHelper.mapDPToPixel(40, getContext()).toInt()

        mUpperThumbString = ""
        mLowerThumbString = ""

        // The thumbs found next are descendants of the inflated layout, and their params are cast
        // to FrameLayout.LayoutParams throughout, so their parent must be a FrameLayout.
        inflate(context, R.layout.custom_vertical_seekbar_2thumbs, this)

        mThumbBottom = findViewById(R.id.lower_thumb)
        mThumbTop = findViewById(R.id.upper_thumb)

        mUpperThumbTextView = mThumbTop.findViewById(R.id.temp_text_view)
        mLowerThumbTextView = mThumbBottom.findViewById(R.id.temp_text_view)

        mThumbTop.findViewById<ImageView>(R.id.thumb_image_view).setImageResource(R.drawable.setpoint_cool)
        mThumbBottom.findViewById<ImageView>(R.id.thumb_image_view).setImageResource(R.drawable.setpoint_heat_copy)

        mUpperThumbTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.thermostat_mode_cool))
        mLowerThumbTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.thermostat_mode_heat))

        // One listener instance serves both thumbs, so its tipObscured flag is shared and it tells
        // the thumbs apart by comparing the view it receives.
        val touchListener = makeThumbOnTouchListener()
        mThumbTop.setOnTouchListener(touchListener)
        mThumbBottom.setOnTouchListener(touchListener)

        // Attributes come last because applying them calls setThumbValue, which needs both thumbs
        // already looked up.
        setupPaints()
        loadAttributesFromXML(attrs)
        // A ViewGroup skips onDraw unless told otherwise; the circles and the tips are drawn there.
        setWillNotDraw(false)
    }

    var minValue: Float
        get() = mMinValue
        set(minValue) {
            // Changes only the scale; the thumbs keep their pixel margins, so the value getters
            // then report different numbers for the same positions.
            mMinValue = minValue
            invalidate()
            requestLayout()
        }

    private fun setupPaints() {
        mUpperThumbPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mUpperThumbPaint.color = ContextCompat.getColor(getContext(), R.color.thermostat_mode_cool)
        mLowerThumbPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mLowerThumbPaint.color = ContextCompat.getColor(getContext(), R.color.thermostat_mode_heat)

        mGrayPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mGrayPaint.color = ContextCompat.getColor(getContext(), R.color.radiator_slider_background)

        mTouchTipPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mTouchTipPaint.color = ContextCompat.getColor(getContext(), R.color.touch_tip_background_color)
        mTouchTipTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mTouchTipTextPaint.color = ContextCompat.getColor(getContext(), R.color.touch_tip_text_color)
        mTouchTipTextPaint.textSize = UIHelper.mapSPToPixel(16, getContext())
    }


    private fun loadAttributesFromXML(attrs: AttributeSet) {
        // Defaults are 0 for the upper value and the minimum, 100 for the lower value and the
        // maximum.
        val array = getContext().theme.obtainStyledAttributes(attrs, R.styleable.VerticalSeekbar_2Thumbs, 0, 0)
        try {
            mUpperThumbValue = array.getFloat(3, 0f)
            mLowerThumbValue = array.getFloat(0, 100f)
            mMinValue = array.getFloat(2, 0f)
            mMaxValue = array.getFloat(1, 100f)
        } catch (e: Exception) {
            Helper.logExecptionStackTrace(e)
            LogUtils.e("climax.4secure", e.message!!)
        } finally {
            array.recycle()
        }

        // Going through the setters moves the thumbs, but mMeasuredHeight is still 0 here, so
        // these margins are replaced on the first real measure.
        upperThumbValue = mUpperThumbValue
        lowerThumbValue = mLowerThumbValue
    }

    var maxValue: Float
        get() = mMaxValue
        set(maxValue) {
            mMaxValue = maxValue
            invalidate()
            requestLayout()
        }

    fun setShowUpperThumb(show: Boolean) {
        mShowUpperThumb = show
        if (mShowUpperThumb){
            mThumbTop.visibility = View.VISIBLE
            mThumbTop.alpha = 1.0f
        }else{
            // A GONE thumb also stops onDraw from colouring dots on its side.
            mThumbTop.visibility = View.GONE
            mThumbTop.alpha = 0.0f
        }
    }

    fun setShowLowerThumb(show: Boolean) {
        mShowLowerThumb = show
        if (mShowLowerThumb)
            mThumbBottom.visibility = View.VISIBLE
        else
            mThumbBottom.visibility = View.GONE
    }

    var upperThumbValue: Float
        get() = getThumbValue(mThumbTop)
        set(value) = setThumbValue(mThumbTop, value)

    var lowerThumbValue: Float
        get() = getThumbValue(mThumbBottom)
        set(value) = setThumbValue(mThumbBottom, value)

    fun setUpperThumbString(thumbTempString: String) {
        mUpperThumbString = thumbTempString
        mUpperThumbTextView.text = thumbTempString
    }

    fun setLowerThumbString(thumbTempString: String) {
        mLowerThumbString = thumbTempString
        mLowerThumbTextView.text = thumbTempString
    }

    private fun setThumbValue(thumb: View, value: Float) {
        if (thumb == mThumbTop) mUpperThumbValue = value else mLowerThumbValue = value
        val topMargin = mapDegreeToSliderYPosition(value)
        val layoutParams = thumb.layoutParams as FrameLayout.LayoutParams
        // Reassigning the params makes the thumb's parent lay it out again with the new margin.
        layoutParams.topMargin = topMargin
        thumb.layoutParams = layoutParams
        invalidate()
        requestLayout()
    }

    /**
     * Derived from the current margin, so during a drag it follows the finger; margins are whole
     * pixels, so a value set and read back can differ slightly (with 400 px over a range of 20,
     * each pixel is 0.05).
     */
    private fun getThumbValue(thumb: View): Float {
        val topMargin = getTopMargin(thumb)
        return mapSliderYPositionToDegree(topMargin)
    }

    fun setThumbTextSize(size: Float) {
        mLowerThumbTextView.setTextSize(size)
        mUpperThumbTextView.setTextSize(size)
    }

    fun setOnThumbActionListener(listener: OnDoubleThumbActionInterface) {
        this.listener = listener
    }

    private var listener: OnDoubleThumbActionInterface? = null

    /**
     * Each child is placed at the origin at its measured size; the thumbs' vertical positions come
     * from their top margins inside their FrameLayout parent, not from this pass.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val count = childCount
        for (i in 0..count - 1) {
            val child = getChildAt(i)

            val width = child.measuredWidth
            val height = child.measuredHeight

            child.layout(0, 0, width, height)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // Only the first measure with a nonzero height re-places the thumbs from the stored
        // values.
        if (mMeasuredHeight == 0 && heightSize > 0) {
            mMeasuredHeight = heightSize
            setTopMargin(mThumbTop, mapDegreeToSliderYPosition(mUpperThumbValue))
            setTopMargin(mThumbBottom, mapDegreeToSliderYPosition(mLowerThumbValue))
        }
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Updated on every measure, but margins are recomputed only on the first, so after a
        // height change the thumbs keep their pixel positions.
        mMeasuredHeight = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mMeasuredHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val maxDegree = maxValue
        val minDegree = minValue
        val sliderHeight = height - mTipSpace

        // Serves as the spacing between dot centres, not as a radius: with sliderHeight 1020 px it
        // is 60 px.
        val circleRadius = sliderHeight / mTotalCircles
        // Dots shrink from 15% of the width at the middle toward the ends; with width 80 the
        // radius is 12 and delta is (12 - 4) / 8 = 1, so radii run 12 down to 5.
        val endCircleRadius = width * .30f / 2.0f
        val endCircleDelta = (endCircleRadius - width * .10f / 2.0f) / (mTotalCircles / 2)

        val thumbCenter = getThumbCenter(mThumbTop)
        val thumbCenter2 = getThumbCenter(mThumbBottom)
        // Each step draws one dot above and one below the middle line; i = 0 draws the middle dot
        // twice.
        for (i in 0..mTotalCircles / 2 - 1) {
            val earlyCircle = sliderHeight / 2.0f - i * circleRadius + mTipSpace
            val lateCircle = sliderHeight / 2.0f + i * circleRadius + mTipSpace

            // Dots below the lower thumb's centre take the heat paint, dots above the upper
            // thumb's centre the cool paint, the rest stay gray; a hidden thumb colours nothing,
            // and the lower thumb wins when both match.
            var earlyPaint = mGrayPaint
            if (earlyCircle > thumbCenter2 && mThumbBottom.visibility == View.VISIBLE) {
                earlyPaint = mLowerThumbPaint
            } else if (earlyCircle < thumbCenter && mThumbTop.visibility == View.VISIBLE) {
                earlyPaint = mUpperThumbPaint
            }

            var latePaint = mGrayPaint
            if (lateCircle > thumbCenter2 && mThumbBottom.visibility == View.VISIBLE) {
                latePaint = mLowerThumbPaint
            } else if (lateCircle < thumbCenter && mThumbTop.visibility == View.VISIBLE) {
                latePaint = mUpperThumbPaint
            }
            canvas.drawCircle(width / 2.0f, earlyCircle, endCircleRadius - i * endCircleDelta, earlyPaint)
            canvas.drawCircle(width / 2.0f, lateCircle, endCircleRadius - i * endCircleDelta, latePaint)
        }

        // draw tip
        if (mDrawTouchTip != 0) {
            var topMargin = getTopMargin(mThumbTop).toFloat()
            var valueString = mUpperThumbString

            if (mDrawTouchTip == 2) {
                topMargin = getTopMargin(mThumbBottom).toFloat()
                valueString = mLowerThumbString
            }

            // The rectangle starts mTipSpace above the thumb's top edge and is mTipRectHeight
            // tall, leaving a 10 dp gap (35 - 25) above the thumb.
            val centerY = topMargin - mTipSpace
            canvas.drawRect(0f, centerY, width.toFloat(), centerY + mTipRectHeight, mTouchTipPaint)

            val valueStringRect = Rect()
            mTouchTipTextPaint.getTextBounds(valueString, 0, valueString.length, valueStringRect)
            // Text is centred horizontally by its measured bounds; the baseline sits half the text
            // height below the rectangle's middle, which roughly centres it vertically.
            val paddingX = (width / 2.0f - valueStringRect.width() / 2.0f)
            canvas.drawText(valueString, paddingX, centerY + mTipRectHeight / 2.0f + valueStringRect.height() / 2.0f, mTouchTipTextPaint)
        }
    }

    private lateinit var mGrayPaint: Paint

    private lateinit var mTouchTipPaint: Paint
    private lateinit var mTouchTipTextPaint: Paint

    private fun getTopMargin(thumb: View): Int {
        val layoutParams = thumb.layoutParams as FrameLayout.LayoutParams
        return layoutParams.topMargin
    }

    private fun setTopMargin(thumb: View, newValue: Int) {
        val layoutParams = thumb.layoutParams as FrameLayout.LayoutParams
        layoutParams.topMargin = newValue
    }

    private fun getThumbCenter(thumb: View): Float {
        // mThumbHeight / 2 is integer division, so an odd height rounds down.
        return (getTopMargin(thumb) + mThumbHeight / 2).toFloat()
    }

    // Linear map from a thumb's top margin to a value; the top of the track is mMaxValue
    private fun mapSliderYPositionToDegree(thumbTopMargin: Int): Float {
        // Example: tipSpace 70, thumb 80, height 550 gives a span of 400 px; with range 10 to 30,
        // margin 170 maps to 30 - (170 - 70) * 20 / 400 = 25.
        return (mMaxValue - (thumbTopMargin - mTipSpace) * (mMaxValue - mMinValue) / (mMeasuredHeight - mThumbHeight - mTipSpace))
    }

    // Inverse of mapSliderYPositionToDegree
    private fun mapDegreeToSliderYPosition(degree: Float): Int {
        // With the same numbers, 25 maps to 70 + 400 * 5 / 20 = 170; the result is truncated, and
        // mMaxValue must differ from mMinValue or the division is by zero.
        return (mTipSpace + (mMeasuredHeight - mThumbHeight - mTipSpace) * (mMaxValue - degree) / (mMaxValue - mMinValue)).toInt()
    }

    private var _xDelta: Int = 0
    /**
     * Offset between the finger's screen Y and the thumb's top margin at touch down, so a drag
     * keeps the grab point under the finger.
     */
    private var _yDelta: Int = 0

    private fun makeThumbOnTouchListener(): View.OnTouchListener {
        return object : View.OnTouchListener {
            internal var tipObscured = false // the top Tip (Drawn above the top thumb) Is obscured by the top thumb

            private fun hideTopThumbIfTipObscured(topMargin: Float) {
                // If the top Tip (Drawn above the top thumb) Is obscured by the top thumb
                // we should fade out the top thumb
                if (mThumbTop.visibility == View.VISIBLE) {
                    // tip y (top)
                    val tipTopY = topMargin - mTipSpace
                    // top thumb y (bottom)
                    val topThumbBottomY = getTopMargin(mThumbTop) + mThumbHeight.toFloat()
                    // tipObscured gates both directions, so each fade runs once per crossing;
                    // fillAfter holds the faded state after the 200 ms animation.
                    if (tipTopY <= topThumbBottomY && !tipObscured) { // they have met
                        tipObscured = true
                        val anim = AlphaAnimation(1f, 0.1f)
                        anim.duration = 200
                        anim.startOffset = 0
                        anim.fillAfter = true
                        mThumbTop.startAnimation(anim)
                    } else if (tipTopY > topThumbBottomY && tipObscured) { // no longer obscured
                        restoreTopThumbAlpha()
                    }
                }
            }

            private fun restoreTopThumbAlpha() {
                tipObscured = false
                val anim = AlphaAnimation(0.1f, 1f)
                anim.duration = 200
                anim.startOffset = 0
                anim.fillAfter = true
                mThumbTop.startAnimation(anim)
            }

            override fun onTouch(view: View, event: MotionEvent): Boolean {
                // Raw screen coordinates don't shift as the dragged thumb moves, unlike
                // coordinates relative to the thumb.
                val x = event.rawX.toInt()
                val y = event.rawY.toInt()
                val isUpperThumb = (view == mThumbTop)
                val thumbIndex = if (isUpperThumb) 0 else 1

                // event.action combines the action code and the pointer index, so mask off the index
                var `parent` = this@VerticalSeekbar_2Thumbs.getParent()
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_DOWN -> {
                        // Stops scrolling ancestors from taking over the drag; released again on
                        // ACTION_UP.
                        `parent`.requestDisallowInterceptTouchEvent(true)
                        val lParams = view.layoutParams as FrameLayout.LayoutParams
                        _yDelta = y - lParams.topMargin
                        if (view == mThumbTop){
                            mDrawTouchTip = 1
                        }else{
                            mDrawTouchTip = 2
                            // Only the lower thumb's tip can run into the upper thumb, so only it
                            // runs the check.
                            hideTopThumbIfTipObscured(lParams.topMargin.toFloat())
                        }
                        if (listener != null) {
                            listener!!.OnThumbDown(thumbIndex, getThumbValue(view))
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        `parent`.requestDisallowInterceptTouchEvent(false)
                        mDrawTouchTip = 0

                        // Restores the upper thumb's alpha if it was faded during this gesture.
                        if (tipObscured) // no longer obscured
                            restoreTopThumbAlpha()

                        val layoutParams = view.layoutParams as FrameLayout.LayoutParams

                        actionUp@ if (listener != null) {
                            listener!!.OnThumbUp(thumbIndex, getThumbValue(view))
                        }
                    }
                    MotionEvent.ACTION_POINTER_DOWN -> {
                    }
                    MotionEvent.ACTION_POINTER_UP -> {
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val layoutParams = view.layoutParams as FrameLayout.LayoutParams
                        // Both thumbs are clamped to between mTipSpace and the height minus the
                        // thumb height, but not against each other, so the lower thumb can be
                        // dragged above the upper one.
                        layoutParams.topMargin = y - _yDelta
                        if (view.equals(mThumbTop)) {
                            if (layoutParams.topMargin < mTipSpace.toInt()) {
                                layoutParams.topMargin = mTipSpace.toInt()
                            }
                            if (layoutParams.topMargin + mThumbHeight > mMeasuredHeight) {
                                layoutParams.topMargin = mMeasuredHeight - mThumbHeight
                            }
                        }
                        else if (view.equals(mThumbBottom)) {
                            if (layoutParams.topMargin < mTipSpace.toInt()) {
                                layoutParams.topMargin = mTipSpace.toInt()
                            }
                            if (layoutParams.topMargin + mThumbHeight > mMeasuredHeight) {
                                layoutParams.topMargin = mMeasuredHeight - mThumbHeight
                            }
                            hideTopThumbIfTipObscured(layoutParams.topMargin.toFloat())
                        }
                        // Reassigning the params makes the new margin take effect in layout.
                        view.layoutParams = layoutParams
                        if (listener != null) {
                            listener!!.OnThumbMove(thumbIndex, getThumbValue(view))
                        }
                    }
                }
                // Redraws on every event so dots and tip follow; returning true claims the whole
                // gesture, so the thumb keeps receiving moves and the up.
                invalidate()
                return true
            }
        }
    }

    /**
     * thumbIndex is 0 for the upper thumb and 1 for the lower; the value is mapped from that
     * thumb's margin at the moment of the event.
     */
    interface OnDoubleThumbActionInterface {
        fun OnThumbDown(thumbIndex: Int, thumbValue: Float)
        fun OnThumbUp(thumbIndex: Int, thumbValue: Float)
        fun OnThumbMove(thumbIndex: Int, thumbValue: Float)
    }
}
