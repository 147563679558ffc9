// Stand-in for the consent SDK's consent information. There is no consent server: the status is
// kept in the app's shared preferences, REQUIRED until the form is answered.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import consentsdk.ConsentRequest;
import consentsdk.InfoUpdateFailureListener;
import consentsdk.InfoUpdateSuccessListener;

public final class zzl {
    public static final int REQUIRED = 2;
    public static final int OBTAINED = 3;
    private static final String KEY = "consent_status";

    private final SharedPreferences prefs;

    zzl(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Reports success on the main looper, as the update would after a round trip. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequest request,
            InfoUpdateSuccessListener onSuccess, InfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
    }

    public boolean isConsentFormAvailable() {
        return true;
    }

    public int getConsentStatus() {
        return prefs.getInt(KEY, REQUIRED);
    }

    public void setConsentStatus(int status) {
        prefs.edit().putInt(KEY, status).apply();
    }
}
