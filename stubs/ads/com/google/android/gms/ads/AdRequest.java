// Stand-in for the ads SDK's AdRequest (the SDK is not served here): a request carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {

    /**
     * Unlike the SDK's builder, this one has no setters.
     */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
