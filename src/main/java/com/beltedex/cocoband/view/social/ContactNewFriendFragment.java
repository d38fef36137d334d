/*
 * Lists the users who follow the current user as friend requests and lets a short tap follow one
 * back. onCreateView wraps the content layout in a CoordinatorLayout head layout, binds the views
 * and calls initViews, which sets up the list and starts loadFriendRequests. That load runs two
 * queries in sequence, followers and then followees, and marks each follower who is already
 * followed back before handing the rows to the list. A follow-back through the click event marks
 * the row, redraws the list and sends the new friend a greeting through a one-to-one conversation.
 */
package com.beltedex.cocoband.view.social;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.leancloud.chatkit.view.LCIMDividerItemDecoration;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.FollowCallback;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.beltedex.App;
import com.beltedex.cocoband.chat.ConversationCreator;
import com.beltedex.cocoband.util.DebugLog;
import com.beltedex.cocoband.bean.UserWrapper;
import com.beltedex.cocoband.bean.chat.NewFriendItemClickEvent;
import com.beltedex.cocoband.model.chat.UserFans;
import com.beltedex.cocoband.widget.chat.HeaderListAdapter;
import com.beltedex.cocoband.widget.chat.NewFriendItemHolder;
import com.beltedex.cocoband.widget.chat.RefreshableRecyclerView;
import com.beltedex.common.util.ToastUtil;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.watchassistant.R;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactNewFriendFragment extends BaseFragment {

  @Bind(R.id.toolbar)
  Toolbar toolbar;

  @Bind(R.id.appbar)
  AppBarLayout mAppbar;

  @Bind(R.id.newfriendList)
  RefreshableRecyclerView recyclerView;

  /**
   * Rows are built by NewFriendItemHolder; onEvent redraws through this adapter after a
   * follow-back.
   */
  private HeaderListAdapter<AVUser> adapter;

  LinearLayoutManager layoutManager;

  private void loadFriendRequests() {
    AVQuery query =
        AVUser.followerQuery(AVUser.getCurrentUser().getObjectId(), UserFans.class);
    // include fetches the related follower object along with each row, so the row data needs no
    // further query.
    query.include("follower");
    query.findInBackground(new FindCallback<UserFans>() {
      @Override
      public void done(final List<UserFans> followers, AVException e) {
        if (e == null) {
          // The followee query starts only after the followers arrive, because marking needs both
          // lists; followers is final so this inner callback can read it.
          AVUser.followeeQuery(AVUser.getCurrentUser().getObjectId(), UserFans.class)
              .findInBackground(new FindCallback<UserFans>() {
            @Override
            public void done(List<UserFans> list, AVException e) {
              if (e != null) {
                ToastUtil.showToast(R.string.unkonw_error);
                DebugLog.logObjectWithClass(this, e.getMessage());
                return;
              }
              for (UserFans follower : followers) {
                // contains relies on UserFans equality; a follower also found among the followees
                // is one the user already follows back. Example: with followers A, B, C and
                // followee B, only B gets fan set to true.
                if (list.contains(follower)) {
                  follower.fan = true;
                }
              }
              // The null check covers results that arrive after onDestroyView has unbound the
              // views.
              if(recyclerView!=null){
                recyclerView.setLoadComplete(followers.toArray(),true);

              }
            }
          });

        } else {
          ToastUtil.showToast(R.string.unkonw_error);
          DebugLog.logObjectWithClass(this, e.getMessage());
        }
      }
    });
  }

  private void initViews(View rootView) {
    setupToolbar(toolbar, getString(R.string.request_friend), baseActivity, true);
    applyThemeColor(App.getContext(), mAppbar);
    layoutManager = new LinearLayoutManager(App.getContext());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(new LCIMDividerItemDecoration(App.getContext()));

    adapter=new HeaderListAdapter<AVUser>(NewFriendItemHolder.class);
    loadFriendRequests();
    recyclerView.setAdapter(adapter);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View view = inflater.inflate(R.layout.fragment_contact_new_friend, container, false);
    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) inflater.inflate(
          R.layout.fragment_head, container, false);
    CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(
        CoordinatorLayout.LayoutParams.MATCH_PARENT,
        CoordinatorLayout.LayoutParams.MATCH_PARENT);
    // ScrollingViewBehavior lays the content out below the head layout's AppBarLayout and ties its
    // scrolling to the app bar.
    layoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
    view.setLayoutParams(layoutParams);
    coordinatorLayout.addView(view);

    // Binding against the wrapper rather than view lets the lookups reach views from both the head
    // layout and the added content.
    ButterKnife.bind(this, coordinatorLayout);
    initViews(coordinatorLayout);
    return coordinatorLayout;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
  }


  /**
   * Creates a one-to-one conversation with peerId through ConversationCreator, then sends the
   * accepted-request text with the current user's name and avatar as the userName and
   * userAvatarUrl attributes. A failure to create the conversation is ignored and the send has no
   * callback, so neither failure is reported.
   */
  public void sendAgreeMessage(final String peerId, final String userName) {
    ConversationCreator.createSingleConversation(peerId,userName, new AVIMConversationCreatedCallback() {
      @Override
      public void done(AVIMConversation avimConversation, AVIMException e) {
        if (e == null) {
          AVIMTextMessage message = new AVIMTextMessage();
          HashMap<String, Object> params = new HashMap<String, Object>();
          params.put("userName", AVUser.getCurrentUser().getUsername());
          UserWrapper wrapper=new UserWrapper(AVUser.getCurrentUser());
          params.put("userAvatarUrl", wrapper.getAvatar());
          message.setAttrs(params);
          message.setText(App.getContext().getString(R.string.message_when_agree_request));
          avimConversation.sendMessage(message, null);
        }
      }
    });
  }
  @Subscribe
  public void onEvent(final NewFriendItemClickEvent event) {
    // Long clicks are ignored. On a successful follow, the row's fan flag is set, the list is
    // redrawn and the greeting is sent. The cast assumes the clicked user is a UserFans, which
    // holds for rows from loadFriendRequests.
    if(!event.isLongClick){
      AVUser.getCurrentUser().followInBackground(event.avUser.getObjectId(), new FollowCallback() {
        @Override
        public void done(AVObject avObject, AVException e) {
          if (e == null) {
            ((UserFans) event.avUser).fan = true;
            adapter.notifyDataSetChanged();
            sendAgreeMessage(event.avUser.getObjectId(),event.avUser.getUsername());
          } else {
            ToastUtil.showToast(R.string.send_error);
            DebugLog.logObjectWithClass(this, e.getMessage());
          }
        }
      });
    }

  }
  /**
   * Not a subscriber: onEvent above already follows back on a short click.
   */
  public void handleMessageEventOnMainThread(final NewFriendItemClickEvent event){
    // Follows back like onEvent but does not check isLongClick or set the fan flag, so the redraw
    // shows the row unchanged.
    AVUser.getCurrentUser().followInBackground(event.avUser.getObjectId(), new FollowCallback() {
      @Override
      public void done(AVObject avObject, AVException e) {
        if (e == null) {
          adapter.notifyDataSetChanged();
          sendAgreeMessage(event.avUser.getObjectId(),event.avUser.getUsername());
        } else {
          ToastUtil.showToast(R.string.send_error);
          DebugLog.logObjectWithClass(this, e.getMessage());
        }
      }
    });
  }
}
