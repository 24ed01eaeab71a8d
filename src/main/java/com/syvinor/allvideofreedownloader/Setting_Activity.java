/*
 * Settings screen that binds three switches, for vibrate, sound and the ad blocker, to boolean
 * keys in the "settings" preferences, and offers rate, share, more-apps and privacy links. Each
 * switch starts from its stored value, defaulting to on, and writes every change straight back.
 * MainActivity reads the same "settings" file for the ad-filter date, so both screens share one
 * preference store. Back, whether from the system key or the back icon, goes to ExitHelper.close
 * instead of the default finish.
 */
package com.syvinor.allvideofreedownloader;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hs.allmp4downloader.videodownloader.R;

public class Setting_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The default finish is replaced, and the back icon calls this too, so both ways out behave
     * the same.
     */
    @Override
    public void onBackPressed() {
        ExitHelper.close();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seeting);
        getSupportActionBar().hide();
        // Declared final so the three switch listeners can capture it.
        final SharedPreferences sp = getSharedPreferences("settings", Context.MODE_PRIVATE);
        ImageView backButton = findViewById(R.id.btn_settings_back);
        backButton.setOnClickListener(this);
        Switch vibrate = findViewById(R.id.vibrateSwitch);
        // A key that was never written reads as true, so a new install shows vibrate turned on.
        vibrate.setChecked(sp.getBoolean(getString(R.string.vibrateON), true));
        vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes before it returns, so the new value is stored even if the screen
                // closes right after the toggle.
                sp.edit().putBoolean(getString(R.string.vibrateON), isChecked).commit();
            }
        });
        Switch sound = findViewById(R.id.soundSwitch);
        sound.setChecked(sp.getBoolean(getString(R.string.soundON), true));
        sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sp.edit().putBoolean(getString(R.string.soundON), isChecked).commit();
            }
        });

        Switch adblocker = findViewById(R.id.adBlockerSwitch);
        // The ad-blocker flag uses the same default-on read and commit-on-change pattern as the
        // other two switches.
        adblocker.setChecked(sp.getBoolean(getString(R.string.adBlockON), true));
        adblocker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sp.edit().putBoolean(getString(R.string.adBlockON), isChecked).commit();
            }
        });
        // One TextView variable is reused for the four link rows, and all of them send their
        // clicks to onClick.
        TextView tv = findViewById(R.id.rateApp);
        tv.setOnClickListener(this);
        tv = findViewById(R.id.shareApp);
        tv.setOnClickListener(this);
        tv = findViewById(R.id.moreApp);
        tv.setOnClickListener(this);
        tv = findViewById(R.id.privacyPolicy);
        tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_settings_back:
                onBackPressed();
                break;
            case R.id.rateApp:
                // The market: scheme opens the store app; when no activity can handle it, the
                // ActivityNotFoundException branch opens the same listing as a web page.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.hs.allmp4downloader.videodownloader"));
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.hs.allmp4downloader.videodownloader")));
                }
                break;
            case R.id.shareApp:
                // Shares the app name as subject and the share message followed by the store link
                // on a new line; createChooser makes the system show the app picker each time.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.app_name));
                String link = "\nhttps://play.google.com/store/apps/details?id=com.hs.allmp4downloader.videodownloader";
                sendIntent.putExtra(Intent.EXTRA_TEXT,getString(R.string.share_app_message)+ link);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share"));
                break;
            case R.id.moreApp:
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=Example-Studio"));
                startActivity(intent);
                break;
            case R.id.privacyPolicy:
                // The policy address comes from a string resource, so it can change without code
                // changes.
                Intent js= new Intent(Intent.ACTION_VIEW,Uri.parse(getString(R.string.privacy_policy_link)));
                startActivity(js);
                break;
        }
    }
}
