/*
 * Checks the download path from a tab's download listener through the service to the file and the
 * vibration setting, and checks that the Downloads overlay orders files by time. runService drives
 * the service in Robolectric and waits for it to stop itself, which happens once its single queued
 * task ends.
 */
package com.syvinor.allvideofreedownloader;

import static com.syvinor.allvideofreedownloader.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Vibrator;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.allmp4downloader.videodownloader.R;
import com.sun.net.httpserver.HttpServer;
import com.syvinor.allvideofreedownloader.download_feature.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    static File downloads() {
        return VDApp.instance.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    /** Runs the service on the intent as the host would, until it stops itself. */
    static void runService(Intent intent) throws InterruptedException {
        // startId 1 is the only start, so the task's stopSelf(1) stops the service.
        ServiceController<DownloadManager> service = Robolectric.buildService(DownloadManager.class, intent).create().startCommand(0, 1);
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aTabsDownloadIsSavedThenVibratesAsTheSettingsSay() throws Exception {
        byte[] video = new byte[50_000];
        // A fixed seed gives the same bytes on every run.
        new java.util.Random(1).nextBytes(video);
        HttpServer server = serve(Map.of("/clip.mp4", video));
        try {
            MainActivity activity = mainScreen(null);
            WebView webView = openTab(activity, url(server, "/page")).webView;
            // With no content disposition, the file name must come from the link: clip.mp4.
            shadowOf(webView).getDownloadListener().onDownloadStart(url(server, "/clip.mp4"), "", null, "video/mp4", video.length);
            Intent started = shadowOf(activity).getNextStartedService();
            assertEquals(DownloadManager.class.getName(), started.getComponent().getClassName());

            settings().edit().putBoolean(key(R.string.vibrateON), false).commit();
            // With vibration off, the file still arrives but the vibrator stays idle.
            runService(started);
            assertArrayEquals(video, Files.readAllBytes(new File(downloads(), "clip.mp4").toPath()));
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            assertFalse(shadowOf(vibrator).isVibrating());
            settings().edit().putBoolean(key(R.string.vibrateON), true).commit();
            // The same intent again overwrites clip.mp4 and now vibrates.
            runService(started);
            assertTrue(shadowOf(vibrator).isVibrating());

            // A copy of the intent with its link and name swapped for a path the server lacks; the
            // failed download must leave no file.
            runService(new Intent(started).putExtra(DownloadManager.LINK, url(server, "/gone.mp4")).putExtra(DownloadManager.NAME, "gone.mp4"));
            assertFalse(new File(downloads(), "gone.mp4").exists());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void downloadsOverlayListsTheFilesNewestFirst() throws Exception {
        MainActivity activity = mainScreen(null);
        File older = new File(downloads(), "older.mp4"), newer = new File(downloads(), "newer.mp4");
        Files.write(older.toPath(), new byte[2048]);
        Files.write(newer.toPath(), new byte[10]);
        // Moves older far before newer's write time, so the order does not hinge on how quickly
        // the two writes ran.
        older.setLastModified(1_000_000_000_000L);
        OverlaysTest.tap(activity, R.id.navigation_downloads);
        // The overlay's fragment is found by its tag, and its view is the ListView itself.
        ListView list = (ListView) activity.getSupportFragmentManager().findFragmentByTag("Downloads").getView();
        assertEquals(2, list.getCount());
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().startsWith("newer.mp4"));
        assertTrue(((TextView) list.getChildAt(1)).getText().toString().startsWith("older.mp4"));
    }
}
