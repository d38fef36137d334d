/*
 * bindData shows the follower's nickname or user name and sets the state label from whether the
 * user is a UserFans with its fan flag set. Both tap handlers go through post, which tests the
 * same flag again, so rows already shown as friends post nothing and only request rows post
 * NewFriendItemClickEvent, marked as a long tap or not.
 */
package com.beltedex.cocoband.widget.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.leancloud.chatkit.adapter.LCIMCommonViewHolder;

import com.avos.avoscloud.AVUser;
import com.beltedex.cocoband.bean.UserWrapper;
import com.beltedex.cocoband.bean.chat.NewFriendItemClickEvent;
import com.beltedex.cocoband.model.chat.UserFans;
import com.beltedex.watchassistant.R;

import org.greenrobot.eventbus.EventBus;

/**
 * A user who follows the current user: a friend once followed back, otherwise a request a tap
 * accepts. On a request, taps and long taps post NewFriendItemClickEvent.
 */
public class NewFriendItemHolder extends LCIMCommonViewHolder<AVUser> implements View.OnClickListener,
        View.OnLongClickListener {

    public static ViewHolderCreator<NewFriendItemHolder> HOLDER_CREATOR = new ViewHolderCreator<NewFriendItemHolder>() {
        @Override
        public NewFriendItemHolder createByViewGroupAndType(ViewGroup parent, int viewType) {
            return new NewFriendItemHolder(parent.getContext(), parent);
        }
    };

    private TextView name;
    private TextView state;
    private AVUser user;

    public NewFriendItemHolder(Context context, ViewGroup root) {
        super(context, root, R.layout.chat_user_item);
        name = (TextView) itemView.findViewById(R.id.chat_user_name);
        state = (TextView) itemView.findViewById(R.id.chat_user_state);
        // Made visible because every row of this kind shows either the friend or the add-friend
        // label.
        state.setVisibility(View.VISIBLE);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void bindData(AVUser user) {
        this.user = user;
        String nickname = new UserWrapper(user).getNickname();
        name.setText(nickname != null && !nickname.isEmpty() ? nickname : user.getUsername());
        // A plain AVUser that is not a UserFans always counts as a request.
        boolean friend = user instanceof UserFans && ((UserFans) user).fan;
        state.setText(friend ? R.string.friend : R.string.add_friend);
    }

    @Override
    public void onClick(View v) {
        post(false);
    }

    @Override
    public boolean onLongClick(View v) {
        post(true);
        // Returns true even when post sends nothing, so a long tap never also fires a click.
        return true;
    }

    private void post(boolean isLongClick) {
        // The same test as in bindData, so the label and the tap behaviour agree.
        if (user instanceof UserFans && ((UserFans) user).fan) {
            return;
        }
        NewFriendItemClickEvent event = new NewFriendItemClickEvent();
        event.isLongClick = isLongClick;
        // The whole AVUser goes with the event for the receiver to act on.
        event.avUser = user;
        EventBus.getDefault().post(event);
    }
}
