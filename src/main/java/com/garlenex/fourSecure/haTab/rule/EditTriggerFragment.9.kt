package com.garlenex.fourSecure.haTab.rule

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.haTab.device.ThermostatController
import com.garlenex.fourSecure.helpers.UIHelper

class EditTriggerFragment : CommandFragment() {
    /* Spinner for trigger type */
    private lateinit var mTriggerTypeSpinner: Spinner

	private lateinit var mPowerEditText: EditText

    private val POWER_CONSUMPTION_MAXIMUM = 5000

	// Strip the degree symbol and convert the displayed temperature to the trigger parameter (in Celsius, hundredths)
	fun String.toTriggerTemperatureValue(unit:String = "celcius"):String {
        // Units come from GlobalInfo.STempertureFormat; only "F" takes the conversion path, any
        // other value is treated as Celsius.
        return if (GlobalInfo.STempertureFormat == "F") {
            // The degree sign is stripped and "00" appended before parsing, so "77°F" becomes 7700
            // before convertFtoC. parseInt throws if anything but digits remains.
            val result = ThermostatController.convertFtoC(Integer.parseInt("${this.replace(getString(R.string.v2_degree_f),"")}00"))
            return result.toString()
        } else {
            // Celsius only needs scaling: appending "00" turns "25°C" into "2500".
            val result = this.replace(MyApplication.getInstance().resources.getString(R.string.v2_degree_c), "") + "00"
            return result
        }
    }

    // Pads a single digit time component with a leading zero
    private fun timeFix(c: Int): String {
        // 7 gives "07", while 12 is returned as "12".
        if (c >= 10) {
            return c.toString()
        }
        return "0$c"
    }

    /* Checks the power consumption input when that trigger is selected */
        private fun isValid(): Boolean {
        var isValid = true

		// Only the power consumption trigger is checked. Every other trigger type passes
		// unconditionally.
		val trigger = mTriggerTypeSpinner.selectedItem
		when {
			trigger == Triggers.POWER_CONSUMPTION -> {
				// Blank text is rejected first, so toInt below never sees an empty string.
				if (mPowerEditText.text.isBlank()) {
					UIHelper.showToast(getString(R.string.v2_mg_required_cannot_be_blank))
					isValid = false
				} else if(POWER_CONSUMPTION_MAXIMUM < mPowerEditText.text.toString().toInt()) {
					UIHelper.showToast(getString(R.string.v2_mg_invalid_power_consumption_value))
					isValid = false
				}
            }

            else -> {
            }
        }

        return isValid
    }

	/* Adapter for air quality levels - PM2.5 icons for the air quality index, CO2 icons otherwise */
    private class AQSAdapter(context: Context,
                             private val objects: List<String>,
                             private val mType: String)
        : ArrayAdapter<String>(context, R.layout.spinner_aqs_text_left_aligned, objects)  {
        private val mInflater: LayoutInflater = LayoutInflater.from(context)

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // The closed spinner uses spinner_aqs_text, while drop-down rows use the left-aligned
            // layout. Both inflate a new row on each call.
            val view: View = mInflater.inflate(R.layout.spinner_aqs_text,parent,false)
            val text = view.findViewById(R.id.aqs_text) as TextView
            val icon = view.findViewById(R.id.aqs_img) as ImageView
            text.text = getItem(position)

            when (mType) {
                Triggers.AIR_QUALITY_INDEX -> {
                    // Positions past 2 get no icon set, so the layout's own image shows.
                    when(position){
                        0 -> {
                            icon.setImageResource(R.drawable.sensor_pm_25_icon_pm_25_1)
                        }
                        1 -> {
                            icon.setImageResource(R.drawable.sensor_pm_25_icon_pm_25_2)
                        }
                        2 -> {
                            icon.setImageResource(R.drawable.sensor_pm_25_icon_pm_25_3)
                        }
                    }
                }
                else -> {
                    when(position){
                        0 -> {
                            icon.setImageResource(R.drawable.sensor_co_2_icon_co_2_oval_green)
                        }
                        1 -> {
                            icon.setImageResource(R.drawable.sensor_co_2_icon_co_2_oval_yellow)
                        }
                        2 -> {
                            icon.setImageResource(R.drawable.sensor_co_2_icon_co_2_oval_red)
                        }
                    }
                }
            }
            return view
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view: View = mInflater.inflate(R.layout.spinner_aqs_text_left_aligned,parent,false)
            val text = view.findViewById(R.id.aqs_text) as TextView
            val icon = view.findViewById(R.id.aqs_img) as ImageView
            text.text = getItem(position)

            when (mType) {
                Triggers.AIR_QUALITY_INDEX -> {
                    when(position){
                        0 -> {
                            icon.setImageResource(R.drawable.sensor_pm_25_icon_pm_25_1)
                        }
                        1 -> {
                            icon.setImageResource(R.drawable.sensor_pm_25_icon_pm_25_2)
                        }
                        2 -> {
                            icon.setImageResource(R.drawable.sensor_pm_25_icon_pm_25_3)
                        }
                    }
                }
                else -> {
                    when(position){
                        0 -> {
                            icon.setImageResource(R.drawable.sensor_co_2_icon_co_2_oval_green)
                        }
                        1 -> {
                            icon.setImageResource(R.drawable.sensor_co_2_icon_co_2_oval_yellow)
                        }
                        2 -> {
                            icon.setImageResource(R.drawable.sensor_co_2_icon_co_2_oval_red)
                        }
                    }
                }
            }
            return view
        }

        /**
         * Reads the constructor list directly, so a position outside it throws.
         */
        override fun getItem(position: Int): String? {
            return objects[position]
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = EditTriggerFragment()
    }
}
