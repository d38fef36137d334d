/*
 * Lists help topics as buttons from a string array and reports the tapped row's index to one
 * OnItemClickListener. The adapter itself handles clicks for every row: onBindViewHolder tags each
 * row view with its position and onClick reads that tag back.
 */
package com.beltedex.cocoband.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.ViewHolder> implements View.OnClickListener {

    private String[] items;
    private OnItemClickListener listener;

    public HelpAdapter(String[] items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.band_help_item, parent, false);
        // One shared handler serves all rows; a row is identified by its tag, not by its holder.
        item.setOnClickListener(this);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Tagged on every bind, so a recycled row reports its current position rather than the one
        // it had when created.
        holder.itemView.setTag(position);
        String item = items[position];
        holder.mBtnTitle.setText(item);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer set in onBindViewHolder and is unboxed here.
        int position = (int) v.getTag();
        if (listener != null) listener.onItemClick(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.btn_help_title)
        Button mBtnTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
