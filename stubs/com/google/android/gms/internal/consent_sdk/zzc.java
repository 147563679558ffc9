// Stand-in for the consent SDK's entry point: zza(context) gives it, zzb() the consent
// information, zzc() the form loader (itself), whose zzb(onLoaded, onFailed) loads the form.
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

import consentsdk.FormLoadFailureListener;
import consentsdk.FormLoadSuccessListener;
import consentsdk.LoadedConsentForm;

public final class zzc {
    private final zzl information;

    private zzc(Context context) {
        information = new zzl(context);
    }

    public static zzc zza(Context context) {
        return new zzc(context);
    }

    public zzl zzb() {
        return information;
    }

    public zzc zzc() {
        return this;
    }

    /** The form is local, so it always loads. */
    public void zzb(FormLoadSuccessListener onLoaded, FormLoadFailureListener onFailed) {
        onLoaded.onConsentFormLoadSuccess(new LoadedConsentForm(information));
    }
}
