package com.garlenex.fourSecure.ui.adapter.itemDecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts `space` pixels between neighbouring items, none before the first or after the last: along
 * the scroll direction of a linear list, and between both columns and rows of a grid (each
 * column keeps the same width).
 */
class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        when (val layoutManager = parent.layoutManager) {
            is GridLayoutManager -> {
                val spanCount = layoutManager.spanCount
                val column = position % spanCount
                outRect.left = column * space / spanCount
                outRect.right = space - (column + 1) * space / spanCount
                if (position >= spanCount) outRect.top = space
            }
            is LinearLayoutManager -> {
                if (position > 0) {
                    if (layoutManager.orientation == RecyclerView.HORIZONTAL) outRect.left = space else outRect.top = space
                }
            }
        }
    }
}
