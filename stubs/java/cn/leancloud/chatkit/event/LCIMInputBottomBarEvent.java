package cn.leancloud.chatkit.event;

/**
 * Stands in for LeanCloud ChatKit's LCIMInputBottomBarEvent: an action button of the input bar was
 * pressed (tag: the bar's tag). Posted on org.greenrobot.eventbus.
 */
public class LCIMInputBottomBarEvent {
    public static final int INPUTBOTTOMBAR_IMAGE_ACTION = 0;
    public static final int INPUTBOTTOMBAR_CAMERA_ACTION = 1;

    public int eventAction;
    public Object tag;
}
