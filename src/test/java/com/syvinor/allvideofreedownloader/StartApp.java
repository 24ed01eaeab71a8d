/*
 * Launches the app the way a launcher would: it asks the package manager for the launch intent,
 * builds whichever activity that intent names, and prints the text of every visible TextView on
 * that screen. It asserts nothing, so it passes whenever startup does not throw, and its printed
 * output is the result.
 */
package com.syvinor.allvideofreedownloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, as a launcher would: the manifest's launcher entry,
 * under VDApp. Prints the words the start screen shows. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the manifest's launcher entry, so this follows a changed entry
        // without edits. With no entry the launch intent is null and this line throws.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        // Runs posted work, such as the ad answers, before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + activity.getClass().getSimpleName() + " under "
                + activity.getApplication().getClass().getSimpleName() + "; it shows:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown skips text inside hidden parents, so only what a user would see is printed. The
        // recursion walks the view tree depth first, in child order.
        if (view instanceof TextView && view.isShown()) System.out.println("  [" + ((TextView) view).getText() + "]");
        if (view instanceof ViewGroup)
            for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) print(((ViewGroup) view).getChildAt(n));
    }
}
