/*
 * Loads one image URL per page with Picasso and reports each page's success or failure through
 * onImageLoadListener. Each holder keeps its current Picasso Target in the image view's tag, which
 * lets the next bind cancel that load before starting another. When a bitmap arrives, the view's
 * ConstraintLayout dimension ratio is set to 4:3 or 16:9 from the image's shape, and the adapter's
 * callback then passes the holder's current adapter position on to the listener.
 */
package com.garlenex.fourSecure.ui.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class EventImagePagerAdapter(context: Context): RecyclerView.Adapter<EventImagePagerAdapter.ViewHolder>() {

    private val TAG = javaClass.simpleName

    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    private val data = mutableListOf<String>()

    interface OnImageLoadListener {
        fun onSuccess(position: Int)
        fun onFailure(position: Int, exception: Exception?)
    }

    var onImageLoadListener: OnImageLoadListener? = null

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        val imageView: ImageView = itemView.findViewById(R.id.image_view)

        fun bind(item: String, imageLoadCallback: Callback) {
            // Any earlier load for this holder is cancelled first, so it can't reach the new item.
            (imageView.tag as? Target)?.let { Picasso.get().cancelRequest(it) }
            // For an invalid URL nothing is loaded; the view is cleared and the failure
            // callback fires.
            if (!URLUtil.isValidUrl(item)) {
                imageView.setImageBitmap(null)
                imageLoadCallback.onError(null)
                return
            }

            // The Target is stored in the tag below as well as passed to Picasso, so it stays
            // referenced while the load runs, since Picasso holds targets only weakly.
            val targetImage = object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    bitmap?.let {
                        if (imageView.layoutParams is ConstraintLayout.LayoutParams) {
                            (imageView.layoutParams as ConstraintLayout.LayoutParams).let {
                                // Images up to 4/3 as wide as they are tall get 4:3, wider ones
                                // 16:9; 800x600 gives 1.33 and 4:3, 1280x720 gives 1.78 and 16:9,
                                // and a portrait 600x800 gives 0.75 and 4:3.
                                it.dimensionRatio = when (bitmap.width.toFloat() / bitmap.height <= (4f / 3f)) {
                                    true -> "4:3"
                                    false -> "16:9"
                                }

                                imageView.layoutParams = it
                            }

                        }

                        imageView.setImageBitmap(it)
                    }


                    // Success is reported even when the bitmap is null, in which case the view
                    // keeps whatever image it already had.
                    imageLoadCallback.onSuccess()
                }

                override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                    imageView.setImageBitmap(null)
                    imageLoadCallback.onError(e)
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                }
            }

            imageView.tag = targetImage

            try {
                Picasso.get().load(item).into(targetImage)

            } catch (e: kotlin.Exception) {
                // An exception while starting the load is only logged; neither callback fires for
                // this item.
                Log.w(TAG, e)
            }

        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.item_event_media, parent, false)
        // Replaces the inflated root's layout params so each page fills the parent in both
        // directions.
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(data[position], object : Callback {
            override fun onSuccess() {
                // The position is read when the load finishes, not at bind time, so it follows any
                // move of the holder, and it can be RecyclerView.NO_POSITION if the item was
                // removed meanwhile.
                onImageLoadListener?.onSuccess(holder.adapterPosition)
            }

            override fun onError(e: kotlin.Exception?) {
                Log.e(TAG, "", e)
                onImageLoadListener?.onFailure(holder.adapterPosition, e)
            }
        })
    }

    override fun getItemCount(): Int = data.size

    fun setData(data: List<String>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }
}
