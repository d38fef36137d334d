package cn.leancloud.chatkit;

import android.content.Context;
import android.content.Intent;

import cn.leancloud.chatkit.cache.LCIMConversationItemCache;
import cn.leancloud.chatkit.event.LCIMIMTypeMessageEvent;
import cn.leancloud.chatkit.event.LCIMOfflineMessageCountChangeEvent;
import cn.leancloud.chatkit.utils.LCIMConstants;
import cn.leancloud.chatkit.utils.LCIMNotificationUtils;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Stands in for LeanCloud ChatKit's LCChatKit: initialises LeanCloud (in a new process, so no IM
 * client is open until open), opens the signed-in user's IM client, keeps the conversation item
 * cache up to date with arriving messages, posts ChatKit's events on org.greenrobot.eventbus and
 * notifies of a message whose chat is not on screen (the notification carries "notification_tag",
 * the peer for a chat of two and the conversation id).
 */
public final class LCChatKit {
    private static final LCChatKit INSTANCE = new LCChatKit();
    private String currentUserId;
    private Context context;

    public static LCChatKit getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appKey) {
        this.context = context.getApplicationContext();
        currentUserId = null;
        AVOSCloud.initialize(context, appId, appKey);
        AVIMMessageManager.registerDefaultMessageHandler(new AVIMMessageHandler() {
            @Override
            public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
                LCIMConversationItemCache.getInstance().increaseUnreadCount(client.getClientId(),
                        conversation.getConversationId(), 1, message.getTimestamp());
                if (client.getClientId().equals(currentUserId) && message instanceof AVIMTypedMessage) {
                    LCIMIMTypeMessageEvent event = new LCIMIMTypeMessageEvent();
                    event.conversation = conversation;
                    event.message = (AVIMTypedMessage) message;
                    EventBus.getDefault().post(event);
                    if (LCIMNotificationUtils.isShowNotification(conversation.getConversationId())) {
                        showNotification(conversation, (AVIMTypedMessage) message);
                    }
                }
            }

            @Override
            public void onUnreadMessagesCountUpdated(AVIMClient client, AVIMConversation conversation, int count) {
                LCIMConversationItemCache.getInstance().increaseUnreadCount(client.getClientId(),
                        conversation.getConversationId(), count, conversation.getLastMessageAt().getTime());
                if (client.getClientId().equals(currentUserId)) {
                    EventBus.getDefault().post(new LCIMOfflineMessageCountChangeEvent());
                }
            }
        });
    }

    private void showNotification(AVIMConversation conversation, AVIMTypedMessage message) {
        boolean single = conversation.getMembers().size() == 2;
        Intent intent = new Intent(LCIMConstants.CHAT_NOTIFICATION_ACTION).setPackage(context.getPackageName())
                .putExtra("notification_tag", single ? "notification_single_chat" : "notification_group_chat")
                .putExtra(LCIMConstants.CONVERSATION_ID, conversation.getConversationId());
        if (single) {
            intent.putExtra(LCIMConstants.PEER_ID, message.getFrom());
        }
        Object name = message.getAttrs() == null ? null : message.getAttrs().get("userName");
        LCIMNotificationUtils.showNotification(context, name != null ? name.toString() : message.getFrom(),
                message instanceof AVIMTextMessage ? ((AVIMTextMessage) message).getText() : "", intent);
    }

    public void open(String userId, AVIMClientCallback callback) {
        // The id is set before the client has opened and is kept if opening fails. ChatKit's own
        // open sets it only once the client has opened successfully.
        currentUserId = userId;
        AVIMClient.getInstance(userId).open(callback);
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /** The signed-in user's client, or null before open. */
    public AVIMClient getClient() {
        return currentUserId == null ? null : AVIMClient.getInstance(currentUserId);
    }
}
