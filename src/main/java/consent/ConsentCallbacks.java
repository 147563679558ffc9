/*
 * Drives the consent flow from the SDK callbacks. An info update that succeeds loads the form, and
 * a form that loads is shown only while the status equals 2.
 */
package consent;

import consentsdk.ConsentError;
import consentsdk.FormLoadFailureListener;
import consentsdk.FormLoadSuccessListener;
import consentsdk.InfoUpdateFailureListener;
import consentsdk.InfoUpdateSuccessListener;
import consentsdk.LoadedConsentForm;

/**
 * Separate instances are passed as success and failure listeners, and each reaches only its
 * matching methods.
 */
final class ConsentCallbacks implements InfoUpdateSuccessListener, InfoUpdateFailureListener, FormLoadSuccessListener, FormLoadFailureListener {
    final ConsentHelper owner;

    public ConsentCallbacks(ConsentHelper consentHelper) {
        this.owner = consentHelper;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        // When no form is available, the flow stops here.
        if (owner.consentInformation.isConsentFormAvailable()) {
            ConsentHelper.loadConsentForm(owner);
        }
    }

    @Override
    public final void onConsentFormLoadSuccess(LoadedConsentForm consentForm) {
        if (owner.consentInformation.getConsentStatus() == 2) {
            // The dismiss callback reloads the form through ConsentHelper.loadConsentForm.
            consentForm.show(owner.activity, new ConsentFormCallback(this));
        }
    }

    /**
     * Failures are dropped with no retry, so the flow just ends.
     */
    @Override
    public final void onConsentInfoUpdateFailure(ConsentError error) {
    }

    @Override
    public final void onConsentFormLoadFailure(ConsentError error) {
    }
}
