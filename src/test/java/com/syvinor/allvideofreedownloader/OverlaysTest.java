/*
 * Checks the overlays that the bottom bar puts over the browser (downloads, history and settings),
 * each a fragment known by its tag. tap selects a bottom item and idles, then overlays lists every
 * tag except the browser's "BM", so an empty list means the browser is back. The tags come in the
 * fragment manager's order, and the tests only compare lists of at most one tag.
 */
package com.syvinor.allvideofreedownloader;

import static com.syvinor.allvideofreedownloader.MainScreenTest.shownUrl;
import static com.syvinor.allvideofreedownloader.TestHost.idle;
import static com.syvinor.allvideofreedownloader.TestHost.mainScreen;
import static com.syvinor.allvideofreedownloader.TestHost.openTab;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.downloader.core.browser.BrowserTab;

import com.hs.allmp4downloader.videodownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OverlaysTest {

    /** Taps the bottom bar's item and tells which overlays are shown. */
    static List<String> tap(MainActivity activity, int item) {
        // setSelectedItemId fires the same selection listener that a tap would, so the overlay
        // opens through the app's own path.
        activity.bottomNav.setSelectedItemId(item);
        idle();
        return overlays(activity);
    }

    static List<String> overlays(MainActivity activity) {
        List<String> overlays = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f.getTag() != null && !f.getTag().equals("BM")) overlays.add(f.getTag());
        return overlays;
    }

    static void assertBrowserBack(MainActivity activity) {
        // isShown also needs every parent to be visible, so an overlay that hides the toolbar's
        // container fails this check as well.
        assertTrue(activity.toolbar.isShown());
        assertEquals(R.id.navigation_home, activity.bottomNav.getSelectedItemId());
    }

    @Test
    public void bottomBarShowsOneOverlayAtATimeAndHomeBringsTheBrowserBack() {
        MainActivity activity = mainScreen(null);
        // Each tap replaces the previous overlay, so the list holds one tag and never two.
        assertEquals(List.of("Downloads"), tap(activity, R.id.navigation_downloads));
        assertFalse(activity.toolbar.isShown());
        assertEquals(List.of("History"), tap(activity, R.id.navigation_history));
        assertEquals(List.of("Settings"), tap(activity, R.id.navigation_settings));
        // Home removes the overlay and opens none in its place.
        assertEquals(List.of(), tap(activity, R.id.navigation_home));
        assertBrowserBack(activity);
        assertTrue(activity.findViewById(R.id.rvVideoSitesList).isShown());
    }

    @Test
    public void backOverAnOverlayClosesItAndBringsTheTabBack() {
        MainActivity activity = mainScreen(null);
        BrowserTab tab = openTab(activity, "http://one.test/");
        tap(activity, R.id.navigation_downloads);
        // The overlay hides the open tab rather than just covering it, so isShown is false.
        assertFalse(tab.getView().isShown());
        // The first back closes only the overlay; the tab stays, and a second back is needed to
        // close it.
        activity.onBackPressed();
        idle();
        assertEquals(List.of(), overlays(activity));
        assertBrowserBack(activity);
        assertTrue(tab.getView().isShown());
        activity.onBackPressed();
        idle();
        assertTrue("back then closes the tab", activity.browserFragment.tabs.isEmpty());
    }

    @Test
    public void historyListsFinishedPagesNewestFirstAndOpensThem() {
        MainActivity activity = mainScreen(null);
        WebView webView = openTab(activity, "http://one.test/").webView;
        // onPageFinished is called directly on the WebView's client. History records every
        // finished page, even two from one WebView.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://one.test/");
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://two.test/");
        tap(activity, R.id.navigation_history);
        // The History fragment's root view is itself the ListView.
        ListView list = (ListView) activity.getSupportFragmentManager().findFragmentByTag("History").getView();
        // Rows end with the address and come newest first: two.test finished last, so it is row 0.
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().endsWith("http://two.test/"));
        assertTrue(((TextView) list.getChildAt(1)).getText().toString().endsWith("http://one.test/"));
        // Tapping an entry closes the overlay and opens the address in a new tab, so tabs grows
        // from 1 to 2.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("History"));
        assertBrowserBack(activity);
        assertEquals(2, activity.browserFragment.tabs.size());
        assertEquals("http://two.test/", shownUrl(activity));
    }

    @Test
    public void settingsOverlaySwitchesAreTheSettingsScreens() {
        MainActivity activity = mainScreen(null);
        tap(activity, R.id.navigation_settings);
        View overlay = activity.getSupportFragmentManager().findFragmentByTag("Settings").getView();
        // The overlay's switches read the same stored settings as Setting_Activity; with nothing
        // stored, vibrate reads as on.
        assertTrue(((Switch) overlay.findViewById(R.id.vibrateSwitch)).isChecked());
        overlay.findViewById(R.id.soundSwitch).performClick();
        // A click in the overlay stores the change, so a settings screen built afterwards reads
        // sound as off.
        assertFalse(((Switch) SettingsScreenTest.settingsScreen().findViewById(R.id.soundSwitch)).isChecked());
    }
}
