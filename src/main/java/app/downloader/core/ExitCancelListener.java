/*
 * Closes the exit dialog without leaving, so the screen beneath stays as it was.
 */
package app.downloader.core;

import android.app.Dialog;
import android.view.View;

import com.syvinor.allvideofreedownloader.Start_Activity;

/** The exit dialog's No: closes the dialog. */
public class ExitCancelListener implements View.OnClickListener {
    private final Dialog dialog;

    public ExitCancelListener(Start_Activity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing is the only thing No does; nothing else on screen changes.
        dialog.dismiss();
    }
}
