package com.garlenex.fourSecure.views.listener

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports single taps on the items of a RecyclerView: a tap on an item calls both onItemClick
 * forms (with its view holder, and with the list and its adapter position). Touches are never
 * consumed, so scrolling and the items' own listeners keep working.
 */
open class OnRecyclerViewItemTouchListener(context: Context) : RecyclerView.OnItemTouchListener {

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean = true
    })

    open fun onItemClick(viewHolder: RecyclerView.ViewHolder) {}

    open fun onItemClick(rv: RecyclerView, position: Int) {}

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (gestureDetector.onTouchEvent(e)) {
            val child = rv.findChildViewUnder(e.x, e.y) ?: return false
            val viewHolder = rv.getChildViewHolder(child) ?: return false
            onItemClick(viewHolder)
            val position = viewHolder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                onItemClick(rv, position)
            }
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
