/*
 * Application object that publishes itself through the static instance field in onCreate and holds
 * process-wide state: a prepared Intent for DownloadManager and the current back-press listener.
 */
package com.syvinor.allvideofreedownloader;

import android.app.Application;
import android.content.Intent;

import com.syvinor.allvideofreedownloader.download_feature.DownloadManager;

public class VDApp extends Application {
    public Intent downloadIntent;
    public static VDApp instance;

    public MainActivity.BackPressListener backPressListener;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        downloadIntent = new Intent(getApplicationContext(),DownloadManager.class);

    }
}
