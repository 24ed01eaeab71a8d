/*
 * Ends the start screen when the exit dialog is confirmed.
 */
package app.downloader.core;

import android.view.View;

import com.syvinor.allvideofreedownloader.Start_Activity;

/** The exit dialog's Yes: closes the app, whose first screen is the start screen. */
public class ExitConfirmListener implements View.OnClickListener {
    private final Start_Activity activity;

    public ExitConfirmListener(Start_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // finish() removes the start activity from its task; it does not stop the process.
        activity.finish();
    }
}
