package cn.leancloud.chatkit.cache;

import cn.leancloud.chatkit.LCChatKit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for LeanCloud ChatKit's LCIMConversationItemCache: per IM client, the conversations it
 * has seen with their unread count and the time of their newest message, newest first.
 */
public class LCIMConversationItemCache {
    private static final LCIMConversationItemCache INSTANCE = new LCIMConversationItemCache();
    /** client id -> conversation id -> {unread count, last update time}. */
    private final Map<String, Map<String, long[]>> items = new HashMap<>();

    public static LCIMConversationItemCache getInstance() {
        return INSTANCE;
    }

    private Map<String, long[]> itemsOf(String clientId) {
        Map<String, long[]> map = items.get(clientId);
        if (map == null) {
            map = new HashMap<>();
            items.put(clientId, map);
        }
        return map;
    }

    private Map<String, long[]> current() {
        return itemsOf(LCChatKit.getInstance().getCurrentUserId());
    }

    /** Adds count unread messages, the newest sent at time. */
    public synchronized void increaseUnreadCount(String clientId, String conversationId, int count, long time) {
        long[] item = itemsOf(clientId).get(conversationId);
        itemsOf(clientId).put(conversationId,
                new long[]{(item == null ? 0 : item[0]) + count, Math.max(time, item == null ? 0 : item[1])});
    }

    public synchronized int getUnreadCount(String conversationId) {
        long[] item = current().get(conversationId);
        return item == null ? 0 : (int) item[0];
    }

    public synchronized List<String> getSortedConversationList() {
        final Map<String, long[]> current = current();
        List<String> ids = new ArrayList<>(current.keySet());
        Collections.sort(ids, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(current.get(b)[1], current.get(a)[1]);
            }
        });
        return ids;
    }

    public synchronized void deleteConversation(String conversationId) {
        current().remove(conversationId);
    }

    /** Marks the conversation read; one not yet in the cache is added. */
    public synchronized void clearUnread(String conversationId) {
        long[] item = current().get(conversationId);
        if (item == null) {
            current().put(conversationId, new long[]{0, System.currentTimeMillis()});
        } else {
            item[0] = 0;
        }
    }
}
