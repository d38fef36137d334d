/*
 * Runs the social screens end to end against the cloud: leaderboard, friend list, add-friend
 * search, friend requests, inbox and chat, with extra accounts and IM clients acting as other
 * users. Each test builds its accounts and follow links through the cloud SDK, signs in through
 * AppDriver, opens a drawer item, and reads the screen back as newline-joined text from the view
 * tree. Asynchronous SDK calls are made blocking by idling after them and gathering results from
 * callbacks into lists. settle adds a one-second wait for timed work. A lost connection is faked
 * by clearing the active network info, and pull-to-refresh is replayed with synthetic touches.
 */
package com.beltedex.cocoband.view.social;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.FollowCallback;
import com.avos.avoscloud.SignUpCallback;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.beltedex.AppDriver;
import com.beltedex.cocoband.bean.UserWrapper;
import com.beltedex.cocoband.model.chat.ChatUser;
import com.beltedex.common.util.DateUtil;
import com.beltedex.common.util.SpUtil;
import com.beltedex.watchassistant.R;
import com.yc.peddemo.config.MessageTypes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
    /**
     * Every account made here, by account or signedUp, shares this password, so signIn always uses
     * it.
     */
    private static final String PASSWORD = "secret1";

    @Before
    public void phone() {
        AppDriver.bluetoothOn();
    }

    @Test
    public void leaderboardRanksTodaysStepsRefreshesAndOpensAProfile() {
        String walker = AppDriver.createAccount(PASSWORD, true);
        String me = AppDriver.createAccount(PASSWORD, true);
        // The walker looks at the leaderboard on this phone with 3000 steps on the band, then signs out.
        bandSteps(3000);
        Activity band = AppDriver.signIn(walker, PASSWORD);
        open(band, R.id.band_menu_leaderboard);
        signOut(band);

        // The band's step count is rewritten before me signs in, so me brings 2000 while the
        // walker's 3000 is already on the board.
        bandSteps(2000);
        band = AppDriver.signIn(me, PASSWORD);
        open(band, R.id.band_menu_leaderboard);
        String board = AppDriver.visibleText(band);
        // rank keeps the last match, so the list row wins over the header row that repeats me's
        // own entry.
        int myRank = rank(board, me, 2000);
        // 3000 sorts above 2000, so me sits right after the walker; for example walker 5, me 6.
        assertEquals(rank(board, walker, 3000) + 1, myRank);
        // The board opens with me's own row (rank, name, steps) ahead of the list.
        assertTrue(board.startsWith("Leaderboard\n" + myRank + "\n" + me + "\n2000  steps\n"));

        bandSteps(4000);
        pull((SwipeRefreshLayout) band.findViewById(R.id.refresh));
        board = AppDriver.visibleText(band);
        // At 4000 steps me passes the walker, so the two ranks swap: me becomes myRank - 1 and the
        // walker takes myRank.
        assertEquals(myRank - 1, rank(board, me, 4000));
        assertEquals(myRank, rank(board, walker, 3000));

        tap(band, walker, false);
        assertTrue(band.getFragmentManager().findFragmentById(R.id.content_fragment) instanceof UserFragment);
        assertEquals(walker, ((TextView) band.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void friendsListIndexesFiltersAndDeletes() {
        ChatUser me = account("Mia");
        List<ChatUser> friends = new ArrayList<>();
        // Twelve mutual friends, each made by following both ways; the expected list begins with
        // bob, Carol, Dora.
        for (String nick : new String[]{"bob", "Carol", "Dora", "Eve", "Finn", "Gus", "Hana", "Ivan", "Jon", "Kim", "Liam", "Mark"}) {
            ChatUser friend = account(nick);
            follow(me, friend);
            follow(friend, me);
            friends.add(friend);
        }
        follow(account("Zara"), me); // a request, not a friend
        Activity band = AppDriver.signIn(me.getUsername(), PASSWORD);
        open(band, R.id.band_menu_friend);
        View list = band.findViewById(R.id.activity_square_members_rv_list);
        // The "New friends" entry leads the list; Zara follows only one way, so she is a request
        // and not a row.
        assertTrue(texts(list).startsWith("New friends\nbob\nCarol\nDora\n"));

        // "F" is tapped as shown text, and afterwards the list must begin at Finn.
        tap(band, "F", false);
        assertTrue(texts(list).startsWith("Finn\nGus\n"));

        ((SearchView) band.findViewById(R.id.searchNameEdit)).setQuery("ar", false);
        settle();
        // "ar" matches only Carol and Mark; the "New friends" entry stays above the filtered rows.
        assertEquals("New friends\nCarol\nMark\n", texts(list));
        ((SearchView) band.findViewById(R.id.searchNameEdit)).setQuery("", false);
        // The query is cleared so the long-press below finds bob in the full list.
        settle();

        // A long-press on a friend asks for confirmation; accepting removes the follow in the
        // cloud, which followees checks below.
        tap(band, "bob", true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Remove this friend?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(texts(list).startsWith("New friends\nCarol\nDora\n"));
        // friends.get(0) is bob, the first account added.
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
        View list = band.findViewById(R.id.activity_square_members_rv_list);

        network(false);
        // Offline, the removal fails: the toast reports it and Carol's row stays.
        tap(band, "Carol", true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Unknown error", ShadowToast.getTextOfLatestToast());
        assertEquals("New friends\nCarol\n", texts(list));

        // Cleared so the next check sees only the toast from the refresh.
        ShadowToast.reset();
        pull((SwipeRefreshLayout) band.findViewById(R.id.activity_square_members_srl_list));
        assertEquals("Unknown error", ShadowToast.getTextOfLatestToast());
        assertEquals("New friends\nCarol\n", texts(list));
        // The network comes back before followees because that query goes to the cloud itself;
        // Carol still followed shows nothing was deleted.
        network(true);
        assertTrue(followees(me).contains(carol.getObjectId()));
    }

    @Test
    public void addFriendPagesThroughOtherUsersAndSendsARequest() {
        ChatUser me = account("Mia");
        String name = me.getUsername();
        // A mutual friend sharing the name prefix; the search must leave them out.
        ChatUser friend = signedUp(name + "_friend");
        follow(me, friend);
        follow(friend, me);
        // 21 users share the prefix. The first page shows 20, and scrolling to the end fetches a
        // second page with the one left: 20 + 1 = 21. Me and the friend are never counted.
        for (int i = 0; i < 21; i++) {
            signedUp(name + "_" + i);
        }
        ChatUser seven = find(name + "_7");
        AVInstallation phone = new AVInstallation(); // the phone seven uses subscribes to seven's channel
        phone.put("channels", Collections.singletonList(seven.getObjectId()));
        // The installation lists seven's objectId as its channel.
        phone.saveInBackground();
        Activity band = AppDriver.signIn(name, PASSWORD);
        open(band, R.id.band_menu_friend);
        band.findViewById(R.id.fab).performClick();
        settle();

        SearchView search = (SearchView) band.findViewById(R.id.searchNameEdit);
        search.setQuery(name, false);
        settle();
        RecyclerView results = (RecyclerView) band.findViewById(R.id.search_user_rv_layout);
        assertEquals(20, results.getAdapter().getItemCount());
        results.scrollBy(0, 100000);
        settle();
        assertEquals(21, results.getAdapter().getItemCount());
        assertFalse(texts(results).contains(name + "_friend"));
        // A new search for the last row's user finds it.
        results.scrollBy(0, 100000);
        settle();
        String[] shownRows = texts(results).split("\n");
        String last = shownRows[shownRows.length - 1];
        // A search by the address signedUp gave that user returns just that one row.
        search.setQuery(last + "@example.com", false);
        settle();
        assertEquals(last + "\n", texts(results));

        search.setQuery(name + "_7@example.com", false);
        settle();
        assertEquals(name + "_7\n", texts(results));
        tap(band, name + "_7", false);
        assertEquals(name + "_7", ((TextView) band.findViewById(R.id.user_name)).getText().toString());
        // The add-friend button on the profile sends the request: a follow from me to seven,
        // checked below.
        band.findViewById(R.id.user_add_friend).performClick();
        settle();
        assertEquals("Friend request sent", ShadowToast.getTextOfLatestToast());
        assertTrue(followees(me).contains(seven.getObjectId()));
        boolean pushed = false;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // pushed ends true if any broadcast sent during the test had the action
            // invitation_action.
            pushed |= "invitation_action".equals(intent.getAction());
        }
        assertTrue(pushed);
    }

    @Test
    public void friendRequestIsAcceptedOnceWithOneGreeting() {
        ChatUser me = account("Mia");
        ChatUser bob = account("bob");
        ChatUser carol = account("Carol");
        follow(bob, me);
        // bob only follows me, so he is a request; Carol follows both ways, so she shows as
        // Friends.
        follow(carol, me);
        follow(me, carol);
        // bob's client is opened on his own phone so his side of the chat can be read.
        AVIMClient bobPhone = imClient(bob);
        Activity band = AppDriver.signIn(me.getUsername(), PASSWORD);
        open(band, R.id.band_menu_friend);
        tap(band, "New friends", false);
        View requests = band.findViewById(R.id.newfriendList);
        // Each request row shows the name and then its state label.
        assertEquals("bob\nAdd friend\nCarol\nFriends\n", texts(requests));

        // The first tap accepts bob, and his label turns to Friends.
        tap(band, "bob", false);
        assertEquals("bob\nFriends\nCarol\nFriends\n", texts(requests));
        // A second tap on an accepted row must not greet again: bob's chat holds exactly one
        // message.
        tap(band, "bob", false);
        assertTrue(followees(me).contains(bob.getObjectId()));
        List<AVIMMessage> greetings = messages(bobPhone, me);
        assertEquals(1, greetings.size());
        assertEquals("We are friends now. Let's chat!", ((AVIMTextMessage) greetings.get(0)).getText());
    }

    @Test
    public void inboxListsChatsNewestFirstWithUnreadCounts() {
        ChatUser me = account("Mia");
        ChatUser bob = account("bob");
        ChatUser carol = account("Carol");
        AVIMClient bobPhone = imClient(bob);
        // bob sends two messages and Carol one after, so Carol's chat is newest and comes first,
        // with unread counts 1 and 2.
        send(bobPhone, me, "Hi");
        send(bobPhone, me, "Are you there?");
        send(imClient(carol), me, "Lunch?");
        Activity band = AppDriver.signIn(me.getUsername(), PASSWORD);
        open(band, R.id.band_menu_inbox);
        View inbox = band.findViewById(R.id.fragment_conversation_srl_view);
        assertEquals("Carol\n1\nbob\n2\n", texts(inbox));

        tap(band, "bob", false);
        assertTrue(band.getFragmentManager().findFragmentById(R.id.content_fragment) instanceof ChatRootFragment);
        assertTrue(texts(band.findViewById(R.id.fragment_chat_rv_chat)).contains("Hi\nAre you there?\n"));
        band.onBackPressed();
        settle();
        inbox = band.findViewById(R.id.fragment_conversation_srl_view);
        // After bob's chat is read and left, his unread count is gone.
        assertEquals("Carol\n1\nbob\n", texts(inbox));

        tap(band, "Carol", true);
        // A long-press on Carol's row removes her chat from the inbox; no dialog is accepted here.
        assertEquals("bob\n", texts(inbox));
    }

    @Test
    public void chatWithAFriendSendsReceivesAndLoadsOlderMessages() {
        ChatUser me = account("Mia");
        ChatUser bob = account("bob");
        follow(me, bob);
        follow(bob, me);
        AVIMClient bobPhone = imClient(bob);
        // 25 old messages; the chat opens with the latest 20, old 6 to old 25.
        for (int i = 1; i <= 25; i++) {
            send(bobPhone, me, "old " + i);
        }
        Activity band = AppDriver.signIn(me.getUsername(), PASSWORD);
        open(band, R.id.band_menu_friend);
        tap(band, "bob", false);
        RecyclerView chat = (RecyclerView) band.findViewById(R.id.fragment_chat_rv_chat);
        assertEquals(20, chat.getAdapter().getItemCount());
        assertTrue(texts(chat).endsWith("old 25\n"));

        type(band, "Hi Bob");
        AVIMTextMessage sent = (AVIMTextMessage) last(messages(bobPhone, me));
        assertEquals("Hi Bob", sent.getText());
        // The typed message carries the sender's username in its attrs under userName.
        assertEquals(me.getUsername(), sent.getAttrs().get("userName"));
        send(bobPhone, me, "Hello Mia");
        // bob's reply shows in the open chat after his send settles.
        assertTrue(texts(chat).endsWith("Hi Bob\nHello Mia\n"));

        chat.scrollBy(0, -100000);
        pull((SwipeRefreshLayout) band.findViewById(R.id.fragment_chat_srl_pullrefresh));
        // After scrolling to the top, the pull loads the 5 older messages: 20 + 2 new + 5 = 27.
        assertEquals(27, chat.getAdapter().getItemCount());
        // old 4 to old 6 in a row shows the older page joined in order ahead of the rest.
        assertTrue(texts(chat).contains("old 4\nold 5\nold 6\n"));
    }

    @Test
    public void chatSendsPicturesAndVoiceAndMutesFromTheMenu() throws Exception {
        ChatUser me = account("Mia");
        ChatUser bob = account("bob");
        follow(me, bob);
        follow(bob, me);
        AVIMClient bobPhone = imClient(bob);
        Activity band = AppDriver.signIn(me.getUsername(), PASSWORD);
        open(band, R.id.band_menu_friend);
        tap(band, "bob", false);
        ViewGroup bar = (ViewGroup) band.findViewById(R.id.fragment_chat_inputbottombar);

        // Child 0 of the input bar is the gallery button, which starts a pick for a result.
        bar.getChildAt(0).performClick(); // the gallery
        settle();
        Intent pick = shadowOf(band).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(band.getCacheDir(), "beach.jpg");
        // A real JPEG is written so the app can read the file it is handed.
        photo(picture.getPath());
        shadowOf(band).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle();
        assertEquals(picture.getPath(), ((AVIMImageMessage) last(messages(bobPhone, me))).getLocalFilePath());

        ResolveInfo camera = new ResolveInfo(); // a camera app on the phone
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // The capture intent now resolves to this camera activity, so the app can start it.
        shadowOf(band.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        bar.getChildAt(1).performClick();
        settle();
        Intent capture = shadowOf(band).getNextStartedActivityForResult().intent;
        // The app picks the output file and passes it as EXTRA_OUTPUT; the test writes the photo
        // there and returns a null data intent.
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        photo(photo.getPath()); // what the camera app takes
        shadowOf(band).receiveResult(capture, Activity.RESULT_OK, null);
        settle();
        assertEquals(photo.getPath(), ((AVIMImageMessage) last(messages(bobPhone, me))).getLocalFilePath());

        // Child 2 is the voice button: the first click starts recording, the second stops and
        // sends.
        View voice = bar.getChildAt(2);
        voice.performClick();
        // Reflection reads the bar's private recordPath field, so renaming that field breaks this
        // test.
        Field path = bar.getClass().getDeclaredField("recordPath"); // the microphone fills the recorder's file
        path.setAccessible(true);
        try (FileOutputStream recording = new FileOutputStream((String) path.get(bar))) {
            // Three bytes, so the recorded file is not empty.
            recording.write(new byte[]{1, 2, 3});
        }
        voice.performClick();
        settle();
        assertTrue(last(messages(bobPhone, me)) instanceof AVIMAudioMessage);

        Toolbar toolbar = (Toolbar) band.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.open_mute_notifications) != null);
        shadowOf(band).clickMenuItem(R.id.open_mute_notifications);
        settle();
        assertEquals("On: mute notifications", ShadowToast.getTextOfLatestToast());
        String chatId = last(messages(bobPhone, me)).getConversationId();
        // The mute preference holds the conversation id followed by "@".
        assertTrue(SpUtil.get("mute_notification", "").contains(chatId + "@"));
        shadowOf(band).clickMenuItem(R.id.close_mute_notifications);
        settle();
        assertEquals("Off: mute notifications", ShadowToast.getTextOfLatestToast());
        // After unmuting, the id appears nowhere in the preference.
        assertFalse(SpUtil.get("mute_notification", "").contains(chatId));
    }

    @Test
    public void chatResendsAFailedMessage() {
        ChatUser me = account("Mia");
        ChatUser bob = account("bob");
        follow(me, bob);
        follow(bob, me);
        AVIMClient bobPhone = imClient(bob);
        Activity band = AppDriver.signIn(me.getUsername(), PASSWORD);
        open(band, R.id.band_menu_friend);
        tap(band, "bob", false);

        network(false);
        // Sent offline, so nothing reaches bob and the row is drawn translucent (alpha below 1).
        type(band, "Still there?");
        network(true);
        assertTrue(messages(bobPhone, me).isEmpty());
        View row = shown(band.findViewById(R.id.fragment_chat_rv_chat), "Still there?");
        assertTrue(((View) row.getParent()).getAlpha() < 1);

        // A tap on the failed row resends it; once delivered the row is back to alpha 1, checked
        // with zero tolerance.
        tap(band, "Still there?", false);
        assertEquals("Still there?", ((AVIMTextMessage) last(messages(bobPhone, me))).getText());
        assertEquals(1f, ((View) shown(band.findViewById(R.id.fragment_chat_rv_chat), "Still there?").getParent()).getAlpha(), 0);
    }

    @Test
    public void leaderboardRefreshEndsWhenTheRankingArrives() {
        String me = AppDriver.createAccount(PASSWORD, true);
        bandSteps(1300); // below the other tests' counts, so their ranks stay as they expect
        Activity band = AppDriver.signIn(me, PASSWORD);
        open(band, R.id.band_menu_leaderboard);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) band.findViewById(R.id.refresh);
        // The count changes before the pull, so the refreshed board must show 1400, not 1300.
        bandSteps(1400);
        pull(refresh);
        // The spinner must stop when the ranking arrives, not when a timer runs out.
        assertFalse(refresh.isRefreshing());
        AppDriver.waitSeconds(25); // past the refresh's fallback
        // No network-error toast may appear, even after the fallback time.
        assertFalse(ShadowToast.showedToast(band.getString(R.string.network_error)));
        assertTrue(AppDriver.visibleText(band).contains("\n" + me + "\n1400  steps\n"));
    }

    @Test
    public void leaderboardShowsTheUsersOwnStepsWhenOthersFillTheBoard() {
        ChatUser walker = find(AppDriver.createAccount(PASSWORD, true));
        String me = AppDriver.createAccount(PASSWORD, true);
        List<AVObject> rows = new ArrayList<>();
        for (int i = 0; i < 200; i++) { // a busy day: the loaded rows all have more steps
            AVObject row = new AVObject("TodayRank");
            row.put("timeStamp", DateUtil.getTodayStart());
            // 90000 + i keeps every loaded row above me's 1500, so me is outside them; the screen
            // must still show me's own row.
            row.put("step", 90000 + i);
            row.put("user", walker);
            row.saveInBackground();
            rows.add(row);
        }
        // All 200 saves finish before sign-in, so the board already holds them.
        AppDriver.idle();
        try {
            bandSteps(1500);
            Activity band = AppDriver.signIn(me, PASSWORD);
            open(band, R.id.band_menu_leaderboard);
            assertTrue(AppDriver.visibleText(band).contains("\n" + me + "\n1500  steps\n"));
        } finally {
            for (AVObject row : rows) {
                // The rows are deleted even on failure, so they never push down the ranks other
                // tests expect.
                row.deleteInBackground();
            }
        }
    }

    @Test
    public void friendsListRefreshEndsWhenTheFollowersQueryFails() {
        ChatUser me = account("Mia");
        ChatUser carol = account("Carol");
        follow(me, carol);
        follow(carol, me);
        Activity band = AppDriver.signIn(me.getUsername(), PASSWORD);
        open(band, R.id.band_menu_friend);
        SwipeRefreshLayout layout = (SwipeRefreshLayout) band.findViewById(R.id.activity_square_members_srl_list);
        drag(layout); // the followees are asked for
        network(false); // and the connection drops before the followers are
        settle();
        network(true);
        assertEquals("Unknown error", ShadowToast.getTextOfLatestToast());
        // The failed followers query must still end the refresh.
        assertFalse(layout.isRefreshing());
    }

    @Test
    public void addFriendReportsARequestThatFails() {
        ChatUser me = account("Mia");
        ChatUser zoe = account("Zoe");
        Activity band = AppDriver.signIn(me.getUsername(), PASSWORD);
        open(band, R.id.band_menu_friend);
        band.findViewById(R.id.fab).performClick();
        settle();
        ((SearchView) band.findViewById(R.id.searchNameEdit)).setQuery(zoe.getUsername(), false);
        settle();
        tap(band, "Zoe", false);
        network(false);
        band.findViewById(R.id.user_add_friend).performClick();
        // The network is off only around the add click, so only the request fails.
        settle();
        network(true);
        assertEquals(band.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // The failed request leaves no follow from me to Zoe.
        assertFalse(followees(me).contains(zoe.getObjectId()));
    }

    @Test
    public void friendRequestsReportAFailedQuery() {
        ChatUser me = account("Mia");
        follow(account("bob"), me);
        Activity band = AppDriver.signIn(me.getUsername(), PASSWORD);
        open(band, R.id.band_menu_friend);
        View row = shown(band.getWindow().getDecorView(), "New friends");
        // Climbs to the clickable ancestor as tap does, but without settling, so the test can stop
        // partway through the load.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The screen opens and asks for the requests; the connection drops before it asks whom the user follows.
        while (band.findViewById(R.id.newfriendList) == null) {
            // Main-looper tasks run one at a time until the requests list exists; then the network
            // drops before the remaining work runs.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        network(false);
        settle();
        network(true);
        assertEquals("Unknown error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatMuteWithoutAConversationDoesNothing() {
        ChatUser me = account("Mia");
        ChatUser bob = account("bob");
        follow(me, bob);
        follow(bob, me);
        Activity band = AppDriver.signIn(me.getUsername(), PASSWORD);
        open(band, R.id.band_menu_friend);
        network(false); // the chat cannot be made
        tap(band, "bob", false);
        network(true);
        shadowOf(band).clickMenuItem(R.id.open_mute_notifications);
        settle();
        // Muting without a conversation leaves the chat screen open and stores nothing.
        assertTrue(AppDriver.screen(band) instanceof ChatRootFragment);
        assertEquals("", SpUtil.get("mute_notification", ""));
    }

    /** The rank shown on the user's row of the ranking (below the row of the signed-in user). */
    private static int rank(String board, String username, int steps) {
        // A row matches only as rank line, name line and steps line in order. The name is placed
        // into the pattern as it stands.
        Matcher row = Pattern.compile("\\n(\\d+)\\n" + username + "\\n" + steps + "  steps\\n").matcher(board);
        int rank = -1;
        // The last match wins; -1 means no row. For a board with "6\nme\n2000  steps\n" in both
        // header and list, 6 is returned.
        while (row.find()) {
            rank = Integer.parseInt(row.group(1));
        }
        return rank;
    }

    private static void photo(String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // An 8x8 ARGB bitmap compressed to JPEG at quality 90; try-with-resources closes the
            // stream.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static void bandSteps(int steps) {
        // commit writes at once, so the count is in place before the next step reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(MessageTypes.SHARED_PREFERENCES_NAME,
                Context.MODE_PRIVATE).edit().putInt("steps", steps).commit();
    }

    /** An account with its profile filled in (the profile screen saves the nickname too). */
    private static ChatUser account(String nickName) {
        // The account is looked up by username so the cloud's ChatUser is the one edited.
        ChatUser user = find(AppDriver.createAccount(PASSWORD, true));
        new UserWrapper(user).setNickname(nickName);
        user.saveInBackground();
        // Idling lets the nickname save finish before callers use the account.
        AppDriver.idle();
        return user;
    }

    private static ChatUser find(String username) {
        final List<ChatUser> found = new ArrayList<>();
        ChatUser.getQuery(ChatUser.class).whereEqualTo("username", username).findInBackground(new FindCallback<ChatUser>() {
            @Override
            public void done(List<ChatUser> users, AVException e) {
                // The error is ignored; an empty result makes get(0) below throw and fail the
                // test.
                found.addAll(users);
            }
        });
        AppDriver.idle();
        return found.get(0);
    }

    private static void follow(ChatUser user, ChatUser other) {
        // The user follows other; errors are ignored, and idle waits for the call to finish.
        user.followInBackground(other.getObjectId(), new FollowCallback() {
            @Override
            public void done(AVObject object, AVException e) {
            }
        });
        AppDriver.idle();
    }

    /** An account that exists in the cloud, its profile not filled in. */
    private static ChatUser signedUp(String username) {
        AVUser user = new AVUser();
        user.setUsername(username);
        // The email is the username plus @example.com, which the add-friend test searches on.
        user.setEmail(username + "@example.com");
        user.setPassword(PASSWORD);
        user.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(AVException e) {
            }
        });
        AppDriver.idle();
        // Logging out keeps the new user's session from staying current, and find then returns the
        // stored user.
        AVUser.logOut();
        return find(username);
    }

    /** The user's IM client on their own phone, online. */
    private static AVIMClient imClient(ChatUser user) {
        // The client is keyed by the user's objectId and opened; open errors are ignored.
        AVIMClient client = AVIMClient.getInstance(user.getObjectId());
        client.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
            }
        });
        AppDriver.idle();
        return client;
    }

    /** The single chat of client's user with peer, as the app opens it. */
    private static AVIMConversation chatWith(AVIMClient client, ChatUser peer) {
        final List<AVIMConversation> found = new ArrayList<>();
        // Members are just the peer, with no name or attributes and the flags false and true; each
        // call for the same pair gives the one chat that send and messages both use.
        client.createConversation(Collections.singletonList(peer.getObjectId()), null, null, false, true,
                new AVIMConversationCreatedCallback() {
                    @Override
                    public void done(AVIMConversation conversation, AVIMException e) {
                        found.add(conversation);
                    }
                });
        AppDriver.idle();
        return found.get(0);
    }

    private static void send(AVIMClient client, ChatUser peer, String text) {
        AVIMTextMessage message = new AVIMTextMessage();
        message.setText(text);
        // The send has no callback; settle gives it time to be delivered.
        chatWith(client, peer).sendMessage(message, null);
        settle();
    }

    private static List<AVIMMessage> messages(AVIMClient client, ChatUser peer) {
        final List<AVIMMessage> found = new ArrayList<>();
        chatWith(client, peer).queryMessages(new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                // The tests read the last entry of this list as the newest message.
                found.addAll(messages);
            }
        });
        AppDriver.idle();
        return found;
    }

    private static AVIMMessage last(List<AVIMMessage> messages) {
        // Throws on an empty list.
        return messages.get(messages.size() - 1);
    }

    /** Types into the chat's input bar and taps send. */
    private static void type(Activity band, String text) {
        ViewGroup bar = (ViewGroup) band.findViewById(R.id.fragment_chat_inputbottombar);
        ((EditText) bar.getChildAt(3)).setText(text);
        bar.getChildAt(4).performClick();
        settle();
    }

    private static List<String> followees(ChatUser user) {
        final List<String> ids = new ArrayList<>();
        // Collects the objectIds of the users that user follows; idle makes the result ready on
        // return.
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
        // On gives a connected Wi-Fi network; off leaves no active network, so the app sees no
        // connection.
        shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Opens a drawer item, as a tap on it does. */
    private static void open(Activity band, int item) {
        ((NavigationView) band.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
        // performIdentifierAction runs the item's handler directly; settle lets the new screen
        // load.
        settle();
    }

    private static void signOut(Activity band) {
        open(band, R.id.band_menu_settings);
        RecyclerView settings = (RecyclerView) band.findViewById(R.id.recycler_settings);
        // Scrolling to the last row lays out "Sign out" so tap can find it by its text.
        settings.scrollToPosition(settings.getAdapter().getItemCount() - 1);
        settle();
        tap(band, "Sign out", false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The band screen hands over to the next screen before the next account signs in.
        AppDriver.follow(band);
    }

    private static void settle() {
        // Idling runs the posted work; the one-second wait lets delayed tasks of up to a second
        // run too.
        AppDriver.idle();
        AppDriver.waitSeconds(1);
    }

    /** A finger pulling the list down from its top; the app's answer is let in. */
    private static void pull(SwipeRefreshLayout layout) {
        // The refresh begins in drag, and settle lets the app's answer come in.
        drag(layout);
        settle();
    }

    /** A finger pulling the list down from its top, the refresh just started. */
    private static void drag(SwipeRefreshLayout layout) {
        long time = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // Down at y 50, moves from 100 to 900 in steps of 100, and up at 900, each later in time,
        // all at the layout's horizontal centre.
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 50, 0));
        for (int y = 100; y <= 900; y += 100) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, x, 900, 0));
        // The spinner's animation ends on a drawn frame, and its end starts the refresh; this host
        // draws no frames, so the end is delivered here.
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Only a child with an animation set gets the call, made by reflection on View's
            // onAnimationEnd.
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
    }

    /** Taps (or long-presses) the shown text, as a finger on its row does. */
    private static void tap(Activity activity, String text, boolean longPress) {
        // shown returns the first visible TextView whose text equals text exactly; the assertion
        // message lists what was on screen.
        View view = shown(activity.getWindow().getDecorView(), text);
        assertTrue("no " + text + " in " + AppDriver.visibleText(activity), view != null);
        // Climbs from the text to the first ancestor that takes the click, the whole row, as a
        // finger would hit it.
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

    /** The texts shown in the view, one a line. */
    private static String texts(View view) {
        // Hidden views add nothing and empty TextViews are skipped. Children are walked depth
        // first in child order, so a row with "bob" and "Friends" gives "bob\nFriends\n".
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() + "\n" : "";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static View shown(View view, String text) {
        // A hidden view's whole subtree is skipped.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth first, so the first match in child order is returned; null when nothing
                // matches.
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
