package com.garlenex.fourSecure.haTab.scene

import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.haTab.device.deviceDetail.HueDetailFragment

/**
 * Edits a scene action's hue, saturation and brightness on seekbars with nine preset color
 * buttons. Brightness is kept from reaching zero.
 */
class EditActionFragment : CommandFragment() {
    private lateinit var mBrightnessTextView: TextView
    private lateinit var mSaturationTextView: TextView
    private lateinit var mHueSeekbar: SeekBar
    private lateinit var mBrightnessSeekbar: SeekBar
    private lateinit var mPresetColor1: Button
    private lateinit var mPresetColor2: Button
    private lateinit var mPresetColor3: Button
    private lateinit var mPresetColor4: Button
    private lateinit var mPresetColor5: Button
    private lateinit var mPresetColor6: Button
    private lateinit var mPresetColor7: Button
    private lateinit var mPresetColor8: Button
    private lateinit var mPresetColor9: Button

    private var mBrightnessSeekLastPos: Int = 0

    /**
     * Clears all nine presets, then selects the match, so at most one is selected. A view that is
     * none of them leaves all unselected.
     */
    private fun updatePresetColorChecked(target: View) {
        mPresetColor1.isSelected = false
        mPresetColor2.isSelected = false
        mPresetColor3.isSelected = false
        mPresetColor4.isSelected = false
        mPresetColor5.isSelected = false
        mPresetColor6.isSelected = false
        mPresetColor7.isSelected = false
        mPresetColor8.isSelected = false
        mPresetColor9.isSelected = false

        if (target == mPresetColor1) {
            mPresetColor1.isSelected = true
        } else if (target == mPresetColor2) {
            mPresetColor2.isSelected = true
        } else if (target == mPresetColor3) {
            mPresetColor3.isSelected = true
        } else if (target == mPresetColor4) {
            mPresetColor4.isSelected = true
        } else if (target == mPresetColor5) {
            mPresetColor5.isSelected = true
        } else if (target == mPresetColor6) {
            mPresetColor6.isSelected = true
        } else if (target == mPresetColor7) {
            mPresetColor7.isSelected = true
        } else if (target == mPresetColor8) {
            mPresetColor8.isSelected = true
        } else if (target == mPresetColor9) {
            mPresetColor9.isSelected = true
        }
    }

    /**
     * Scales hue 0..254 onto the 0..1535 seekbar range with truncating integer division, e.g. 127
     * -> 767. Inputs above 254 are clamped to 1535.
     */
    private fun mapHueValueToProgress(hueValue: Int): Int {
        val result = (hueValue * 1535) / 254
        return if (result <= 1535) result else 1535
    }

    /**
     * Inverse of mapHueValueToProgress, truncating, e.g. 768 -> 127 and 1535 -> 254. The result
     * never exceeds 254.
     */
    private fun mapProgressToHueValue(progress: Int): Int {
        val hue = (progress * 254) / 1535

        return if (hue > 254) {
            254
        } else {
            hue
        }
    }

    private fun drawHueSeekbar() {
        // Uses the laid-out width, so the gradient spans the bar only when this runs after layout.
        val width = mHueSeekbar.width.toFloat()

        val linearGradient = LinearGradient(0f, 0f, width, 0f, HueDetailFragment.MGRADIENT_COLORS, null, Shader.TileMode.CLAMP)
        val shape = RectShape()

        val shapeDrawable = ShapeDrawable(shape)
        shapeDrawable.paint.shader = linearGradient

        val widthPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 3f, resources.displayMetrics
        )
        val widthInPx = widthPx.toInt()

        // Inset the gradient by 3dp at the top and bottom
        val insetDrawable = InsetDrawable(shapeDrawable, 0, widthInPx, 0, widthInPx)

        mHueSeekbar.progressDrawable = insetDrawable
    }

    private fun setupHueSeekbar(seekbar: SeekBar) {
        drawHueSeekbar()
        // Must match the 1535 upper bound used by the hue mapping functions.
        seekbar.max = 1535
    }

    private fun setupSaturationSeekbar(seekbar: SeekBar) {
        seekbar.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Each seekbar step is 10%, so progress 0..10 covers 0..100%.
                mSaturationTextView.text = "${progress * 10}%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }

    /**
     * Converts saturation 0..254 to a step of 10%, e.g. 140 -> 55% -> level 6, and 254 -> level
     * 10.
     */
    private fun mapSaturationValueToProgressLevel(saturationValue: Int): Int {
        var percentage = ((saturationValue / 254.0f) * 100).toInt()
        val remainder = percentage % 10

        percentage /= 10
        if (remainder >= 5) percentage += 1 // round off e.g 55% -> 60%, 54% -> 50%

        return percentage
    }

    private fun setupBrightnessSeekbar(seekbar: SeekBar) {
        seekbar.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, index: Int, fromUser: Boolean) {
                // Disabling blocks further drags until the dialog's OK restores the last non-zero
                // level and re-enables the bar.
                if(index == 0) {
                    seekBar.isEnabled = false
                    showInvalidRequesDialog()
                }
                mBrightnessTextView.text = "${index * 10}%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Only non-zero releases are remembered, so the restore target is never a value
                // picked by the user as zero.
                if (seekBar.progress != 0) {
                    mBrightnessSeekLastPos = seekBar.progress
                }
            }
        })
    }

    private fun showInvalidRequesDialog() {
        val dialogBuilder = AlertDialog.Builder(context)

        dialogBuilder.setTitle(R.string.v2_mg_dim_leve_cannot_be_zero)
        dialogBuilder.setPositiveButton(R.string.v2_ok) { _, _ ->
                                                                mBrightnessSeekbar.progress = mBrightnessSeekLastPos
                                                                mBrightnessSeekbar.isEnabled = true
                                                            }

        val dialog = dialogBuilder.create()
        // Cancel and outside taps are blocked because OK is the only path that re-enables the
        // brightness seekbar.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        mDialogs.add(dialog)
        dialog.show()
    }
}
