/*
 * Finds the main screen's banner and requests an ad for it. It attaches a listener that shows the
 * banner when an ad arrives, or removes it from the layout when loading fails.
 */
package app.downloader.core.ads;

import app.downloader.core.ExitAdListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.hs.allmp4downloader.videodownloader.R;
import com.syvinor.allvideofreedownloader.MainActivity;

/** Puts the main screen's banner in place: shown when an ad loads, hidden when none comes. */
public class AdManager {
    public final AdView adView;

    public AdManager(MainActivity activity) {
        adView = activity.findViewById(R.id.adView_main);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new ExitAdListener(activity, adView));
    }
}
