// Stand-in for the mobile ads SDK: the banner's callbacks, which do nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) { }

    public void onAdOpened() { }
}
