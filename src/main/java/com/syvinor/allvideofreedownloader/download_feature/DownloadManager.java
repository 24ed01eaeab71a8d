/*
 * Each start command queues one task on a single worker thread, so downloads never overlap and
 * never block the main thread. A task copies the link's body straight to a file named by the
 * caller. On success it signals with vibration and the notification sound, each gated by a switch
 * in the "settings" preferences that defaults to on. Failures are logged, remove the file and give
 * no signal.
 */
package com.syvinor.allvideofreedownloader.download_feature;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import com.hs.allmp4downloader.videodownloader.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the links it is started with, one after another, into the app's Downloads folder,
 * then vibrates and sounds as the settings say. It stops itself once its queue is empty.
 */
public class DownloadManager extends Service {
    /** The extras of a start: the link and the file name to save it under. */
    public static final String LINK = "link", NAME = "name";
    /**
     * One thread, so tasks run in the order the starts arrived.
     */
    private final ExecutorService queue = Executors.newSingleThreadExecutor();

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        queue.execute(new Runnable() {
            @Override
            public void run() {
                download(intent.getStringExtra(LINK), intent.getStringExtra(NAME));
                // stops only when this is the latest start, so the queue is empty
                stopSelf(startId);
            }
        });
        // If the process dies, queued links are not redelivered.
        return START_NOT_STICKY;
    }

    private void download(String link, String name) {
        // A second download under the same name overwrites the first, as REPLACE_EXISTING below
        // allows.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + connection.getResponseCode());
            try (InputStream in = connection.getInputStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            Log.w("VDDebug", "download failed: " + link, e);
            // Removes whatever part was written, so a failed download does not leave a partial
            // file.
            file.delete();
            // Returning here skips the vibration and sound, which mark only success.
            return;
        }
        SharedPreferences prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
        if (prefs.getBoolean(getString(R.string.vibrateON), true))
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
        if (prefs.getBoolean(getString(R.string.soundON), true)) {
            Ringtone sound = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            // getRingtone can return null when no notification sound is available.
            if (sound != null) sound.play();
        }
    }

    @Override
    public void onDestroy() {
        // Tasks already queued still run; new ones are refused.
        queue.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
