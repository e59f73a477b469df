// Stand-in for the ad SDK's RewardItem (com.google.android.gms.ads.reward).
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
