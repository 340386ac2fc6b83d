/*
 * Feeds a list of AR installation methods into a RecyclerView, one inflated row per item. Each
 * ARInstallationMethodViewHolder configures itself from its entry alone, without a Context. An
 * optional listener, set after construction, receives the row position when the row's installation
 * method image is tapped.
 */
package com.garlenex.fourSecure.views.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.models.ar.ARInstallationMethod
import com.garlenex.fourSecure.views.viewholder.ARInstallationMethodViewHolder

import java.util.ArrayList

class ARInstallationMethodAdapter(private val mARInstallationMethodList: ArrayList<ARInstallationMethod>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemInstallationMethodImageViewClicked(itemPosition: Int)
    }

    /**
     * Stays null until setItemClickListener is called, so taps made before that are silently
     * ignored.
     */
    private var mItemClickListener: OnItemClickListener? = null

    fun setItemClickListener(itemClickListener: OnItemClickListener){
        this.mItemClickListener = itemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ar_installation_method_row_item, parent, false)
        return ARInstallationMethodViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mARInstallationMethodList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ARInstallationMethodViewHolder) {
            with(holder){
                val selectedARInstallationMethod = mARInstallationMethodList[position]
                holder.configureView(selectedARInstallationMethod)
                // The click handler is set again on every bind and captures the bind-time
                // position. A recycled view therefore always reports the index of the entry it
                // currently shows.
                this.installationMethodImageView.setOnClickListener {
                    mItemClickListener?.onItemInstallationMethodImageViewClicked(position)
                }
            }
        }
    }
}
