/*
 * Runs on its own thread so the network fetch stays off the main thread, while its creator shows a
 * dialog until it ends. The day is written last, only after both the file and the blocker hold the
 * new list. The dialog is dismissed on the main looper whether or not the fetch worked.
 */
package app.downloader.core.browser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hs.allmp4downloader.videodownloader.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Fetches the ad-filter list, saves it, fills the AdBlocker and stores the day; a failed fetch
 * keeps the saved list and stores no day. Either way the dialog is dismissed.
 */
public class FilterUpdater extends Thread {
    private final AdBlocker adBlocker;
    private final AlertDialog dialog;
    private final Context context;
    private final SharedPreferences prefs;
    private final String today;

    public FilterUpdater(AdBlocker adBlocker, AlertDialog dialog, Context context, SharedPreferences prefs, String today) {
        this.adBlocker = adBlocker;
        this.dialog = dialog;
        this.context = context;
        this.prefs = prefs;
        this.today = today;
    }

    @Override
    public void run() {
        // A stored address overrides the built-in default.
        String address = prefs.getString(context.getString(R.string.adFiltersUrl), context.getString(R.string.ad_filters_default_url));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            // Any status but 200, such as 404, goes to the catch like a network error, leaving the
            // file, the hosts and the day as they were.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + connection.getResponseCode());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            }
            Files.write(AdBlocker.savedList().toPath(), bytes.toByteArray());
            adBlocker.update(bytes.toString(StandardCharsets.UTF_8.name()));
            prefs.edit().putString(context.getString(R.string.adFiltersLastUpdated), today).commit();
        } catch (IOException e) {
            // A malformed address also lands here, since MalformedURLException is an IOException.
            Log.w("VDDebug", "ad filters not updated from " + address, e);
        }
        // Dialogs must be touched from the main thread, hence the post.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }
}
