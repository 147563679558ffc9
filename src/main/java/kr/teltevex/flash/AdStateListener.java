/*
 * Reacts to banner ad events for SmartFlash. A failed load hands control to the fallback ad
 * loader, and opening an ad schedules a cleanup task on the main thread.
 */
package kr.teltevex.flash;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

final class AdStateListener extends AdListener {
        final SmartFlash flash;

        AdStateListener(final SmartFlash flash0) {
            super();
            flash = flash0;
        }

        @Override
        public final void onAdFailedToLoad(final LoadAdError error) {
            flash.loadFallbackAd();
        }

        @Override
        public final void onAdOpened() {
            // Kind 2 reaches SmartFlashRunnable's default branch, which destroys the banner and
            // shrinks the bottom bar one second after the ad opens.
            new Handler(Looper.getMainLooper()).postDelayed(new SmartFlashRunnable(flash, 2), 1000L);
        }
    }
