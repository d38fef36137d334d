/*
 * Models the signed-in user on the cloud backend. It extends AVUser with a fan count field, an
 * avatar lookup through UserWrapper, and follow-list queries that run in the background.
 * findFollowees and findFollowers each build a followee or follower query typed to ChatUser, apply
 * the caller's cache policy with a one-minute cache age, and pass the results to the caller's
 * callback. unfollow turns the SDK follow callback into a SaveCallback.
 */
package com.beltedex.cocoband.model.chat;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.FollowCallback;
import com.avos.avoscloud.SaveCallback;
import com.beltedex.cocoband.bean.UserWrapper;

import java.util.concurrent.TimeUnit;

/**
 * 用户信息
 */
public class ChatUser extends AVUser {

    /**
     * Plain field kept alongside the cloud user data; no code in this class reads or writes it.
     */
    public int fansCount;

    public ChatUser() {
        super();
    }

    /**
     * 获取当前用户
     */
    public static ChatUser getCurrentChatUser() {
        // Asks the SDK for the current user as an instance of the ChatUser subclass.
        return AVUser.getCurrentUser(ChatUser.class);
    }

    public String getAvatarUrl() {
        return new UserWrapper(this).getAvatar();
    }

    public void findFollowees(AVQuery.CachePolicy cachePolicy, FindCallback<ChatUser> findCallback) {
        AVQuery<ChatUser> followeeQuery = null;
        try {
            followeeQuery = followeeQuery(ChatUser.class);
        } catch (Exception e) {
        }
        followeeQuery.setCachePolicy(cachePolicy);
        // 最大缓存时间为 1 分钟
        followeeQuery.setMaxCacheAge(TimeUnit.MINUTES.toMillis(1));
        followeeQuery.findInBackground(findCallback);

    }

    public void unfollow(String userId, final SaveCallback saveCallback) {
        unfollowInBackground(userId, new FollowCallback() {

            // Forwards only the exception and drops the returned object; with a null saveCallback
            // the result is ignored.
            @Override
            public void done(AVObject object, AVException e) {
                if (saveCallback != null) {
                    saveCallback.done(e);
                }
            }
        });
    }

    public void findFollowers(AVQuery.CachePolicy cachePolicy, FindCallback<ChatUser> findCallback) {
        AVQuery<ChatUser> followersQuery = null;
        try {
            followersQuery = followerQuery(ChatUser.class);
        } catch (Exception e) {
        }
        followersQuery.setCachePolicy(cachePolicy);
        // 最大缓存时间为 1 分钟
        followersQuery.setMaxCacheAge(TimeUnit.MINUTES.toMillis((1)));
        followersQuery.findInBackground(findCallback);

    }


}
