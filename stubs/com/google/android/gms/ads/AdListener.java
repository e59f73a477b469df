// Stand-in for the ad SDK's AdListener (com.google.android.gms.ads): callbacks of an ad's load and close.
package com.google.android.gms.ads;

public class AdListener {
    /** The ad failed to load with this error code. */
    public void a(int errorCode) {
    }

    /** The ad has loaded. */
    public void d() {
    }

    /** The ad was closed. */
    public void a() {
    }
}
