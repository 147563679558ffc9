// Stand-in for the mobile ads SDK's banner view. There is no ad server to ask, so every load
// fails: the listener hears onAdFailedToLoad on the main looper, after the caller has set it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class AdView extends ViewGroup {
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The id is dropped in this stub, so a second call does not throw, unlike the SDK's AdView,
     * which lets the ad unit id be set only once.
     */
    public void setAdUnitId(String adUnitId) { }

    public void setAdSize(AdSize adSize) { }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null && !destroyed) {
                adListener.onAdFailedToLoad(new LoadAdError(3, "No ad server in this build"));
            }
        });
    }

    public void pause() { }

    public void resume() { }

    public void destroy() {
        destroyed = true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) { }
}
