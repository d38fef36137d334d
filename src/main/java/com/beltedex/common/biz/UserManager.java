/*
 * Reads and writes the local user, history and today tables through the DAO session from
 * App.getDaoSession(). Users are looked up by username, and where several rows share a name the
 * first row returned is used. HistoryData rows carry an upload flag: getUnsyncedHistory lists rows
 * where the flag is not true, and markHistoryUploaded sets it. UploadManager.uploadTodayHistory
 * calls markHistoryUploaded only after a cloud save succeeds. The singleton keeps no state of its
 * own.
 */
package com.beltedex.common.biz;

import com.beltedex.App;
import com.beltedex.cocoband.util.DebugLog;
import com.beltedex.common.util.DateUtil;
import com.beltedex.watchassistant.DaoSession;
import com.beltedex.watchassistant.DisablePushAppDao;
import com.beltedex.watchassistant.HistoryData;
import com.beltedex.watchassistant.HistoryDataDao;
import com.beltedex.watchassistant.TodayData;
import com.beltedex.watchassistant.TodayDataDao;
import com.beltedex.watchassistant.User;
import com.beltedex.watchassistant.UserDao;

import java.util.List;

public class UserManager {
    private static UserManager instance;
    private UserManager() {}

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * Merges into the first row with this username. Only non-null fields of the argument overwrite
     * stored ones, so a partial User updates just those fields and no field can be cleared to null
     * this way. With no match, the whole object is inserted as given.
     */
    public void saveUser(User user) {
        UserDao dao = App.getDaoSession().getUserDao();
        List<User> users = dao.queryBuilder().where(UserDao.Properties.username.eq(user.getUsername())).build().list();
        if (!users.isEmpty()) { // attach to exists one
            User toUpdate = users.get(0);
            if (user.getBirthday() != null) {
                toUpdate.setBirthday(user.getBirthday());
            }
            if (user.getGender() != null) {
                toUpdate.setGender(user.getGender());
            }
            if (user.getHeight() != null) {
                toUpdate.setHeight(user.getHeight());
            }
            if (user.getWeight() != null) {
                toUpdate.setWeight(user.getWeight());
            }
            if (user.getNick() != null) {
                toUpdate.setNick(user.getNick());
            }
            if (user.getDisTarget() != null) {
                toUpdate.setDisTarget(user.getDisTarget());
            }
            if (user.getCaloryTarget() != null) {
                toUpdate.setCaloryTarget(user.getCaloryTarget());
            }
            if (user.getTimeTarget() != null) {
                toUpdate.setTimeTarget(user.getTimeTarget());
            }
            if (user.getWalkTarget() != null) {
                toUpdate.setWalkTarget(user.getWalkTarget());
            }
            dao.update(toUpdate);
        } else {
            dao.insert(user);
        }
    }

    /**
     * Returns null when no row matches, and uploadTodayHistory then falls back to default targets.
     * With duplicate usernames the first row is returned.
     */
    public User getUser(String name) {
        List<User> users = App.getDaoSession().getUserDao().queryBuilder().where(UserDao.Properties.username.eq(name)).build().list();
        if (users == null || users.isEmpty()) {
            return null;
        }
        return users.get(0);
    }

    /**
     * Removes every user row, not just the row for one username.
     */
    public void deleteUser() {
        DebugLog.logObject(this, "delete user >>>>>>>");
        App.getDaoSession().getUserDao().deleteAll();
    }

    /**
     * Empties the history, today, user and disable-push-app tables, so any unsynced history is
     * lost with them.
     */
    public void clearAllTables() {
        DaoSession session = App.getDaoSession();
        HistoryDataDao historyDataDao = session.getHistoryDataDao();
        TodayDataDao todayDataDao = session.getTodayDataDao();
        UserDao userDao = session.getUserDao();
        DisablePushAppDao disablePushAppDao = session.getDisablePushAppDao();
        historyDataDao.deleteAll();
        todayDataDao.deleteAll();
        userDao.deleteAll();
        disablePushAppDao.deleteAll();
    }

    /**
     * Updates only the first matching row; unlike saveUser, a missing user is logged and not
     * inserted. The weight and birthday updates below follow the same pattern.
     */
    public void updateUserHeight(String userName, int height) {
        UserDao dao = App.getDaoSession().getUserDao();
        List<User> users = dao.queryBuilder().where(UserDao.Properties.username.eq(userName)).build().list();
        if (!users.isEmpty()) {
            User user = users.get(0);
            user.setHeight(height);
            dao.update(user);
        } else {
            DebugLog.logObject(this, "update user height, but user not exists");
        }
    }

    public void updateUserWeight(String userName, int weight) {
        UserDao dao = App.getDaoSession().getUserDao();
        List<User> users = dao.queryBuilder().where(UserDao.Properties.username.eq(userName)).build().list();
        if (!users.isEmpty()) {
            User user = users.get(0);
            user.setWeight(weight);
            dao.update(user);
        } else {
            DebugLog.logObject(this, "update user weight, but user not exists");
        }
    }

    public void updateUserBirthday(String userName, long birthday) {
        UserDao dao = App.getDaoSession().getUserDao();
        List<User> users = dao.queryBuilder().where(UserDao.Properties.username.eq(userName)).build().list();
        if (!users.isEmpty()) {
            User user = users.get(0);
            user.setBirthday(birthday);
            dao.update(user);
        } else {
            DebugLog.logObject(this, "update user birthday, but user not exists");
        }
    }

    public List<HistoryData> getAllHistory() {
        return App.getDaoSession().getHistoryDataDao().loadAll();
    }

    /**
     * Returns rows whose upload flag is not true, which are the rows uploadTodayHistory has not
     * yet confirmed as saved.
     */
    public List<HistoryData> getUnsyncedHistory() {
        return App.getDaoSession().getHistoryDataDao().queryBuilder().where(HistoryDataDao.Properties.upload.notEq(true)).build().list();
    }

    /**
     * The date column is compared as text with DateUtil.getTodayDate() converted to a string, so
     * rows must store the date in that same form.
     */
    public List<TodayData> getTodayData() {
        return App.getDaoSession().getTodayDataDao().queryBuilder().where(TodayDataDao.Properties.date.eq(DateUtil.getTodayDate() + "")).build().list();
    }

    /**
     * Acts on at most one row per call: the row with this id, if it is still stored.
     */
    public void markHistoryUploaded(long historyId) {
        HistoryDataDao dao = App.getDaoSession().getHistoryDataDao();
        List<HistoryData> toMark = dao.queryBuilder().where(HistoryDataDao.Properties.id.eq(historyId)).build().list();
        if (!toMark.isEmpty()) {
            HistoryData historyData = toMark.get(0);
            // Once flagged, the row no longer appears in getUnsyncedHistory.
            historyData.setUpload(true);
            dao.update(historyData);
        }
    }
}
