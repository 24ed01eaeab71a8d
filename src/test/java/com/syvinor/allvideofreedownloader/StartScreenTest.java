/*
 * Checks Start_Activity's buttons, its dialogs and the interstitial gate, with ads that never fill
 * unless InterstitialAd.fill is set. click turns whatever a button starts into one string, so
 * links and shares are compared as text against the constants, which SettingsScreenTest reuses.
 * installStore and checkActivities decide whether a market link can be handled, and that picks
 * between the market link and the web store page.
 */
package com.syvinor.allvideofreedownloader;

import static com.syvinor.allvideofreedownloader.TestHost.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.downloader.core.ads.InterstitialGate;

import com.google.android.gms.ads.InterstitialAd;
import com.hs.allmp4downloader.videodownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    static final String MARKET = "market://details?id=com.hs.allmp4downloader.videodownloader";
    static final String STORE_PAGE = "play.google.com/store/apps/details?id=com.hs.allmp4downloader.videodownloader";
    static final String MORE_APPS = "android.intent.action.VIEW https://play.google.com/store/apps/developer?id=Example-Studio";
    static final String PRIVACY = "android.intent.action.VIEW https://example.com/privacy-policy";
    /**
     * A share reads as the chooser title, then the subject after the colon, then the text after
     * the bar, in the format click builds.
     */
    static final String SHARE = "Share: Video Downloader | Save videos from your favourite sites with this app:\nhttps://" + STORE_PAGE;

    static Start_Activity startScreen() {
        // setup runs create, start and resume; idle then delivers the posted ad answers.
        Start_Activity activity = Robolectric.buildActivity(Start_Activity.class).setup().get();
        idle();
        return activity;
    }

    /** Clicks the view and tells what the screen started: a VIEW's address, or a chooser's title and text. */
    static String click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Something must have been started: with nothing started, started is null and this line
        // throws.
        if (!Intent.ACTION_CHOOSER.equals(started.getAction())) return started.getAction() + " " + started.getData();
        // A chooser wraps the real share intent in EXTRA_INTENT, so the subject and text are read
        // from that inner intent.
        Intent shared = started.getParcelableExtra(Intent.EXTRA_INTENT);
        return started.getStringExtra(Intent.EXTRA_TITLE) + ": " + shared.getStringExtra(Intent.EXTRA_SUBJECT)
                + " | " + shared.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Makes the Play Store app handle market links, as on a phone that has it. */
    static void installStore() {
        // A made-up handler; only its package and class name are set.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Main";
        // It is registered for the exact market intent only, so other links resolve as before.
        shadowOf(VDApp.instance.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET)), store);
    }

    @Test
    public void opensWithEightWordedButtonsAndTheInterstitial() {
        Start_Activity start = startScreen();
        assertFalse(start.getSupportActionBar().isShowing());
        // The start screen loads the interstitial during setup, which sets the shared gate field.
        assertNotNull(InterstitialGate.interstitial);
        String words = "";
        // Each button is a group whose first child is its label, and the labels in this order must
        // read as the line below.
        for (View button : new View[]{start.startButton, start.settingsButton, start.feedbackButton, start.moreAppsButton,
                start.privacyButton, start.shareButton, start.rateButton, start.exitButton})
            words += ((TextView) ((ViewGroup) button).getChildAt(0)).getText() + " ";
        assertEquals("Start Settings Feedback More Apps Privacy Share Rate Exit ", words);
    }

    @Test
    public void startAndSettingsOpenTheirScreensOnceTheInterstitialCloses() {
        Start_Activity start = startScreen();
        start.startButton.performClick();
        // With no ad loaded, the next screen starts at once, with no idle needed.
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        start.settingsButton.performClick();
        assertEquals(Setting_Activity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        // fill is static and outlives the test, so finally resets it; otherwise later tests would
        // get loaded ads.
        InterstitialAd.fill = true;
        try {
            start = startScreen();
            assertTrue(InterstitialGate.interstitial.isLoaded());
            start.startButton.performClick();
            // A loaded ad is shown first, and the next screen waits for it to close. The
            // InterstitialAd here closes it on the next loop pass, so idle lets the start happen.
            assertNull(shadowOf(start).getNextStartedActivity());
            idle();
            assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        } finally {
            InterstitialAd.fill = false;
        }
    }

    @Test
    public void feedbackOpensTheStoreOrItsPage() {
        Start_Activity start = startScreen();
        start.feedbackButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Feedback", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText());
        assertEquals(start.getString(R.string.feedback_message), ((TextView) dialog.findViewById(android.R.id.message)).getText());
        // Positive, with no store app installed, opens the https store page.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Uri.parse("https://" + STORE_PAGE), shadowOf(start).getNextStartedActivity().getData());

        // Once a handler exists for the market link, the same button opens the market link
        // instead.
        installStore();
        start.feedbackButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Uri.parse(MARKET), shadowOf(start).getNextStartedActivity().getData());

        start.feedbackButton.performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Negative only dismisses the dialog and starts nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void moreAppsPrivacyShareAndRateStartTheirLinks() {
        Start_Activity start = startScreen();
        assertEquals(MORE_APPS, click(start, R.id.btn_ma));
        assertEquals(PRIVACY, click(start, R.id.btn_pp));
        assertEquals(SHARE, click(start, R.id.btn_share));
        assertEquals("android.intent.action.VIEW " + MARKET, click(start, R.id.btn_rate));
        // with no store app the market link throws, and the web page opens instead
        shadowOf(VDApp.instance).checkActivities(true);
        shadowOf(VDApp.instance.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + STORE_PAGE)), new ResolveInfo());
        assertEquals("android.intent.action.VIEW http://" + STORE_PAGE, click(start, R.id.btn_rate));
    }

    @Test
    public void exitAndBackAskFirst() {
        Start_Activity start = startScreen();
        start.exitButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View banner = dialog.findViewById(R.id.adView_m);
        // The banner starts visible and is hidden only when the AdView's posted no-fill answer
        // runs during idle.
        assertEquals(View.VISIBLE, banner.getVisibility());
        idle();
        assertEquals("online, the banner is hidden once no ad comes", View.GONE, banner.getVisibility());
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(start.isFinishing());

        // A null active network reads as offline, and the dialog then hides the banner at once
        // without waiting for an ad answer.
        shadowOf((ConnectivityManager) start.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.adView_m).getVisibility());
        dialog.findViewById(R.id.btn_yes).performClick();
        // Yes finishes the start screen, while no above only closed the dialog.
        assertTrue(start.isFinishing());
    }
}
