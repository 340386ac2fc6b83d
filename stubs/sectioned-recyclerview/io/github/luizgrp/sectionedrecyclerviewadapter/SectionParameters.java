/*
 * Small working replacement for SectionedRecyclerViewAdapter (io.github.luizgrp.sectionedrecyclerviewadapter,
 * JitPack only, not served here): a RecyclerView adapter made of sections, each with an optional header and
 * footer layout and its own item layout.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

public final class SectionParameters {
    final Integer itemResourceId;
    final Integer headerResourceId;
    final Integer footerResourceId;

    private SectionParameters(Builder b) {
        itemResourceId = b.itemResourceId; headerResourceId = b.headerResourceId; footerResourceId = b.footerResourceId;
    }

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private Integer itemResourceId;
        private Integer headerResourceId;
        private Integer footerResourceId;
        public Builder itemResourceId(int id) { itemResourceId = id; return this; }
        public Builder headerResourceId(int id) { headerResourceId = id; return this; }
        public Builder footerResourceId(int id) { footerResourceId = id; return this; }
        public SectionParameters build() {
            if (itemResourceId == null) throw new IllegalArgumentException("itemResourceId is required");
            return new SectionParameters(this);
        }
    }
}
