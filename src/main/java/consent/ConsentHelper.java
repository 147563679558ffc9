/*
 * Starts the consent flow for an activity. The callbacks read the activity and consentInformation
 * fields, which is why those fields are package-private.
 */
package consent;

import android.app.Activity;

import com.google.android.gms.internal.consent_sdk.zzc;
import com.google.android.gms.internal.consent_sdk.zzl;

import consentsdk.ConsentRequest;
import consentsdk.ConsentRequestBuilder;

public final class ConsentHelper {
    final Activity activity;
    final zzl consentInformation;

    public ConsentHelper(Activity activity) {
        this.activity = activity;
        // The same zzc.zza(activity) entry point is used again in loadConsentForm.
        this.consentInformation = zzc.zza(activity).zzb();
    }

    static void loadConsentForm(ConsentHelper consentHelper) {
        ConsentCallbacks callbacks = new ConsentCallbacks(consentHelper);
        // Form load success goes to ConsentCallbacks.onConsentFormLoadSuccess, and form load
        // failure is ignored.
        zzc.zza(consentHelper.activity).zzc().zzb(callbacks, new ConsentCallbacks(consentHelper));
    }

    /**
     * Entry point of the chain: update the info, load the form, then show it.
     */
    public final void updateConsentInfo() {
        ConsentRequestBuilder builder = new ConsentRequestBuilder();
        builder.applyDefaults();
        ConsentRequest request = builder.build();
        ConsentCallbacks callbacks = new ConsentCallbacks(this);
        // The success path goes to onConsentInfoUpdateSuccess.
        this.consentInformation.requestConsentInfoUpdate(this.activity, request, callbacks, new ConsentCallbacks(this));
    }
}
