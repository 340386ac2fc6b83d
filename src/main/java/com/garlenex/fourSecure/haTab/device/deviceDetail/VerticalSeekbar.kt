/*
 * Draws a vertical slider of circles with a draggable thumb, and maps the thumb's top margin
 * linearly onto the range thumbMinValue to thumbMaxValue. The constructor reads the range and
 * label from XML, inflates the thumb, and adds a touch listener that moves the thumb by changing
 * its top margin. That listener reports the mapped value to an OnThumbActionInterface on down,
 * move and up. Both mappings need the height stored in onMeasure and the thumb height recorded in
 * onLayout. A value set before the first layout is kept and placed again there.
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
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper

class VerticalSeekbar : ViewGroup {
    private val mThumb: View

    private var mThumbMinValue = 0f
    private var mThumbMaxValue = 0f

    private val mTempTextView: TextView

    /**
     * Text drawn inside the touch tip; setThumbString also copies it into the label view so both
     * match.
     */
    var thumbTempString = ""
        private set

    fun setThumbString(thumbTempString: String) {
        this.thumbTempString = thumbTempString
        mTempTextView.text = thumbTempString
    }

    var thumbMinValue: Float
        get() = mThumbMinValue
        set(value) {
            // The thumb's margin stays where it is, so thumbValue read afterwards maps the same
            // position onto the new range.
            mThumbMinValue = value
            invalidate()
            requestLayout()
        }

    var thumbMaxValue: Float
        get() = mThumbMaxValue
        set(value) {
            mThumbMaxValue = value
            invalidate()
            requestLayout()
        }

    fun setOnThumbActionListener(listener: OnThumbActionInterface) {
        this.listener = listener
    }

    var thumbValue: Float
        get() {
            // Not stored: the value is recomputed from the thumb's current top margin on every
            // read.
            val mThumbParams = mThumb.layoutParams as FrameLayout.LayoutParams
            val degree = mapSliderYPositionToDegree(mThumbParams.topMargin)

            return degree
        }
        set(value) {
            // Before the first layout the heights the mapping needs are still 0, so the value is
            // kept for onLayout to place again.
            if (mThumbHeight == 0) mThumbValueBeforeLayout = value

            // Inverse of the getter; the margin written here takes effect on the layout pass that
            // requestLayout schedules.
            val yPosition = mapDegreeToSliderYPosition(value)
            val mThumbParams = mThumb.layoutParams as FrameLayout.LayoutParams
            mThumbParams.topMargin = yPosition
            invalidate()
            requestLayout()
        }

    /**
     * Held so onLayout can place the value again once mThumbHeight is known.
     */
    private var mThumbValueBeforeLayout: Float? = null

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            val height = child.measuredHeight
            val width = child.measuredWidth
            // Only the first child with a nonzero measured height sets mThumbHeight, and only
            // once; later layouts keep that value.
            if (mThumbHeight == 0) {
                mThumbHeight = height
                LogUtils.d("climax.4secure", "mThumbHeight = $mThumbHeight")
                // A value set before this first layout was mapped with no heights: place it again.
                mThumbValueBeforeLayout?.let { thumbValue = it }
            }
            // Each child is placed at the top-left with its measured size; the thumb's vertical
            // position comes from its top margin, not from this call.
            child.layout(0, 0, width, height)
        }
    }

    private var _xDelta = 0
    /**
     * Distance between the finger's raw Y and the thumb's top margin at touch down, so a move
     * keeps the same grab point on the thumb.
     */
    private var _yDelta = 0

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        // attribute indices within R.styleable.VerticalSeekbar
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.VerticalSeekbar, 0, 0)
        try {
            // Attribute indices are positional within R.styleable.VerticalSeekbar. A missing label
            // leaves the label empty.
            thumbTempString = typedArray.getString(2) ?: ""
            mThumbMinValue = typedArray.getFloat(1, 0f)
            // With no attributes the range is 0 to 100 and the label is empty.
            mThumbMaxValue = typedArray.getFloat(0, 100f)
        } finally {
            typedArray.recycle()
        }

        // The thumb and label lookups below depend on this inflate running first.
        View.inflate(context, R.layout.custom_vertical_seekbar, this)

        mThumb = this.findViewById(R.id.thumb)

        mTempTextView = this.findViewById(R.id.temp_text_view)
        mTempTextView.text = thumbTempString

        mThumb.setOnTouchListener { view, event ->
            // make the view can be moved by your finger

            val X = event.rawX.toInt()
            val Y = event.rawY.toInt()

            var parent = this.parent

            // Masking strips the pointer index bits so the action compares against the plain
            // constants.
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    parent.requestDisallowInterceptTouchEvent(true)
                    // tell the system gesture will happen, disallow parent to intercept touch on this view
                    mDrawTouchTip = true
                    val lParams = view.layoutParams as FrameLayout.LayoutParams
                    // Example: finger at raw Y 400 on a thumb with margin 150 gives 250; moving
                    // the finger to 460 later sets the margin to 210.
                    _yDelta = Y - lParams.topMargin
                    listener?.OnThumbDown(thumbValue)
                }
                MotionEvent.ACTION_UP -> {
                    parent.requestDisallowInterceptTouchEvent(false)
                    mDrawTouchTip = false
                    listener?.OnThumbUp(thumbValue)
                }
                MotionEvent.ACTION_MOVE -> {
                    val layoutParams = view.layoutParams as FrameLayout.LayoutParams

                    layoutParams.topMargin = Y - _yDelta
                    // The margin is kept within the track: never above mTipSpace, so the tip box
                    // has room over the thumb.
                    if (layoutParams.topMargin < mTipSpace.toInt()) {
                        layoutParams.topMargin = mTipSpace.toInt()
                    }

                    // Never below the point where the thumb's bottom edge would pass the measured
                    // height.
                    if (layoutParams.topMargin + mThumbHeight > mMeasuredHeight) {
                        LogUtils.d("climax.4secure", "mThumbHeight = $mThumbHeight")
                        LogUtils.d("climax.4secure", "measured height = $mMeasuredHeight")
                        LogUtils.d("climax.4secure", "375dp = ${UIHelper.mapDPToPixel(375,context)}")
                        layoutParams.topMargin = mMeasuredHeight - mThumbHeight

                    }

                    val degree = mapSliderYPositionToDegree(layoutParams.topMargin)
                    LogUtils.d("climax.4secure","top margin = ${layoutParams.topMargin}, degree = $degree")
                    LogUtils.d("climax.4secure","map degree to topmargin =${mapDegreeToSliderYPosition(degree)}")

                    // Assigning the params back is what requests the relayout that moves the
                    // thumb.
                    view.layoutParams = layoutParams
                    listener?.OnThumbMove(thumbValue)
                }
            }

            // Redraws on every event so the circle colours and the tip follow the thumb; returning
            // true keeps down, move and up coming to this listener.
            invalidate()
            true
        }

        init()
    }

    private lateinit var mPaint: Paint
    private lateinit var mOvalPaint: Paint
    private lateinit var mGrayPaint: Paint
    private lateinit var mTouchTipPaint: Paint
    private lateinit var mTouchTipTextPaint: Paint

    /**
     * Space kept free at the top for the tip box; both mappings and the circle layout skip over
     * it.
     */
    private val mTipSpace = UIHelper.mapDPToPixel(35, context)
    private val mTipRectWidth = UIHelper.mapDPToPixel(25, context)
    private val mTipRectHeight = UIHelper.mapDPToPixel(40, context)

    private var mDrawTouchTip = false

    private var listener: OnThumbActionInterface? = null

    interface OnThumbActionInterface {
        fun OnThumbUp(thumbValue: Float)
        fun OnThumbMove(thumbValue: Float)
        fun OnThumbDown(thumbValue: Float)
    }

    private fun init() {
        mPaint = android.graphics.Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint.textSize = 50f
        mPaint.color = ContextCompat.getColor(this.context, R.color.generalTextColor)

        mOvalPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mOvalPaint.color = ContextCompat.getColor(this.context, R.color.thermostat_mode_heat)

        mGrayPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mGrayPaint.color = ContextCompat.getColor(this.context, R.color.radiator_slider_background)

        mTouchTipPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mTouchTipPaint.color = ContextCompat.getColor(this.context, R.color.touch_tip_background_color)

        mTouchTipTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mTouchTipTextPaint.color = ContextCompat.getColor(this.context, R.color.touch_tip_text_color)
        mTouchTipTextPaint.textSize = UIHelper.mapSPToPixel(16, context)
        // A ViewGroup skips onDraw unless told otherwise; the circles and the tip are drawn there.
        setWillNotDraw(false)
        invalidate()
        requestLayout()
    }

    private var mMeasuredHeight = 0
    /**
     * The circle loop runs mTotalCircles / 2 times, which is 8, drawing one circle above and one
     * below the middle on each pass.
     */
    private val mTotalCircles = 17

    private var mThumbWidth = 0
    private var mThumbHeight = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The height spec's size is stored whatever its mode, and the mappings use it instead of
        // height.
        mMeasuredHeight = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mMeasuredHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)


        // Example: height 600 and mTipSpace 100 give a gap of 500 / 17 ≈ 29.4 between circles.
        val middleHeight = (height - mTipSpace) / mTotalCircles.toFloat()
        // Example: width 200 gives a largest radius of 30 and a step of (30 - 10) / 8 = 2.5, so
        // the outermost pair has radius 12.5.
        val largestRadius = width * 0.3f / 2f
        val radiusDecreaseStep =
            (largestRadius - width * 0.1f / 2f) / (mTotalCircles / 2).toFloat()

        val mThumbParams = mThumb.layoutParams as FrameLayout.LayoutParams
        // The thumb's vertical centre, which decides each circle's colour.
        val _yPos = mThumbParams.topMargin + (mThumbHeight / 2).toFloat()

        for (i in 0 until mTotalCircles / 2) {
            // Both circles centre on the middle of the area below the tip space, 350 in the
            // example above; at i = 0 the two coincide.
            var upY = ((height - mTipSpace) / 2f - i * middleHeight + mTipSpace)
            var downY = (height - mTipSpace) / 2f + i * middleHeight + mTipSpace

            val radius = largestRadius - i * radiusDecreaseStep

            // Circles whose centre lies above the thumb's centre are gray, and the rest use the
            // heat colour.
            canvas.drawCircle(
                width.toFloat() / 2f,
                upY,
                radius,
                if (upY < _yPos) mGrayPaint else mOvalPaint
            )
            canvas.drawCircle(
                width.toFloat() / 2f,
                downY,
                radius,
                if (downY < _yPos) mGrayPaint else mOvalPaint
            )
        }

        if (mDrawTouchTip) {
            // let's draw the tip rectangle
            var _topMargin = mThumbParams.topMargin - UIHelper.mapDPToPixel(35, this.context)
            canvas.drawRect(
                0f,
                _topMargin.toFloat(),
                mTipRectWidth.toFloat(),
                _topMargin.toFloat() + mTipRectHeight,
                mTouchTipPaint
            )

            // The text is measured into the reused textBounds and then centred within the tip box
            // by half its width and height.
            mTouchTipTextPaint.getTextBounds(thumbTempString, 0, thumbTempString.length, textBounds)
            canvas.drawText(
                thumbTempString, mTipRectWidth / 2f - textBounds.width() / 2f,
                _topMargin.toFloat() + (mTipRectHeight / 2f) + textBounds.height() / 2f, mTouchTipTextPaint
            )

        }

    }


    private var textBounds = Rect()
    private fun mapSliderYPositionToDegree(thumbTopMargin: Int): Float {
        // Example: mMeasuredHeight 600, mThumbHeight 100, mTipSpace 100 and a range of 0 to 100
        // give a track of 400. A margin of 100 maps to 100, a margin of 300 to 50, and a margin of
        // 500 to 0.
        return mThumbMaxValue - (mThumbMaxValue - mThumbMinValue) * (thumbTopMargin.toFloat() - mTipSpace) / ((mMeasuredHeight.toFloat() - mThumbHeight.toFloat() - mTipSpace))
    }

    private fun mapDegreeToSliderYPosition(degree: Float): Int {
        // Inverse of the mapping above; with the same numbers, 50 maps to 400 * 50 / 100 + 100 =
        // 300. toInt truncates, so a round trip can land up to a pixel short.
        return ((mMeasuredHeight.toFloat() - mThumbHeight.toFloat() - mTipSpace) * (mThumbMaxValue - degree) / (mThumbMaxValue - mThumbMinValue) + mTipSpace).toInt()
    }
}
