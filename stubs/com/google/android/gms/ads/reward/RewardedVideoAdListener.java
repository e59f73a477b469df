// Stand-in for the ad SDK's RewardedVideoAdListener (com.google.android.gms.ads.reward).
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    /** The user earned a reward. */
    void a(RewardItem rewardItem);

    /** The video has loaded. */
    void Z();

    /** The video failed to load with this error code. */
    void b(int errorCode);

    void j();

    void U();

    void S();

    void h();

    void Q();
}
