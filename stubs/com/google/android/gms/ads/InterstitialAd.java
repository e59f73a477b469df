// Stand-in for the ad SDK's InterstitialAd (com.google.android.gms.ads); "showing" one only logs it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the listener. */
    public void a(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad; the listener hears the answer later. */
    public void a(AdRequest request) {
        // The request is ignored and only the fill set on MobileAds decides the answer, unlike the
        // SDK, which sends the request to its ad server.
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                loaded = MobileAds.hasFill();
                if (listener == null) return;
                if (loaded) listener.d();
                else listener.a(MobileAds.ERROR_CODE_NO_FILL);
            }
        });
    }

    /** Whether an ad is loaded. */
    public boolean b() {
        return loaded;
    }

    /** Shows the loaded ad, which uses it up; the listener then hears that it closed. */
    public void c() {
        if (!loaded) return;
        loaded = false;
        Log.i("Ads", "Showing interstitial ad " + adUnitId);
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.a();
            }
        });
    }
}
