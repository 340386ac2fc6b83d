/*
 * Builds a pager of zoomable images, one page per URL in the array, each loaded by Picasso with a
 * progress placeholder. A tap on any page's image calls a single optional listener that takes no
 * position argument. Pages are ordinary RecyclerView holders, so they can be hosted by any
 * RecyclerView-based pager.
 */
package com.garlenex.fourSecure.views.adapter.event

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.R
import com.github.chrisbanes.photoview.PhotoView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class EventEnlargePagerAdapter(private val mContext: Context, private val imageUrlList : Array<String>): RecyclerView.Adapter<EventEnlargePagerAdapter.ViewPagerViewHolder>() {

    /**
     * Stays null until setItemClickListener is called; taps are ignored until then.
     */
    private var mItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewPagerViewHolder {
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.event_enlarge_image, parent, false)
        return ViewPagerViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: ViewPagerViewHolder, position: Int) {
        // bind data
        holder.mImageView.setOnClickListener {
            mItemClickListener?.onItemDeviceImageViewClicked()
        }
        holder.setData(imageUrlList[position])
    }

    override fun getItemCount(): Int {
        return imageUrlList.size
    }

    interface OnItemClickListener {
        fun onItemDeviceImageViewClicked()
    }

    fun setItemClickListener(itemClickListener: OnItemClickListener) {
        this.mItemClickListener = itemClickListener
    }

    inner class ViewPagerViewHolder(itemView: View) : RecyclerView.ViewHolder (itemView) {

        /**
         * A PhotoView, so the image can be pinch-zoomed inside its page.
         */
        val mImageView: PhotoView = itemView.findViewById(R.id.event_enlarge_zoom_image)

        fun setData(imageUrl: String) {
            try {
                // The placeholder is shown until Picasso delivers the bitmap into the view.
                Picasso.get().load(imageUrl)
                    .placeholder(R.drawable.infinitive_progressbar)
                    .into(mImageView, object : Callback {
                        override fun onSuccess() {}

                        override fun onError(e: Exception) {
                        }
                    })
            } catch (ex: Exception) {
                // Only catches exceptions thrown while the request is built; load failures that
                // happen later arrive through onError instead.
                ex.printStackTrace()
            }
        }
    }
}
