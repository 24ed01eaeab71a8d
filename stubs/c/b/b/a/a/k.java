package c.b.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Stand-in for the ads SDK's interstitial (the SDK is not served here). A load answers "no ad",
 * unless a test sets {@link #fill}; a shown ad closes at once, as if its viewer closed it.
 */
public class k {
    /** Set by tests only: loads then fill an ad. */
    public static boolean fill;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded;

    public k(Context context) {
    }

    /** Sets the ad unit id. */
    public void e(String adUnitId) {
    }

    /** Sets the listener. */
    public void d(AdListener listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Loads an ad; the listener hears the answer on the main thread. */
    public void b(e request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = fill;
                if (loaded) listener.onAdLoaded();
                else listener.onAdFailedToLoad(AdView.NO_FILL);
            }
        });
    }

    /** Shows the loaded ad. */
    public void g() {
        if (!loaded) return;
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        });
    }
}
