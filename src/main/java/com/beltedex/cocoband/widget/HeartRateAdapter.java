/*
 * Shows the heart-rate history: each row is inflated from the history item layout and bound from
 * the RateOneDayBean at its position. The rate is followed by BPM, and the date built from the
 * bean's calendar is joined with the hour and minute built from its time field. hasMore is only
 * stored here, for the caller's paging.
 */
package com.beltedex.cocoband.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltedex.cocoband.bean.RateOneDayBean;
import com.beltedex.common.util.DateUtil;
import com.beltedex.watchassistant.R;

import java.util.List;

/**
 * Recorded heart rates, one row each with the rate and when it was taken. The list is kept by
 * reference, so pages the caller appends show after a notify.
 */
public class HeartRateAdapter extends RecyclerView.Adapter<HeartRateAdapter.RateHolder> {

    /**
     * Set to false by the caller once a page comes back short, which stops further loads.
     */
    public boolean hasMore = true;

    private List<RateOneDayBean> rates;

    public HeartRateAdapter(List<RateOneDayBean> rates) {
        this.rates = rates;
    }

    class RateHolder extends RecyclerView.ViewHolder {
        TextView rate;
        TextView time;

        RateHolder(View itemView) {
            super(itemView);
            rate = (TextView) itemView.findViewById(R.id.heart_rate_item_value);
            time = (TextView) itemView.findViewById(R.id.heart_rate_item_time);
        }
    }

    @Override
    public int getItemCount() {
        return rates.size();
    }

    @Override
    public RateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.heart_rate_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RateHolder holder, int position) {
        RateOneDayBean bean = rates.get(position);
        // The rate is shown as stored, followed by a space and BPM.
        holder.rate.setText(bean.getRate() + " BPM");
        // Date and time come from two separate fields through two different DateUtil helpers,
        // format and formatTime, joined by a single space.
        holder.time.setText(DateUtil.format("yyyy/MM/dd", bean.getCalendar()) + " " + DateUtil.formatTime("HH:mm", bean.getTime()));
    }
}
