package com.garlenex.fourSecure.haTab.scene

import android.view.View
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.ToggleButton
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Device

class EditActionFragment : CommandFragment() {

    private lateinit var mDeviceSpinner : Spinner
    /**
     * Indexed by the spinner's selected position, so item order must match the spinner's adapter.
     */
    private var mCurrentShownDeviceList : ArrayList<Device> = ArrayList()

    // Taiseia UIs
    private lateinit var mTaiseiaModeCool : ToggleButton
    private lateinit var mTaiseiaModeDry : ToggleButton
    private lateinit var mTaiseiaModeFan : ToggleButton
    private lateinit var mTaiseiaModeAuto : ToggleButton
    private lateinit var mTaiseiaModeHeat : ToggleButton
    private lateinit var mTaiseiaTempBlock: View
    private lateinit var mTaiseiaTempText: TextView
    private lateinit var mTaiseiaTempSeekbar: SeekBar
    private lateinit var mTaiseiaFanBlock: View
    private lateinit var mTaiseiaFanAutoBtn: RadioButton
    private lateinit var mTaiseiaFanOneBtn: RadioButton
    private lateinit var mTaiseiaFanTwoBtn: RadioButton
    private lateinit var mTaiseiaFanThreeBtn: RadioButton
    private lateinit var mTaiseiaFanFourBtn: RadioButton

    // fan speed: 0 auto, 1 to 4 fixed speeds
    private var mTaiseiaFanSpeed = -1

    // Taiseia UI data
    // mode: 0 cool, 1 dry, 2 fan, 3 auto, 4 heat
    private var mTaiseiaCurMode = -1




