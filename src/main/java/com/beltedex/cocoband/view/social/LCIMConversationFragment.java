/*
 * A chat screen for one instant-messaging conversation: it lists the messages and sends text,
 * image and audio messages into that conversation. onCreateView wraps the chat layout in a header
 * CoordinatorLayout and binds the toolbar and app bar. initView then reads the peer's name and
 * avatar URL from the arguments and builds the list and its adapter. setConversation must be
 * called next; until then every event handler ignores input and no message reaches the server.
 * Input from the bottom bar arrives as EventBus events tagged with the conversation id, and camera
 * or gallery picks come back through onActivityResult.
 */
package com.beltedex.cocoband.view.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.leancloud.chatkit.adapter.LCIMChatAdapter;
import cn.leancloud.chatkit.event.LCIMIMTypeMessageEvent;
import cn.leancloud.chatkit.event.LCIMInputBottomBarEvent;
import cn.leancloud.chatkit.event.LCIMInputBottomBarRecordEvent;
import cn.leancloud.chatkit.event.LCIMInputBottomBarTextEvent;
import cn.leancloud.chatkit.event.LCIMMessageResendEvent;
import cn.leancloud.chatkit.utils.LCIMAudioHelper;
import cn.leancloud.chatkit.utils.LCIMLogUtils;
import cn.leancloud.chatkit.utils.LCIMNotificationUtils;
import cn.leancloud.chatkit.utils.LCIMPathUtils;
import cn.leancloud.chatkit.view.LCIMInputBottomBar;

import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.beltedex.App;
import com.beltedex.cocoband.bean.UserWrapper;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.watchassistant.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class LCIMConversationFragment extends BaseFragment {

    protected RecyclerView recyclerView;
    protected LCIMChatAdapter adapter;
    protected LinearLayoutManager layoutManager;
    protected SwipeRefreshLayout refreshLayout;
    protected LCIMInputBottomBar inputBottomBar;
    /**
     * Null until setConversation runs; every onEvent handler tests it before doing anything.
     */
    protected AVIMConversation conversation;
    /**
     * Set by startCamera before the camera starts and read back for request code 1, because the
     * result intent is not used to find the photo.
     */
    protected String picturePath;
    /**
     * Both values come from the fragment arguments in initView, under the keys "userAvatarUrl" and
     * "userName"; userName becomes the toolbar title.
     */
    protected String avatarUrl;
    protected String userName;
    @Bind(R.id.appbar)
    AppBarLayout mAppbar;

    /**
     * A "file" scheme returns the encoded path as it is. Any other scheme is queried through the
     * content resolver, and the MediaStore DATA column of the first row gives the path. A null
     * cursor yields an empty string. The finally block closes any cursor that was opened, on every
     * exit path.
     */
    private String getPathFromUri(Context context, Uri uri) {
        String filePath = uri.getEncodedPath();
        if (uri.getScheme().equals("file")) {
            return uri.getEncodedPath();
        } else {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, proj, null, null, null);
                if (null == cursor) {
                    filePath = "";
                    return filePath;
                }
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                filePath = cursor.getString(column_index);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return filePath;
    }

    @Bind(R.id.toolbar)
    Toolbar toolbar;

/**
 * Initialize view components
 *
 * @param view Fragment's parent view
 */

    private void initView(View view) {
        // Arguments must have been set on the fragment; an absent key leaves the matching field
        // null.
        Bundle bundle = getArguments();
        avatarUrl = bundle.getString("userAvatarUrl");
        userName = bundle.getString("userName");

        setupToolbar(toolbar, userName, baseActivity, true);
        applyThemeColor(App.getContext(), new View[]{mAppbar});

        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_chat_rv_chat);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_chat_srl_pullrefresh);
        // Kept off until setConversation turns it on, since the refresh listener queries
        // conversation.
        refreshLayout.setEnabled(false);

        inputBottomBar = (LCIMInputBottomBar) view.findViewById(R.id.fragment_chat_inputbottombar);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Subclasses can override createAdapter to supply a different adapter; the rest of the
        // class uses only the returned instance.
        adapter = createAdapter();
        adapter.resetRecycledViewPoolSize(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    protected LCIMChatAdapter createAdapter() {
        return new LCIMChatAdapter();
    }

    private void loadMessages() {
        // Uses the library's default query. On success it replaces the adapter's whole list and
        // scrolls to the newest message; on failure handleException logs and toasts, and the list
        // stays as it was.
        conversation.queryMessages(new AVIMMessagesQueryCallback() {

            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                if (handleException(e)) {
                    adapter.setMessageList(messages);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    scrollToBottom();
                }
            }
        });
    }

    private void startCamera() {
        // The photo is written to a new time-based file passed as EXTRA_OUTPUT. If no activity can
        // handle the capture intent, nothing is launched and no result arrives.
        picturePath = LCIMPathUtils.getPicturePathByCurrentTime(App.getContext());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(new File(picturePath));
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, 1);
        }
    }

    private void pickImage() {
        // Request code 2: the chosen image comes back as the intent data and is turned into a path
        // by getPathFromUri.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 2);
    }

    private void scrollToBottom() {
        // Targets the last adapter index; for example, 15 items scroll to index 14 at offset 0.
        layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, 0);
    }

    protected void onConversationChanged(AVIMConversation newConversation) {

    }

    public void sendMessage(AVIMMessage message) {
        // Shorthand that appends the message to the list before sending it.
        sendMessage(message, true);
    }

    public void sendMessage(AVIMMessage message, boolean append) {
        // append is false for resends, whose message is already in the list. The list is redrawn
        // and scrolled before the network call so the message appears at once, and it is redrawn
        // again when the send finishes, whether it succeeded or failed.
        if (append) {
            adapter.addMessage(message);
        }
        adapter.notifyDataSetChanged();
        scrollToBottom();
        // Without a conversation the message is shown locally but never sent.
        if (null != conversation) {
            conversation.sendMessage(message, new AVIMConversationCallback() {

                @Override
                public void done(AVIMException e) {
                    adapter.notifyDataSetChanged();
                    if (e != null) {
                        LCIMLogUtils.logException(e);
                    }
                }
            });
        }
    }

    @Override
    protected boolean handleException(Exception e) {
        // The return value serves callers as a success test: true only when e is null. A non-null
        // e is logged and shown as a short toast of its toString.
        if (e != null) {
            LCIMLogUtils.logException(e);
            Toast.makeText(App.getContext(), e.toString(), Toast.LENGTH_SHORT).show();
        }
        return e == null;
    }

