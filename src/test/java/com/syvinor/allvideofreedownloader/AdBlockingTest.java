/*
 * Checks ad blocking under Robolectric: the daily filter update against a local HTTP server, the
 * saved list surviving failed fetches, host and parent-domain matching, and the tabs' interception
 * following the setting. Starting the main screen may begin an update behind a dialog, so start
 * waits for that dialog to close before the results are read.
 */
package com.syvinor.allvideofreedownloader;

import static com.syvinor.allvideofreedownloader.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.downloader.core.browser.AdBlocker;

import com.hs.allmp4downloader.videodownloader.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdBlockingTest {
    /**
     * Covers each line form update accepts: a comment line, both address prefixes, a trailing
     * comment and a bare host.
     */
    static final String LIST = "# ad hosts\n0.0.0.0 ads.test\n127.0.0.1 tracker.test # seen\nbare.test\n";

    /** Starts the main screen and waits until its filter update, if it starts one, is done. */
    static MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // If no update started, the latest dialog is an earlier one already dismissed, or there is
        // none, and the wait ends at once.
        if (dialog != null) waitFor(() -> !dialog.isShowing());
        return activity;
    }

    @Test
    public void filtersUpdateOnceADayAndAFailedFetchKeepsTheOldList() throws Exception {
        HttpServer server = serve(Map.of("/hosts", LIST.getBytes()));
        try {
            settings().edit().putString(key(R.string.adFiltersUrl), url(server, "/hosts")).commit();
            // This first start is expected to fetch the list, showing the non-cancelable progress
            // dialog checked below.
            Robolectric.buildActivity(MainActivity.class).setup();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Updating. Please wait...", shadowOf(dialog).getMessage());
            assertFalse(shadowOf(dialog).isCancelable());
            waitFor(() -> !dialog.isShowing());
            assertEquals(today(), settings().getString(key(R.string.adFiltersLastUpdated), null));

            MainActivity again = start();
            // The same dialog object means the second start showed none.
            assertSame("no second update the same day", dialog, ShadowAlertDialog.getLatestAlertDialog());
            AdBlocker saved = again.browserFragment.adBlocker;
            // cdn.ads.test is blocked through its parent ads.test.
            assertTrue(saved.isAd("http://ads.test/banner.js") && saved.isAd("https://cdn.ads.test/") && saved.isAd("http://tracker.test/"));
            assertTrue(saved.isAd("http://bare.test/"));
            // notads.test shares only a string suffix with ads.test, and test itself is never
            // listed, so neither matches.
            assertFalse(saved.isAd("http://example.com/") || saved.isAd("http://notads.test/") || saved.isAd("http://test/"));

            // One path the server lacks and one port with nothing listening: an HTTP error and a
            // refused connection.
            for (String failing : new String[]{url(server, "/missing"), "http://127.0.0.1:1/hosts"}) {
                settings().edit().putString(key(R.string.adFiltersUrl), failing)
                        .putString(key(R.string.adFiltersLastUpdated), "01 01 2000").commit();
                start();
                // A new AdBlocker reads only the saved file, which shows the failure did not
                // overwrite it.
                assertTrue("the saved list stays", new AdBlocker().isAd("http://ads.test/"));
                assertEquals("01 01 2000", settings().getString(key(R.string.adFiltersLastUpdated), null));
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void tabsLoadNothingFromAdHostsWhileTheSettingIsOn() {
        MainActivity activity = mainScreen(null);
        activity.browserFragment.adBlocker.update(LIST);
        WebView webView = openTab(activity, "http://page.test/").webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();
        WebResourceResponse blocked = client.shouldInterceptRequest(webView, "http://ads.test/banner.js");
        // An empty blocked response reads end of stream at once.
        assertEquals(-1, read(blocked));
        assertNull(client.shouldInterceptRequest(webView, "http://page.test/video.mp4"));
        settings().edit().putBoolean(key(R.string.adBlockON), false).commit();
        // With the setting turned off mid-tab, the same request now passes, because the setting is
        // read per request.
        assertNull(client.shouldInterceptRequest(webView, "http://ads.test/banner.js"));
    }

    static int read(WebResourceResponse response) {
        try {
            return response.getData().read();
        } catch (java.io.IOException e) {
            // Rethrown unchecked so read fits inside assertEquals.
            throw new AssertionError(e);
        }
    }
}
