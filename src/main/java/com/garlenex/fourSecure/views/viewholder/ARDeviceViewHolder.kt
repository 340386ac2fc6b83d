/*
 * Binds an AR device to its row, with the picture loaded asynchronously by Picasso into the
 * holder's image view.
 */
package com.garlenex.fourSecure.views.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.isNightMode
import com.garlenex.fourSecure.models.ar.ARDeviceData
import com.squareup.picasso.Picasso

/**
 * One AR device row: the device picture (the dark or light variant by the current theme) and its name.
 */
class ARDeviceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val deviceImageView: ImageView = view.findViewById(R.id.device_image_view)
    val nameTextView: TextView = view.findViewById(R.id.name_text_view)

    fun configureView(arDeviceData: ARDeviceData, context: Context) {
        nameTextView.text = arDeviceData.name
        // Night mode takes imageUrl, any other theme imageLightUrl, so the two fields must hold
        // the dark and light variants.
        val imageUrl = if (context.isNightMode()) arDeviceData.imageUrl else arDeviceData.imageLightUrl
        if (imageUrl.isNotEmpty()) {
            Picasso.get().load(imageUrl).into(deviceImageView)
        } else {
            // A recycled holder may still have a load pending from its last device; cancelling it
            // stops that load from replacing the placeholder set next.
            Picasso.get().cancelRequest(deviceImageView)
            deviceImageView.setImageResource(R.drawable.device_unknown)
        }
    }
}
