package cn.leancloud.chatkit.event;

/**
 * Stands in for LeanCloud ChatKit's LCIMInputBottomBarTextEvent: the input bar's text is to be
 * sent. Posted on org.greenrobot.eventbus.
 */
public class LCIMInputBottomBarTextEvent {
    public String sendContent;
    public Object tag;
}
