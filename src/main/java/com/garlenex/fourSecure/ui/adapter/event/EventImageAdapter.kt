/*
 * Shows a row of event image thumbnails, each loaded from its URL by Picasso, and tracks which
 * position is selected. The list is replaced as a whole through setData. The selection changes
 * through a click or setSelectedPosition, and each change triggers a full rebind. During a bind
 * the holder cancels any earlier load for that view, then starts a new one into a Target kept in
 * the view's tag. When the bitmap arrives, the holder switches the thumbnail between a 4:3 and a
 * 16:9 frame according to the bitmap's shape.
 */
package com.garlenex.fourSecure.ui.adapter.event

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.util.TypedValueCompat
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class EventImageAdapter(val context: Context) : RecyclerView.Adapter<EventImageAdapter.ViewHolder>() {

    data class ItemViewModel(val imageUrl: String, val isAIImage: Boolean)

    private val TAG = javaClass.simpleName
    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }
    private val items: MutableList<ItemViewModel> = arrayListOf()
    /**
     * -1 means nothing is selected. No position can match it, so no row is highlighted.
     */
    private var selectedPosition = -1
    private var isAutoPlaying = false

    var onItemClickListener: ((position: Int, item: ItemViewModel) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.item_event_image_thumb, parent, false)
        // Replaces whatever layout params the inflated root had with wrap-content in both
        // directions.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // While auto-play is on, no thumbnail is highlighted, but selectedPosition is kept.
        // Switching auto-play off restores the highlight on that row.
        val isSelected = position == selectedPosition && !isAutoPlaying
        holder.bind(position, item, isSelected, object : Callback {
            // Ignore all callbacks.
            override fun onSuccess() {}
            override fun onError(e: Exception?) {}
        }) { position, item ->
            selectedPosition = position
            notifyDataSetChanged()
            onItemClickListener?.invoke(position, item)
        }
        // Set on every bind so that a recycled holder does not keep the icon state of its previous
        // item.
        holder.updateAIIconVisibility(item.isAIImage)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun notifyAutoPlaying(isEnableAutoPlay: Boolean) {
        isAutoPlaying = isEnableAutoPlay
        notifyDataSetChanged()
    }

    /**
     * There is no range check. A position outside the list simply leaves every row unhighlighted.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list are
     * not shown until setData is called again.
     */
    fun setData(data: List<ItemViewModel>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rootView = itemView.findViewById<View>(R.id.root_view)
        private val imageView = itemView.findViewById<ImageView>(R.id.image_view)
        private val humanDetectedImageView = itemView.findViewById<ImageView>(R.id.human_detected_image_view)

        fun bind(position: Int, item: ItemViewModel, isSelected: Boolean, imageLoadCallback: Callback, onItemClickListener: ((position: Int, item: ItemViewModel) -> Unit)? = null) {
            loadImage(item.imageUrl, imageLoadCallback)
            rootView.isSelected = isSelected
            // The position is the one captured at bind time. It stays current because every change
            // in this adapter rebinds all rows.
            rootView.setOnClickListener { onItemClickListener?.invoke(position, item) }
        }

        /**
         * Recycled holders reuse the same ImageView, so any pending load from the previous item is
         * cancelled before it can draw a stale bitmap here.
         */
        private fun loadImage(url: String, callback: Callback) {
            (imageView.tag as? Target)?.let { Picasso.get().cancelRequest(it) }
            // On an invalid URL, the view is cleared and keeps the tag from the holder's earlier
            // binding.
            if (!URLUtil.isValidUrl(url)) {
                imageView.setImageBitmap(null)
                return
            }

            val target = object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    if (bitmap != null) {
                        // The frame is resized only when the parent is a ConstraintLayout.
                        // Otherwise the bitmap is shown without touching the layout.
                        if (imageView.layoutParams is ConstraintLayout.LayoutParams) {
                            val params = imageView.layoutParams as ConstraintLayout.LayoutParams
                            val ratio = bitmap.width / bitmap.height.toFloat()
                            // Landscape images up to 4:3 get the 4:3 frame, and so do square and
                            // portrait ones: a 400x400 bitmap gives 1.0 and takes this branch. A
                            // 1920x1080 bitmap gives about 1.78 and gets 16:9.
                            if (ratio <= 4 /3f) {
                                params.dimensionRatio = "4:3"
                                params.height = 60.dpToPx(itemView.resources.displayMetrics)
                            } else {
                                params.dimensionRatio = "16:9"
                                params.height = 54.dpToPx(itemView.resources.displayMetrics)
                            }
                            imageView.layoutParams = params
                        }
                        imageView.setImageBitmap(bitmap)
                    }
                    // Success is reported even when the bitmap is null.
                    callback.onSuccess()
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                }

                override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                    imageView.setImageBitmap(null)
                    callback.onError(e)
                }
            }

            // Keep a strong reference so the target is not garbage-collected while loading.
            imageView.tag = target

            try {
                // RGB_565 drops the alpha channel and stores two bytes per pixel, half the size of
                // ARGB_8888.
                Picasso.get()
                    .load(url)
                    .config(Bitmap.Config.RGB_565)
                    .into(target)
            } catch (e: Exception) {
                // This only catches exceptions thrown while the request is being set up. Download
                // or decode failures arrive through onBitmapFailed.
                Log.wtf(TAG, e)
            }
        }

        fun updateAIIconVisibility(isVisible: Boolean) {
            // GONE also removes the icon's space from the layout, not just its drawing.
            humanDetectedImageView.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * The result is truncated, not rounded: 60 dp at a density of 2.625 gives 157.5, which becomes
     * 157 px.
     */
    internal fun Int.dpToPx(metrics: DisplayMetrics) = TypedValueCompat.dpToPx(toFloat(), metrics).toInt()
}
