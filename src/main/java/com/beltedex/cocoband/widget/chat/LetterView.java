/*
 * Builds 26 letter TextViews in the constructor, each taking an equal share of the height through
 * a zero height and a weight of 1, and registers itself as their one click listener. onClick reads
 * the first character of the tapped view and posts it on the default EventBus.
 */
package com.beltedex.cocoband.widget.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltedex.cocoband.bean.chat.MemberLetterEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The letter index beside the friends list, A to Z. A tap on a letter posts MemberLetterEvent,
 * which scrolls the list to the friends under that letter.
 */
public class LetterView extends LinearLayout implements View.OnClickListener {

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (char letter = 'A'; letter <= 'Z'; letter++) {
            TextView text = new TextView(context);
            text.setText(String.valueOf(letter));
            text.setTextSize(11);
            text.setGravity(Gravity.CENTER);
            text.setOnClickListener(this);
            // Zero height with weight 1 spreads the letters evenly over whatever height the layout
            // gives this view.
            addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
        }
    }

    @Override
    public void onClick(View v) {
        MemberLetterEvent event = new MemberLetterEvent();
        // The posted letter is upper case, as set in the constructor.
        event.letter = ((TextView) v).getText().charAt(0);
        EventBus.getDefault().post(event);
    }
}
