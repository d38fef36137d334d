/*
 * Shows a list of reminders in a RecyclerView, one row per item with a title and an optional
 * status line. RecyclerView calls onCreateViewHolder and onBindViewHolder, which hand off to
 * createItemViewHolder and bindItemViewHolder. The constructor keeps the list reference it is
 * given, so the row count follows that list's current size.
 */
package com.beltedex.cocoband.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltedex.cocoband.bean.RemindItem;
import com.beltedex.watchassistant.R;

import java.util.List;

public class RemindAdapter extends RecyclerView.Adapter {

    private List<RemindItem> items;

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.text_title)
        TextView title;
        @Bind(R.id.text_status)
        TextView status;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public RemindAdapter(List<RemindItem> items){
        this.items = items;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.remind_item,parent,false);
        return new ViewHolder(view);
    }

    public void bindItemViewHolder(ViewHolder holder, final int position) {
        String title = items.get(position).getTitle();
        String status = items.get(position).getStatus();
        holder.title.setText(title);
        // A null status hides the status view with GONE. Any non-null status, even an empty one,
        // shows it. Visibility is set in both branches because a holder reused from another row
        // may still carry the other state.
        if(status != null){
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText(status);
        }else{
            holder.status.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds this adapter's ViewHolder.
        bindItemViewHolder((ViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

}
