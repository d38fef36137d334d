package cn.leancloud.chatkit;

import android.content.Context;

import cn.leancloud.chatkit.cache.LCIMConversationItemCache;
import cn.leancloud.chatkit.event.LCIMIMTypeMessageEvent;
import cn.leancloud.chatkit.event.LCIMOfflineMessageCountChangeEvent;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Stands in for LeanCloud ChatKit's LCChatKit: initialises LeanCloud, opens the signed-in user's
 * IM client, keeps the conversation item cache up to date with arriving messages and posts
 * ChatKit's events on org.greenrobot.eventbus.
 */
public final class LCChatKit {
    private static final LCChatKit INSTANCE = new LCChatKit();
    private String currentUserId;

    public static LCChatKit getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appKey) {
        AVOSCloud.initialize(context, appId, appKey);
        AVIMMessageManager.registerDefaultMessageHandler(new AVIMMessageHandler() {
            @Override
            public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
                LCIMConversationItemCache.getInstance().increaseUnreadCount(client.getClientId(),
                        conversation.getConversationId(), 1);
                if (client.getClientId().equals(currentUserId) && message instanceof AVIMTypedMessage) {
                    LCIMIMTypeMessageEvent event = new LCIMIMTypeMessageEvent();
                    event.conversation = conversation;
                    event.message = (AVIMTypedMessage) message;
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onUnreadMessagesCountUpdated(AVIMClient client, AVIMConversation conversation, int count) {
                LCIMConversationItemCache.getInstance().increaseUnreadCount(client.getClientId(),
                        conversation.getConversationId(), count);
                if (client.getClientId().equals(currentUserId)) {
                    EventBus.getDefault().post(new LCIMOfflineMessageCountChangeEvent());
                }
            }
        });
    }

    public void open(String userId, AVIMClientCallback callback) {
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
