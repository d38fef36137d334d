package cn.leancloud.chatkit.utils;

/**
 * Stands in for LeanCloud ChatKit's LCIMConstants: the argument and extra keys of a chat, and the
 * action a tapped chat notification broadcasts.
 */
public class LCIMConstants {
    public static final String PEER_ID = "peer_id";
    public static final String CONVERSATION_ID = "conversation_id";
    public static final String CHAT_NOTIFICATION_ACTION = "cn.leancloud.chatkit.notification_action";
}
