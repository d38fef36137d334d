/*
 * Each row binds a ChatUser to the shared user-item layout, showing its nickname or, when that is
 * null or empty, its user name. The holder keeps no user: a tap posts only the row's adapter
 * position, so the event carries an index into the adapter's list and no user object.
 */
package com.beltedex.cocoband.widget.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.leancloud.chatkit.adapter.LCIMCommonViewHolder;

import com.beltedex.cocoband.bean.HandleEvent;
import com.beltedex.cocoband.bean.UserWrapper;
import com.beltedex.cocoband.model.chat.ChatUser;
import com.beltedex.watchassistant.R;

import org.greenrobot.eventbus.EventBus;

/**
 * A user found by the add-friend search. A tap posts HandleEvent tag 18 with the row's position
 * in searchPosition, which opens the user's profile.
 */
public class SearchUserItemHolder extends LCIMCommonViewHolder<ChatUser> implements View.OnClickListener {

    /**
     * Builds one holder per parent view group, ignoring the view type.
     */
    public static ViewHolderCreator<SearchUserItemHolder> HOLDER_CREATOR = new ViewHolderCreator<SearchUserItemHolder>() {
        @Override
        public SearchUserItemHolder createByViewGroupAndType(ViewGroup parent, int viewType) {
            return new SearchUserItemHolder(parent.getContext(), parent);
        }
    };

    private TextView name;

    public SearchUserItemHolder(Context context, ViewGroup root) {
        super(context, root, R.layout.chat_user_item);
        name = (TextView) itemView.findViewById(R.id.chat_user_name);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindData(ChatUser user) {
        String nickname = new UserWrapper(user).getNickname();
        name.setText(nickname != null && !nickname.isEmpty() ? nickname : user.getUsername());
    }

    @Override
    public void onClick(View v) {
        HandleEvent event = new HandleEvent(18);
        // getAdapterPosition is the row's current index, or RecyclerView.NO_POSITION (-1) while a
        // data change is pending.
        event.searchPosition = getAdapterPosition();
        EventBus.getDefault().post(event);
    }
}
