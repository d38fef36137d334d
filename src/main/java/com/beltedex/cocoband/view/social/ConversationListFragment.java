/*
 * Shows the conversation list built by BaseConversationListFragment under a toolbar, app bar and
 * FAB. onCreateView takes the base fragment's view, places it in a CoordinatorLayout inflated from
 * the head layout, binds the views against that wrapper and then sets up the toolbar and FAB.
 * Binding has to follow the addView so that the lookups find views from both layouts. The FAB
 * opens ContactAddFriendFragment, and a bus event with tag 19 replaces this screen with a chat.
 */
package com.beltedex.cocoband.view.social;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;

import cn.leancloud.chatkit.utils.LCIMConstants;

import com.beltedex.App;
import com.beltedex.cocoband.bean.HandleEvent;
import com.beltedex.watchassistant.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationListFragment extends BaseConversationListFragment implements View.OnClickListener {

  @Bind(R.id.appbar)
  AppBarLayout mAppbar;

  @Bind(R.id.toolbar)
  Toolbar toolbar;

  @Bind(R.id.fab)
  FloatingActionButton fab;

  @BindString(R.string.inbox) String inboxStr;

  private void setupToolbarAndFab(){
    setupToolbarWithDrawer(toolbar, inboxStr, baseActivity);
    applyThemeColor(App.getContext(),mAppbar,fab);
    // The FAB is made visible and raised above its siblings in the wrapper, so the added content
    // is not drawn over it.
    fab.setVisibility(View.VISIBLE);
    fab.bringToFront();
    fab.setOnClickListener(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = super.onCreateView(inflater, container, savedInstanceState);
    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) inflater.inflate(
        R.layout.fragment_head, container, false);
    CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(
        CoordinatorLayout.LayoutParams.MATCH_PARENT,
        CoordinatorLayout.LayoutParams.MATCH_PARENT);
    layoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
    // ScrollingViewBehavior places the base view below the app bar and links its scrolling to it.
    rootView.setLayoutParams(layoutParams);
    coordinatorLayout.addView(rootView);

    ButterKnife.bind(this, coordinatorLayout);

    setupToolbarAndFab();
    setDrawerLocked(true);
    return coordinatorLayout;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();

    ButterKnife.unbind(this);
  }

  @Override
  public void onClick(View view) {
    // Only the FAB is registered, so any click opens ContactAddFriendFragment without checking the
    // view id.
    baseActivity.replaceFragment(new ContactAddFriendFragment(), R.id.content_fragment, true);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleMessageEventOnMainThread(HandleEvent event){
    // Tag 19 opens ChatRootFragment with the peer id, name and avatar URL from the event, and
    // other tags are ignored; unlike the contact screen, no keyboard is hidden first.
    switch (event.getTag()){
      case 19:
        ChatRootFragment chatFragment=new ChatRootFragment();
        Bundle bundle=new Bundle();
        bundle.putString(LCIMConstants.PEER_ID,event.memberId);
        bundle.putString("userName",event.username);
        bundle.putString("userAvatarUrl",event.userAvatarUrl);
        baseActivity.replaceFragment(chatFragment, R.id.content_fragment, true,bundle);
        break;
    }
  }
}
