/*
 * Shows settings rows built from three string arrays, titles, tips and statuses, all read at the
 * same row position. The row count comes from titles, so tips and statuses must be at least as
 * long. Every row view shares the adapter itself as its click listener. bindItemViewHolder stores
 * the row position in the view's tag, and onClick reads it back to pass the position and title to
 * the listener set through setItemClickListener.
 */
package com.beltedex.cocoband.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltedex.watchassistant.R;

public class SettingsAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    public interface ItemClickListener{
        void onItemClick(int position,String title);
    }

    private ItemClickListener itemClickListener;
    private String [] titles;
    private String [] tips;
    private String [] statuses;
    public SettingsAdapter(String[] titles, String[] tips, String[] statuses) {
        this.titles = titles;
        this.tips = tips;
        this.statuses = statuses;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.text_title)
        TextView textTitle;
        @Bind(R.id.text_tips)
        TextView textTips;
        @Bind(R.id.text_status)
        TextView textStatus;
        @Bind(R.id.view_divider)
        View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_item,parent,false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    public void bindItemViewHolder(ViewHolder holder, final int position) {
        // Only the first row shows its divider, and every later row hides it.
        if (position == 0) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // The tag is rewritten on every bind because a recycled view may still hold another row's
        // position.
        holder.itemView.setTag(position);
        String title = titles[position];
        String tip = tips[position];
        String status = statuses[position];
        // A null or empty tip hides the tips view. For a null tip the old text is left in place,
        // but it stays hidden.
        if(tip == null || tip.isEmpty()){
            holder.textTips.setVisibility(View.GONE);
        }else{
            holder.textTips.setVisibility(View.VISIBLE);
        }


        holder.textTitle.setText(title);
        if(tip != null)
            holder.textTips.setText(tip);

        // A null status clears the text a recycled row may still show.
        if(status != null)
            holder.textStatus.setText(status);
        else
            holder.textStatus.setText("");
    }

    public void setItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public void onClick(View v) {
        // The tag holds the Integer stored by bindItemViewHolder. With no listener set, the click
        // is ignored.
        int position = (int) v.getTag();
        if(itemClickListener != null){
            itemClickListener.onItemClick(position,titles[position]);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }
}
