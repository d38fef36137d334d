/*
 * Builds today's step ranking for the social screen in one shared list. `loadRanking` queries up
 * to 200 rows of today's ranking table, ordered by steps. It puts the current user's own entry
 * first, appends one entry per ranked user, notifies the callback, then caches the list as JSON in
 * preferences. `loadCachedRanking` restores that cached JSON on a pool thread, so a list can be
 * shown before the query finishes or without the network. When the network is available, it also
 * posts a `RankListEvent` shortly afterwards. Callers read the results through `getRankList` after
 * `onRankLoaded`.
 */
package com.beltedex.cocoband.presenter.social;

import android.app.Activity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.beltedex.cocoband.bean.RankListEvent;
import com.beltedex.cocoband.bean.SocialBean;
import com.beltedex.cocoband.bean.UserWrapper;
import com.beltedex.cocoband.model.band.CardModel;
import com.beltedex.cocoband.model.chat.ChatUser;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.util.ChatUserCache;
import com.beltedex.cocoband.util.ThreadPools;
import com.beltedex.common.util.DateUtil;
import com.beltedex.common.util.PrefsUtil;
import com.beltedex.watchassistant.Card;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class RankPresenter {
    private Activity activity;
    private RankCallback callback;
    /**
     * A copy-on-write list, because it is refilled on pool and query callback threads while
     * `getRankList` hands the same object to readers that may be iterating it.
     */
    private List<SocialBean> rankList = new CopyOnWriteArrayList<>();
    private int selfSteps;

    public RankPresenter(Activity activity, RankCallback cb) {
        this.activity = activity;
        this.callback = cb;
    }

    public void loadCachedRanking() {
        // Both branches read the same cache. Only the online branch catches parse errors and
        // schedules the event afterwards.
        if (BandManager.isNetworkAvailable(activity)) {
            ThreadPools.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    String jsonString = (String) PrefsUtil.get(
                            "social_cache",
                            "noCache");
                    // noCache is the default for an absent key; when nothing is cached, the
                    // callback is not called at all.
                    if (jsonString != null && !jsonString.equals("noCache")) {
                        Gson gson = new Gson();
                        JsonParser parser = new JsonParser();
                        try {
                            JsonArray parsedArray = parser.parse(jsonString).getAsJsonArray();
                            rankList.clear();
                            for (JsonElement element : parsedArray) {
                                SocialBean socialBean = gson.fromJson(element, SocialBean.class);
                                rankList.add(socialBean);
                            }
                            callback.onRankLoaded();
                        } catch (Exception ex) {
                            rankList.clear();
                            callback.onRankLoaded();
                        }
                    }
                    // Posted through the main handler 100 ms after the cache read, whether or not
                    // anything was cached.
                    BandManager.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new RankListEvent(0));
                        }
                    }, 100);
                }
            });
        } else {
            ThreadPools.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    String jsonString = (String) PrefsUtil.get(
                            "social_cache",
                            "noCache");
                    if (jsonString != null && !jsonString.equals("noCache")) {
                        Gson gson = new Gson();
                        JsonParser parser = new JsonParser();
                        JsonArray parsedArray = parser.parse(jsonString).getAsJsonArray();
                        rankList.clear();
                        for (JsonElement element : parsedArray) {
                            SocialBean socialBean = gson.fromJson(element, SocialBean.class);
                            rankList.add(socialBean);
                        }
                        callback.onRankLoaded();
                    }
                }
            });
        }
    }

    public void loadRanking(final int selfRankNum) {
        // At most 200 rows come back, so a user ranked lower has no row, and the self entry keeps
        // the rank number passed in.
        AVQuery<AVObject> query = AVQuery.getQuery("TodayRank")
                .limit(200);
        query.orderByDescending("step");
        // Only rows whose `timeStamp` equals today's start from `DateUtil` are counted.
        query.whereEqualTo("timeStamp", DateUtil.getTodayStart());
        // `include("user")` fetches the linked user with each row, so `getAVUser` below has
        // profile fields without extra queries.
        query.include("user");
        query.findInBackground(new FindCallback<AVObject>() {
            public void done(List<AVObject> rankingTable, AVException ex) {
                if (ex != null) {
                    // On failure the list is left as it was, and only the error callback runs.
                    callback.onRankError(ex);
                } else {
                    rankList.clear();
                    // The self entry is built from the logged-in user's profile and always added
                    // at index 0. It is swapped below for the user's own row if that row is among
                    // the results.
                    SocialBean self = new SocialBean();

                    String currentUserName = AVUser.getCurrentUser().getUsername();
                    UserWrapper userWrapper = new UserWrapper(AVUser.getCurrentUser());
                    self.setAvatar(userWrapper.getAvatar());
                    self.setSurfaceImg(AVUser.getCurrentUser().getString("surfaceImg"));
                    self.setArchivementList(AVUser.getCurrentUser()
                            .getList("archivementList"));
                    self.setNickName(AVUser.getCurrentUser().getString("nickName"));
                    self.setCreatedAt(AVUser.getCurrentUser().getDate("createdAt"));
                    self.setTotalSteps(AVUser.getCurrentUser().getLong("totalWalkCount"));
                    self.setBestDaySteps(AVUser.getCurrentUser().getLong("dayHighestSteps"));
                    self.setTotalExerciceDays(AVUser.getCurrentUser().getInt("totalExerciceDays"));
                    self.setUserName(currentUserName);
                    // Today's steps as the band last reported them, for when the user's own row is
                    // not among the loaded ones.
                    selfSteps = (Integer) PrefsUtil.get("steps", 0);
                    self.setCurrentSteps(selfSteps);
                    // The caller supplies this rank number; it stands only until the user's own
                    // row is found.
                    self.setRankNum(selfRankNum);
                    self.setUserObjectID(AVUser.getCurrentUser().getObjectId());
                    List<String> likes = AVUser.getCurrentUser().getList("likes");
                    self.setLikes(likes);
                    self.setIsLike(false);
                    if (likes == null || likes.size() == 0) {
                        self.setLikeCounts(0);
                    } else {
                        self.setLikeCounts(likes.size());
                        // The like flag is set when the current user's own object id is in their
                        // like list. The empty-string concatenation makes the id a string for the
                        // `contains` check.
                        if (likes.contains("" + AVUser.getCurrentUser().getObjectId()))
                            self.setIsLike(true);
                    }

                    rankList.add(self);
                    // With no rows, the callback is not called and the cache is not written, so
                    // the list holds only the self entry.
                    if (rankingTable != null && !rankingTable.isEmpty()) {
                        int length = rankingTable.size();
                        for (int i = 0; i < length; i++) {
                            AVObject socialObject = rankingTable.get(i);
                            SocialBean bean = new SocialBean();
                            // Rows without a linked user are skipped, but `i` still advances, so
                            // rank numbers keep their position in the step order.
                            ChatUser user = socialObject.getAVUser("user", ChatUser.class);
                            if (user != null) {
                                ChatUserCache.cacheUser(user);
                                bean.setAvatar(new UserWrapper(user).getAvatar());
                                bean.setSurfaceImg(user.getString("surfaceImg"));
                                bean.setCurrentSteps(socialObject.getLong("step"));
                                bean.setArchivementList(user.getList("archivementList"));
                                bean.setNickName(user.getString("nickName"));
                                bean.setCreatedAt(user.getDate("createdAt"));
                                bean.setTotalSteps(user.getLong("totalWalkCount"));
                                bean.setBestDaySteps(user.getLong("dayHighestSteps"));
                                bean.setTotalExerciceDays(user.getInt("totalExerciceDays"));
                                String userName = user.getUsername();
                                bean.setUserName(userName);
                                // Rank numbers are 0-based indices into the step-ordered results:
                                // the top row gets 0, and `recordRankEvent` adds 1 for display.
                                bean.setRankNum(i);
                                bean.setUserObjectID(user.getObjectId());
                                bean.setRankTableObjectID(socialObject.getObjectId());
                                List<String> likesList = socialObject.getList("likes");
                                bean.setLikes(likesList);
                                bean.setIsLike(false);

                                if (likesList == null || likesList.size() == 0) {
                                    bean.setLikeCounts(0);
                                } else {
                                    bean.setLikeCounts(likesList.size());
                                    if (likesList.contains("" + AVUser.getCurrentUser().getObjectId()))
                                        bean.setIsLike(true);
                                }
                                rankList.add(bean);
                                // Users are matched by username. The user's own row replaces the
                                // self placeholder at index 0 and also stays at its ranked
                                // position, so the user appears twice in the list.
                                if (currentUserName.equals(userName)) {
                                    rankList.remove(0);
                                    rankList.add(0, bean);
                                }
                                // Cards are saved only for places 0 through 100, and a card is
                                // saved on every load that finds the user in that range.
                                if (currentUserName.equals(userName) && i <= 100) {
                                    recordRankEvent(i);
                                }
                            }
                        }
                        // Called before the cache write starts, so the callback sees the fresh
                        // list even if the cache write fails.
                        callback.onRankLoaded();
                        // Serialised on a pool thread, so the cache holds the whole list,
                        // including the entry at index 0, for `loadCachedRanking` to restore.
                        ThreadPools.getPool().execute(new Runnable() {
                            public void run() {
                                Gson gson = new Gson();
                                String json = gson.toJson(rankList);
                                if (json != null && !json.trim().isEmpty()) {
                                    PrefsUtil.put("social_cache", json);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Returns the live list, not a copy; later loads clear and refill it in place.
     */
    public List<SocialBean> getRankList() {
        return rankList;
    }

    /**
     * Places 0, 1 and 2 each get their own card type, and every other place shares one type. The
     * card name is the 1-based place, so rank 4 gives the name 5.
     */
    public void recordRankEvent(int rank) {
        Card card = new Card();
        card.setDate(System.currentTimeMillis());
        if (rank == 0) {
            card.setType(15);
        } else if (rank == 1) {
            card.setType(16);
        } else if (rank == 2) {
            card.setType(17);
        } else {
            card.setType(18);
        }
        card.setName("" + (rank + 1));
        CardModel cardModel = new CardModel();
        cardModel.saveCard(card);
    }

    /**
     * `onRankLoaded` can arrive on a pool thread from `loadCachedRanking`, so implementations must
     * move UI work to the main thread.
     */
    public interface RankCallback {
        void onRankLoaded();
        void onRankError(com.avos.avoscloud.AVException e);
    }
}
