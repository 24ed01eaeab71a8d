/*
 * Checks Setting_Activity, built fresh by settingsScreen each time it is used. Its switches read
 * and write the "settings" preferences through TestHost. Back leaves for the start screen, and the
 * link rows must start the same intents as the start screen's buttons, compared through
 * StartScreenTest's constants and its click helper.
 */
package com.syvinor.allvideofreedownloader;

import static com.syvinor.allvideofreedownloader.StartScreenTest.click;
import static com.syvinor.allvideofreedownloader.TestHost.key;
import static com.syvinor.allvideofreedownloader.TestHost.settings;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Switch;

import com.hs.allmp4downloader.videodownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    static Setting_Activity settingsScreen() {
        return Robolectric.buildActivity(Setting_Activity.class).setup().get();
    }

    @Test
    public void switchesShowAndStoreTheSettings() {
        // commit writes synchronously, so the value is stored before the screen is built.
        settings().edit().putBoolean(key(R.string.vibrateON), false).commit();
        Setting_Activity screen = settingsScreen();
        assertFalse(((Switch) screen.findViewById(R.id.vibrateSwitch)).isChecked());
        assertTrue("never stored reads as on", ((Switch) screen.findViewById(R.id.soundSwitch)).isChecked());
        Switch adBlocker = screen.findViewById(R.id.adBlockerSwitch);
        assertTrue(adBlocker.isChecked());
        adBlocker.performClick();
        // The default of true means that a false read back can only come from the click storing
        // it.
        assertFalse(settings().getBoolean(key(R.string.adBlockON), true));
    }

    @Test
    public void backArrowAndBackKeyReturnToTheStartScreen() {
        Setting_Activity screen = settingsScreen();
        // The back arrow and the back key run in turn on the same screen. Each must start the
        // start screen with CLEAR_TOP, which closes the activities above an existing instance of
        // it.
        for (Runnable back : new Runnable[]{() -> screen.findViewById(R.id.btn_settings_back).performClick(), screen::onBackPressed}) {
            back.run();
            Intent started = shadowOf(VDApp.instance).getNextStartedActivity();
            assertEquals(Start_Activity.class.getName(), started.getComponent().getClassName());
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
    }

    @Test
    public void rateShareMoreAppsAndPrivacyStartTheStartScreensLinks() {
        Setting_Activity screen = settingsScreen();
        // Rate starts the market link directly here because the package manager is not asked to
        // resolve intents unless checkActivities is turned on.
        assertEquals("android.intent.action.VIEW " + StartScreenTest.MARKET, click(screen, R.id.rateApp));
        assertEquals(StartScreenTest.SHARE, click(screen, R.id.shareApp));
        assertEquals(StartScreenTest.MORE_APPS, click(screen, R.id.moreApp));
        assertEquals(StartScreenTest.PRIVACY, click(screen, R.id.privacyPolicy));
    }
}
