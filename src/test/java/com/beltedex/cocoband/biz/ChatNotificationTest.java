/*
 * Covers both paths of a tapped chat notification. In the first, a second account's own IM client
 * sends a text; the signed-in app must post exactly one notification, and sending its content
 * intent must lead to BandActivity. In the second, the chat-notification broadcast arrives with no
 * chat client open, and the next started activity must be MainActivity. AppDriver.idle runs after
 * each asynchronous cloud or IM call so its callback finishes before anything is checked.
 */
package com.beltedex.cocoband.biz;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.leancloud.chatkit.utils.LCIMConstants;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.beltedex.AppDriver;
import com.beltedex.MainActivity;
import com.beltedex.cocoband.activity.BandActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A chat notification tapped: NotificationBroadcastReceiver opens the main screen while the chat
 * client is open, else the sign-in host.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatNotificationTest {

    @Test
    public void aTappedChatNotificationOpensTheMainScreen() throws Exception {
        AppDriver.bluetoothOn();
        String me = AppDriver.createAccount("secret1", true);
        String bob = AppDriver.createAccount("secret2", true);
        Activity band = AppDriver.signIn(me, "secret1");

        // bob writes from his phone
        AVIMClient bobPhone = AVIMClient.getInstance(id(bob));
        // The result of open is ignored; the conversation is created right after it, and the idle
        // below lets both calls finish.
        bobPhone.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
            }
        });
        // The only member besides bob is the signed-in user's object id, so the text goes to that
        // user's client.
        bobPhone.createConversation(Collections.singletonList(id(me)), null, null, false, true,
                new AVIMConversationCreatedCallback() {
                    @Override
                    public void done(AVIMConversation conversation, AVIMException e) {
                        AVIMTextMessage message = new AVIMTextMessage();
                        message.setText("Hi");
                        conversation.sendMessage(message, null);
                    }
                });
        AppDriver.idle();
        List<Notification> shown = shadowOf((NotificationManager) band.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());

        // Sending the PendingIntent does what a tap on the notification does.
        shown.get(0).contentIntent.send();
        AppDriver.idle();
        assertTrue(AppDriver.follow(band) instanceof BandActivity);
    }

    @Test
    public void withoutAChatClientATappedChatNotificationOpensSignIn() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app's receivers; the extras carry a single-chat
        // tag and a peer id.
        app.sendBroadcast(new Intent(LCIMConstants.CHAT_NOTIFICATION_ACTION).setPackage(app.getPackageName())
                .putExtra("notification_tag", "notification_single_chat").putExtra(LCIMConstants.PEER_ID, "a-friend"));
        AppDriver.idle();
        // No screen is open in this test, so the started activity is read from the application's
        // shadow.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static String id(String username) {
        // A one-element array, because the anonymous callback can write back only through a final
        // reference.
        final String[] id = new String[1];
        AVUser.getQuery().whereEqualTo("username", username).findInBackground(new FindCallback<AVUser>() {
            @Override
            public void done(List<AVUser> users, AVException e) {
                id[0] = users.get(0).getObjectId();
            }
        });
        // The query answers through the callback, and idling before the return lets it fill id[0]
        // with the first user found under that name.
        AppDriver.idle();
        return id[0];
    }
}
