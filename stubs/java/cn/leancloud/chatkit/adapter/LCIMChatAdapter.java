/*
 * Differs from ChatKit's adapter, which uses separate holder types and shows each sender's avatar
 * and name from ChatKit's user profiles: every row here is one plain holder of view type 0, there
 * is no avatar, and the name comes from the message's userName attribute or else its sender id.
 */
package cn.leancloud.chatkit.adapter;

import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.event.LCIMMessageResendEvent;
import cn.leancloud.chatkit.utils.LCIMAudioHelper;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for LeanCloud ChatKit's LCIMChatAdapter: the messages of a chat, oldest first, one row
 * each (own messages at the end side; the sender's name when shown; text, picture, or a play
 * button for voice). A failed message is dimmed and a tap on it posts LCIMMessageResendEvent.
 */
public class LCIMChatAdapter extends RecyclerView.Adapter<LCIMChatAdapter.MessageHolder> {
    private final List<AVIMMessage> messageList = new ArrayList<>();
    private boolean showUserName;

    public static class MessageHolder extends RecyclerView.ViewHolder {
        final LinearLayout row;
        final TextView name = new TextView(itemView.getContext());
        final TextView text = new TextView(itemView.getContext());
        final ImageView image = new ImageView(itemView.getContext());

        MessageHolder(LinearLayout row) {
            super(row);
            this.row = row;
            row.addView(name);
            row.addView(text);
            row.addView(image, new LinearLayout.LayoutParams(400, 400));
        }
    }

    public void resetRecycledViewPoolSize(RecyclerView recyclerView) {
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 25);
    }

    public void setMessageList(List<AVIMMessage> messages) {
        messageList.clear();
        if (messages != null) {
            messageList.addAll(messages);
        }
    }

    /** Puts older messages before those shown. */
    public void addMessageList(List<AVIMMessage> messages) {
        messageList.addAll(0, messages);
    }

    public void addMessage(AVIMMessage message) {
        messageList.add(message);
    }

    public AVIMMessage getFirstMessage() {
        return messageList.isEmpty() ? null : messageList.get(0);
    }

    public void showUserName(boolean show) {
        showUserName = show;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(24, 12, 24, 12);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MessageHolder(row);
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        final AVIMMessage message = messageList.get(position);
        boolean mine = message.getFrom() == null || message.getFrom().equals(LCChatKit.getInstance().getCurrentUserId());
        final boolean failed = message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed;
        holder.row.setGravity(mine ? Gravity.END : Gravity.START);
        holder.row.setAlpha(failed ? 0.4f : 1f);
        Object userName = message instanceof AVIMTypedMessage && ((AVIMTypedMessage) message).getAttrs() != null
                ? ((AVIMTypedMessage) message).getAttrs().get("userName") : null;
        holder.name.setText(userName == null ? message.getFrom() : userName.toString());
        holder.name.setVisibility(showUserName && !mine ? View.VISIBLE : View.GONE);
        holder.text.setVisibility(message instanceof AVIMImageMessage ? View.GONE : View.VISIBLE);
        holder.image.setVisibility(message instanceof AVIMImageMessage ? View.VISIBLE : View.GONE);
        holder.text.setCompoundDrawablesWithIntrinsicBounds(
                message instanceof AVIMAudioMessage ? android.R.drawable.ic_media_play : 0, 0, 0, 0);
        holder.text.setText(message instanceof AVIMTextMessage ? ((AVIMTextMessage) message).getText() : null);
        if (message instanceof AVIMImageMessage) {
            // Only the local file is decoded, whereas ChatKit falls back to the image's file URL
            // when there is no local path; here a message without a local file shows no picture.
            holder.image.setImageBitmap(BitmapFactory.decodeFile(((AVIMImageMessage) message).getLocalFilePath()));
        }
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (failed) {
                    LCIMMessageResendEvent event = new LCIMMessageResendEvent();
                    event.message = message;
                    EventBus.getDefault().post(event);
                } else if (message instanceof AVIMAudioMessage) {
                    LCIMAudioHelper.getInstance().playAudio(((AVIMAudioMessage) message).getLocalFilePath());
                }
            }
        });
    }
}
