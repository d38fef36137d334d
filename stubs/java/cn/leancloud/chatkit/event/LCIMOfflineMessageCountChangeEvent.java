package cn.leancloud.chatkit.event;

/**
 * Stands in for LeanCloud ChatKit's LCIMOfflineMessageCountChangeEvent: messages that arrived
 * while the client was not open were counted. Posted on org.greenrobot.eventbus.
 */
public class LCIMOfflineMessageCountChangeEvent {
}
