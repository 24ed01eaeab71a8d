/*
 * Lets a caller defer its next step until an interstitial is done.
 */
package app.downloader.core.ads;

/** What runs once the interstitial is closed, or at once when none was shown. */
public interface AdClosedCallback {
    void onAdClosed();
}
