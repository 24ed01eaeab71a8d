package com.google.android.gms.ads;

/** Stand-in for the ads SDK's ad request and its builder, which carry nothing here. */
public class AdRequest {
    /** The error code the SDK gives when it has no ad to fill. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
