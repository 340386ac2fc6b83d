package com.garlenex.fourSecure.haTab.scene

import android.widget.ArrayAdapter
import android.widget.Spinner
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.flavor.FlavorFactory

class EditActionFragment : CommandFragment()
{
    private lateinit var mActionSpinner: Spinner
    private lateinit var mExtraAttributeSpinner: Spinner

    companion object
    {
        private val UPIC_APPLIANCE1_INDEX = 0
        private val UPIC_APPLIANCE2_INDEX = 1
        private val UPIC_APPLIANCE3_INDEX = 2
        private val UPIC_APPLIANCE4_INDEX = 3
        private val UPIC_APPLIANCE5_INDEX = 4
    }

    // Fills the extra attribute spinner with the button list of the selected UPIC appliance
    // and restores the stored button when the selected action is the edited one.
    private fun setExtraSpinnerWithUPICButtons(type:ArrayList<Char>, actionindex: Int)
    {
        val index = mActionSpinner.selectedItemPosition
        val id  :Int
        if (FlavorFactory.getFlavorInstance().isSecomUPIC())
        {
            // Secom builds choose the list by spinner position alone and ignore type; appliances 1
            // and 4 share the TV and set-top box buttons.
            id = if (index == UPIC_APPLIANCE1_INDEX || index == UPIC_APPLIANCE4_INDEX)
                R.array.action_upic_appliance_tv_setopbox_buttons_secom
            else if (index == UPIC_APPLIANCE3_INDEX)
                R.array.action_upic_appliance_audioplayer_buttons_secom
            else if (index == UPIC_APPLIANCE2_INDEX)
                R.array.action_upic_appliance_ac_buttons_secom
            else if (index == UPIC_APPLIANCE5_INDEX)
                R.array.action_upic_appliance_ac_fan_buttons_secom
            else
                UPIC_APPLIANCE1_INDEX

        }
        else{
            // Non-Secom flavors choose the list by the type code at the selected position, so type
            // needs an entry for every action spinner position; with no selection the position is
            // -1 and this lookup throws.
            id = when(type[index])
            {
                'C' -> R.array.action_upic_appliance_audioplayer_buttons
                'D' -> R.array.action_upic_appliance_ac_buttons
                'E' -> R.array.action_upic_appliance_ac_fan_buttons
                else -> R.array.action_upic_appliance_tv_setopbox_buttons

            }
        }
        val adapter = ArrayAdapter.createFromResource(context,id,R.layout.spinner_text)
        adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
        mExtraAttributeSpinner.adapter = adapter

        // An empty scene action has no stored button, so it always starts on the first button.
        if (getMSceneAction().getMEmptyAction() == false)
        {
            // A stored button index belongs to the stored appliance's list, so any other appliance
            // starts on its first button.
            if (mActionSpinner.selectedItemPosition == actionindex)
                mExtraAttributeSpinner.setSelection(getMSceneAction().getMActionResult().getUpicApplianceButtonIndex())
            else
                mExtraAttributeSpinner.setSelection(0)
        }
        else
            mExtraAttributeSpinner.setSelection(0)

    }
}
