/*
 * Shows the user's friends in a swipe-to-refresh list with a search field, a header row leading to
 * friend requests, and a button to add friends. onCreateView inflates the layout and the header,
 * binds the views, and then calls setupViews, which wires the search field, list and refresh
 * gesture and starts the first load. Each load goes through loadContacts, which asks FriendsCache
 * for the friends and filters them by the current searchKeyword before handing them to the
 * adapter. Bus events drive the rest: forced refreshes, pending invitations, deletion on long
 * click, jumps to a letter and opening a chat.
 */
package com.beltedex.cocoband.view.social;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.leancloud.chatkit.utils.LCIMConstants;
import cn.leancloud.chatkit.utils.LCIMSoftInputUtils;
import cn.leancloud.chatkit.view.LCIMDividerItemDecoration;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.beltedex.App;
import com.beltedex.cocoband.chat.FriendsCache;
import com.beltedex.cocoband.chat.InvitationHelper;
import com.beltedex.cocoband.bean.HandleEvent;
import com.beltedex.cocoband.bean.UserWrapper;
import com.beltedex.cocoband.bean.chat.ContactItemClickEvent;
import com.beltedex.cocoband.bean.chat.ContactItemLongClickEvent;
import com.beltedex.cocoband.bean.chat.ContactRefreshEvent;
import com.beltedex.cocoband.bean.chat.InvitationEvent;
import com.beltedex.cocoband.bean.chat.MemberLetterEvent;
import com.beltedex.cocoband.model.chat.ChatUser;
import com.beltedex.cocoband.widget.chat.ContactsAdapter;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.watchassistant.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactFragment extends BaseFragment implements View.OnClickListener {

  @Bind(R.id.toolbar)
  Toolbar toolbar;

  @Bind(R.id.activity_square_members_srl_list)
  protected SwipeRefreshLayout refreshLayout;

  @Bind(R.id.activity_square_members_rv_list)
  protected RecyclerView recyclerView;

  @Bind(R.id.appbar)
  AppBarLayout mAppbar;

  @Bind(R.id.fab)
  FloatingActionButton fab;

  @Bind(R.id.searchNameEdit)
  SearchView searchNameEdit;

  LinearLayoutManager layoutManager;

  private ContactsAdapter adapter;

  private View headerView;

  ImageView tipsImage;

  /**
   * Starts empty so the first load shows every friend; each change to the search text overwrites
   * it, and the load callback reads it when the result arrives.
   */
  private String searchKeyword="";

  private void setupViews() {
    setupToolbarWithDrawer(toolbar, getString(R.string.friend), baseActivity);
    applyThemeColor(App.getContext(), mAppbar, fab);
    // initHeader needs headerView, which onCreateView inflates before calling setupViews, and it
    // must run before the adapter receives the header.
    initHeader();

    searchNameEdit.setIconifiedByDefault(true);
    searchNameEdit.setSubmitButtonEnabled(true);
    searchNameEdit.onActionViewExpanded();

    searchNameEdit.setIconifiedByDefault(true);
    searchNameEdit.setQueryHint(getString(R.string.search));
    searchNameEdit.setOnQueryTextListener(new SearchView.OnQueryTextListener(){

      @Override
      public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to SearchView's default handling; filtering has
        // already happened as the text changed.
        return false;
      }

      @Override
      public boolean onQueryTextChange(String newText) {
        // Each keystroke stores the text and reloads with force false, so the filter is applied
        // again to whatever FriendsCache returns.
        searchKeyword = newText;
        loadContacts(false);
        return true;
      }
    });
    // Expanding the view above can give it focus; clearing it here keeps the search field from
    // being active when the screen opens.
    searchNameEdit.clearFocus();


    layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(new LCIMDividerItemDecoration(App.getContext()));
    adapter=new ContactsAdapter();
    adapter.setHeaderView(headerView);
    recyclerView.setAdapter(adapter);
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadContacts(false);
      }
    });

    fab.setOnClickListener(this);
    loadContacts(false);
  }

  /**
   * force is passed straight to FriendsCache.loadFriends. With an empty keyword the whole list
   * goes to the adapter. Otherwise a user matches when its UserWrapper nickname contains the
   * keyword, or its username does if the nickname is empty. The match is case sensitive: keyword
   * "an" keeps nickname "Diana" but drops "Anna", and a user who has a nickname is never matched
   * by username.
   */
  private void loadContacts(boolean force) {
    FriendsCache.loadFriends(force, new FindCallback<ChatUser>() {
      @Override
      public void done(List<ChatUser> list, AVException e) {
        if(e != null){ handleException(e); }else if(searchKeyword.isEmpty()){
          if(adapter!=null){
            adapter.setUserList(list);
          }
        }else{
          List<ChatUser> users=new ArrayList<>();
          for(ChatUser user:list){
            UserWrapper wrapper=new UserWrapper(user);
            if(!wrapper.getNickname().isEmpty()){
              if(wrapper.getNickname().contains(searchKeyword)){
                users.add(user);
              }
            }else{
              if(user.getUsername().contains(searchKeyword)){
                users.add(user);
              }
            }
          }
          adapter.setUserList(users);
        }
        // Refresh stops after both error and success; the null check covers a result that arrives
        // after onDestroyView has unbound the views.
        if (refreshLayout != null) {
          refreshLayout.setRefreshing(false);
        }
        if(adapter!=null){
          adapter.notifyDataSetChanged();
        }
      }
    });
  }

  /**
   * Caches the tips badge for updateNewFriendTip and makes the header's new-friend row open
   * ContactNewFriendFragment in the content area.
   */
  private void initHeader() {
    tipsImage = (ImageView) headerView.findViewById(R.id.iv_msg_tips);
    headerView.findViewById(R.id.layout_new).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        baseActivity.replaceFragment(new ContactNewFriendFragment(), R.id.content_fragment, true);
      }
    });

  }

  private void updateNewFriendTip() {
    // The badge shows only while InvitationHelper reports pending requests; GONE hides it without
    // leaving space.
    tipsImage.setVisibility(InvitationHelper.getInstance().hasPendingRequests() ? View.VISIBLE : View.GONE);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View view = inflater.inflate(R.layout.fragment_band_contact, container, false);
    // The header is inflated before binding and setupViews, which reach it through initHeader and
    // adapter.setHeaderView.
    headerView =
        inflater.inflate(R.layout.contact_fragment_header_layout, container, false);
    ButterKnife.bind(this, view);
    setupViews();

    setDrawerLocked(true);

    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Bus subscription ends only when the fragment itself is destroyed, not when its view is.
    EventBus.getDefault().unregister(this);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
  }

  @Subscribe
  public void onEvent(ContactItemClickEvent event) {
  }
  @Subscribe
  public void onEvent(ContactItemLongClickEvent event) {
    // A long press on a contact asks for confirmation before unfollowing that member.
    deleteContact(event.memberId);
  }
  @Subscribe
  public void onEvent(ContactRefreshEvent event) {
    // Passes force true to FriendsCache, unlike the search and swipe loads.
    loadContacts(true);
  }
  @Subscribe
  public void onEvent(InvitationEvent event) {
    // The pending count is raised before the badge is refreshed, so the badge reflects the new
    // request.
    InvitationHelper.getInstance().addPendingRequest();
    updateNewFriendTip();
  }
  @Subscribe
  public void onEvent(MemberLetterEvent event) {
    // Index keys are lower case, so the letter is folded first. The mapped position must be above
    // 0 and below the item count; the list then scrolls to one past it with zero offset, putting
    // that row at the top. Example: 'B' becomes 'b'; if the map holds 4 and there are 20 items,
    // the list scrolls to position 5.
    Character character = event.letter;
    Character lowerLetter = Character.toLowerCase(character.charValue());
    if (adapter.getIndexMap().containsKey(lowerLetter)) {
      int position = adapter.getIndexMap().get(lowerLetter);
      if (position > 0 && position < adapter.getItemCount()) {
        layoutManager.scrollToPositionWithOffset(position + 1, 0);
      }
    }
  }
  /**
   * Asks for confirmation. On confirm, a loading dialog covers the unfollow call for memberId, and
   * a forced reload follows when handleException returns true for the result.
   */
  public void deleteContact(final String memberId) {
    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(baseActivity, R.style.DialogTheme);
    builder.setMessage(R.string.contact_deleteContact);
    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        final ProgressDialog loadingDialog = showLoadingDialog();
        ChatUser.getCurrentChatUser().unfollow(memberId, new SaveCallback() {
          @Override
          public void done(AVException e) {
            // The dialog is dismissed before the result is checked, so it closes on failure as
            // well.
            loadingDialog.dismiss();
            if (handleException(e)) {
              loadContacts(true);
            }
          }
        });
      }
    });
    // A null listener lets the cancel button simply close the dialog.
    builder.setNegativeButton(R.string.cancel, null);
    builder.show();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Refreshes the badge on every resume, since the pending count can change while this fragment
    // is not resumed.
    updateNewFriendTip();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleMessageEventOnMainThread(HandleEvent event){
    // Only tag 19 is handled. It opens ChatRootFragment with the peer id, name and avatar URL from
    // the event, hiding the soft keyboard from the search field first.
    switch (event.getTag()){
      case 19:
        ChatRootFragment chatFragment=new ChatRootFragment();
        Bundle bundle=new Bundle();
        bundle.putString(LCIMConstants.PEER_ID,event.memberId);
        bundle.putString("userName",event.username);
        bundle.putString("userAvatarUrl",event.userAvatarUrl);
        LCIMSoftInputUtils.hideSoftInput(App.getContext(),searchNameEdit);
        baseActivity.replaceFragment(chatFragment, R.id.content_fragment, true,bundle);
        break;
    }
  }

  @Override
  public void onClick(View v) {
    // Only the FAB is registered with this listener; its click opens ContactAddFriendFragment.
    switch (v.getId()){
      case R.id.fab:
        baseActivity.replaceFragment(new ContactAddFriendFragment(), R.id.content_fragment, true);
        break;
    }
  }
}
