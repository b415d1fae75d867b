// Stand-in for the ads SDK's AdMetadataListener; the ads SDK is not rebuilt here. It is told when an
// ad's metadata changes.
package com.google.android.gms.ads.reward;

public abstract class AdMetadataListener {

    public abstract void onAdMetadataChanged();
}
