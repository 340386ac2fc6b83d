/*
 * Small working replacement for SectionedRecyclerViewAdapter (io.github.luizgrp.sectionedrecyclerviewadapter,
 * JitPack only, not served here): a RecyclerView adapter made of sections, each with an optional header and
 * footer layout and its own item layout.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Rows of one section: the header and footer flags start from whether those layouts were given.
 * Unlike the library, which also has loading, failed and empty states with their own layouts, only
 * loaded content exists here.
 */
public abstract class Section {
    private final SectionParameters parameters;
    private boolean visible = true;
    private boolean hasHeader;
    private boolean hasFooter;

    protected Section(SectionParameters parameters) {
        this.parameters = parameters;
        this.hasHeader = parameters.headerResourceId != null;
        this.hasFooter = parameters.footerResourceId != null;
    }

    public final boolean isVisible() { return visible; }
    public final void setVisible(boolean visible) { this.visible = visible; }
    public final boolean hasHeader() { return hasHeader; }
    public final void setHasHeader(boolean hasHeader) { this.hasHeader = hasHeader; }
    public final boolean hasFooter() { return hasFooter; }
    public final void setHasFooter(boolean hasFooter) { this.hasFooter = hasFooter; }

    public final Integer getItemResourceId() { return parameters.itemResourceId; }
    public final Integer getHeaderResourceId() { return parameters.headerResourceId; }
    public final Integer getFooterResourceId() { return parameters.footerResourceId; }

    /** Rows this section shows: header, items and footer. */
    public final int getSectionItemsTotal() {
        return (hasHeader ? 1 : 0) + getContentItemsTotal() + (hasFooter ? 1 : 0);
    }

    public abstract int getContentItemsTotal();
    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Header and footer holders default to a plain holder, where the library throws if a section
     * that has a header or footer layout does not override these.
     */
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) { return new SimpleViewHolder(view); }
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) { }
    public RecyclerView.ViewHolder getFooterViewHolder(View view) { return new SimpleViewHolder(view); }
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) { }

    static final class SimpleViewHolder extends RecyclerView.ViewHolder {
        SimpleViewHolder(View view) { super(view); }
    }
}
