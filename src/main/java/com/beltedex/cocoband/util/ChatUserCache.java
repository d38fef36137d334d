/*
 * Keeps fetched ChatUser objects in a static map keyed by object id and fills gaps from the
 * server. fetchUsers asks the server only for ids not yet cached, stores what comes back and
 * answers with the cached users in requested order; ids still unknown are left out of the answer.
 */
package com.beltedex.cocoband.util;

import android.text.TextUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.beltedex.cocoband.model.chat.ChatUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatUserCache {
	private static Map<String, ChatUser> users = new HashMap<String, ChatUser>();

	public static ChatUser getUser(String userId) {
		return users.get(userId);
	}

	public static void cacheUser(ChatUser user) {
		// Users without an object id are skipped, since the id is the map key.
		if (user != null && !TextUtils.isEmpty(user.getObjectId())) {
			users.put(user.getObjectId(), user);
		}
	}

	public static void cacheUsers(List<ChatUser> users) {
		if (users != null) {
			for (ChatUser user : users) {
				cacheUser(user);
			}
		}
	}

	public static void fetchUsers(final List<String> usersToFetch,
			final UsersCallback callback) {
		Set<String> filterUsersNeeded = new HashSet<String>();
		for (String id : usersToFetch) {
			if (!users.containsKey(id)) {
				filterUsersNeeded.add(id);
			}
		}
		// When every id is cached, the callback runs at once on the calling thread; with a null
		// callback the query still runs.
		if (filterUsersNeeded.isEmpty() && callback != null) {
			callback.onUsersFetched(getCachedUsers(usersToFetch), null);
		} else {
			AVQuery<ChatUser> query = ChatUser.getQuery(ChatUser.class);
			query.whereContainedIn("objectId", filterUsersNeeded);
			// One query returns at most 1000 users.
			query.setLimit(1000);
			query.setCachePolicy(AVQuery.CachePolicy.NETWORK_ELSE_CACHE);
			query.findInBackground(new FindCallback<ChatUser>() {
				@Override
				public void done(List<ChatUser> objects, AVException e) {
					// On error nothing is stored, but the callback still gets the already cached
					// users together with the error.
					if (e == null) {
						for (ChatUser user : objects) {
							users.put(user.getObjectId(), user);
						}
					}
					if (callback != null) {
						callback.onUsersFetched(getCachedUsers(usersToFetch), e);
					}
				}
			});
		}
	}

	public static List<ChatUser> getCachedUsers(List<String> ids) {
		List<ChatUser> cachedUsers = new ArrayList<ChatUser>();
		for (String id : ids) {
			if (users.containsKey(id)) {
				cachedUsers.add(users.get(id));
			}
		}
		return cachedUsers;
	}

	public static abstract class UsersCallback {
		public abstract void onUsersFetched(List<ChatUser> users, Exception e);
	}

}
