package cn.leancloud.chatkit.event;

import com.avos.avoscloud.im.v2.AVIMMessage;

/**
 * Stands in for LeanCloud ChatKit's LCIMMessageResendEvent: a failed message was tapped to send it
 * again. Posted on org.greenrobot.eventbus.
 */
public class LCIMMessageResendEvent {
    public AVIMMessage message;
}
