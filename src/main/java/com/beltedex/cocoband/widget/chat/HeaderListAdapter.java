/*
 * Adds nothing to LCIMCommonListAdapter; the holder class goes straight to its constructor, and
 * RefreshableRecyclerView's getAdapter casts its adapter to this type.
 */
package com.beltedex.cocoband.widget.chat;

import cn.leancloud.chatkit.adapter.LCIMCommonListAdapter;
import cn.leancloud.chatkit.adapter.LCIMCommonViewHolder;

/**
 * The list under a RefreshableRecyclerView: ChatKit's list of rows made by the given holder class,
 * whose data list the view fills page by page.
 */
public class HeaderListAdapter<T> extends LCIMCommonListAdapter<T> {

    public HeaderListAdapter(Class<? extends LCIMCommonViewHolder> holderClass) {
        super(holderClass);
    }
}
