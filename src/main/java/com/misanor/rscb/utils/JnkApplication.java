package com.misanor.rscb.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.callback.ActionCallback;

/**
 * The application object: the context for the session store and network client, and the screens
 * that the app tracks across activities.
 */
public class JnkApplication extends Application {
    public static JnkApplication instance;
    public static Context appContext;

    public Activity currentActivity;
    public Activity lastActivity;
    public Activity fundTransferActivity;
    public ActionCallback callback;

    public static JnkApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = this;
    }
}
