/*
 * Opens one chat conversation on top of LCIMConversationFragment, choosing it from the fragment's
 * arguments. A peer id creates a new conversation with that peer, and a conversation id looks up
 * an existing one. Either way the result goes through onConversationChanged, which shows it and
 * clears its unread count in the conversation item cache; onStop clears that count once more. The
 * options menu adds mute and unmute actions. These change the conversation on the server and keep
 * a local record of muted ids in SpUtil under "mute_notification", each id followed by "@".
 */
package com.beltedex.cocoband.view.social;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.cache.LCIMConversationItemCache;
import cn.leancloud.chatkit.utils.LCIMConstants;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.beltedex.App;
import com.beltedex.cocoband.util.DebugLog;
import com.beltedex.common.util.SpUtil;
import com.beltedex.common.util.ToastUtil;
import com.beltedex.watchassistant.R;

import java.util.Arrays;

public class ChatRootFragment extends LCIMConversationFragment {

	@Override
	protected void onConversationChanged(AVIMConversation conversation) {
		// A null conversation is ignored, so nothing is shown and no unread count is cleared.
		if (null != conversation) {
			this.setConversation(conversation);
			LCIMConversationItemCache.getInstance().clearUnread(conversation.getConversationId());
		}
	}

	/**
	 * The conversation is named after the inherited userName field. On failure only a toast and a
	 * log happen, and no conversation is set.
	 */
	protected void createConversationWith(String peerId) {
		// The result arrives later in the callback, so no conversation is set yet when this method
		// returns.
		LCChatKit.getInstance().getClient().createConversation(Arrays.asList(peerId),
				this.userName, null, false, true, new AVIMConversationCreatedCallback() {
					@Override
					public void done(AVIMConversation conversation, AVIMException e) {
						if (null != e) {
							ToastUtil.showToast(R.string.unkonw_error);
							DebugLog.logObjectWithClass(this, e.getMessage());
						} else {
							ChatRootFragment.this.onConversationChanged(conversation);
						}
					}
				});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call the chat menu, and with it the mute actions, would not be shown.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		//标题栏图标
		inflater.inflate(R.menu.chat_menu, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On Android 6.0 and later the microphone and camera permissions are requested at runtime.
		// The requests do not block, so the view is built whether or not they are granted. The
		// codes 7 and 3 are what the permission result callback receives for each request.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int result = ActivityCompat.checkSelfPermission(App.getContext(),
					android.Manifest.permission.RECORD_AUDIO);
			if (result != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(getActivity(),
						new String[]{android.Manifest.permission.RECORD_AUDIO},
						7);
				
			}
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int result = ActivityCompat.checkSelfPermission(App.getContext(), android.Manifest.permission.CAMERA);
			if (result != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.CAMERA}, 3);
			}
		}
		// Without a logged-in chat client nothing can be loaded, so the user is told and onDestroy
		// is called directly.
		if (LCChatKit.getInstance().getClient() == null) {
			ToastUtil.showToast("User error, please log in again!");
			onDestroy();
		} else {
			// With no arguments neither branch runs and no conversation is set. When both ids are
			// present, the peer id wins and a new conversation is created.
			if (null != getArguments()) {
				Bundle bundle = getArguments();
				if (bundle.containsKey(LCIMConstants.PEER_ID)) {
					String peerId = bundle.getString(LCIMConstants.PEER_ID);
					createConversationWith(peerId);
				} else if (bundle.containsKey(LCIMConstants.CONVERSATION_ID)) {
					String conversationId = bundle.getString(LCIMConstants.CONVERSATION_ID);
					AVIMConversation conversation = LCChatKit.getInstance().getClient().getConversation(conversationId);
					onConversationChanged(conversation);
				} else {
					DebugLog.logObjectWithClass(this, "memberId or conversationId is needed");
					ToastUtil.showToast("Session exception!");
					onDestroy();
				}
			}
		}
		// The parent builds the view in every case, after the conversation request has been
		// started.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		AVIMClient client = LCChatKit.getInstance().getClient();
		// Both mute actions reopen the client and look the conversation up by the shown one's id:
		// without a client or a conversation (not created yet, or it failed) they do nothing.
		if (null == client || null == conversation) {
			return super.onOptionsItemSelected(item);
		}
		switch (item.getItemId()) {
			case R.id.open_mute_notifications:
				// The client is opened again first, and the mute itself runs inside the nested
				// callback once the open succeeds.
				client.open(new AVIMClientCallback() {
					@Override
					public void done(AVIMClient avimClient, AVIMException e) {
						if (e == null) {
							AVIMConversation conversation = avimClient.getConversation(ChatRootFragment.this.conversation.getConversationId());
							conversation.mute(new AVIMConversationCallback() {
								@Override
								public void done(AVIMException e) {
									if (e == null) {
										ToastUtil.showToast(App.getContext().getString(R.string.open) +
												App.getContext().getString(R.string.normal_mute_notifications));
									}
									// The local record is appended outside the e == null check, so
									// it also runs when the mute fails. The id is appended again
									// if it is already there. For example, "a@" with id b becomes
									// "a@b@".
									String mutedIds = SpUtil.get("mute_notification", "");
									StringBuffer stringBuffer = new StringBuffer().append(mutedIds).append(ChatRootFragment
											.this.conversation.getConversationId()).append("@");
									SpUtil.put("mute_notification", stringBuffer.toString());
								}
							});
						}
					}
				});
				break;
			case R.id.close_mute_notifications:
				// Mirrors the mute branch: the client is reopened, then the conversation is
				// unmuted in the nested callback.
				client.open(new AVIMClientCallback() {
					@Override
					public void done(AVIMClient avimClient, AVIMException e) {
						if (e == null) {
							AVIMConversation conversation = avimClient.getConversation(ChatRootFragment.this.conversation.getConversationId());
							conversation.unmute(new AVIMConversationCallback() {
								@Override
								public void done(AVIMException e) {
									if (e == null) {
										ToastUtil.showToast(App.getContext().getString(R.string.close) +
												App.getContext().getString(R.string.normal_mute_notifications));
									}
									String mutedIds = SpUtil.get("mute_notification", "");
									// String.replace removes every occurrence of the id plus "@",
									// so "a@b@b@" becomes "a@" for id b. Like the mute record,
									// this runs whether or not the unmute succeeded.
									if (mutedIds.contains(ChatRootFragment.this.conversation.getConversationId())) {
										SpUtil.put("mute_notification", mutedIds.replace(ChatRootFragment.this
												.conversation.getConversationId() + "@", ""));
									}
								}
							});
						}
					}
				});
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clears unread again on leaving, so messages that arrived while the chat was open do not
		// count as unread.
		if (null != conversation) {
			LCIMConversationItemCache.getInstance().clearUnread(conversation.getConversationId());
		}
	}
}
