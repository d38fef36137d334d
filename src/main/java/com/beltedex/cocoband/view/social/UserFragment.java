/*
 * Reads the SocialBean from the arguments and fills the profile views once, in onCreateView. The
 * sign-up date and achievements keep their layout text when the bean has none. The shown user's
 * object id is kept in userId, and the add-friend button is hidden for the current user and for
 * ids already in FriendsCache. Otherwise a tap on the button disables it, fetches that user as a
 * ChatUser through ChatUserCache and hands the first result to InvitationHelper.
 */
package com.beltedex.cocoband.view.social;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.beltedex.cocoband.bean.SocialBean;
import com.beltedex.cocoband.chat.FriendsCache;
import com.beltedex.cocoband.chat.InvitationHelper;
import com.beltedex.cocoband.model.chat.ChatUser;
import com.beltedex.cocoband.util.ChatUserCache;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.common.util.DateUtil;
import com.beltedex.watchassistant.R;

import java.util.Collections;
import java.util.List;

/**
 * Another user's profile, from the SocialBean under "social_bean" (a leaderboard row or a friend
 * search result): nickname (else username) as title, the username, today's, best-day and total steps,
 * the sign-up date and the achievements. Unless it is the current user or already a friend, "add
 * friend" follows the user and tells them through InvitationHelper.
 */
public class UserFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    /**
     * Object id of the shown user, set in onCreateView and used by onClick to fetch the ChatUser.
     */
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_user, container, false);
        // Callers must put the bean under social_bean in the arguments.
        SocialBean bean = (SocialBean) getArguments().getSerializable("social_bean");
        String nickName = bean.getNickName();
        setupToolbar((Toolbar) rootView.findViewById(R.id.toolbar),
                TextUtils.isEmpty(nickName) ? bean.getUserName() : nickName, baseActivity, true);
        applyThemeColor(baseActivity, rootView.findViewById(R.id.appbar));
        String steps = getString(R.string.step_unit);
        setText(R.id.user_name, bean.getUserName());
        // Each step count is followed directly by the unit string, with no space between them.
        setText(R.id.user_current_steps, bean.getCurrentSteps() + steps);
        setText(R.id.user_best_steps, bean.getBestDaySteps() + steps);
        setText(R.id.user_total_steps, bean.getTotalSteps() + steps);
        if (bean.getCreatedAt() != null) {
            setText(R.id.user_created_at, DateUtil.format("yyyy/M/d", bean.getCreatedAt().getTime()));
        }
        if (bean.getArchivementList() != null) {
            // Achievements are joined with a comma and a space, so three entries show as "a, b,
            // c".
            setText(R.id.user_achievements, TextUtils.join(", ", bean.getArchivementList()));
        }
        userId = bean.getUserObjectID();
        View addFriend = rootView.findViewById(R.id.user_add_friend);
        // Friends are matched by object id, the same key that userId holds.
        if (userId.equals(AVUser.getCurrentUser().getObjectId()) || FriendsCache.getFriendIds().contains(userId)) {
            addFriend.setVisibility(View.GONE);
        } else {
            addFriend.setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Disabled at once so that repeated taps do not send again; it stays disabled whatever the
        // result.
        v.setEnabled(false);
        // Search results are cached already; a leaderboard user is fetched first.
        ChatUserCache.fetchUsers(Collections.singletonList(userId), new ChatUserCache.UsersCallback() {
            @Override
            public void onUsersFetched(List<ChatUser> users, Exception e) {
                // Only a non-empty result sends an invitation, to its first user.
                if (!users.isEmpty()) {
                    InvitationHelper.getInstance().sendInvitation(baseActivity, users.get(0));
                }
            }
        });
    }

    private void setText(int id, String text) {
        ((TextView) rootView.findViewById(id)).setText(text);
    }
}
