/*
 * Binds the dashboard card list to rows of title and time: onCreateViewHolder inflates a row, and
 * onBindViewHolder fills it from the card at that position, taking the text from getCardText and
 * the time from the card date. The list is kept by reference, so changes the caller makes to it
 * appear after a notify.
 */
package com.beltedex.cocoband.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltedex.common.util.DateUtil;
import com.beltedex.watchassistant.Card;
import com.beltedex.watchassistant.R;

import java.util.List;

/**
 * One row per dashboard card: its text and the time it was made. The setup prompts (types 0, 1,
 * 2 and 11), the heart-rate cards (21 to 26) and the 22:30 goal cards of types 4 and 27 carry no
 * name, so their text comes from the type.
 */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardHolder> {

    private List<Card> cards;

    public CardAdapter(List<Card> cards) {
        this.cards = cards;
    }

    class CardHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView time;

        CardHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.card_item_title);
            time = (TextView) itemView.findViewById(R.id.card_item_time);
        }
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        Card card = cards.get(position);
        holder.title.setText(getCardText(holder.itemView.getContext(), card));
        // Only hour and minute are shown, so cards made on different days at the same time read
        // alike.
        holder.time.setText(DateUtil.format("HH:mm", card.getDate()));
    }

    private String getCardText(Context context, Card card) {
        // A non-null name is returned as it is, even when empty, and the type is then not looked
        // at.
        if (card.getName() != null) {
            return card.getName();
        }
        // Types not listed below fall to the default and get an empty title instead of failing.
        switch (card.getType()) {
            case 0:
            case 1:
                return context.getString(R.string.please_connect_bracelet);
            case 2:
            case 11:
                return context.getString(R.string.target_settings);
            case 4:
                return context.getString(R.string.card_goal_20000);
            case 27:
                // the 22:30 card of a missed goal keeps the steps still missing in level
                return context.getString(R.string.card_goal_missed, card.getLevel());
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
                // the rate is kept in sort
                return context.getString(R.string.heart_rate) + " " + card.getSort() + " BPM";
            default:
                return "";
        }
    }
}
