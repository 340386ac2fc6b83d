/*
 * Backs a screen for editing a scene action: it maps the area spinner's selection to an area
 * value, reacts to two color pickers and sets nine preset buttons that write fixed channel values
 * into mSceneAction, which comes from CommandFragment. Both picker listeners write to the same
 * preview drawable and to the shared fields mFirstTouch, mLastPoint and mLastColor, so whichever
 * picker moved last decides what those fields hold. initColorPicker runs inside
 * showAllHueControls, and the preset buttons get their listener in initPresetColor.
 */
package com.garlenex.fourSecure.haTab.scene

import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TimePicker
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.skydoves.colorpickerview.ColorPickerView
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener
import com.skydoves.colorpickerview.listeners.ColorListener

class EditActionFragment : CommandFragment() {

	private var mFirstTouch = false

	lateinit var mTimePicker: TimePicker

	private lateinit var mColorPickerBlock: View
	private lateinit var mWhitesPickerBlock: View
	private lateinit var mColorPresetBlock: View
	private lateinit var mBrightnessBlock: View
	private lateinit var mActualColorBlock: View
	private lateinit var mHueBlock: View
	lateinit var mExtraAttributeSpinnerBlock: View
	private lateinit var mSaturationBlock: View
	private lateinit var mAreaSpinner: Spinner
	private lateinit var mPresetColor1: Button
	private lateinit var mPresetColor2: Button
	private lateinit var mPresetColor3: Button
	private lateinit var mPresetColor4: Button
	private lateinit var mPresetColor5: Button
	private lateinit var mPresetColor6: Button
	private lateinit var mPresetColor7: Button
	private lateinit var mPresetColor8: Button
	private lateinit var mPresetColor9: Button
	private lateinit var mColorPickerView: ColorPickerView
	private lateinit var mWhitesPickerView: ColorPickerView
	private var mLastColor: Int = 0
	private var mLastColorRGB: IntArray? = null
	private var mLastPoint: Point? = null
	private val AREA1: Int = 0
	private val AREA2: Int = 0
	private val AREA3: Int = 0
	private val AREA4: Int = 0
	private val AREA5: Int = 0
	private var currentColorDrawable: GradientDrawable? = null

	/**
	 * Compares the selected item with the v2_area string plus a space and a digit from 1 to 5. A
	 * null item or any other text falls through to AREA1.
	 */
	private fun getAreaFromSpinnerSelectedItem(): String {
		val selectedItem = mAreaSpinner.selectedItem

		return if (selectedItem == getString(R.string.v2_area) + " 1") {
			AREA1.toString()
		} else if (selectedItem == getString(R.string.v2_area) + " 2") {
			AREA2.toString()
		} else if (selectedItem == getString(R.string.v2_area) + " 3") {
			AREA3.toString()
		} else if (selectedItem == getString(R.string.v2_area) + " 4") {
			AREA4.toString()
		} else if (selectedItem == getString(R.string.v2_area) + " 5") {
			AREA5.toString()
		} else {
			AREA1.toString()
		}
	}

	/**
	 * Pads to at least two digits, so 7 gives "07" and 12 gives "12". A negative input is only
	 * prefixed, so -5 gives "0-5".
	 */
	private fun timeFix(c: Int): String {
		return if (c >= 10) {
			"" + c
		} else {
			"0$c"
		}
	}

	/**
	 * Hides the hue, saturation, extra-attribute, brightness and time blocks, then sets the
	 * listeners on both pickers. Calling it again sets the listeners again.
	 */
	private fun showAllHueControls() {
		mHueBlock.visibility = View.GONE
		mSaturationBlock.visibility = View.GONE
		mExtraAttributeSpinnerBlock.visibility = View.GONE
		mBrightnessBlock.visibility = View.GONE
		mTimePicker.visibility = View.GONE
		this.initColorPicker()
		this.mSceneAction.mEmptyAction

	}

	/**
	 * Hides the hue, saturation and color-choosing blocks. It leaves the extra-attribute spinner,
	 * the brightness block and the time picker as they are.
	 */
	private fun hideAllHueControls() {
		mHueBlock.visibility = View.GONE
		mSaturationBlock.visibility = View.GONE
		mColorPickerBlock.visibility = View.GONE
		mColorPresetBlock.visibility = View.GONE
		mWhitesPickerBlock.visibility = View.GONE
		mActualColorBlock.visibility = View.GONE
	}

