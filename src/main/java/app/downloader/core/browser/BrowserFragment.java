/*
 * Manages the main screen's tabs as fragments stacked in one container, keeping only the newest
 * visible, and coordinates overlays with the back key. openUrl and closeTab keep the tab list and
 * the shown view in step. prepareForOverlay, hideForOverlay and restoreFromOverlay bracket an
 * overlay, so back closes it and the earlier listener returns afterwards. onAttach publishes this
 * instance to BrowserTab, whose static back handling and request interception depend on it.
 */
package app.downloader.core.browser;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.hs.allmp4downloader.videodownloader.R;
import com.syvinor.allvideofreedownloader.MainActivity;
import com.syvinor.allvideofreedownloader.VDApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's browser, a fragment with no view of its own: its tabs are added over the home
 * view (the video-site grid) in R.id.main_content; the newest tab is the one on screen.
 */
public class BrowserFragment extends Fragment {
    /** The open tabs, oldest first. */
    public List<BrowserTab> tabs = new ArrayList<>();
    /**
     * Every tab's request interception consults this through BrowserTab.browser.
     */
    public AdBlocker adBlocker;
    /** The back listener that was set before an overlay was shown. */
    private MainActivity.BackPressListener keptListener;
    /** Back over an overlay: removes whichever overlay is shown. */
    public final MainActivity.BackPressListener closeOverlay = new MainActivity.BackPressListener() {
        @Override
        public void handleBack() {
            MainActivity activity = (MainActivity) requireActivity();
            activity.hideDownloads();
            activity.hideHistory();
            activity.hideWhatsapp();
            activity.hideSettings();
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // BrowserTab.onBack and the tabs' interception reach this instance only through this
        // field.
        BrowserTab.browser = this;
    }

    /** Opens the address in a new tab over what is on screen. */
    public void openUrl(String url) {
        // Hiding happens before the new tab joins the list, so the view hidden is the previous tab
        // or the home grid. Reversing the order would target the new tab, whose view does not
        // exist yet.
        showOnScreen(View.GONE);
        BrowserTab tab = BrowserTab.newTab(url);
        requireFragmentManager().beginTransaction().add(R.id.main_content, tab).commit();
        tabs.add(tab);
    }

    /** Closes the tab and shows the previous one, or the home view when none is left. */
    void closeTab(BrowserTab tab) {
        requireFragmentManager().beginTransaction().remove(tab).commit();
        // After removal the list's last entry is the previous tab; if the list is empty, the home
        // grid comes back.
        tabs.remove(tab);
        showOnScreen(View.VISIBLE);
    }

    /** Shows the home view, the video-site grid, and returns it. */
    public View getHomeView() {
        View home = requireActivity().findViewById(R.id.rvVideoSitesList);
        home.setVisibility(View.VISIBLE);
        return home;
    }

    /** Makes back close the overlay about to be shown, keeping aside the listener set before. */
    public void prepareForOverlay() {
        // When moving from one overlay to another, the listener is already closeOverlay. Keeping
        // it would make restoreFromOverlay reinstate closeOverlay instead of the original
        // listener.
        if (VDApp.instance.backPressListener != closeOverlay) keptListener = VDApp.instance.backPressListener;
        VDApp.instance.backPressListener = closeOverlay;
    }

    /** Hides the toolbar and the tab or home view on screen. */
    public void hideForOverlay() {
        requireActivity().findViewById(R.id.toolbar).setVisibility(View.GONE);
        showOnScreen(View.GONE);
    }

    /** Shows the toolbar and the tab or home view again, and gives back the kept listener. */
    public void restoreFromOverlay() {
        requireActivity().findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        showOnScreen(View.VISIBLE);
        VDApp.instance.backPressListener = keptListener;
    }

    /** Sets the visibility of the newest tab, or of the home view when no tab is open. */
    private void showOnScreen(int visibility) {
        View view = tabs.isEmpty() ? getHomeView() : tabs.get(tabs.size() - 1).getView();
        // a tab added in this same turn of the main loop has no view yet
        if (view != null) view.setVisibility(visibility);
    }
}
