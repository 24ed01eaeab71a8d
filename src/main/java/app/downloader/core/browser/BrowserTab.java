/*
 * Each tab fragment creates its WebView in onCreateView from the address stored in its arguments,
 * and hooks it to the rest of the app. While the setting is on, requests to ad hosts are answered
 * empty; each finished page goes into HistoryDb; a file download is handed to the download
 * service. The static onBack walks the newest tab's history before closing the tab, relying on the
 * BrowserFragment set in onAttach.
 */
package app.downloader.core.browser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import app.downloader.core.history.HistoryDb;

import com.hs.allmp4downloader.videodownloader.R;
import com.syvinor.allvideofreedownloader.VDApp;
import com.syvinor.allvideofreedownloader.download_feature.DownloadManager;

import java.io.ByteArrayInputStream;

/** A browser tab: a WebView, JavaScript on, that loads its address. */
public class BrowserTab extends Fragment {
    /** The main screen's browser, whose tabs back walks through. */
    static BrowserFragment browser;
    public WebView webView;

    static BrowserTab newTab(String url) {
        BrowserTab tab = new BrowserTab();
        Bundle args = new Bundle();
        // The address is kept in the arguments rather than a field, so the fragment framework
        // keeps it if the tab is recreated.
        args.putString("url", url);
        tab.setArguments(args);
        return tab;
    }

    /**
     * Back on the main screen with no back listener set: the tab on screen goes back a page, or
     * closes when it has no history left; with no tab open the main screen closes.
     */
    public static void onBack() {
        if (browser.tabs.isEmpty()) {
            browser.requireActivity().finish();
            return;
        }
        BrowserTab tab = browser.tabs.get(browser.tabs.size() - 1);
        // Example: page A then page B in one tab. The first back returns to A, and the second
        // closes the tab and shows the one beneath.
        if (tab.webView.canGoBack()) tab.webView.goBack();
        else browser.closeTab(tab);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // While the ad-blocker setting is on, a request to an ad host gets an empty answer.
                Context context = view.getContext();
                // The setting is read on every request, so toggling the switch affects open tabs
                // immediately.
                SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
                if (prefs.getBoolean(context.getString(R.string.adBlockON), true)
                        && browser.adBlocker.isAd(url))
                    return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
                // null lets the WebView fetch the resource itself.
                return null;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                HistoryDb.add(view.getContext(), url, view.getTitle());
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long length) {
                // The same shared intent is reused each time; putExtra replaces the link and name
                // of any earlier download.
                Intent intent = VDApp.instance.downloadIntent;
                intent.putExtra(DownloadManager.LINK, url);
                // Example: a link ending in /clip.mp4 with no content disposition yields clip.mp4.
                intent.putExtra(DownloadManager.NAME, URLUtil.guessFileName(url, contentDisposition, mimeType));
                requireContext().startService(intent);
            }
        });
        webView.loadUrl(requireArguments().getString("url"));
        return webView;
    }
}
