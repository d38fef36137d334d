package cn.leancloud.chatkit.event;

/**
 * Stands in for LeanCloud ChatKit's LCIMInputBottomBarRecordEvent: the input bar finished a voice
 * recording. Posted on org.greenrobot.eventbus.
 */
public class LCIMInputBottomBarRecordEvent {
    public String audioPath;
    public Object tag;
}
