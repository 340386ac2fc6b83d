package com.garlenex.fourSecure.eventTab

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Wraps the event list adapter and puts a date header row in front of each section. A section
 * starts at a position of the wrapped adapter (Section.firstPosition); the header shows its title
 * in the text view textResourceId of the layout sectionResourceId. The other view ids name the
 * header's calendar icon, stroke, block and divider views, which keep the look the layout gives
 * them.
 */
class SimpleSectionedRecyclerViewAdapter(
    private val context: Context,
    private val sectionResourceId: Int,
    private val textResourceId: Int,
    private val imageResourceId: Int,
    private val strokeResourceId: Int,
    private val blockResourceId: Int,
    private val dividerResourceId: Int,
    baseAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @Suppress("UNCHECKED_CAST")
    private val baseAdapter = baseAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>

    /** Header rows by their position in this (sectioned) adapter. */
    private val sections = SparseArray<Section>()

    init {
        // Any change of the wrapped list is a change of this one.
        baseAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = notifyDataSetChanged()
        })
    }

    class Section(val firstPosition: Int, val title: CharSequence) {
        var sectionedPosition = 0
    }

    class SectionViewHolder(view: View, textResourceId: Int) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(textResourceId)
    }

    /** Replaces the sections; each header goes in front of the item at its firstPosition. */
    fun setSections(newSections: Array<Section>) {
        sections.clear()
        newSections.sortedBy { it.firstPosition }.forEachIndexed { offset, section ->
            section.sectionedPosition = section.firstPosition + offset
            sections.append(section.sectionedPosition, section)
        }
        notifyDataSetChanged()
    }

    fun isSectionHeaderPosition(position: Int): Boolean = sections.get(position) != null

    /** Position in the wrapped adapter of the row at this position, or NO_POSITION for a header. */
    fun sectionedPositionToPosition(sectionedPosition: Int): Int {
        if (isSectionHeaderPosition(sectionedPosition)) return RecyclerView.NO_POSITION
        var offset = 0
        for (i in 0 until sections.size()) {
            if (sections.valueAt(i).sectionedPosition > sectionedPosition) break
            offset--
        }
        return sectionedPosition + offset
    }

    override fun getItemViewType(position: Int): Int =
        if (isSectionHeaderPosition(position)) SECTION_TYPE
        else baseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1

    override fun getItemId(position: Int): Long =
        if (isSectionHeaderPosition(position)) (Int.MAX_VALUE - sections.indexOfKey(position)).toLong()
        else baseAdapter.getItemId(sectionedPositionToPosition(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == SECTION_TYPE) {
            SectionViewHolder(LayoutInflater.from(context).inflate(sectionResourceId, parent, false), textResourceId)
        } else {
            baseAdapter.onCreateViewHolder(parent, viewType - 1)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (isSectionHeaderPosition(position)) {
            (holder as SectionViewHolder).title.text = sections.get(position).title
        } else {
            baseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position))
        }
    }

    override fun getItemCount(): Int = baseAdapter.itemCount + sections.size()

    companion object {
        private const val SECTION_TYPE = 0
    }
}
