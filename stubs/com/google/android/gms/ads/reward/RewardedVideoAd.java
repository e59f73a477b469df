// Stand-in for the ad SDK's RewardedVideoAd (com.google.android.gms.ads.reward); "showing" one only logs it.
package com.google.android.gms.ads.reward;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public final class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    /** Sets the listener. */
    public void a(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Loads a video; the listener hears the answer later. */
    public void a(String adUnitId, AdRequest request) {
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                loaded = MobileAds.hasFill();
                if (listener == null) return;
                if (loaded) listener.Z();
                else listener.b(MobileAds.ERROR_CODE_NO_FILL);
            }
        });
    }

    /** Shows the loaded video, which uses it up. */
    public void C() {
        // Unlike the SDK, showing fires no callback, so the listener never hears that the video
        // opened, rewarded or closed.
        if (!loaded) return;
        loaded = false;
        Log.i("Ads", "Showing rewarded video ad");
    }
}
