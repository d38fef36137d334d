/*
 * Base RecyclerView holder: the constructor ButterKnife-binds views only when the item view, which
 * must be a ViewGroup, has children, and subclasses fill each row in bind().
 */
package com.beltedex.cocoband;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
            if (((ViewGroup)itemView).getChildCount() > 0)
                ButterKnife.bind(this, itemView);
        }

        public abstract void bind(View itemView, T data, int position);
}
