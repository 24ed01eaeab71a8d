package c.b.b.a.b.j;

import app.downloader.core.ads.AdClosedCallback;

import c.b.b.a.a.e;
import c.b.b.a.a.k;

/** The app's interstitial helper: one shared interstitial that gates the start screen's buttons. */
public class j {
    /** The shared interstitial, set up by the start screen. */
    public static k i;
    /** The callback that waits for the shown interstitial to close. */
    public static AdClosedCallback waiting;

    /** Loads the next interstitial. */
    public static void X() {
        if (i != null) i.b(new e.a_2().a());
    }

    /** Shows a loaded interstitial and runs the callback once it closes, or at once when none is loaded. */
    public static void l0(AdClosedCallback callback) {
        if (i != null && i.a()) {
            waiting = callback;
            i.g();
        } else callback.onAdClosed();
    }
}
