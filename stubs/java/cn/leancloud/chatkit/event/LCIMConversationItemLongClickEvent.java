package cn.leancloud.chatkit.event;

import com.avos.avoscloud.im.v2.AVIMConversation;

/**
 * Stands in for LeanCloud ChatKit's LCIMConversationItemLongClickEvent: a conversation row was
 * long-clicked. Posted on org.greenrobot.eventbus.
 */
public class LCIMConversationItemLongClickEvent {
    public AVIMConversation conversation;
}
