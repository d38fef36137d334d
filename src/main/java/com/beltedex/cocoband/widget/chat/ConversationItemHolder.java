/*
 * bindData finds the other member of the conversation, shows that user's display name and the
 * conversation's unread count from ChatKit's item cache, and fetches the user when ChatUserCache
 * does not have it yet, updating the name later. The holder keeps conversation, peerId and peer
 * from the last bind, and both click handlers read them, so a tap reports what the row shows now.
 * HOLDER_CREATOR builds one holder per parent view group, ignoring the view type.
 */
package com.beltedex.cocoband.widget.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.leancloud.chatkit.adapter.LCIMCommonViewHolder;
import cn.leancloud.chatkit.cache.LCIMConversationItemCache;
import cn.leancloud.chatkit.event.LCIMConversationItemLongClickEvent;

import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.beltedex.cocoband.bean.HandleEvent;
import com.beltedex.cocoband.bean.UserWrapper;
import com.beltedex.cocoband.model.chat.ChatUser;
import com.beltedex.cocoband.util.ChatUserCache;
import com.beltedex.watchassistant.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.List;

/**
 * A conversation of the inbox, shown by the other member's name (its id until that user is
 * fetched) and its unread count. A tap posts HandleEvent tag 19 to open the chat; a long tap posts
 * LCIMConversationItemLongClickEvent.
 */
public class ConversationItemHolder extends LCIMCommonViewHolder<AVIMConversation> implements View.OnClickListener,
        View.OnLongClickListener {

    public static ViewHolderCreator<ConversationItemHolder> HOLDER_CREATOR = new ViewHolderCreator<ConversationItemHolder>() {
        @Override
        public ConversationItemHolder createByViewGroupAndType(ViewGroup parent, int viewType) {
            return new ConversationItemHolder(parent.getContext(), parent);
        }
    };

    private TextView name;
    private TextView unread;
    private AVIMConversation conversation;
    private String peerId;
    private ChatUser peer;

    public ConversationItemHolder(Context context, ViewGroup root) {
        super(context, root, R.layout.chat_user_item);
        name = (TextView) itemView.findViewById(R.id.chat_user_name);
        unread = (TextView) itemView.findViewById(R.id.chat_user_state);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void bindData(AVIMConversation conversation) {
        this.conversation = conversation;
        // Reset first so a recycled holder does not keep the previous conversation's peer.
        peerId = null;
        // Every member other than the current user is checked and the last one wins; if the
        // current user is the only member, peerId stays null.
        for (String member : conversation.getMembers()) {
            if (!member.equals(AVUser.getCurrentUser().getObjectId())) {
                peerId = member;
            }
        }
        // The cached user if present; a null here with a known id starts the fetch below.
        peer = peerId == null ? null : ChatUserCache.getUser(peerId);
        name.setText(getPeerName());
        int count = LCIMConversationItemCache.getInstance().getUnreadCount(conversation.getConversationId());
        unread.setText(String.valueOf(count));
        // The badge is hidden when the count is 0.
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        if (peer == null && peerId != null) {
            // The conversation bound now is captured so the late reply can tell whether the holder
            // was bound to another one meanwhile.
            final AVIMConversation bound = conversation;
            ChatUserCache.fetchUsers(Collections.singletonList(peerId), new ChatUserCache.UsersCallback() {
                @Override
                public void onUsersFetched(List<ChatUser> users, Exception e) {
                    // The identity check drops a reply meant for a conversation this holder no
                    // longer shows, and an empty reply leaves the raw id on screen.
                    if (bound == ConversationItemHolder.this.conversation && !users.isEmpty()) {
                        peer = users.get(0);
                        name.setText(getPeerName());
                    }
                }
            });
        }
    }

    private String getPeerName() {
        if (peer == null) {
            // Before the user is known the raw member id is shown, which is null when there is no
            // peer.
            return peerId;
        }
        String nickname = new UserWrapper(peer).getNickname();
        return nickname != null && !nickname.isEmpty() ? nickname : peer.getUsername();
    }

    @Override
    public void onClick(View v) {
        HandleEvent event = new HandleEvent(19);
        event.memberId = peerId;
        event.username = getPeerName();
        // Without a fetched user the event carries no avatar URL.
        event.userAvatarUrl = peer == null ? null : peer.getAvatarUrl();
        EventBus.getDefault().post(event);
    }

    @Override
    public boolean onLongClick(View v) {
        LCIMConversationItemLongClickEvent event = new LCIMConversationItemLongClickEvent();
        event.conversation = conversation;
        EventBus.getDefault().post(event);
        // Returning true consumes the long tap, so no click follows it.
        return true;
    }
}
