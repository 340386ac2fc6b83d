/*
 * Binds one installation method to its row from the method's own resource id and name, with no
 * click handling here.
 */
package com.garlenex.fourSecure.views.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.models.ar.ARInstallationMethod

/**
 * One installation-method row: the method's icon and its name.
 */
class ARInstallationMethodViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val installationMethodImageView: ImageView = view.findViewById(R.id.ar_installation_method_image_view)
    val nameTextView: TextView = view.findViewById(R.id.name_text_view)

    /**
     * Both values come straight from the model; imageResId must be a valid drawable id, or
     * setImageResource fails to find it.
     */
    fun configureView(arInstallationMethod: ARInstallationMethod) {
        installationMethodImageView.setImageResource(arInstallationMethod.imageResId)
        nameTextView.text = arInstallationMethod.nameString
    }
}
