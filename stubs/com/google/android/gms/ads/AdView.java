package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import c.b.b.a.a.e;

/** Stand-in for the ads SDK's banner (the SDK is not served here): it never fills an ad. */
public class AdView extends FrameLayout {
    /** The error code the SDK gives when it has no ad to fill. */
    public static final int NO_FILL = 3;
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad: the answer, "no ad", reaches the listener once the view is on screen. */
    public void a(e request) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdFailedToLoad(NO_FILL);
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
