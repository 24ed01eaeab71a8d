/*
 * Returns to an existing start screen from the application context.
 */
package com.syvinor.allvideofreedownloader;

import android.content.Intent;

/** Leaves the settings screen for the start screen that opened it. */
public final class ExitHelper {

    /** Brings the start screen back, closing the screens above it. */
    public static void close() {
        // NEW_TASK is required when starting from outside an activity. CLEAR_TOP finishes the
        // screens above Start_Activity, and SINGLE_TOP reuses it instead of making a new copy.
        VDApp.instance.startActivity(new Intent(VDApp.instance, Start_Activity.class).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
