package com.beltedex.cocoband.chat;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.utils.LCIMConversationUtils;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.beltedex.cocoband.bean.chat.ConversationType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ConversationCreator extends LCIMConversationUtils {
  /**
   * name becomes the conversation name. The true flag makes it unique, so repeated calls with
   * the same user reuse the existing conversation instead of creating another.
   */
  public static void createSingleConversation(String userId, String name,
                                                    AVIMConversationCreatedCallback callback) {
    Map<String, Object> attrs = new HashMap<>();
    attrs.put("type", ConversationType.Single.getValue());
    LCChatKit.getInstance().getClient().createConversation(Arrays.asList(userId), name,
        attrs, false, true, callback);
  }
}
