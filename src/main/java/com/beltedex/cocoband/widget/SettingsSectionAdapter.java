/*
 * Wraps another RecyclerView adapter and adds titled header rows between its items. Headers are
 * keyed by their row in the combined list, and each call from RecyclerView is routed by
 * isSectionHeader. Header rows are handled here; every other row is turned into a wrapped position
 * by getAdjustedPosition and passed to the wrapped adapter. View types are raised by one so that
 * type 0 is left for headers. An observer on the wrapped adapter keeps header positions and the
 * empty state in step with its changes.
 */
package com.beltedex.cocoband.widget;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltedex.cocoband.util.DebugLog;
import com.beltedex.watchassistant.R;

import java.util.Arrays;
import java.util.Comparator;

public class SettingsSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Keys are combined rows (adjustedPosition). setSections appends them in ascending order, and
     * the loops in getAdjustedPosition and getSectionedPosition rely on that order to stop early.
     */
    private SparseArray<Section> sections = new SparseArray<>();
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * Starts true. After that it is recomputed from the wrapped count on each observed change, and
     * while it is false the adapter reports no rows at all, headers included.
     */
    private boolean hasItems = true;

    public SettingsSectionAdapter(RecyclerView.Adapter wrappedAdapter){
        this.wrappedAdapter = wrappedAdapter;
        wrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                hasItems = wrappedAdapter.getItemCount() > 0;
                SettingsSectionAdapter.this.notifyDataSetChanged();
            }

            // Wrapped positions are turned into combined ones; a changed range that spans a
            // header refreshes that header too.
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                hasItems = wrappedAdapter.getItemCount() > 0;
                int start = getSectionedPosition(positionStart);
                SettingsSectionAdapter.this.notifyItemRangeChanged(start,
                        getSectionedPosition(positionStart + itemCount - 1) - start + 1, payload);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                hasItems = wrappedAdapter.getItemCount() > 0;
                int start = getSectionedPosition(positionStart);
                SettingsSectionAdapter.this.notifyItemRangeChanged(start,
                        getSectionedPosition(positionStart + itemCount - 1) - start + 1);
            }

            // Inserts and removes move the headers after them, which re-keys every header and
            // refreshes the whole list.
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                hasItems = wrappedAdapter.getItemCount() > 0;
                shiftSections(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                hasItems = wrappedAdapter.getItemCount() > 0;
                shiftSections(positionStart, -itemCount);
            }
        });
    }

    /**
     * Moves each header that starts after positionStart by count wrapped items (negative for a
     * remove, never before positionStart), then rebuilds the keys. A header at positionStart stays
     * there, so items inserted at a section's start join that section.
     */
    private void shiftSections(int positionStart, int count) {
        // The Section objects are changed in place, then re-keyed by setSections. Example: with
        // headers at wrapped 0 and 3, inserting 2 items at 1 moves the second header to 5 and
        // leaves the first at 0.
        Section[] sectionItems = new Section[sections.size()];
        for (int i = 0; i < sectionItems.length; i++) {
            sectionItems[i] = sections.valueAt(i);
            if (sectionItems[i].position > positionStart) {
                sectionItems[i].position = Math.max(positionStart, sectionItems[i].position + count);
            }
        }
        setSections(sectionItems);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.text_section_title)
        TextView textSectionTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setBackgroundColor(Color.WHITE);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * One header. position is the wrapped item it sits before; adjustedPosition is its row in the
     * combined list, filled in by setSections.
     */
    public static class Section {
        int position;
        int adjustedPosition;
        String title;

        public Section(int position, String title) {
            this.position = position;
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Returns the wrapped position of a combined row, or -1 for a header. Example: with headers at
     * combined rows 0 and 3, row 4 passes both headers and maps to wrapped position 2.
     */
    public int getAdjustedPosition(int position){
        int adjusted;
        if (isSectionHeader(position)) {
            adjusted = -1;
        } else {
            // one less for every section header at or before this position
            int offset = 0;
            for (int i = 0; i < sections.size() && sections.valueAt(i).adjustedPosition <= position; i++) {
                offset--;
            }
            adjusted = position + offset;
        }
        return adjusted;
    }

    /**
     * The combined position of a wrapped position: one more for every header before it. Example:
     * with headers at wrapped positions 0 and 2, wrapped position 2 is combined position 4.
     */
    public int getSectionedPosition(int position) {
        int offset = 0;
        for (int i = 0; i < sections.size() && sections.valueAt(i).position <= position; i++) {
            offset++;
        }
        return position + offset;
    }

    public void setSections(Section[] sectionItems) {
        sections.clear();

        // Sorting by wrapped position makes each header's offset equal the number of headers
        // before it. Two headers with the same position both stay and get consecutive rows.
        Arrays.sort(sectionItems, new Comparator<Section>() {
            @Override
            public int compare(Section section1, Section section2) {
                return (section1.position == section2.position) ? 0
                        : ((section1.position < section2.position) ? -1 : 1);
            }
        });

        int offset = 0; // offset positions for the headers we're adding
        for (Section section : sectionItems) {
            section.adjustedPosition = section.position + offset;
            DebugLog.logObject(this,"section position >>>> " + section.adjustedPosition);
            sections.append(section.adjustedPosition, section);
            ++offset;
        }

        notifyDataSetChanged();
    }

    public boolean isSectionHeader(int position){
        return sections.get(position) != null;
    }


    @Override
    public int getItemCount() {
        // Once an observed change finds the wrapped adapter empty, the headers are hidden as well.
        return hasItems ? wrappedAdapter.getItemCount() + sections.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Header ids count down from Integer.MAX_VALUE by header index: the first header gets
        // MAX_VALUE and the second MAX_VALUE - 1. Other rows use the wrapped adapter's id for
        // their wrapped position.
        return isSectionHeader(position)
                ? Integer.MAX_VALUE - sections.indexOfKey(position)
                : wrappedAdapter.getItemId(getAdjustedPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Wrapped types are raised by one here and lowered by one in onCreateViewHolder, so a
        // wrapped type 0 is reported as 1 and handed back as 0.
        return isSectionHeader(position)
                ? 0
                : wrappedAdapter.getItemViewType(getAdjustedPosition(position)) + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A header row always has this class's ViewHolder, because its type 0 makes
        // onCreateViewHolder build one.
        if(isSectionHeader(position)){
            ViewHolder sectionViewHolder = (ViewHolder) holder;
            Section section = sections.get(position);
            sectionViewHolder.textSectionTitle.setText(section.getTitle());
        }else{
            wrappedAdapter.onBindViewHolder(holder,getAdjustedPosition(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_section, parent, false);
            holder = new ViewHolder(view);
        } else {
            // +1 because we want to account for our section delegate
            holder = wrappedAdapter.onCreateViewHolder(parent, viewType - 1);
        }

        return holder;
    }
}
