/*
 * Keeps a banner's visibility in step with its ad. The ad library calls these overrides, so the
 * banner takes space on screen only after an ad has actually loaded, and it collapses out of the
 * layout otherwise.
 */
package app.downloader.core;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/** Shows a banner when its ad loads and hides it when none comes. */
public class ExitAdListener extends AdListener {
    private final AdView adView;

    public ExitAdListener(Activity activity, AdView adView) {
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        adView.setVisibility(View.GONE);
    }
}
