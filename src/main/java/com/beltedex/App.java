package com.beltedex;

import android.app.Application;
import android.content.Context;

import com.beltedex.watchassistant.DaoMaster;
import com.beltedex.watchassistant.DaoSession;

/**
 * The Application: holds the app context and the greenDAO session, and sets up the services the app uses.
 */
public class App extends Application {

    private static App instance;
    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "band.db").getWritableDb()).newSession();
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
