/*
 * Launch screen that loads two banner ads, sets up the shared interstitial held in
 * InterstitialGate, and wires eight buttons. Start and settings open MainActivity and
 * Setting_Activity through InterstitialGate.showThen. Feedback, rate, more apps, privacy and share
 * each start a store, browser or share intent. Exit and the back key both build a custom exit
 * dialog. That dialog carries a banner only when the device reports an active connection;
 * otherwise the ad slot is hidden.
 */
package com.syvinor.allvideofreedownloader;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.downloader.core.ExitAdListener;
import app.downloader.core.ExitCancelListener;
import app.downloader.core.ExitConfirmListener;
import app.downloader.core.ads.AdClosedCallback;
import app.downloader.core.ads.InterstitialAdListener;
import app.downloader.core.ads.InterstitialGate;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.hs.allmp4downloader.videodownloader.R;

/**
 * The start and settings buttons launch their activity only from onAdClosed of the callback passed
 * to InterstitialGate.showThen. If that callback never runs, nothing opens.
 */
public class Start_Activity extends AppCompatActivity {

    /**
     * Top banner, loaded with its own request in onCreate.
     */
    public AdView topAdView;
    /**
     * Bottom banner, loaded with a second request of its own in onCreate.
     */
    public AdView bottomAdView;
    /**
     * Set to this in onCreate so the anonymous listeners can use the activity as a context without
     * writing Start_Activity.this.
     */
    public Activity activity;
    public FrameLayout startButton, feedbackButton,
            moreAppsButton, privacyButton,
            shareButton, exitButton, rateButton, settingsButton;
    private AdRequest request = new AdRequest.Builder().build();

    @Override
    public void onBackPressed() {

        // A new dialog and view are built on every back press. No gets both this activity and the
        // dialog, while Yes gets only the activity.
        final Dialog exitDialog = new Dialog(this);
        View viewToAdd = getLayoutInflater().inflate(R.layout.exit_view, null, false);
        // Transparent, so only the inflated content of the dialog is drawn.
        viewToAdd.setBackgroundColor(Color.TRANSPARENT);
        Button yes = viewToAdd.findViewById(R.id.btn_yes);
        final Button no = viewToAdd.findViewById(R.id.btn_no);
        no.setOnClickListener(new ExitCancelListener(this, exitDialog));

        yes.setOnClickListener(new ExitConfirmListener(this));

        // getActiveNetworkInfo returns null when there is no active network, which the null test
        // covers before isConnected is asked.
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            final AdView adView = viewToAdd.findViewById(R.id.adView_m);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // ExitAdListener is given the same view it listens to.
            adView.setAdListener(new ExitAdListener(this, adView));

        }
        else
        {
            // GONE takes the ad slot out of the layout, so it leaves no empty space in the dialog
            // when offline.
            viewToAdd.findViewById(R.id.adView_m).setVisibility(View.GONE);

        }

        exitDialog.setContentView(viewToAdd);
        exitDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        getSupportActionBar().hide();

        // The interstitial is kept in a static field of InterstitialGate, so each creation of this
        // screen replaces it and every later use of the gate sees the one built here.
        InterstitialGate.interstitial = new InterstitialAd(this);
        InterstitialGate.interstitial.setAdUnitId(getResources().getString(R.string.admob_intr_id));
        InterstitialGate.interstitial.setAdListener(new InterstitialAdListener());
        InterstitialGate.loadNext();


        if (InterstitialGate.interstitial != null && InterstitialGate.interstitial.isLoaded()) InterstitialGate.interstitial.show();
        else InterstitialGate.loadNext();

        topAdView = findViewById(R.id.adView0);
        AdRequest adRequest = new AdRequest.Builder().build();
        topAdView.loadAd(adRequest);

        bottomAdView = findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        bottomAdView.loadAd(adRequest2);
        activity = this;
        startButton = findViewById(R.id.btn_start);
        feedbackButton = findViewById(R.id.btn_fb);
        moreAppsButton = findViewById(R.id.btn_ma);
        privacyButton = findViewById(R.id.btn_pp);
        shareButton = findViewById(R.id.btn_share);
        exitButton = findViewById(R.id.btn_exit);
        rateButton = findViewById(R.id.btn_rate);
        settingsButton = findViewById(R.id.btn_setting);
        // The intent is built at click time and captured as final, so the callback can start it
        // once the gate calls onAdClosed.
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(activity, Setting_Activity.class);
                InterstitialGate.showThen(new AdClosedCallback() {
                    @Override
                    public void onAdClosed() {
                        startActivity(intent);
                    }
                });

            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(activity, MainActivity.class);
                InterstitialGate.showThen(new AdClosedCallback() {
                    @Override
                    public void onAdClosed() {
                        startActivity(intent);
                    }
                });

            }
        });

        // Building and showing the dialog sit inside try, so a failure there is printed instead of
        // thrown.
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String message = getString(R.string.feedback_message);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Feedback");
                    builder.setMessage(message);

                    DialogInterface.OnClickListener dialogClickListener =
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Unlike the rate button, this checks resolveActivity before
                                    // starting the store intent and falls back to the web listing;
                                    // if that also fails, a short toast is shown.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.hs.allmp4downloader.videodownloader"));

                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        startActivity(intent);
                                    } else {
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("https://play.google.com/store/apps/details?id=com.hs.allmp4downloader.videodownloader")));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(Start_Activity.this, "Play Store Unavailable", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                }
                            };
                    builder.setPositiveButton("Play Store", dialogClickListener);
                    // A null listener makes Not Now just dismiss the dialog.
                    builder.setNegativeButton("Not Now", null);
                    builder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=Example-Studio"));
                activity.startActivity(intent);
            }
        });

        // Store app first, then the web listing on ActivityNotFoundException, the same order as
        // the settings screen.
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.hs.allmp4downloader.videodownloader")));
                } catch (ActivityNotFoundException ex) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.hs.allmp4downloader.videodownloader")));
                }
            }
        });

        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(activity.getString(R.string.privacy_policy_link))));
            }
        });



        // Sends the same share text as the settings screen: the app name as subject and the share
        // message with the store link on its own line.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
                String link = "\nhttps://play.google.com/store/apps/details?id=com.hs.allmp4downloader.videodownloader";
                sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_message) + link);
                sendIntent.setType("text/plain");
                activity.startActivity(Intent.createChooser(sendIntent, "Share"));
            }
        });
        // Uses the same exit dialog as the system back key.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

}
