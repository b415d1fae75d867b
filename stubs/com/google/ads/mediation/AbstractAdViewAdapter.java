// Stand-in for the ads SDK's mediation adapter; the ads SDK is not rebuilt here. It holds the
// rewarded ad, whose metadata it gives through zzb, and the listener for that metadata, through zza.
package com.google.ads.mediation;

import android.os.Bundle;

public abstract class AbstractAdViewAdapter {

    /** The rewarded ad, holding its metadata. */
    public interface RewardedAd {
        Bundle getAdMetadata();
    }

    /** Takes an ad's metadata. */
    public interface MetadataListener {
        void zzb(Bundle adMetadata);
    }

    private final RewardedAd rewardedAd;
    private final MetadataListener listener;

    public AbstractAdViewAdapter(RewardedAd rewardedAd, MetadataListener listener) {
        this.rewardedAd = rewardedAd;
        this.listener = listener;
    }

    public static RewardedAd zzb(AbstractAdViewAdapter adapter) {
        return adapter.rewardedAd;
    }

    public static MetadataListener zza(AbstractAdViewAdapter adapter) {
        return adapter.listener;
    }
}
