/*
 * Binds the leaderboard list to rows inflated through the activity's layout inflater, and the same
 * activity supplies the step unit string. Each holder forwards clicks on its row to the optional
 * IItemClickListener with the holder's current adapter position. onBindViewHolder fills rank,
 * display name and steps from the SocialBean at that position.
 */
package com.beltedex.cocoband.widget;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltedex.cocoband.bean.SocialBean;
import com.beltedex.cocoband.iview.IItemClickListener;
import com.beltedex.watchassistant.R;

import java.util.List;

/**
 * The step leaderboard: one row per user with rank, name and today's steps. The list is kept by
 * reference, so rank updates show after a notify.
 */
public class SocialAdapter extends RecyclerView.Adapter<SocialAdapter.RankHolder> {

    private List<SocialBean> socialList;
    private Activity activity;
    /**
     * Optional; while it is null, clicks on rows do nothing.
     */
    private IItemClickListener listener;

    public SocialAdapter(List<SocialBean> socialList, Activity activity) {
        this.socialList = socialList;
        this.activity = activity;
    }

    public void setOnItemClickListener(IItemClickListener listener) {
        this.listener = listener;
    }

    class RankHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView rank;
        TextView name;
        TextView steps;

        RankHolder(View itemView) {
            super(itemView);
            rank = (TextView) itemView.findViewById(R.id.social_item_rank);
            name = (TextView) itemView.findViewById(R.id.social_item_name);
            steps = (TextView) itemView.findViewById(R.id.social_item_steps);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition gives the row's current place in the adapter, not the place
                // it was bound at, and returns RecyclerView.NO_POSITION (-1) while a data change
                // is pending.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    @Override
    public int getItemCount() {
        return socialList.size();
    }

    @Override
    public RankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RankHolder(activity.getLayoutInflater().inflate(R.layout.social_rank_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RankHolder holder, int position) {
        SocialBean bean = socialList.get(position);
        // ranks are counted from 0
        holder.rank.setText(String.valueOf(bean.getRankNum() + 1));
        String nickName = bean.getNickName();
        // A null or empty nickname falls back to the user name.
        holder.name.setText(nickName != null && !nickName.isEmpty() ? nickName : bean.getUserName());
        // Steps, a space, then the localized unit, e.g. 8000 with a unit of steps reads "8000
        // steps".
        holder.steps.setText(bean.getCurrentSteps() + " " + activity.getString(R.string.step_unit));
    }
}
