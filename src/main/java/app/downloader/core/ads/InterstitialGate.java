/*
 * Holds one interstitial and one pending step in static fields. showThen either parks the step and
 * shows the ad, leaving InterstitialAdListener to run the step on close, or runs the step straight
 * away.
 */
package app.downloader.core.ads;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/** The app's interstitial helper: one shared interstitial that gates the start screen's buttons. */
public class InterstitialGate {
    /** The shared interstitial, set up by the start screen. */
    public static InterstitialAd interstitial;
    /** The callback that waits for the shown interstitial to close. */
    public static AdClosedCallback waiting;

    /** Loads the next interstitial. */
    public static void loadNext() {
        // Does nothing until the start screen has set interstitial.
        if (interstitial != null) interstitial.loadAd(new AdRequest.Builder().build());
    }

    /** Shows a loaded interstitial and runs the callback once it closes, or at once when none is loaded. */
    public static void showThen(AdClosedCallback callback) {
        // An ad that has not loaded never delays the caller; the step runs before showThen
        // returns.
        if (interstitial != null && interstitial.isLoaded()) {
            waiting = callback;
            interstitial.show();
        } else callback.onAdClosed();
    }
}
