/*
 * Holds the setup the tests share. mainScreenController stores today's date as the last filter
 * update before building MainActivity, so the screen starts without fetching filters, then idles
 * the main looper so posted work is done before a test begins. serve and waitFor are for tests
 * that need real background work: a local HTTP server on a free port, and a loop that idles the
 * looper while polling a condition.
 */
package com.syvinor.allvideofreedownloader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import app.downloader.core.browser.BrowserTab;

import com.hs.allmp4downloader.videodownloader.R;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the tests share: a file server on 127.0.0.1, the settings, and the main screen opened as the app opens it. */
final class TestHost {

    /** Serves the given bodies by path on 127.0.0.1, and 404 for any other path. */
    static HttpServer serve(final Map<String, byte[]> files) throws IOException {
        // Port 0 lets the system pick a free port, which url reads back, so tests never clash on a
        // fixed one.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // A length of -1 sends no body at all (0 would mean chunked); otherwise the exact
            // length is declared before writing.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            // close ends the exchange; until then the client keeps waiting for the response to
            // finish.
            exchange.close();
        });
        server.start();
        return server;
    }

    static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    static SharedPreferences settings() {
        // Tests write to this file to steer the screens and read from it to check what they
        // stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Preference keys are string resources, so tests look up the same text the app uses.
     */
    static String key(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String today() {
        // Day, month and year separated by spaces. This must equal the form the main screen
        // compares against, or filtersUpdatedToday would not stop the fetch.
        return new SimpleDateFormat("dd MM yyyy", Locale.getDefault()).format(new Date());
    }

    /** Stores today as the day of the last filter update, so that the main screen fetches nothing. */
    static void filtersUpdatedToday() {
        settings().edit().putString(key(R.string.adFiltersLastUpdated), today()).commit();
    }

    /** The main screen's controller, opened on a day whose filter update is done. */
    static ActivityController<MainActivity> mainScreenController(Intent intent) {
        filtersUpdatedToday();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    static MainActivity mainScreen(Intent intent) {
        return mainScreenController(intent).get();
    }

    /** Opens the address in a new tab and returns the tab. */
    static BrowserTab openTab(MainActivity activity, String url) {
        // Returns the last tab in the list, which is the new one as long as openUrl appends; idle
        // first commits its fragment so the tab has its view and WebView.
        activity.browserFragment.openUrl(url);
        idle();
        return activity.browserFragment.tabs.get(activity.browserFragment.tabs.size() - 1);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main loop until the background work is done, ten seconds at most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 1000 rounds of about 10 ms make the ten-second limit. Each round idles first so that
        // main-thread callbacks from the work can run.
        for (int n = 0; n < 1000 && !done.getAsBoolean(); n++) {
            idle();
            Thread.sleep(10);
        }
        // Fails the test if the condition is still false after the limit, instead of returning
        // quietly.
        assertTrue(done.getAsBoolean());
    }
}
