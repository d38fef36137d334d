/*
 * Shows the chat client's conversations in the order kept by the chat kit's conversation item
 * cache. The whole list is rebuilt from that cache whenever something may have changed.
 * onCreateView builds the list and its adapter, and it must run before loadConversations, which
 * uses that adapter. After that, the three @Subscribe handlers and onResume each rebuild the list
 * again. A long press on a row deletes that conversation from the cache and reloads, so its row
 * disappears.
 */
package com.beltedex.cocoband.view.social;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.adapter.LCIMCommonListAdapter;
import cn.leancloud.chatkit.cache.LCIMConversationItemCache;
import cn.leancloud.chatkit.event.LCIMConversationItemLongClickEvent;
import cn.leancloud.chatkit.event.LCIMIMTypeMessageEvent;
import cn.leancloud.chatkit.event.LCIMOfflineMessageCountChangeEvent;
import cn.leancloud.chatkit.view.LCIMDividerItemDecoration;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.beltedex.cocoband.widget.chat.ConversationItemHolder;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.watchassistant.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseConversationListFragment extends BaseFragment {
  protected SwipeRefreshLayout refreshLayout;
  protected RecyclerView recyclerView;
  protected LinearLayoutManager layoutManager;
  protected LCIMCommonListAdapter<AVIMConversation> adapter;

  /**
   * Looks each cached id up on the current chat client and gives the adapter the full list,
   * replacing what was shown. An empty cache leaves the list empty. The client is fetched once per
   * id, so this relies on a client being present.
   */
  private void loadConversations() {
    List<String> sortedIds =
        LCIMConversationItemCache.getInstance().getSortedConversationList();
    List<AVIMConversation> datas = new ArrayList<AVIMConversation>();
    for (String id : sortedIds) {
      datas.add(LCChatKit.getInstance().getClient().getConversation(id));
    }
    adapter.setDataList(datas);
    // All rows are redrawn because the whole data list was swapped, not edited in place.
    adapter.notifyDataSetChanged();
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
    View view = inflater.inflate(
        R.layout.lcim_conversation_list_fragment, container, false);

    refreshLayout =
        (SwipeRefreshLayout) view.findViewById(R.id.fragment_conversation_srl_pullrefresh);
    recyclerView = (RecyclerView) view.findViewById(R.id.fragment_conversation_srl_view);

    // Pull-to-refresh is turned off, so the list changes only through loadConversations.
    refreshLayout.setEnabled(false);
    layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(new LCIMDividerItemDecoration(getActivity()));
    adapter = new LCIMCommonListAdapter<AVIMConversation>(ConversationItemHolder.class);
    recyclerView.setAdapter(adapter);
    loadConversations();
    return view;
  }

  @Subscribe
  public void onEvent(LCIMConversationItemLongClickEvent event) {
    // An event without a conversation is ignored and nothing is deleted.
    if (null != event.conversation) {
      String id = event.conversation.getConversationId();
			LCIMConversationItemCache.getInstance().deleteConversation(id);
      loadConversations();
    }
  }

  @Subscribe
  public void onEvent(LCIMIMTypeMessageEvent event) {
    // A new message can add a conversation or move it up the cache's order, so the list is
    // rebuilt.
    loadConversations();
  }

  @Subscribe
  public void onEvent(LCIMOfflineMessageCountChangeEvent event) {
    loadConversations();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Picks up cache changes made while this screen was hidden.
    loadConversations();
  }

}
