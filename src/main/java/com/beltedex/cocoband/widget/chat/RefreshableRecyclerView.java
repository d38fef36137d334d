/*
 * loading and hasMore gate the paging: a request sets loading, and setLoadComplete clears it and
 * sets hasMore from whether the page held at least PAGE_SIZE items. The scroll listener asks for
 * the next page from the current row count once the last row is visible, so offsets follow what
 * has been loaded. The adapter must be a HeaderListAdapter and the layout manager a
 * LinearLayoutManager, because getAdapter and the listener cast to them.
 */
package com.beltedex.cocoband.widget.chat;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.Arrays;
import java.util.List;

/**
 * A list loaded in pages of 20 through its OnLoadDataListener: refreshData asks for the first page
 * again, and scrolling to the last row asks for the next one while the last page was full. The
 * caller hands each page back through setLoadComplete.
 */
public class RefreshableRecyclerView extends RecyclerView {

    private static final int PAGE_SIZE = 20;

    public interface OnLoadDataListener {
        void onLoad(int from, int size, boolean isLoadNew);
    }

    private OnLoadDataListener onLoadDataListener;
    private boolean loading;
    /**
     * Starts true so the first scroll to the end can load.
     */
    private boolean hasMore = true;

    public RefreshableRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                // Asks only once per page: loading stays true until setLoadComplete, so further
                // scroll events at the bottom are ignored. With 40 rows loaded the request is from
                // 40, size 20.
                if (!loading && hasMore && onLoadDataListener != null && getAdapter() != null
                        && layoutManager.findLastVisibleItemPosition() == getAdapter().getItemCount() - 1) {
                    loading = true;
                    onLoadDataListener.onLoad(getAdapter().getItemCount(), PAGE_SIZE, false);
                }
            }
        });
    }

    public void setOnLoadDataListener(OnLoadDataListener onLoadDataListener) {
        this.onLoadDataListener = onLoadDataListener;
    }

    public void refreshData() {
        if (onLoadDataListener != null) {
            // Unlike the scroll path this does not check loading or hasMore, so it asks whenever a
            // listener is set.
            loading = true;
            onLoadDataListener.onLoad(0, PAGE_SIZE, true);
        }
    }

    /**
     * A new load replaces the rows, a next page is added after them.
     */
    @SuppressWarnings("unchecked")
    public void setLoadComplete(Object[] datas, boolean isLoadNew) {
        List dataList = getAdapter().getDataList();
        if (isLoadNew) {
            dataList.clear();
        }
        dataList.addAll(Arrays.asList(datas));
        // A short page ends paging, so 20 items keep hasMore and 7 clear it; only a refreshData
        // whose full first page comes back sets it again.
        hasMore = datas.length >= PAGE_SIZE;
        loading = false;
        // The whole list is notified because a new load replaces every row.
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public HeaderListAdapter getAdapter() {
        return (HeaderListAdapter) super.getAdapter();
    }
}
