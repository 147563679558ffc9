// Stand-in for the mobile ads SDK (no registry here serves it): there is no ad service to start,
// so initialize reports completion at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private MobileAds() { }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The listener runs before initialize returns in this stub, while the SDK calls it later,
        // once initialization finishes.
        if (listener != null) listener.onInitializationComplete(new InitializationStatus());
    }
}
