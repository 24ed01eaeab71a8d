package app.downloader.core.ads;

import c.b.b.a.b.j.j;

import com.google.android.gms.ads.AdListener;

/** Listens to the shared interstitial: when the shown one closes, the waiting callback runs and the next loads. */
public class InterstitialAdListener extends AdListener {
    @Override
    public void onAdClosed() {
        AdClosedCallback callback = j.waiting;
        j.waiting = null;
        if (callback != null) callback.onAdClosed();
        j.X();
    }
}
