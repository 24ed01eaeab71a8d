/*
 * Drives the main screen through TestHost, which marks today's filter update as done and idles the
 * main looper, then checks the search bar, the site tiles, the tabs, back handling and a link the
 * screen was launched with. The helpers read state straight from MainActivity's fields. The newest
 * entry in browserFragment.tabs is the tab whose WebView shadow reports the last loaded address,
 * and the single fragment tagged "BM" counts as the browser. Each action that commits fragments or
 * posts work is followed by idle(), or the asserts would read the state from before that work ran.
 */
package com.syvinor.allvideofreedownloader;

import static com.syvinor.allvideofreedownloader.TestHost.idle;
import static com.syvinor.allvideofreedownloader.TestHost.mainScreen;
import static com.syvinor.allvideofreedownloader.TestHost.mainScreenController;
import static com.syvinor.allvideofreedownloader.TestHost.openTab;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.downloader.core.browser.BrowserTab;

import com.hs.allmp4downloader.videodownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** The address the newest tab's WebView was asked for. */
    static String shownUrl(MainActivity activity) {
        // Takes the last tab in the list, so it relies on new tabs being appended and needs at
        // least one tab to be open.
        BrowserTab tab = activity.browserFragment.tabs.get(activity.browserFragment.tabs.size() - 1);
        return shadowOf(tab.webView).getLastLoadedUrl();
    }

    static long browsers(MainActivity activity) {
        // Counts fragments by the "BM" tag. The recreate check below needs exactly one, which
        // shows the restored browser fragment is reused and no second one is added.
        return activity.getSupportFragmentManager().getFragments().stream().filter(f -> "BM".equals(f.getTag())).count();
    }

    static View homeView(MainActivity activity) {
        return activity.findViewById(R.id.rvVideoSitesList);
    }

    @Test
    public void opensWithSearchSitesBottomBarAndOneBrowser() {
        ActivityController<MainActivity> controller = mainScreenController(null);
        MainActivity activity = controller.get();
        assertTrue(activity.searchBar.isShown());
        assertTrue(activity.bottomNav.isShown());
        RecyclerView sites = activity.findViewById(R.id.rvVideoSitesList);
        // The grid has three columns. getChildCount counts only the views the RecyclerView has
        // laid out, so the six tiles must all fit on the test screen.
        assertEquals(3, ((GridLayoutManager) sites.getLayoutManager()).getSpanCount());
        assertEquals(6, sites.getChildCount());
        // The AdView here always posts a no-fill answer, and the screen reacts to it by hiding the
        // banner.
        assertEquals("no ad comes, so the banner is hidden", View.GONE, activity.adManager.adView.getVisibility());
        assertEquals(1, browsers(activity));
        // recreate() rebuilds the activity from saved state, as a rotation does; idle lets the
        // restored fragment transactions finish before counting.
        activity = controller.recreate().get();
        idle();
        assertEquals(1, browsers(activity));
    }

    @Test
    public void searchOpensAddressesAndSearches() {
        MainActivity activity = mainScreen(null);
        assertEquals(View.GONE, activity.searchCancelButton.getVisibility());
        // Setting the text is enough to show the cancel button, so the screen reacts to text
        // changes, not to a submit.
        activity.searchBar.setText("example.com");
        assertEquals(View.VISIBLE, activity.searchCancelButton.getVisibility());
        activity.searchButton.performClick();
        idle();
        assertEquals("http://example.com", shownUrl(activity));
        activity.searchBar.setText("funny cats");
        activity.searchBar.onEditorAction(EditorInfo.IME_ACTION_GO);
        idle();
        // Text with a space goes to a search, through the keyboard's GO action as well as the
        // button. The space is encoded as %20, not +: "funny cats" gives q=funny%20cats.
        assertEquals("https://google.com/search?q=funny%20cats", shownUrl(activity));
        activity.searchCancelButton.performClick();
        assertEquals("", activity.searchBar.getText().toString());
        assertEquals(View.GONE, activity.searchCancelButton.getVisibility());
    }

    @Test
    public void aSiteTileOpensItsSite() {
        MainActivity activity = mainScreen(null);
        ((RecyclerView) homeView(activity)).getChildAt(1).performClick();
        idle();
        // The tile at index 1 opens its site in a tab, and the site grid is hidden so the tab
        // shows.
        assertEquals("https://www.instagram.com", shownUrl(activity));
        assertEquals(View.GONE, homeView(activity).getVisibility());
    }

    @Test
    public void homeClosesEveryTab() {
        MainActivity activity = mainScreen(null);
        // Two tabs are opened so the test shows that home closes all of them, not just the newest.
        openTab(activity, "http://one.test/");
        openTab(activity, "http://two.test/");
        activity.findViewById(R.id.btn_home).performClick();
        idle();
        assertTrue(activity.browserFragment.tabs.isEmpty());
        // The fragment manager is checked too, so a tab dropped from the list but still attached
        // fails here.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) assertFalse(f instanceof BrowserTab);
        assertEquals(View.VISIBLE, homeView(activity).getVisibility());
    }

    @Test
    public void backGoesBackInTheTabThenClosesItThenTheScreen() {
        MainActivity activity = mainScreen(null);
        BrowserTab one = openTab(activity, "http://one.test/"), two = openTab(activity, "http://two.test/");
        // A new tab hides the one below it, so only the newest is visible.
        assertEquals(View.GONE, one.getView().getVisibility());
        // setCanGoBack fakes page history. While it is true, back must call goBack once and keep
        // the tab.
        shadowOf(two.webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(two.webView).getGoBackInvocations());
        shadowOf(two.webView).setCanGoBack(false);
        // With no history left, back removes the tab and shows the one under it again.
        activity.onBackPressed();
        idle();
        assertFalse(two.isAdded());
        assertEquals(View.VISIBLE, one.getView().getVisibility());
        activity.onBackPressed();
        idle();
        assertTrue(activity.browserFragment.tabs.isEmpty());
        assertEquals(View.VISIBLE, homeView(activity).getVisibility());
        // Closing the last tab brings the home grid back but keeps the activity; only the next
        // back finishes it.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLinkItWasOpenedWithOpensInATabOnce() {
        // Launched with a VIEW intent, as when another app hands over a link; the address opens in
        // a tab during setup.
        ActivityController<MainActivity> controller = mainScreenController(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/v")));
        MainActivity activity = controller.get();
        assertEquals("https://example.org/v", shownUrl(activity));
        openTab(activity, "http://elsewhere.test/");
        // A full stop and restart runs onStart and onResume again with the same intent. The link
        // must not reopen over the tab the user opened since.
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals("coming back keeps what the user went on to", "http://elsewhere.test/", shownUrl(activity));
        // After recreate the saved tabs come back as two fragments, the link's tab and the one
        // opened by hand; handling the intent a second time would make three.
        activity = controller.recreate().get();
        idle();
        assertEquals("a recreated screen opens no third tab", 2,
                activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof BrowserTab).count());
    }
}
