// Stand-in for the ad SDK's MobileAds (com.google.android.gms.ads). There is no ad network here: every
// load fails with no fill unless a test's own call to setFill(true) makes loads succeed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    /** The SDK's error code for a request that got no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private static boolean fill;

    private MobileAds() {
    }

    /** For tests only: whether loads find an ad. */
    public static void setFill(boolean fill) {
        MobileAds.fill = fill;
    }

    public static boolean hasFill() {
        return fill;
    }

    /** Initialises the SDK. */
    public static void b(Context context) {
    }

    /** Initialises the SDK with an app id. */
    public static void a(Context context, String appId) {
    }

    /** The rewarded video ad of this context. */
    public static RewardedVideoAd a(Context context) {
        // Each call gives a new ad, unlike the SDK's single shared instance, so a listener set on
        // one ad isn't on the next.
        return new RewardedVideoAd();
    }

    /** Answers are posted to the main looper, never given inside the call that asked. */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
