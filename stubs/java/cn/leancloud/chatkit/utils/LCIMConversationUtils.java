package cn.leancloud.chatkit.utils;

/**
 * Stands in for LeanCloud ChatKit's LCIMConversationUtils, the base of the app's conversation
 * helpers; the app calls none of its own members.
 */
public class LCIMConversationUtils {
}
