// Stand-in for the consent SDK: the consent form, a plain dialog. Answering it stores the
// obtained status and tells the dismiss listener.
package consentsdk;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.internal.consent_sdk.zzl;

public final class LoadedConsentForm {
    private final zzl information;

    public LoadedConsentForm(zzl information) {
        this.information = information;
    }

    public void show(Activity activity, FormDismissListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Consent")
                .setMessage("This app shows ads. Do you agree to the use of your data for them?")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    information.setConsentStatus(zzl.OBTAINED);
                    listener.onFormDismissed();
                })
                .show();
    }
}
