/*
 * Application class with multidex support; at process start, before any activity runs, it
 * initialises SchoolSizeUtils with the application and logs the active build environment.
 */
package com.zallazo.onlyclass;

import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.zallazo.onlyclass.utils.SchoolSizeUtils;

public class OnlyClassApp extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        SchoolSizeUtils.init(this);
        Log.d("ONLYCLASS--", "Environment is " + BuildConfig.ONLY_ENVIRONMENT);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
