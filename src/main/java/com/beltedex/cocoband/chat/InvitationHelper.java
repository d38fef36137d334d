/*
 * Sends a friend request by making the current user follow another user and, once that succeeds,
 * pushes a notice to that user and shows a success toast. sendInvitation runs the follow inside a
 * RequestTask, so a failure shows the network-error toast instead. The singleton also counts
 * pending requests.
 */
package com.beltedex.cocoband.chat;

import android.content.Context;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.FollowCallback;
import com.avos.avoscloud.SaveCallback;
import com.beltedex.cocoband.model.chat.ChatUser;
import com.beltedex.common.util.ToastUtil;
import com.beltedex.watchassistant.R;

import java.util.concurrent.CountDownLatch;

public class InvitationHelper {

	private static InvitationHelper instance;

	private int pendingRequests = 0;

	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized InvitationHelper getInstance() {
		if (instance == null) {
			instance = new InvitationHelper();
		}
		return instance;
	}

	public static void followUser(final String userId, final SaveCallback callback) {
		// The current user is the follower; userId is the user being followed.
		ChatUser userToAdd = ChatUser.getCurrentChatUser();
		userToAdd.followInBackground(userId, new FollowCallback() {
			@Override
			public void done(AVObject object, AVException e) {
				if (callback != null) {
					callback.done(e);
				}
			}
		});
	}

	public void sendInvitation(final Context context, final ChatUser user) {
		new RequestTask(context) {
			@Override
			protected void runInBackground() {
				// followInBackground returns before the follow completes, so this waits for its
				// outcome: a failed follow is the task's error, and no push or success toast follows.
				final CountDownLatch followed = new CountDownLatch(1);
				followUser(user.getObjectId(), new SaveCallback() {
					@Override
					public void done(final AVException e) {
						// A null e on success keeps error null, so RequestTask calls onSuccess.
						error = e;
						followed.countDown();
					}
				});
				try {
					followed.await();
				} catch (InterruptedException e) {
					// An interrupted wait counts as a failure.
					error = e;
				}
			}

			@Override
			protected void onSuccess() {
				PushNotifier.getInstance().sendPush(user.getObjectId(), context.getString(R.string.push_add_request),
						"invitation_action");

				ToastUtil.showToast(R.string.contact_sendRequestSucceed);
			}
		}.execute();
	}

	public boolean hasPendingRequests() {
		return pendingRequests > 0;
	}

	public void addPendingRequest() {
		this.pendingRequests++;
	}
}
