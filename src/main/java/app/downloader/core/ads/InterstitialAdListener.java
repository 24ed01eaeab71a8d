/*
 * Finishes InterstitialGate's deferral when the interstitial closes.
 */
package app.downloader.core.ads;

import com.google.android.gms.ads.AdListener;

/** Listens to the shared interstitial: when the shown one closes, the waiting callback runs and the next loads. */
public class InterstitialAdListener extends AdListener {
    @Override
    public void onAdClosed() {
        AdClosedCallback callback = InterstitialGate.waiting;
        // The field is cleared before the call, so a callback that shows another interstitial
        // keeps its own new waiting step.
        InterstitialGate.waiting = null;
        if (callback != null) callback.onAdClosed();
        InterstitialGate.loadNext();
    }
}
