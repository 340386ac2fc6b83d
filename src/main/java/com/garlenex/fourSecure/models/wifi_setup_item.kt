/*
 * Maps a device-type code, nType, to the resources for one setup choice: an image, a text label
 * and a button drawable that changes when pressed. Both getters and getStateDrawables read nType
 * at call time, so it must be set before they are used. Codes without their own case fall back to
 * defaults.
 */
package com.garlenex.fourSecure.models

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet

import androidx.core.content.ContextCompat

import com.garlenex.fourSecure.R

import java.lang.ref.WeakReference

class wifi_setup_item {
    /**
     * Type code; the getters below recognise 0 to 13.
     */
    var nType = 0
    /**
     * Code 9 has no case here, so it gets the same image as code 0; codes 6 and 10 share one
     * image.
     */
    val image: Int
        get() = when (nType) {
            0 -> R.drawable.btn_newuser_h
            1 -> R.drawable.btn_newuser_z_1
            2 -> R.drawable.btn_newuser_vdp_a_1
            3 -> R.drawable.btn_newuser_r_1
            4 -> R.drawable.btn_newuser_r_3
            5 -> R.drawable.btn_newuser_vcp
            6 -> R.drawable.btn_newuser_dh_cam
            10 -> R.drawable.btn_newuser_dh_cam
            7 -> R.drawable.btn_newuser_vdp_3
            8 -> R.drawable.btn_newuser_hik_cam
            11 -> R.drawable.btn_new_vdp5
            12 -> R.drawable.btn_new_optex
            13 -> R.drawable.btn_new_vesta
            else -> R.drawable.btn_newuser_h
        }
    /**
     * Unlike image, this covers code 9; any unknown code falls back to the label for code 2.
     */
    val camTextType: Int
        get() = when (nType) {
            0 -> R.string.v2_add_h_panel
            1 -> R.string.v2_add_z_panel
            2 -> R.string.v2_add_vdpa1
            3 -> R.string.v2_add_r1
            4 -> R.string.v2_add_r3
            5 -> R.string.v2_de_type_vcp
            6 -> R.string.v2_add_dahua
            7 -> R.string.v2_add_vdp3
            8 -> R.string.v2_add_hikvision
            9 -> R.string.v2_add_ezviz
            10 -> R.string.v2_add_imou
            11 -> R.string.v2_add_vdp5
            12 -> R.string.v2_add_optex
            13 -> R.string.v2_add_vesta
            else -> R.string.v2_add_vdpa1
        }

    /**
     * Builds a new StateListDrawable on each call, showing the selected image while pressed and
     * the unselected one in every other state. Only codes 0 to 5, 7 and 11 have their own pair of
     * images.
     */
    fun getStateDrawables(context: Context): StateListDrawable {
        var drawable = StateListDrawable()

        var selectedStateDrawable: Drawable? = null
        var unselectedStateDrawable: Drawable? = null
        val drawerModelRef = WeakReference(context)
        // These defaults apply to every other code, for example 6, 8, 9, 10, 12 and 13.
        var selectedStateImg = R.drawable.btn_add_general_cam_selected
        var unSelectedState = R.drawable.btn_add_general_cam
        when (nType) {
            0 -> {
                selectedStateImg = R.drawable.btn_add_h_panel_selected
                unSelectedState = R.drawable.btn_add_h_panel
            }

            1 -> {
                selectedStateImg = R.drawable.btn_add_z1_selected
                unSelectedState = R.drawable.btn_add_z1
            }

            2 -> {
                selectedStateImg = R.drawable.btn_add_vdpa1_selected
                unSelectedState = R.drawable.btn_add_vdpa1
            }

            3 -> {
                selectedStateImg = R.drawable.btn_add_r1_selected
                unSelectedState = R.drawable.btn_add_r1
            }

            4 -> {
                selectedStateImg = R.drawable.btn_add_r3_selected
                unSelectedState = R.drawable.btn_add_r3
            }

            5 -> {
                selectedStateImg = R.drawable.btn_add_vcp_selected
                unSelectedState = R.drawable.btn_add_vcp
            }

            7 -> {
                selectedStateImg = R.drawable.btn_add_vdp3_selected
                unSelectedState = R.drawable.btn_add_vdp3
            }

            11 -> {
                selectedStateImg = R.drawable.btn_add_vdp5_selected
                unSelectedState = R.drawable.btn_add_vdp5
            }
        }

        selectedStateDrawable =
            ContextCompat.getDrawable(drawerModelRef.get()!!, selectedStateImg)
        unselectedStateDrawable =
            ContextCompat.getDrawable(drawerModelRef.get()!!, unSelectedState)

        // Order matters: StateListDrawable uses the first state set that matches. WILD_CARD
        // matches every state, so adding it first would hide the pressed image.
        drawable.addState(intArrayOf(android.R.attr.state_pressed), selectedStateDrawable)
        drawable.addState(StateSet.WILD_CARD, unselectedStateDrawable)

        return drawable
    }
}
