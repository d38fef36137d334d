/*
 * Sets up process-wide state once, when the application starts. It stores itself in a static
 * field, starts the band helpers, opens the greenDAO session on band.db, registers the cloud
 * subclasses and initialises chat. Other code reaches the context and the database session through
 * the static getters, which return null until onCreate has run.
 */
package com.beltedex;

import android.app.Application;
import android.content.Context;

import cn.leancloud.chatkit.LCChatKit;

import com.avos.avoscloud.AVObject;
import com.beltedex.cocoband.util.BandConnector;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.common.bean.HeartRateHistory;
import com.beltedex.common.bean.History;
import com.beltedex.common.bean.SleepHistory;
import com.beltedex.watchassistant.DaoMaster;
import com.beltedex.watchassistant.DaoSession;

/**
 * The Application: holds the app context and the greenDAO session, and sets up the services the app uses.
 */
public class App extends Application {

    /**
     * Assigned in onCreate before anything else, so the band helpers started next can already
     * reach getInstance and getContext.
     */
    private static App instance;
    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        BandManager.initialize(this);
        BandConnector.setAppContext(this);
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "band.db").getWritableDb()).newSession();
        // Registration lets cloud query results come back as these typed classes;
        // SleepDayPresenter relies on it when it casts a SleepInfo result to SleepHistory.
        AVObject.registerSubclass(History.class);
        AVObject.registerSubclass(SleepHistory.class);
        AVObject.registerSubclass(HeartRateHistory.class);
        // ChatKit's init also initialises LeanCloud (AVOSCloud.initialize) with these keys.
        LCChatKit.getInstance().init(this, "YOUR_LEANCLOUD_APP_ID", "YOUR_LEANCLOUD_APP_KEY");
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Throws NullPointerException if called before onCreate has set instance.
     */
    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