    /**
     * Initial function to setup Taiseia data
     */
    private fun setupTaiseiaData() {
        // Cool and heat show every control and leave the stored fan speed unchanged, since all of
        // 0..4 are valid there.
        mTaiseiaModeCool.setOnClickListener {
            // Only the previously selected mode is unchecked. At the start value of -1 nothing
            // matches, so nothing is cleared.
            when(mTaiseiaCurMode) {
                1 -> mTaiseiaModeDry.isChecked = false
                2 -> mTaiseiaModeFan.isChecked = false
                3 -> mTaiseiaModeAuto.isChecked = false
                4 -> mTaiseiaModeHeat.isChecked = false
            }
            mTaiseiaCurMode = 0
            // A ToggleButton flips itself on click, so tapping the mode that is already active
            // would uncheck it. Forcing it back to checked keeps exactly one mode checked.
            mTaiseiaModeCool.isChecked = true

            // update controller visibility
            mTaiseiaTempBlock.visibility = View.VISIBLE
            mTaiseiaFanBlock.visibility = View.VISIBLE

            mTaiseiaFanAutoBtn.visibility = View.VISIBLE
            mTaiseiaFanOneBtn.visibility = View.VISIBLE
            mTaiseiaFanTwoBtn.visibility = View.VISIBLE
            mTaiseiaFanThreeBtn.visibility = View.VISIBLE
            mTaiseiaFanFourBtn.visibility = View.VISIBLE

            mTaiseiaFanAutoBtn.isEnabled = true
            mTaiseiaFanOneBtn.isEnabled = true
            mTaiseiaFanTwoBtn.isEnabled = true
            mTaiseiaFanThreeBtn.isEnabled = true
            mTaiseiaFanFourBtn.isEnabled = true

        }
        mTaiseiaModeDry.setOnClickListener {
            when(mTaiseiaCurMode) {
                0 -> mTaiseiaModeCool.isChecked = false
                2 -> mTaiseiaModeFan.isChecked = false
                3 -> mTaiseiaModeAuto.isChecked = false
                4 -> mTaiseiaModeHeat.isChecked = false
            }
            mTaiseiaCurMode = 1
            mTaiseiaModeDry.isChecked = true

            // update controller visibility
            mTaiseiaTempBlock.visibility = View.VISIBLE
            mTaiseiaFanBlock.visibility = View.VISIBLE

            // INVISIBLE keeps the hidden buttons' space, so the visible ones do not shift. GONE is
            // used only for the whole temperature block.
            mTaiseiaFanAutoBtn.visibility = View.INVISIBLE
            mTaiseiaFanThreeBtn.visibility = View.INVISIBLE
            mTaiseiaFanFourBtn.visibility = View.INVISIBLE
            mTaiseiaFanOneBtn.visibility = View.VISIBLE
            mTaiseiaFanTwoBtn.visibility = View.VISIBLE

            mTaiseiaFanAutoBtn.isEnabled = false
            mTaiseiaFanOneBtn.isEnabled = true
            mTaiseiaFanTwoBtn.isEnabled = true
            mTaiseiaFanThreeBtn.isEnabled = true
            mTaiseiaFanFourBtn.isEnabled = true

            // Dry mode offers only speeds 1 and 2. Auto (0) and the unset value (-1) both become
            // 1.
            if (mTaiseiaFanSpeed < 1) {
                // auto to 1
                mTaiseiaFanSpeed = 1
                mTaiseiaFanOneBtn.isChecked = true
            }

            // Speeds 3 and 4 drop to 2, so the stored speed always ends in 1..2 for dry.
            if (mTaiseiaFanSpeed > 2) {
                // 3.4 to 2
                mTaiseiaFanSpeed = 2
                mTaiseiaFanTwoBtn.isChecked = true
            }

        }
        mTaiseiaModeFan.setOnClickListener {
            when(mTaiseiaCurMode) {
                0 -> mTaiseiaModeCool.isChecked = false
                1 -> mTaiseiaModeDry.isChecked = false
                3 -> mTaiseiaModeAuto.isChecked = false
                4 -> mTaiseiaModeHeat.isChecked = false
            }
            mTaiseiaCurMode = 2
            mTaiseiaModeFan.isChecked = true

            // update controller visibility
            mTaiseiaTempBlock.visibility = View.GONE
            mTaiseiaFanBlock.visibility = View.VISIBLE

            mTaiseiaFanAutoBtn.visibility = View.INVISIBLE
            mTaiseiaFanOneBtn.visibility = View.VISIBLE
            mTaiseiaFanTwoBtn.visibility = View.VISIBLE
            mTaiseiaFanThreeBtn.visibility = View.VISIBLE
            mTaiseiaFanFourBtn.visibility = View.VISIBLE

            mTaiseiaFanAutoBtn.isEnabled = false
            mTaiseiaFanOneBtn.isEnabled = true
            mTaiseiaFanTwoBtn.isEnabled = true
            mTaiseiaFanThreeBtn.isEnabled = true
            mTaiseiaFanFourBtn.isEnabled = true

            // Fan mode has no auto speed, so 0 or -1 becomes 1. Speeds 3 and 4 stay valid here.
            if (mTaiseiaFanSpeed < 1) {
                // auto to 1
                mTaiseiaFanSpeed = 1
                mTaiseiaFanOneBtn.isChecked = true
            }
        }
        mTaiseiaModeAuto.setOnClickListener {
            when(mTaiseiaCurMode) {
                0 -> mTaiseiaModeCool.isChecked = false
                1 -> mTaiseiaModeDry.isChecked = false
                2 -> mTaiseiaModeFan.isChecked = false
                4 -> mTaiseiaModeHeat.isChecked = false
            }
            mTaiseiaCurMode = 3
            mTaiseiaModeAuto.isChecked = true

            // update controller visibility
            mTaiseiaTempBlock.visibility = View.GONE
            mTaiseiaFanBlock.visibility = View.VISIBLE

            mTaiseiaFanThreeBtn.visibility = View.INVISIBLE
            mTaiseiaFanFourBtn.visibility = View.INVISIBLE
            mTaiseiaFanAutoBtn.visibility = View.VISIBLE
            mTaiseiaFanOneBtn.visibility = View.VISIBLE
            mTaiseiaFanTwoBtn.visibility = View.VISIBLE

            mTaiseiaFanAutoBtn.isEnabled = true
            mTaiseiaFanOneBtn.isEnabled = true
            mTaiseiaFanTwoBtn.isEnabled = true
            mTaiseiaFanThreeBtn.isEnabled = false
            mTaiseiaFanFourBtn.isEnabled = false

            // Auto mode allows speeds 0..2, so only 3 and 4 are lowered to 2. An unset -1 is left
            // as it is.
            if (mTaiseiaFanSpeed > 2) {
                // 3.4 to 2
                mTaiseiaFanSpeed = 2
                mTaiseiaFanTwoBtn.isChecked = true
            }

        }
        mTaiseiaModeHeat.setOnClickListener {
            when(mTaiseiaCurMode) {
                0 -> mTaiseiaModeCool.isChecked = false
                1 -> mTaiseiaModeDry.isChecked = false
                2 -> mTaiseiaModeFan.isChecked = false
                3 -> mTaiseiaModeAuto.isChecked = false
            }
            mTaiseiaCurMode = 4
            mTaiseiaModeHeat.isChecked = true

            // update controller visibility
            mTaiseiaTempBlock.visibility = View.VISIBLE
            mTaiseiaFanBlock.visibility = View.VISIBLE

            mTaiseiaFanAutoBtn.visibility = View.VISIBLE
            mTaiseiaFanOneBtn.visibility = View.VISIBLE
            mTaiseiaFanTwoBtn.visibility = View.VISIBLE
            mTaiseiaFanThreeBtn.visibility = View.VISIBLE
            mTaiseiaFanFourBtn.visibility = View.VISIBLE

            mTaiseiaFanAutoBtn.isEnabled = true
            mTaiseiaFanOneBtn.isEnabled = true
            mTaiseiaFanTwoBtn.isEnabled = true
            mTaiseiaFanThreeBtn.isEnabled = true
            mTaiseiaFanFourBtn.isEnabled = true
        }

        // fan speed radio button
        mTaiseiaFanAutoBtn.setOnClickListener {
            // mTaiseiaFanSpeed changes only when the clicked button ends up checked.
            if(mTaiseiaFanAutoBtn.isChecked) {
                mTaiseiaFanSpeed = 0
            }

        }
        mTaiseiaFanOneBtn.setOnClickListener {
            if(mTaiseiaFanOneBtn.isChecked) {
                mTaiseiaFanSpeed = 1
            }
        }
        mTaiseiaFanTwoBtn.setOnClickListener {
            if(mTaiseiaFanTwoBtn.isChecked) {
                mTaiseiaFanSpeed = 2
            }
        }
        mTaiseiaFanThreeBtn.setOnClickListener {
            if(mTaiseiaFanThreeBtn.isChecked) {
                mTaiseiaFanSpeed = 3
            }
        }
        mTaiseiaFanFourBtn.setOnClickListener {
            if(mTaiseiaFanFourBtn.isChecked) {
                mTaiseiaFanSpeed = 4
            }
        }

        mTaiseiaTempSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Needs a selected spinner item whose position indexes mCurrentShownDeviceList, so
                // the list must stay in step with the spinner's items. Progress 0 means 16
                // degrees, so progress 9 shows "25", formatted in the selected device's unit.
                // fromUser is ignored, so setting progress from code also refreshes the label.
                val curDevice = mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]
                // seek bar progress 0 stands for 16 degrees
                mTaiseiaTempText.text = UIHelper.getDegreeWithCurrentMeasurementUnit(curDevice,(seekBar.progress + 16).toString(),resources)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }


}
