package com.beltedex.cocoband.view.social;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.FollowCallback;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.beltedex.AppDriver;
import com.beltedex.cocoband.bean.UserWrapper;
import com.beltedex.cocoband.model.chat.ChatUser;
import com.beltedex.watchassistant.R;
import com.yc.peddemo.config.MessageTypes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The social jobs from the launcher: leaderboard, friends, add friend, friend requests, inbox and
 * chat, with the other users' side on the same cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
    private static final String PASSWORD = "secret1";

    @Before
    public void phone() {
        AppDriver.bluetoothOn();
    }

    @Test
    public void leaderboardRanksTodaysStepsRefreshesAndOpensAProfile() {
        String walker = AppDriver.createAccount(PASSWORD, true);
        String me = AppDriver.createAccount(PASSWORD, true);
        // The walker looks at the leaderboard on this phone with 24000 steps on the band, then signs out.
        bandSteps(24000);
        Activity band = AppDriver.signIn(walker, PASSWORD);
        open(band, R.id.band_menu_leaderboard);
        signOut(band);

        bandSteps(15000);
        band = AppDriver.signIn(me, PASSWORD);
        open(band, R.id.band_menu_leaderboard);
        String board = AppDriver.visibleText(band);
        assertTrue(board, board.contains("Leaderboard\n2\n" + me + "\n15000  steps\n1\n" + walker
                + "\n24000  steps\n2\n" + me + "\n15000  steps\n"));

        bandSteps(31000);
        SwipeRefreshLayout srl = (SwipeRefreshLayout) band.findViewById(R.id.refresh);
        System.out.println("DBG before " + srl.isRefreshing() + " " + srl.getWidth() + "x" + srl.getHeight() + " en " + srl.isEnabled());
        pull(srl);
        System.out.println("DBG after " + srl.isRefreshing() + " " + ShadowToast.getTextOfLatestToast());
        board = AppDriver.visibleText(band);
        assertTrue(board, board.contains("Leaderboard\n1\n" + me + "\n31000  steps\n1\n" + me
                + "\n31000  steps\n2\n" + walker + "\n24000  steps\n"));

        tap(band, walker, false);
        assertTrue(band.getFragmentManager().findFragmentById(R.id.content_fragment) instanceof UserFragment);
        assertEquals(walker, ((TextView) band.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void friendsListIndexesFiltersAndDeletes() {
        ChatUser me = account("Mia");
        List<ChatUser> friends = new ArrayList<>();
        for (String nick : new String[]{"bob", "Carol", "Dora", "Eve", "Finn", "Gus", "Hana", "Ivan", "Jon", "Kim", "Liam", "Mark"}) {
            ChatUser friend = account(nick);
            follow(me, friend);
            follow(friend, me);
            friends.add(friend);
        }
        follow(account("Zed"), me); // a request, not a friend
        Activity band = AppDriver.signIn(me.getUsername(), PASSWORD);
        open(band, R.id.band_menu_friend);
        assertTrue(AppDriver.visibleText(band).startsWith("Friends\nNew friends\nbob\nCarol\nDora\n"));

        tap(band, "F", false);
        RecyclerView list = (RecyclerView) band.findViewById(R.id.activity_square_members_rv_list);
        assertEquals("Finn", ((TextView) list.getChildAt(0).findViewById(R.id.chat_user_name)).getText().toString());

        ((SearchView) band.findViewById(R.id.searchNameEdit)).setQuery("ar", false);
        settle();
        assertTrue(AppDriver.visibleText(band).endsWith("New friends\nCarol\nMark\n"));
        ((SearchView) band.findViewById(R.id.searchNameEdit)).setQuery("", false);
        settle();

        tap(band, "bob", true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Remove this friend?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        String shown = AppDriver.visibleText(band);
        assertFalse(shown, shown.contains("bob"));
        assertTrue(shown, shown.contains("Carol"));
        assertFalse(followees(me).contains(friends.get(0).getObjectId()));
    }

    @Test
    public void friendsListKeepsItsRowsOnANetworkError() {
        ChatUser me = account("Mia");
        ChatUser carol = account("Carol");
        follow(me, carol);
        follow(carol, me);
        Activity band = AppDriver.signIn(me.getUsername(), PASSWORD);
        open(band, R.id.band_menu_friend);

        network(false);
        tap(band, "Carol", true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Unknown error", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.visibleText(band).endsWith("New friends\nCarol\n"));

        ShadowToast.reset();
        pull((SwipeRefreshLayout) band.findViewById(R.id.activity_square_members_srl_list));
        assertEquals("Unknown error", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.visibleText(band).endsWith("New friends\nCarol\n"));
        network(true);
        assertTrue(followees(me).contains(carol.getObjectId()));
    }

    private static void bandSteps(int steps) {
        RuntimeEnvironment.getApplication().getSharedPreferences(MessageTypes.SHARED_PREFERENCES_NAME,
                Context.MODE_PRIVATE).edit().putInt("steps", steps).commit();
    }

    /** An account with its profile filled in (the profile screen saves the nickname too). */
    private static ChatUser account(String nickName) {
        ChatUser user = find(AppDriver.createAccount(PASSWORD, true));
        new UserWrapper(user).setNickname(nickName);
        user.saveInBackground();
        AppDriver.idle();
        return user;
    }

    private static ChatUser find(String username) {
        final List<ChatUser> found = new ArrayList<>();
        ChatUser.getQuery(ChatUser.class).whereEqualTo("username", username).findInBackground(new FindCallback<ChatUser>() {
            @Override
            public void done(List<ChatUser> users, AVException e) {
                found.addAll(users);
            }
        });
        AppDriver.idle();
        return found.get(0);
    }

    private static void follow(ChatUser user, ChatUser other) {
        user.followInBackground(other.getObjectId(), new FollowCallback() {
            @Override
            public void done(AVObject object, AVException e) {
            }
        });
        AppDriver.idle();
    }

    private static List<String> followees(ChatUser user) {
        final List<String> ids = new ArrayList<>();
        ChatUser.followeeQuery(user.getObjectId(), ChatUser.class).findInBackground(new FindCallback<ChatUser>() {
            @Override
            public void done(List<ChatUser> users, AVException e) {
                for (ChatUser followee : users) {
                    ids.add(followee.getObjectId());
                }
            }
        });
        AppDriver.idle();
        return ids;
    }

    private static void network(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(on ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
    }

    /** Opens a drawer item, as a tap on it does. */
    private static void open(Activity band, int item) {
        ((NavigationView) band.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
        settle();
    }

    private static void signOut(Activity band) {
        open(band, R.id.band_menu_settings);
        RecyclerView settings = (RecyclerView) band.findViewById(R.id.recycler_settings);
        settings.scrollToPosition(settings.getAdapter().getItemCount() - 1);
        settle();
        tap(band, "Sign out", false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        AppDriver.follow(band);
    }

    private static void settle() {
        AppDriver.idle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppDriver.idle();
    }

    /** A finger pulling the list down from its top. */
    private static void pull(SwipeRefreshLayout layout) {
        long time = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 50, 0));
        for (int y = 100; y <= 900; y += 100) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, x, 900, 0));
        // The spinner's animation ends on a drawn frame, and its end starts the refresh; this host
        // draws no frames, so the end is delivered here.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getAnimation() != null) {
                try {
                    Method end = View.class.getDeclaredMethod("onAnimationEnd");
                    end.setAccessible(true);
                    end.invoke(layout.getChildAt(i));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        settle();
    }

    /** Taps (or long-presses) the shown text, as a finger on its row does. */
    private static void tap(Activity activity, String text, boolean longPress) {
        View view = shown(activity.getWindow().getDecorView(), text);
        assertTrue("no " + text + " in " + AppDriver.visibleText(activity), view != null);
        while (!(longPress ? view.isLongClickable() : view.isClickable())) {
            view = (View) view.getParent();
        }
        if (longPress) {
            view.performLongClick();
        } else {
            view.performClick();
        }
        settle();
    }

    private static View shown(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
