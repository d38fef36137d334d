package com.avos.avoscloud;

import java.util.Collections;

/**
 * Stands in for LeanCloud's AVUser: users kept in the in-process store (class "_User"). Sign-up
 * refuses a taken username (202) or e-mail (203), log-in refuses an unknown user (211) or a wrong
 * password (210), password reset refuses an unknown e-mail (205); the signed-up or logged-in user
 * is the current user until logOut. Follow/unfollow and the follower/followee queries work on the
 * store's follow graph.
 */
public class AVUser extends AVObject {
    private static AVUser currentUser;
    private String password;

    public AVUser() {
        super("_User");
    }

    public static AVUser getCurrentUser() {
        synchronized (CloudStore.LOCK) {
            return currentUser;
        }
    }

    /** The current user seen as cls; it shares its fields with the current user. */
    public static <T extends AVUser> T getCurrentUser(Class<T> cls) {
        synchronized (CloudStore.LOCK) {
            if (currentUser == null) {
                return null;
            }
            T user = as(currentUser, cls);
            currentUser = user;
            return user;
        }
    }

    public static void logOut() {
        synchronized (CloudStore.LOCK) {
            currentUser = null;
        }
    }

    public String getUsername() {
        return getString("username");
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEmail(String email) {
        put("email", email);
    }

    /**
     * A null username or password is accepted here: findUserId gives null for a null value, so the
     * user is saved. LeanCloud refuses a sign-up with a missing username or password.
     */
    public void signUpInBackground(final SignUpCallback callback) {
        final AVException error;
        synchronized (CloudStore.LOCK) {
            if (CloudStore.unreachable() != null) {
                error = CloudStore.unreachable();
            } else if (CloudStore.findUserId("username", getUsername()) != null) {
                error = new AVException(AVException.USERNAME_TAKEN, "Username has already been taken.");
            } else if (CloudStore.findUserId("email", getString("email")) != null) {
                error = new AVException(AVException.EMAIL_TAKEN, "Email has already been taken.");
            } else {
                error = null;
                save();
                CloudStore.passwords.put(objectId, password);
                currentUser = this;
            }
        }
        CloudStore.post(new Runnable() {
            @Override
            public void run() {
                callback.done(error);
            }
        });
    }

    public static void logInInBackground(String username, String password, final LogInCallback<AVUser> callback) {
        final AVUser user;
        final AVException error;
        synchronized (CloudStore.LOCK) {
            String id = CloudStore.findUserId("username", username);
            if (CloudStore.unreachable() != null) {
                user = null;
                error = CloudStore.unreachable();
            } else if (id == null) {
                user = null;
                error = new AVException(AVException.USER_DOESNOT_EXIST, "Could not find user.");
            } else if (password == null || !password.equals(CloudStore.passwords.get(id))) {
                user = null;
                error = new AVException(AVException.USERNAME_PASSWORD_MISMATCH, "The username and password mismatch.");
            } else {
                user = CloudStore.load("_User", id, AVUser.class, Collections.<String>emptyList());
                error = null;
                currentUser = user;
            }
        }
        CloudStore.post(new Runnable() {
            @Override
            public void run() {
                callback.done(user, error);
            }
        });
    }

    /**
     * Only checks that some user has this e-mail, and no mail is sent, unlike LeanCloud, which
     * e-mails a password reset link.
     */
    public static void requestPasswordResetInBackground(String email, final RequestPasswordResetCallback callback) {
        final AVException error;
        synchronized (CloudStore.LOCK) {
            error = CloudStore.unreachable() != null ? CloudStore.unreachable()
                    : CloudStore.findUserId("email", email) != null ? null
                    : new AVException(AVException.EMAIL_NOT_FOUND, "Could not find user by email.");
        }
        CloudStore.post(new Runnable() {
            @Override
            public void run() {
                callback.done(error);
            }
        });
    }

    public static AVQuery<AVUser> getQuery() {
        return getQuery(AVUser.class);
    }

    public static <T extends AVUser> AVQuery<T> getQuery(Class<T> cls) {
        return new AVQuery<>("_User", cls);
    }

    /** Users who follow userId. */
    public static <T extends AVUser> AVQuery<T> followerQuery(String userId, Class<T> cls) {
        return getQuery(cls).where("objectId", "follows", userId);
    }

    /** Users whom userId follows. */
    public static <T extends AVUser> AVQuery<T> followeeQuery(String userId, Class<T> cls) {
        return getQuery(cls).where("objectId", "followedBy", userId);
    }

    public <T extends AVUser> AVQuery<T> followerQuery(Class<T> cls) {
        return followerQuery(objectId, cls);
    }

    public <T extends AVUser> AVQuery<T> followeeQuery(Class<T> cls) {
        return followeeQuery(objectId, cls);
    }

    public void followInBackground(String userId, FollowCallback callback) {
        changeFollow(userId, true, callback);
    }

    public void unfollowInBackground(String userId, FollowCallback callback) {
        changeFollow(userId, false, callback);
    }

    private void changeFollow(String userId, boolean follow, final FollowCallback callback) {
        final AVUser target;
        final AVException error;
        final AVException unreachable = CloudStore.unreachable();
        synchronized (CloudStore.LOCK) {
            target = CloudStore.load("_User", userId, AVUser.class, Collections.<String>emptyList());
            if (unreachable != null) {
                error = unreachable;
            } else if (target == null || objectId == null) {
                error = new AVException(AVException.OBJECT_NOT_FOUND, "Could not find user.");
            } else {
                error = null;
                if (follow) {
                    CloudStore.followees(objectId).add(userId);
                } else {
                    CloudStore.followees(objectId).remove(userId);
                }
            }
        }
        CloudStore.post(new Runnable() {
            @Override
            public void run() {
                callback.done(target, error);
            }
        });
    }
}
