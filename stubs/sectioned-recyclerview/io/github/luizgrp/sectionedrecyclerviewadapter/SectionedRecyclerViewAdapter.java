/*
 * Small working replacement for SectionedRecyclerViewAdapter (io.github.luizgrp.sectionedrecyclerviewadapter,
 * JitPack only, not served here): a RecyclerView adapter made of sections, each with an optional header and
 * footer layout and its own item layout.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Lays the visible sections end to end in insertion order. Each section added gets a block of
 * three view types, so a view type maps back to its section and to header, footer or item. For
 * example, type 7 is base 6, the second section added, with offset 1, its footer. Unlike the
 * library's six types per section, there are no loading, failed or empty rows.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_FOOTER = 1;
    public static final int VIEW_TYPE_ITEM_LOADED = 2;
    private static final int VIEW_TYPE_QTY = 3;

    private final LinkedHashMap<String, Section> sections = new LinkedHashMap<>();
    /** view type base -> section, one block of VIEW_TYPE_QTY types per section. */
    private final Map<Integer, Section> sectionViewTypes = new LinkedHashMap<>();
    private int viewTypeCount = 0;

    public String addSection(Section section) {
        String tag = UUID.randomUUID().toString();
        addSection(tag, section);
        return tag;
    }

    public void addSection(String tag, Section section) {
        sections.put(tag, section);
        sectionViewTypes.put(viewTypeCount, section);
        viewTypeCount += VIEW_TYPE_QTY;
    }

    public Section getSection(String tag) { return sections.get(tag); }

    public void removeSection(Section section) {
        String found = null;
        for (Map.Entry<String, Section> e : sections.entrySet()) if (e.getValue() == section) found = e.getKey();
        if (found != null) sections.remove(found);
    }

    public void removeAllSections() { sections.clear(); }

    public Map<String, Section> getCopyOfSectionsMap() { return new LinkedHashMap<>(sections); }

    public int getSectionCount() { return sections.size(); }

    @Override public int getItemCount() {
        int count = 0;
        for (Section s : sections.values()) if (s.isVisible()) count += s.getSectionItemsTotal();
        return count;
    }

    /** The visible section showing the adapter position. */
    public Section getSectionForPosition(int position) {
        int current = 0;
        for (Section s : sections.values()) {
            if (!s.isVisible()) continue;
            int total = s.getSectionItemsTotal();
            if (position >= current && position < current + total) return s;
            current += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    /** Adapter position -> position among the section's content items (header excluded). */
    public int getPositionInSection(int position) {
        int current = 0;
        for (Section s : sections.values()) {
            if (!s.isVisible()) continue;
            int total = s.getSectionItemsTotal();
            if (position >= current && position < current + total) return position - current - (s.hasHeader() ? 1 : 0);
            current += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override public int getItemViewType(int position) {
        int current = 0;
        for (Map.Entry<Integer, Section> e : sectionViewTypes.entrySet()) {
            Section s = e.getValue();
            if (!s.isVisible() || !sections.containsValue(s)) continue;
            int total = s.getSectionItemsTotal();
            if (position >= current && position < current + total) {
                int base = e.getKey();
                if (s.hasHeader() && position == current) return base + VIEW_TYPE_HEADER;
                if (s.hasFooter() && position == current + total - 1) return base + VIEW_TYPE_FOOTER;
                return base + VIEW_TYPE_ITEM_LOADED;
            }
            current += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int base = viewType - viewType % VIEW_TYPE_QTY;
        Section s = sectionViewTypes.get(base);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType - base) {
            case VIEW_TYPE_HEADER:
                return s.getHeaderViewHolder(inflater.inflate(s.getHeaderResourceId(), parent, false));
            case VIEW_TYPE_FOOTER:
                return s.getFooterViewHolder(inflater.inflate(s.getFooterResourceId(), parent, false));
            default:
                return s.getItemViewHolder(inflater.inflate(s.getItemResourceId(), parent, false));
        }
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Section s = getSectionForPosition(position);
        int type = getItemViewType(position) % VIEW_TYPE_QTY;
        if (type == VIEW_TYPE_HEADER) s.onBindHeaderViewHolder(holder);
        else if (type == VIEW_TYPE_FOOTER) s.onBindFooterViewHolder(holder);
        else s.onBindItemViewHolder(holder, getPositionInSection(position));
    }
}
