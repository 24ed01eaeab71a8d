/*
 * Runs the main browser screen: one BrowserFragment kept under tag "BM", a search bar, a home
 * button, a grid of video sites and a bottom navigation bar. The navigation items for Downloads,
 * History and Settings add their fragment into main_content as an overlay. Each show method first
 * removes the other overlays, then asks the browser to prepare and hide, and back or the home item
 * undo this through restoreFromOverlay. Back handling is shared through
 * VDApp.instance.backPressListener, which the home button clears. On start, a link from the
 * launching intent is opened once, and the ad filters are refreshed when the stored date differs
 * from today.
 */
package com.syvinor.allvideofreedownloader;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.downloader.core.SettingsFragment;
import app.downloader.core.VideoSiteAdapter;
import app.downloader.core.ads.AdManager;
import app.downloader.core.browser.AdBlocker;
import app.downloader.core.browser.BrowserFragment;
import app.downloader.core.browser.BrowserTab;
import app.downloader.core.browser.FilterUpdater;
import app.downloader.core.downloads.list.DownloadsFragment;
import app.downloader.core.history.HistoryFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hs.allmp4downloader.videodownloader.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * Acts as its own click and editor-action listener; onClick picks its action by view id and
 * onEditorAction by IME action.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    //region Members
    public LinearLayout toolbar;
    /**
     * Its text goes to the browser either as a URL or as a search query, and whether it is empty
     * decides if the cancel button is shown.
     */
    public EditText searchBar;
    /**
     * Set in onCreate, either found under tag "BM" or newly added; the search path, the home
     * button and every overlay method read it without a null check.
     */
    public BrowserFragment browserFragment;
    public ImageView searchButton, searchCancelButton;
    public FragmentManager fragmentManager;
    public BottomNavigationView bottomNav;
    /**
     * Returning true marks the tapped item as selected in the bar; an id with no case falls to
     * default and returns false, so the selection stays as it was.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener navListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    // Home closes the shown overlay, as back does, and brings the browser back.
                    browserFragment.closeOverlay.handleBack();
                    browserFragment.restoreFromOverlay();
                    return true;
                case R.id.navigation_history:
                    showHistory(MainActivity.this);
                    return true;
                case R.id.navigation_downloads:
                    showDownloads(MainActivity.this);
                    return true;
                case R.id.navigation_whatsapp:

                    return true;
                case R.id.navigation_settings:
                    showSettings(MainActivity.this);
                    return true;
                default:
                    break;
            }
            return false;
        }
    };
    public AdManager adManager;
    /**
     * onRequestPermissionsResult forwards every result here, so this must be assigned before any
     * permission request returns.
     */
    public ActivityCompat.OnRequestPermissionsResultCallback permissionHelper;
    /**
     * Taken from the launching intent in onCreate and cleared in onStart once opened.
     */
    public Uri intentUri;
    //endregion

    //region Overrides
    @Override
    public void onBackPressed() {
        //with no overlay shown the back press goes to the listener, else the browser is shown again
        if (fragmentManager.findFragmentByTag("Downloads") == null &&
                fragmentManager.findFragmentByTag("History") == null &&
                fragmentManager.findFragmentByTag("Whatsapp") == null &&
                fragmentManager.findFragmentByTag("Settings") == null) {
            // The listener lives on the application object, so it is shared across the process;
            // the home button sets it to null, which sends back presses to BrowserTab.onBack.
            BackPressListener listener = VDApp.instance.backPressListener;
            if (listener != null) listener.handleBack();
            else BrowserTab.onBack();
        } else {
            // An overlay is present here: its listener runs, the browser is restored, and
            // setSelectedItemId acts like a tap, so navListener may run its home case as well.
            VDApp.instance.backPressListener.handleBack();
            browserFragment.restoreFromOverlay();
            bottomNav.setSelectedItemId(R.id.navigation_home);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search_cancel:
                searchBar.getText().clear();
                break;
            case R.id.btn_search:
                String searchText = searchBar.getText().toString();
                if (Patterns.WEB_URL.matcher(searchText).matches()) {
                    if (!searchText.startsWith("http"))
                        searchText = "http://" + searchText;
                } else searchText = "https://google.com/search?q=" + Uri.encode(searchText);
                browserFragment.openUrl(searchText);
                break;
            case R.id.btn_home: {
                // The toolbar is shown and the query cleared before the tabs are dropped.
                toolbar.setVisibility(View.VISIBLE);
                searchBar.getText().clear();
                // hide and drop every open tab
                if (browserFragment.tabs.size() > 0) {
                    // An explicit iterator is needed because removing from browserFragment.tabs
                    // inside a for-each loop would throw ConcurrentModificationException.
                    Iterator<BrowserTab> iterator = browserFragment.tabs.iterator();
                    while (iterator.hasNext()) {
                        BrowserTab tab = iterator.next();
                        // Each tab fragment is removed in its own transaction, and iterator.remove
                        // keeps the tab list in step with the fragment manager.
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.remove(tab);
                        transaction.commit();
                        iterator.remove();
                    }
                }
                // With no tabs left, the browser is asked for its home view, and the shared back
                // listener is cleared so the next back press takes the no-listener path in
                // onBackPressed.
                browserFragment.getHomeView();
                VDApp.instance.backPressListener = null;
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //Set Members
        intentUri = getIntent().getData();
        // The intent data is read first and kept until onStart, which opens it through the browser
        // fragment set up below.
        fragmentManager = getSupportFragmentManager();
        // A BrowserFragment is added under "BM" only when findFragmentByTag("BM") yields null.
        // Otherwise the existing one is reused, so recreation never adds a second browser.
        browserFragment = (BrowserFragment) fragmentManager.findFragmentByTag("BM");
        if(browserFragment == null){
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(browserFragment = new BrowserFragment(), "BM");
            transaction.commit();
        }
        bottomNav = findViewById(R.id.nav_view);
        bottomNav.setOnNavigationItemSelectedListener(navListener);
        // A null tint list makes the bar draw its icons in their own colours instead of tinting
        // them.
        bottomNav.setItemIconTintList(null);
        toolbar = findViewById(R.id.toolbar);
        searchCancelButton = findViewById(R.id.btn_search_cancel);
        searchCancelButton.setOnClickListener(this);
        searchButton = findViewById(R.id.btn_search);
        searchBar = findViewById(R.id.et_search_bar);
        // Only onTextChanged acts. Empty text hides the cancel button, and the first non-empty
        // change focuses the bar and shows the button. Later changes skip that step because the
        // button is already visible.
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(searchBar.getText().toString().isEmpty())searchCancelButton.setVisibility(View.GONE);
                else if (searchCancelButton.getVisibility() != View.VISIBLE) {
                    searchBar.requestFocus();
                    searchCancelButton.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });
        searchBar.setOnEditorActionListener(this);
        searchButton.setOnClickListener(this);
        ImageView homeButton = findViewById(R.id.btn_home);
        homeButton.setOnClickListener(this);
        RecyclerView list = findViewById(R.id.rvVideoSitesList);
        // The site grid has three columns.
        GridLayoutManager lm = new GridLayoutManager(this, 3);

        VideoSiteAdapter adapter = new VideoSiteAdapter(this);
        list.setLayoutManager(lm);
        list.setAdapter(adapter);
        adManager = new AdManager(this);

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME Go action is handled, using the same URL-or-search rule as the search
        // button; returning false leaves the event unconsumed, so the editor's default handling
        // still runs.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            String searchText = searchBar.getText().toString();
            if (Patterns.WEB_URL.matcher(searchText).matches()) {
                if (!searchText.startsWith("http"))
                    searchText = "http://" + searchText;
            } else searchText = "https://google.com/search?q=" + Uri.encode(searchText);
            browserFragment.openUrl(searchText);
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The launching link is opened in the browser fragment, which onCreate has already found
        // or added.
        if(intentUri != null){
            browserFragment.openUrl(intentUri.toString());
            // opened once: a later start or a recreated screen keeps what the user went on to
            intentUri = null;
            // The intent's data is cleared as well as the field, so the link is not read again
            // from getIntent.
            getIntent().setData(null);
        }
        // A new AdBlocker is built on every start and stored on the browser fragment, replacing
        // the previous one before the filters are checked.
        AdBlocker adBlocker = browserFragment.adBlocker = new AdBlocker();
        // Preferences are reached through the fragment's context, so the fragment must be attached
        // by this point.
        Context context = browserFragment.getContext();
        SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // ad filters are refreshed at most once a day
        String today = new SimpleDateFormat("dd MM yyyy", Locale.getDefault()).format(new Date());
        Log.d("VDDebug", "update: " + today + " "
                + prefs.getString(context.getString(R.string.adFiltersLastUpdated), ""));
        // The stored value is compared as text with today's "dd MM yyyy" string; a key that was
        // never written returns the default, which never equals a formatted date, so the first
        // start always updates.
        if (!today.equals(prefs.getString(context.getString(R.string.adFiltersLastUpdated), ""))) {
            // A dialog that can't be cancelled by back or by touching outside is shown before
            // FilterUpdater starts; the updater is given the dialog, the preferences and today's
            // string.
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.setMessage("Updating. Please wait...");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // FilterUpdater gets the same AdBlocker just stored on the fragment, so the filters it
            // loads land in the blocker the browser uses.
            new FilterUpdater(adBlocker, dialog, context, prefs, today).start();
        }

    }
    //endregion

    //region Methods
    public final void hideDownloads() {
        // Removes the Downloads overlay if it is attached and does nothing otherwise, which lets
        // the show methods call each hide without checking first.
        Fragment f = fragmentManager.findFragmentByTag("Downloads");
        if (f != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(f);
            transaction.commit();
        }
    }

    /**
     * Same removal by tag as hideDownloads, for the History overlay.
     */
    public final void hideHistory() {
        Fragment f = fragmentManager.findFragmentByTag("History");
        if (f != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(f);
            transaction.commit();
        }
    }

    /**
     * Same removal by tag, for the Whatsapp overlay, which onBackPressed also checks for.
     */
    public final void hideWhatsapp() {
        Fragment f = fragmentManager.findFragmentByTag("Whatsapp");
        if (f != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(f);
            transaction.commit();
        }
    }

    /**
     * Same removal by tag, for the Settings overlay; unlike the other three it is not final.
     */
    public void hideSettings() {
        Fragment f = fragmentManager.findFragmentByTag("Settings");
        if (f != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(f);
            transaction.commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded only after the default handling has run.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    //endregion

    //region Static Methods
    public static void showDownloads(MainActivity activity) {
        // The other overlays are hidden first so that at most one sits over the browser. A new
        // fragment is added only when findFragmentByTag("Downloads") yields null, so repeated
        // taps do not stack copies.
        activity.hideHistory();
        // prepareForOverlay runs before hideForOverlay, and restoreFromOverlay, called from back
        // and the home item, reverses them.
        activity.hideWhatsapp();
        activity.hideSettings();
        if (activity.fragmentManager.findFragmentByTag("Downloads") == null) {
            activity.browserFragment.prepareForOverlay();
            activity.browserFragment.hideForOverlay();
            FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
            transaction.add(R.id.main_content, new DownloadsFragment(), "Downloads");
            transaction.commit();

        }
    }

    /**
     * Follows the showDownloads pattern with History as the overlay that is kept and added.
     */
    public static void showHistory(MainActivity activity) {
        activity.hideDownloads();
        activity.hideWhatsapp();
        activity.hideSettings();
        if (activity.fragmentManager.findFragmentByTag("History") == null) {
            activity.browserFragment.prepareForOverlay();
            activity.browserFragment.hideForOverlay();
            FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
            transaction.add(R.id.main_content, new HistoryFragment(), "History");
            transaction.commit();
        }
    }

    /**
     * Follows the showDownloads pattern with Settings as the overlay that is kept and added.
     */
    public static void showSettings(MainActivity activity) {

        activity.hideDownloads();
        activity.hideWhatsapp();
        activity.hideHistory();
        if (activity.fragmentManager.findFragmentByTag("Settings") == null) {
            activity.browserFragment.prepareForOverlay();
            activity.browserFragment.hideForOverlay();
            FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
            transaction.add(R.id.main_content, new SettingsFragment(), "Settings");
            transaction.commit();

        }
    }
    //endregion

    //region interfaces
    public interface BackPressListener {
        /**
         * Called to undo what the current view shows; one instance sits in VDApp.backPressListener
         * for onBackPressed to call.
         */
        void handleBack();
    }
    //endregion
}
