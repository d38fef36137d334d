/*
 * Loads the current user's mutual friends, meaning users who are both followees and followers, and
 * keeps their ids in a static list. loadFriends queries followees, then followers, intersects the
 * two, fetches the matching ChatUser objects through ChatUserCache, stores the ids and passes the
 * users to callback. Along the way followeesCallback gets the raw followees list and
 * mutualCallback the raw followers list.
 */
package com.beltedex.cocoband.chat;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.beltedex.cocoband.model.chat.ChatUser;
import com.beltedex.cocoband.util.ChatUserCache;
import com.beltedex.cocoband.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class FriendsCache {
	/**
	 * getFriendIds returns this same list object, which setFriendIds empties and refills, so a
	 * held reference reflects later loads.
	 */
	private static volatile List<String> friendIds = new ArrayList<>();

	public static List<String> getFriendIds() {
		return friendIds;
	}

	public static void setFriendIds(List<String> friendIds) {
		FriendsCache.friendIds.clear();
		// A null argument leaves the list empty.
		if (friendIds != null) {
			FriendsCache.friendIds.addAll(friendIds);
		}
	}

	public static void loadFriends(boolean needNet, final FindCallback<ChatUser> callback) {
		loadFriends(needNet, callback, null, null);
	}

	public static void loadFriends(boolean needNet, final FindCallback<ChatUser> callback,
			final FindCallback<ChatUser> mutualCallback) {
		loadFriends(needNet, null, callback, mutualCallback);
	}

	public static void loadFriends(final boolean needNet, final FindCallback<ChatUser> callback,
			final FindCallback<ChatUser> followeesCallback, final FindCallback<ChatUser> mutualCallback) {
		final AVQuery.CachePolicy finalPolicy;
		// Network first with cache fallback, or cache first with network fallback; both queries
		// use the same policy.
		if (needNet) {
			finalPolicy = AVQuery.CachePolicy.NETWORK_ELSE_CACHE;
		} else {
			finalPolicy = AVQuery.CachePolicy.CACHE_ELSE_NETWORK;
		}
		ChatUser.getCurrentChatUser().findFollowees(finalPolicy, new FindCallback<ChatUser>() {
			@Override
			public void done(final List<ChatUser> followees, AVException e) {
				// A followees or followers error reaches only callback, with a null list.
				if (e != null) {
					if (callback != null) {
						callback.done(null, e);
					}
				} else {
					if (followeesCallback != null) {
						followeesCallback.done(followees, null);
					}
					ChatUser.getCurrentChatUser().findFollowers(finalPolicy, new FindCallback<ChatUser>() {
						@Override
						public void done(final List<ChatUser> followers, AVException e) {
							if (e != null) {
								DebugLog.logObjectWithClass(this, e.getMessage());
								if (callback != null) {
									callback.done(null, e);
								}
							} else {
								// Example: followees A, B, C and followers B, C, D give ids B, C,
								// in followees order; matching relies on ChatUser equality.
								final List<String> mutualFriendIds = new ArrayList<String>();
								for (ChatUser cachedUser : followees) {
									if (followers.contains(cachedUser)) {
										mutualFriendIds.add(cachedUser.getObjectId());
									}
								}
								if (mutualCallback != null) {
									mutualCallback.done(followers, null);// 回调未过滤用户列表
								}
								ChatUserCache.fetchUsers(mutualFriendIds, new ChatUserCache.UsersCallback() {
									@Override
									public void onUsersFetched(final List<ChatUser> userList, Exception e) {
										// The ids are stored even if fetchUsers reported an error,
										// and that error is dropped: callback gets the users found
										// in the cache, with a null exception.
										setFriendIds(mutualFriendIds);
										if (callback != null) {
											callback.done(userList, null);
										}
									}
								});
							}
						}
					});
				}
			}
		});
	}

}
