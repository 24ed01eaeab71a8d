package app.downloader.core.ads;

import app.downloader.core.ExitAdListener;

import c.b.b.a.a.e;

import com.google.android.gms.ads.AdView;
import com.hs.allmp4downloader.videodownloader.R;
import com.syvinor.allvideofreedownloader.MainActivity;

/** Puts the main screen's banner in place: shown when an ad loads, hidden when none comes. */
public class AdManager {
    public final AdView adView;

    public AdManager(MainActivity activity) {
        adView = activity.findViewById(R.id.adView_main);
        adView.a(new e.a_2().a());
        adView.setAdListener(new ExitAdListener(activity, adView));
    }
}
