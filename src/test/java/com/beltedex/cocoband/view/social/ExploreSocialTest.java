package com.beltedex.cocoband.view.social;

import android.app.Activity;
import android.app.Fragment;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.beltedex.AppDriver;
import com.beltedex.cocoband.bean.UserWrapper;
import com.beltedex.cocoband.model.chat.ChatUser;
import com.beltedex.watchassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExploreSocialTest {
    static ChatUser[] found = new ChatUser[1];
    static ChatUser user(String name, String nick) {
        ChatUser.getQuery(ChatUser.class).whereEqualTo("username", name).findInBackground(new FindCallback<ChatUser>() {
            public void done(List<ChatUser> l, AVException e) { found[0] = l.get(0); }
        });
        AppDriver.idle();
        if (nick != null) { new UserWrapper(found[0]).setNickname(nick); found[0].saveInBackground(); }
        return found[0];
    }
    static void menu(Activity band, int id) {
        NavigationView nv = (NavigationView) band.findViewById(R.id.navigation_view);
        nv.getMenu().performIdentifierAction(id, 0);
        settle();
    }
    static void settle() {
        AppDriver.idle();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        AppDriver.idle();
    }
    static void show(Activity band) {
        Fragment f = band.getFragmentManager().findFragmentById(R.id.content_fragment);
        System.out.println("== " + f + " :: " + AppDriver.visibleText(band).replace('\n', '|'));
    }
    static boolean click(View v, String text, boolean longClick) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()) {
            View p = v;
            while (p != null && !(longClick ? p.isLongClickable() : p.isClickable())) p = (View) p.getParent();
            if (longClick) p.performLongClick(); else p.performClick();
            return true;
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), text, longClick)) return true;
        return false;
    }
    @Test
    public void explore() {
        AppDriver.bluetoothOn();
        String a = AppDriver.createAccount("secret1", true);
        String b = AppDriver.createAccount("secret2", true);
        String c = AppDriver.createAccount("secret3", true);
        ChatUser ua = user(a, "Alice"), ub = user(b, "bob"), uc = user(c, "Carol");
        ua.followInBackground(ub.getObjectId(), null == null ? new com.avos.avoscloud.FollowCallback() { public void done(com.avos.avoscloud.AVObject o, AVException e) {} } : null);
        ub.followInBackground(ua.getObjectId(), new com.avos.avoscloud.FollowCallback() { public void done(com.avos.avoscloud.AVObject o, AVException e) {} });
        uc.followInBackground(ua.getObjectId(), new com.avos.avoscloud.FollowCallback() { public void done(com.avos.avoscloud.AVObject o, AVException e) {} });
        AppDriver.idle();
        // b sends a message to a
        final AVIMClient bc = AVIMClient.getInstance(ub.getObjectId());
        bc.open(new AVIMClientCallback() { public void done(AVIMClient cl, AVIMException e) {} });
        AppDriver.idle();
        bc.createConversation(Collections.singletonList(ua.getObjectId()), "x", null, false, true, new AVIMConversationCreatedCallback() {
            public void done(AVIMConversation conv, AVIMException e) {
                AVIMTextMessage m = new AVIMTextMessage(); m.setText("hello from bob"); conv.sendMessage(m, null);
            }
        });
        AppDriver.idle();
        Activity band = AppDriver.signIn(a, "secret1");
        settle();
        menu(band, R.id.band_menu_friend);
        show(band);
        click(band.getWindow().getDecorView(), "New friends", false);
        settle();
        show(band);
        click(band.getWindow().getDecorView(), "Carol", false);
        settle();
        show(band);
        band.onBackPressed(); settle(); show(band);
        menu(band, R.id.band_menu_inbox);
        show(band);
        click(band.getWindow().getDecorView(), "bob", false);
        settle();
        show(band);
        menu(band, R.id.band_menu_friend);
        click(band.getWindow().getDecorView(), "bob", false);
        settle();
        show(band);
        menu(band, R.id.band_menu_friend);
        band.findViewById(R.id.fab).performClick();
        settle();
        ((SearchView) band.findViewById(R.id.searchNameEdit)).setQuery("user", false);
        settle();
        show(band);
        RecyclerView rv = (RecyclerView) band.findViewById(R.id.search_user_rv_layout);
        Fragment ff = band.getFragmentManager().findFragmentById(R.id.content_fragment);
        try { java.lang.reflect.Field fl = ff.getClass().getDeclaredField("searchKeyword"); fl.setAccessible(true); System.out.println("kw " + fl.get(ff));
         fl = ff.getClass().getDeclaredField("searchResultUsers"); fl.setAccessible(true); System.out.println("res " + fl.get(ff)); } catch (Exception e) { e.printStackTrace(); }
        com.avos.avoscloud.AVQuery<ChatUser> q = ChatUser.getQuery(ChatUser.class);
        q.whereContains("username", "user"); q.limit(20); q.skip(0);
        q.whereNotContainedIn("objectId", new java.util.ArrayList<>(java.util.Arrays.asList(ua.getObjectId())));
        q.orderByDescending("updatedAt");
        q.findInBackground(new FindCallback<ChatUser>() { public void done(List<ChatUser> l, AVException e) { System.out.println("direct " + l + " " + e); } });
        AppDriver.idle();
        System.out.println("count " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount() + " h " + rv.getHeight() + " shown " + rv.isShown());
    }
}
