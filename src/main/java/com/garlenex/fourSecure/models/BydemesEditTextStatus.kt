/*
 * Maps four edit-text states to a pair of stroke colors and paints them onto a two-layer border
 * drawable. The outer color follows only selection, and the inner one shows the error color in
 * both error states.
 */
package com.garlenex.fourSecure.models

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.garlenex.fourSecure.R

enum class BydemesEditTextStatus {

    Select, NonSelect, ErrorSelect, ErrorNonSelect;

    @ColorRes
    fun getFirstLayerColor(): Int {
        return when (this) {
            Select, ErrorSelect -> R.color.input_filed_select_stroke
            NonSelect, ErrorNonSelect -> R.color.input_filed_unselect_stroke
        }
    }

    @ColorRes
    fun getSecondLayerColor(): Int {
        return when (this) {
            Select -> R.color.input_filed_select
            ErrorSelect, ErrorNonSelect -> R.color.input_field_error
            NonSelect -> R.color.input_filed_unselect
        }
    }

    fun getEditTextBorderDrawable(context: Context): LayerDrawable {
        // mutate gives this drawable its own state, so stroke changes do not leak to other users
        // of the same resource. The layer list must hold GradientDrawables at indices 0 and 1, or
        // these casts throw.
        val layerDrawable = ContextCompat.getDrawable(context, R.drawable.layer_list_login_edit_text_bydemes)?.mutate() as LayerDrawable

        val firstLayer = layerDrawable.getDrawable(0) as GradientDrawable
        firstLayer.setStroke(4, ContextCompat.getColor(context, this.getFirstLayerColor()))

        val secondLayer = layerDrawable.getDrawable(1) as GradientDrawable
        // For ErrorSelect, the result has an outer 4 px stroke in the select color and an inner 2
        // px stroke in the error color.
        secondLayer.setStroke(2, ContextCompat.getColor(context, this.getSecondLayerColor()))

        return layerDrawable
    }
}
