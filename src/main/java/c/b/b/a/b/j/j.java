package c.b.b.a.b.j;

import app.downloader.core.ads.AdClosedCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/** The app's interstitial helper: one shared interstitial that gates the start screen's buttons. */
public class j {
    /** The shared interstitial, set up by the start screen. */
    public static InterstitialAd i;
    /** The callback that waits for the shown interstitial to close. */
    public static AdClosedCallback waiting;

    /** Loads the next interstitial. */
    public static void X() {
        if (i != null) i.loadAd(new AdRequest.Builder().build());
    }

    /** Shows a loaded interstitial and runs the callback once it closes, or at once when none is loaded. */
    public static void l0(AdClosedCallback callback) {
        if (i != null && i.isLoaded()) {
            waiting = callback;
            i.show();
        } else callback.onAdClosed();
    }
}