	private fun initColorPicker() {
		// The centre of the view counts as "not touched". For a 400x300 picker the centre is
		// (200,150), and a change with the selector still at that point is ignored. All changes
		// are ignored while currentColorDrawable is null.
		mColorPickerView.setColorListener(ColorListener { color, fromUser ->
			val lastPoint = mColorPickerView.measuredWidth / 2
			val lastPoint2 = mColorPickerView.measuredHeight / 2

			val point = Point(lastPoint, lastPoint2)

			if (currentColorDrawable != null) {
				if (mColorPickerView.selectedPoint != point) {
					mFirstTouch = true
					currentColorDrawable!!.setColor(color)
					mColorPickerView.setSelectorDrawable(
						reDrawColorPickerSelector(
							color,
							Color.parseColor("#eeeeee")
						)
					)
					// Stores where the selector stopped and the color it picked. The whites
					// listener writes these same fields.
					mLastPoint = mColorPickerView.selectedPoint
					mLastColor = mColorPickerView.color
				}
			}
		} as ColorListener)
		// Works like the color listener above, and also keeps the RGB channels in mLastColorRGB.
		mWhitesPickerView.setColorListener(ColorEnvelopeListener { envelope, fromUser ->
			val lastPoint = mWhitesPickerView.measuredWidth / 2
			val lastPoint2 = mWhitesPickerView.measuredHeight / 2

			val point = Point(lastPoint, lastPoint2)

			if (currentColorDrawable != null) {
				if (mWhitesPickerView.selectedPoint != point) {
					mFirstTouch = true
					currentColorDrawable!!.setColor(envelope.color)
					mWhitesPickerView.setSelectorDrawable(
						reDrawColorPickerSelector(
							envelope.color,
							Color.parseColor("#eeeeee")
						)
					)
					mLastPoint = mWhitesPickerView.selectedPoint
					mLastColor = mWhitesPickerView.color
					// Drops the first element of the ARGB array and keeps the next three.
					mLastColorRGB = envelope.argb.copyOfRange(1, 4)
				}
			}
		} as ColorEnvelopeListener)
	}

	/**
	 * Builds the selector as an oval 40 dp across with a 2 dp outline. At density 1.5 that is 60
	 * px with a 3 px stroke, and fractional pixels are truncated by toInt.
	 */
	private fun reDrawColorPickerSelector(
		fillcolor: Int,
		strokecolor: Int
	): GradientDrawable {
		val sidesize = 2 * resources.displayMetrics.density
		val size = 40 * resources.displayMetrics.density
		val gd = GradientDrawable()
		gd.shape = GradientDrawable.OVAL
		gd.setColor(fillcolor)
		gd.setSize(size.toInt(), size.toInt())
		gd.setStroke(sidesize.toInt(), strokecolor)

		return gd
	}

	/**
	 * Looks up the nine buttons in the given view and points them all at one shared listener,
	 * which tells them apart by id.
	 */
	private fun initPresetColor(view: View) {
		mPresetColor1 = view.findViewById<Button>(R.id.color_preset_1)
		mPresetColor2 = view.findViewById<Button>(R.id.color_preset_2)
		mPresetColor3 = view.findViewById<Button>(R.id.color_preset_3)
		mPresetColor4 = view.findViewById<Button>(R.id.color_preset_4)
		mPresetColor5 = view.findViewById<Button>(R.id.color_preset_5)
		mPresetColor6 = view.findViewById<Button>(R.id.color_preset_6)
		mPresetColor7 = view.findViewById<Button>(R.id.color_preset_7)
		mPresetColor8 = view.findViewById<Button>(R.id.color_preset_8)
		mPresetColor9 = view.findViewById<Button>(R.id.color_preset_9)

		mPresetColor1.setOnClickListener(presetColorBtnListener)
		mPresetColor2.setOnClickListener(presetColorBtnListener)
		mPresetColor3.setOnClickListener(presetColorBtnListener)
		mPresetColor4.setOnClickListener(presetColorBtnListener)
		mPresetColor5.setOnClickListener(presetColorBtnListener)
		mPresetColor6.setOnClickListener(presetColorBtnListener)
		mPresetColor7.setOnClickListener(presetColorBtnListener)
		mPresetColor8.setOnClickListener(presetColorBtnListener)
		mPresetColor9.setOnClickListener(presetColorBtnListener)
	}

	private val presetColorBtnListener = object : View.OnClickListener {

		// Each button sets one named value on mSceneAction. Buttons 1–3 set Red, Green or Blue to
		// 255, and buttons 4–6 set the same keys to 170. Buttons 7–9 set "Win" to 255, 170 or 140.
		// A click from any other id does nothing.
		override fun onClick(view: View) {
			when (view.id) {
				R.id.color_preset_1 -> mSceneAction.setValue(
					"Red", java.lang.Double.valueOf(255.0)
				)

				R.id.color_preset_2 -> mSceneAction.setValue(
					"Green", java.lang.Double.valueOf(255.0)
				)

				R.id.color_preset_3 -> mSceneAction.setValue(
					"Blue", java.lang.Double.valueOf(255.0)
				)

				R.id.color_preset_4 -> mSceneAction.setValue(
					"Red", java.lang.Double.valueOf(170.0)
				)

				R.id.color_preset_5 -> mSceneAction.setValue(
					"Green", java.lang.Double.valueOf(170.0)
				)

				R.id.color_preset_6 -> mSceneAction.setValue(
					"Blue", java.lang.Double.valueOf(170.0)
				)

				R.id.color_preset_7 -> mSceneAction.setValue(
					"Win", java.lang.Double.valueOf(255.0)
				)

				R.id.color_preset_8 -> mSceneAction.setValue(
					"Win", java.lang.Double.valueOf(170.0)
				)

				R.id.color_preset_9 -> mSceneAction.setValue(
					"Win", java.lang.Double.valueOf(140.0)
				)
			}
		}
	}
}
