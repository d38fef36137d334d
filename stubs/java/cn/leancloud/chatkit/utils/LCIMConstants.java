package cn.leancloud.chatkit.utils;

/**
 * Stands in for LeanCloud ChatKit's LCIMConstants: the argument and extra keys of a chat.
 */
public class LCIMConstants {
    public static final String PEER_ID = "peer_id";
    public static final String CONVERSATION_ID = "conversation_id";
}
