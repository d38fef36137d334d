package cn.leancloud.chatkit.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * Stands in for LeanCloud ChatKit's LCIMNotificationUtils: the tags (conversation ids) of the
 * chats on screen. This stand-in shows no notifications.
 */
public class LCIMNotificationUtils {
    private static final Set<String> tags = new HashSet<>();

    public static synchronized void addTag(String tag) {
        tags.add(tag);
    }

    public static synchronized void removeTag(String tag) {
        tags.remove(tag);
    }
}
