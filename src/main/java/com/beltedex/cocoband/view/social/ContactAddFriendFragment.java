/*
 * Lets the user search other chat users by email or username and open the profile of a result.
 * onCreateView wraps the layout under an app bar, binds the views, starts loading the friend and
 * request lists, and wires up the SearchView. Each text change stores the keyword and asks the
 * RefreshableRecyclerView to refresh, and that view calls searchUsers for each page. Results build
 * up in searchResultUsers, which the click event handler indexes to build a SocialBean for
 * UserFragment. Once both lists have loaded, they mark results through fansCount.
 */
package com.beltedex.cocoband.view.social;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.leancloud.chatkit.utils.LCIMSoftInputUtils;
import cn.leancloud.chatkit.view.LCIMDividerItemDecoration;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.beltedex.App;
import com.beltedex.cocoband.chat.FriendsCache;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.util.ChatUserCache;
import com.beltedex.cocoband.util.DebugLog;
import com.beltedex.cocoband.bean.HandleEvent;
import com.beltedex.cocoband.bean.SocialBean;
import com.beltedex.cocoband.model.chat.ChatUser;
import com.beltedex.cocoband.widget.chat.HeaderListAdapter;
import com.beltedex.cocoband.widget.chat.RefreshableRecyclerView;
import com.beltedex.cocoband.widget.chat.SearchUserItemHolder;
import com.beltedex.common.util.ToastUtil;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.watchassistant.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactAddFriendFragment extends BaseFragment {

    @Bind(R.id.search_user_rv_layout)
    RefreshableRecyclerView recyclerView;
    @Bind(R.id.searchNameEdit)
    SearchView searchNameEdit;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.appbar)
    AppBarLayout mAppbar;
    /**
     * Replaced on every text change before the search for it starts.
     */
    private String searchKeyword = "";
    private HeaderListAdapter<ChatUser> adapter;
    /**
     * Holds every result loaded for the current keyword, in display order across pages, so list
     * positions index it. It is cleared when a new search starts.
     */
    private ArrayList<ChatUser> searchResultUsers = new ArrayList<>();
    private List<ChatUser> friendList;
    private List<ChatUser> requestList;

    /**
     * After unbind, the view fields are null, which is why searchUsers checks recyclerView before
     * touching it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        BandManager.cancelTasksFor(this);
    }

    /**
     * Both lists load asynchronously. Until each callback succeeds its list stays null, and search
     * results keep their existing fansCount.
     */
    private void loadContactLists() {
        // The first callback fills friendList and the second fills requestList; a failed load only
        // shows a toast and logs.
        FriendsCache.loadFriends(true, new FindCallback<ChatUser>() {
            @Override
            public void done(List<ChatUser> avObjects, AVException avException) {
                if (null == avException) {
                    friendList = avObjects;
                } else {
                    ToastUtil.showToast(R.string.no_data);
                    DebugLog.logObjectWithClass(this, avException.getMessage());
                }
            }
        }, new FindCallback<ChatUser>() {
            @Override
            public void done(List<ChatUser> avObjects, AVException avException) {
                if (null == avException) {
                    requestList = avObjects;
                } else {
                    ToastUtil.showToast(R.string.no_data);
                    DebugLog.logObjectWithClass(this, avException.getMessage());
                }
            }
        });
    }

    /**
     * from is the offset the view asks for and goes to skip; each page holds at most 20 users.
     */
    private void searchUsers(final int from, final int size, final boolean isLoadNew) {
        AVQuery<ChatUser> query = ChatUser.getQuery(ChatUser.class);
        String regex = "^[a-zA-Z0-9]+([._\\\\-]*[a-zA-Z0-9])*@([a-zA-Z0-9]+[-a-zA-Z0-9]*[a-zA-Z0-9]+.){1,63}[a-zA-Z0-9]+$";
        // A keyword shaped like an email address filters the email field, and anything else
        // filters username; both match by substring, so "abc" finds any username containing abc.
        if (searchKeyword.matches(regex)) {
            query.whereContains("email", searchKeyword);
        } else {
            query.whereContains("username", searchKeyword);
        }
        query.limit(20);
        query.skip(from);
        ChatUser user = ChatUser.getCurrentChatUser();
        //过滤自己和好友
        List<String> exceptUsers = new ArrayList<>(FriendsCache.getFriendIds());
        exceptUsers.add(user.getObjectId());
        query.whereNotContainedIn("objectId", exceptUsers);
        // Most recently updated users come first; the network is tried first, and the local query
        // cache is used if the network fails.
        query.orderByDescending("updatedAt");
        query.setCachePolicy(AVQuery.CachePolicy.NETWORK_ELSE_CACHE);
        query.findInBackground(new FindCallback<ChatUser>() {
            @Override
            public void done(List<ChatUser> list, AVException avException) {
                // On an error or a null list nothing changes, and the view is not told that the
                // load finished.
                if (avException == null && list != null) {
                    for (ChatUser chatUser :
                            list) {
                        // Marks are set only when both lists have loaded: fansCount 2 for a user
                        // in both lists, 1 for a user among friends only. Everyone else keeps
                        // their value.
                        if (friendList != null && requestList != null) {
                            if (friendList.contains(chatUser)) {
                                if (requestList.contains(chatUser)) {
                                    chatUser.fansCount = 2;
                                } else {
                                    chatUser.fansCount = 1;
                                }
                            }
                        }
                    }
                    // A new search drops earlier pages before this one is added.
                    if (isLoadNew) {
                        searchResultUsers.clear();
                    }
                    searchResultUsers.addAll(list);
                    ChatUserCache.cacheUsers(list);
                    if (null != recyclerView) {
                        List datas = recyclerView.getAdapter().getDataList();
                        // Once more than 10 rows are shown, a next page's first result with the
                        // same username as the last shown row is dropped from the page passed to
                        // the view. A new search replaces the rows, so it keeps all its results.
                        if (!isLoadNew && datas.size() > 10 && list.size() > 0) {
                            ChatUser lastShown = (ChatUser) datas.get(datas.size() - 1);
                            ChatUser firstOfPage = list.get(0);
                            if (lastShown.getUsername().equals(firstOfPage.getUsername())) {
                                // With 12 rows shown and a 20-user page, the page starts at index
                                // size - 20 of searchResultUsers. Removing that entry too keeps
                                // searchResultUsers aligned with the shown rows, so click
                                // positions stay correct.
                                searchResultUsers.remove(searchResultUsers.size() - list.size());
                                list.remove(0);
                            }
                        }
                        recyclerView.setLoadComplete(list.toArray(), isLoadNew);
                    }
                }
            }
        });
    }

    private void setupToolbarAndSearch() {
        setupToolbar(toolbar, getString(R.string.add_friend), baseActivity, true);
        applyThemeColor(App.getContext(), new View[]{mAppbar});
        setupRecyclerView();
        if (null != searchNameEdit) {
            searchNameEdit.setIconifiedByDefault(true);
            searchNameEdit.setSubmitButtonEnabled(true);
            // Expanding opens the search field at once; clearFocus below then drops the focus the
            // expansion gave it.
            searchNameEdit.onActionViewExpanded();
            searchNameEdit.setIconifiedByDefault(true);
            searchNameEdit.setQueryHint(getString(R.string.search_friends));
            searchNameEdit.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Returning false leaves submit to the SearchView's default handling, since a
                    // search already runs on each text change.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    searchKeyword = s;
                    // Every change, keystroke by keystroke, starts a new search through the view.
                    recyclerView.refreshData();
                    return true;
                }
            });
            searchNameEdit.clearFocus();
        }
    }

    private void setupRecyclerView() {
        // A missing network only shows a toast; the list is still set up.
        if (!BandManager.isNetworkAvailable(App.getContext())) {
            ToastUtil.showToast(R.string.network_error);
        }
        adapter = new HeaderListAdapter<>(SearchUserItemHolder.class);
        if (null != recyclerView) {
            recyclerView.addItemDecoration(new LCIMDividerItemDecoration(App.getContext()));
            recyclerView.setLayoutManager(new LinearLayoutManager(App.getContext()));
            recyclerView.setOnLoadDataListener(new RefreshableRecyclerView.OnLoadDataListener() {
                @Override
                public void onLoad(int from, int size, boolean isLoadNew) {
                    // The view calls this both for a new search and for the next page, with
                    // isLoadNew telling them apart.
                    searchUsers(from, size, isLoadNew);
                }
            });

            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Opens the profile of the clicked search result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageEventOnMainThread(HandleEvent event) {
        // Only tag 18 is handled; other tags are ignored.
        switch (event.getTag()) {
            case 18:
                // searchPosition is a position in searchResultUsers, so it must fall within the
                // current results.
                ChatUser user = searchResultUsers.get(event.searchPosition);
                SocialBean bean = new SocialBean();
                bean.setUserObjectID(user.getObjectId());
                bean.setAvatar(user.getAvatarUrl());
                bean.setUserName(user.getString("username"));
                bean.setNickName(user.getString("nickName"));
                bean.setTotalSteps(user.getLong("totalWalkCount"));
                bean.setCreatedAt(user.getDate("createdAt"));
                bean.setBestDaySteps(user.getLong("dayHighestSteps"));
                bean.setCurrentSteps(user.getLong("step"));
                bean.setSurfaceImg(user.getString("surfaceImg"));
                bean.setArchivementList(user.getList("archivementList"));
                Bundle bundle = new Bundle();
                // UserFragment receives the profile under the key "social_bean".
                bundle.putSerializable("social_bean", bean);
                // The keyboard is hidden before the profile replaces this fragment.
                LCIMSoftInputUtils.hideSoftInput(App.getContext(), searchNameEdit);
                baseActivity.replaceFragment(new UserFragment(), R.id.content_fragment, true, bundle);

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(
                R.layout.fragment_contact_add_friend, container, false);

        // The content is placed inside the header CoordinatorLayout with ScrollingViewBehavior so
        // it sits below the app bar and scrolls with it.
        final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) inflater.inflate(R.layout.fragment_head,
                container, false);
        CoordinatorLayout.LayoutParams fragmentLp = new CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT);
        fragmentLp.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        view.setLayoutParams(fragmentLp);
        coordinatorLayout.addView(view);
        // Binding to the wrapper lets ButterKnife find ids in both inflated layouts, since the
        // content view is now its child.
        ButterKnife.bind(this, coordinatorLayout);
        // The lists start loading before the first search, but they may finish after it. In that
        // case that page gets no fansCount marks.
        loadContactLists();

        // This must follow bind, because it uses the bound toolbar, app bar, SearchView and list.
        setupToolbarAndSearch();
        return coordinatorLayout;

    }
}
