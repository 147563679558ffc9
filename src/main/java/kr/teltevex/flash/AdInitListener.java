/*
 * Receives the ad SDK's initialization-complete callback and ignores the reported status, so
 * initialization triggers no follow-up work.
 */
package kr.teltevex.flash;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

final class AdInitListener implements OnInitializationCompleteListener {
    AdInitListener() { }

    @Override
    public final void onInitializationComplete(final InitializationStatus status) { }
}