/**
 * Use a conversation to initialize the data in the conversation
 */

    public void setConversation(final AVIMConversation conversation) {
        // Uses refreshLayout, inputBottomBar and adapter, so this must be called after
        // onCreateView. Tagging the bottom bar with the conversation id lets the bar's events
        // carry that id back, and the handlers compare it to accept only events for this
        // conversation. onPause removes the id passed to addTag and onResume adds it again.
        this.conversation = conversation;
        refreshLayout.setEnabled(true);
        inputBottomBar.setTag(this.conversation.getConversationId());
        loadMessages();
        LCIMNotificationUtils.addTag(conversation.getConversationId());

        // Sender names are shown for transient conversations and for more than two members; for
        // example, three members show names and two do not. An empty member list is fetched first,
        // and even if the fetch fails the decision uses whatever the list then holds.
        if (!conversation.isTransient()) {
            if (conversation.getMembers().size() == 0) {
                conversation.fetchInfoInBackground(new AVIMConversationCallback() {

                    @Override
                    public void done(AVIMException e) {
                        if (null != e) {
                            LCIMLogUtils.logException(e);
                        }
                        adapter.showUserName(conversation.getMembers().size() > 2);
                    }
                });
            } else {
                adapter.showUserName(conversation.getMembers().size() > 2);
            }
        } else {
            adapter.showUserName(true);
        }
    }

    protected void sendText(String content) {
        // Each outgoing type carries the current user's name and avatar URL under "userName" and
        // "userAvatarUrl", so a logged-in AVUser is required here.
        AVIMTextMessage message = new AVIMTextMessage();
        Map<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("userName",AVUser.getCurrentUser().getUsername());
        attrs.put("userAvatarUrl",new UserWrapper(AVUser.getCurrentUser()).getAvatar());
        message.setAttrs(attrs);
        message.setText(content);
        sendMessage(message);
    }


    protected void sendImage(String picturePath) {
        // The image constructor can throw IOException for the given path. The message is then
        // never created or sent, and only a stack trace is printed; an empty path from
        // getPathFromUri ends up here.
        try {
            final AVIMImageMessage message = new AVIMImageMessage(picturePath);
            Map<String, Object> attrs = new HashMap<>();
            attrs.put("userName",AVUser.getCurrentUser().getUsername());
            attrs.put("userAvatarUrl",new UserWrapper(AVUser.getCurrentUser()).getAvatar());
            message.setAttrs(attrs);
            sendMessage(message);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected void sendAudio(String audioPath) {
        // Same pattern as sendImage, but the failure is logged through LCIMLogUtils.
        try {
            final AVIMAudioMessage message = new AVIMAudioMessage(audioPath);
            Map<String, Object> attrs = new HashMap<>();
            attrs.put("userName",AVUser.getCurrentUser().getUsername());
            attrs.put("userAvatarUrl",new UserWrapper(AVUser.getCurrentUser()).getAvatar());
            message.setAttrs(attrs);
            sendMessage(message);
        } catch (IOException e) {
            LCIMLogUtils.logException(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only successful results are handled. Codes 1 and 2 match the requests made by
        // startCamera and pickImage.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // camera
                case 1: {
                    sendImage(picturePath);
                    break;
                }
                // gallery
                case 2: {
                    sendImage(getPathFromUri(App.getContext(), intent.getData()));
                    break;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The chat layout is inflated on its own and placed inside the fragment_head
        // CoordinatorLayout. ScrollingViewBehavior makes it scroll with the app bar.
        View view = inflater.inflate(R.layout.lcim_conversation_fragment, container, false);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) inflater.inflate(R.layout.fragment_head, container, false);
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        view.setLayoutParams(layoutParams);
        coordinatorLayout.addView(view);

        // Binding and initView both use the wrapper, which holds the header views and the chat
        // views, so all the ids can be found from it.
        ButterKnife.bind(this, coordinatorLayout);
        initView(coordinatorLayout);
        return coordinatorLayout;
    }

    @Subscribe
    public void onEvent(LCIMIMTypeMessageEvent messageEvent) {
        if (null != conversation && null != messageEvent &&
                conversation.getConversationId().equals(messageEvent.conversation.getConversationId())) {
            adapter.addMessage(messageEvent.message);
            adapter.notifyDataSetChanged();
            scrollToBottom();
        }
    }

    @Subscribe
    public void onEvent(LCIMInputBottomBarEvent event) {
        if (null != conversation && null != event && conversation.getConversationId().equals(event.tag)) {
            // Action 0 opens the gallery and action 1 opens the camera; any other action is
            // ignored.
            switch (event.eventAction) {
                case 0:
                    pickImage();
                    break;
                case 1:
                    startCamera();
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe
    public void onEvent(LCIMInputBottomBarRecordEvent recordEvent) {
        // Recordings with an empty path are ignored.
        if (null != conversation && null != recordEvent && !TextUtils.isEmpty(recordEvent.audioPath) &&
                conversation.getConversationId().equals(recordEvent.tag)) {
            sendAudio(recordEvent.audioPath);
        }
    }

    @Subscribe
    public void onEvent(LCIMInputBottomBarTextEvent textEvent) {
        if (null != conversation && null != textEvent && !TextUtils.isEmpty(textEvent.sendContent) &&
                conversation.getConversationId().equals(textEvent.tag)) {
            sendText(textEvent.sendContent);
        }
    }

    @Subscribe
    public void onEvent(LCIMMessageResendEvent event) {
        // Only failed messages of this conversation are resent. append is false because the
        // message is already shown.
        if (null != conversation && null != event && null != event.message &&
                conversation.getConversationId().equals(event.message.getConversationId()) && AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed == event.message.getMessageStatus() &&
                conversation.getConversationId().equals(event.message.getConversationId())) {
            sendMessage(event.message, false);
        }
    }

    @Override
    public void onPause() {
        // Stops any audio that is playing and removes the conversation tag while the screen is
        // hidden; onResume restores the tag.
        super.onPause();
        LCIMAudioHelper.getInstance().stopPlayer();
        if (conversation != null) {
            LCIMNotificationUtils.removeTag(conversation.getConversationId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (conversation != null) {
            LCIMNotificationUtils.addTag(conversation.getConversationId());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The oldest shown message is the anchor. With none, the spinner simply stops.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                final AVIMMessage message = adapter.getFirstMessage();
                if (null == message) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                // Requests up to 20 messages anchored on the first message's id and timestamp.
                conversation.queryMessages(message.getMessageId(), message.getTimestamp(), 20, new AVIMMessagesQueryCallback() {

                    @Override
                    public void done(List<AVIMMessage> messages, AVIMException e) {
                        // The spinner is stopped before the error check, so it also stops when the
                        // query fails.
                        refreshLayout.setRefreshing(false);
                        if (handleException(e)) {
                            if (null != messages && messages.size() > 0) {
                                adapter.addMessageList(messages);
                                adapter.notifyDataSetChanged();
                                // Scrolls to index messages.size() - 1, for example 19 for a full
                                // batch of 20.
                                layoutManager.scrollToPositionWithOffset(messages.size() - 1, 0);
                            }
                        }
                    }
                });
            }
        });
    }

}
