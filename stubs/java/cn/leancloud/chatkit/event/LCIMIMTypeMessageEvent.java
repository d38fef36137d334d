package cn.leancloud.chatkit.event;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/**
 * Stands in for LeanCloud ChatKit's LCIMIMTypeMessageEvent: a message reached the signed-in user's
 * client. Posted on org.greenrobot.eventbus.
 */
public class LCIMIMTypeMessageEvent {
    public AVIMConversation conversation;
    public AVIMTypedMessage message;
}
