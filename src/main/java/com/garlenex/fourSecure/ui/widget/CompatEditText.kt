/*
 * Extends AppCompatEditText so that taps on its left or right compound drawable go to an
 * OnDrawableClickListener instead of the text. onTouchEvent does the hit test when the finger is
 * released. The two enable methods set an end icon and install a listener that reacts to that
 * icon, but only when no listener is set yet. Because only one listener is kept, the first feature
 * enabled keeps handling icon taps even if the other feature later changes the icons.
 */
package com.garlenex.fourSecure.ui.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.res.ResourcesCompat
import com.garlenex.fourSecure.R

/**
 * EditText with clickable compound drawables, a password visibility toggle and a clear-input button.
 */
open class CompatEditText : AppCompatEditText {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Stays null until it is set, and touches on a drawable are still consumed while it is null.
     */
    private var onDrawableClickListener: OnDrawableClickListener? = null

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_UP) {
            compoundDrawables[DrawableOrder.LEFT.index]?.let {
                // The hit area is the drawable's width measured from the view's left edge; for
                // example, a 48 px icon takes taps with x up to 48.
                if (event.x <= it.bounds.width()) {
                    onDrawableClickListener?.onLeftClick(it)
                    return true
                }
            }

            compoundDrawables[DrawableOrder.RIGHT.index]?.let {
                // Measured from the right edge: in a view 500 px wide with a 48 px icon, taps at x
                // of 452 or more count.
                if (event.x >= width - it.bounds.width()) {
                    onDrawableClickListener?.onRightClick(it)
                    return true
                }
            }
        }
        // Taps that miss both icons, and every event other than a release, keep normal EditText
        // behaviour.
        return super.onTouchEvent(event)
    }

    fun setOnDrawableClickListener(listener: OnDrawableClickListener) {
        onDrawableClickListener = listener
    }

    fun enableTogglePasswordFeature(@DrawableRes start: Int? = null) {
        val startDrawable = start ?: 0;
        try {
            // An existing start drawable is kept. Otherwise the given resource is loaded, and null
            // or 0 leaves the start empty.
            val startIcon = compoundDrawablesRelative[DrawableOrder.LEFT.index]
                ?: if (startDrawable != 0) ResourcesCompat.getDrawable(resources, startDrawable, context.theme) else null
            val icEye = ResourcesCompat.getDrawable(resources, R.drawable.ic_input_field_eye_on, context.theme)
            val icEyeSlashed = ResourcesCompat.getDrawable(resources, R.drawable.ic_input_field_eye_off, context.theme)
            setCompoundDrawablesRelativeWithIntrinsicBounds(startIcon, null, icEye, null)
            if (onDrawableClickListener == null) {
                setOnDrawableClickListener(object : OnDrawableClickListener {
                    override fun onRightClick(drawable: Drawable) {
                        requestFocus()
                        when {
                            // The tapped drawable is compared with the two instances loaded above,
                            // so the icon now shown decides the action. Tapping the open eye
                            // reveals the text and swaps in the slashed eye, and tapping the
                            // slashed eye masks the text again.
                            drawable == icEye -> {
                                setCompoundDrawablesRelativeWithIntrinsicBounds(startIcon, null, icEyeSlashed, null)
                                transformationMethod = HideReturnsTransformationMethod.getInstance()
                                // Puts the cursor at the end of the text after the display
                                // changes.
                                setSelection(text?.length ?: 0)
                            }
                            drawable == icEyeSlashed -> {
                                setCompoundDrawablesRelativeWithIntrinsicBounds(startIcon, null, icEye, null)
                                transformationMethod = PasswordTransformationMethod.getInstance()
                                setSelection(text?.length ?: 0)
                            }
                        }
                    }

                    override fun onLeftClick(drawable: Drawable) {

                    }
                })
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }

    fun enableClearInputFeature() {
        try {
            val icClear = ResourcesCompat.getDrawable(resources, R.drawable.icon_clear_input, context.theme)
            // Sets only the end icon, so any start drawable is removed.
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icClear, null)
            if (onDrawableClickListener == null) {
                setOnDrawableClickListener(object : OnDrawableClickListener {
                    override fun onRightClick(drawable: Drawable) {
                        requestFocus()
                        if (drawable == icClear) {
                            // Only a tap matched to the clear icon instance empties the field.
                            text?.clear()
                        }
                    }

                    override fun onLeftClick(drawable: Drawable) {

                    }
                })
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }

    private fun Drawable.isSameAs(resourceId: Int): Boolean {
        val bitmap: Bitmap = (this as BitmapDrawable).bitmap
        val another: Bitmap? = (ResourcesCompat.getDrawable(context.resources, resourceId, context.theme) as? BitmapDrawable)?.bitmap
        return bitmap == another
    }

    interface OnDrawableClickListener {
        fun onRightClick(drawable: Drawable)
        fun onLeftClick(drawable: Drawable)
    }

    private enum class DrawableOrder(val index: Int) {
        // Indices into the array returned by getCompoundDrawables()
        LEFT(0), TOP(1), RIGHT(2), BOTTOM(3);
    }
}
