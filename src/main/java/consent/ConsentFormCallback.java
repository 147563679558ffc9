/*
 * After dismissal, reloads the form, which is shown again only while the status still equals 2.
 */
package consent;

import consentsdk.FormDismissListener;

final class ConsentFormCallback implements FormDismissListener {
    final ConsentCallbacks parent;

    ConsentFormCallback(ConsentCallbacks consentCallbacks) {
        this.parent = consentCallbacks;
    }

    @Override
    public final void onFormDismissed() {
        parent.owner.consentInformation.getConsentStatus();
        ConsentHelper.loadConsentForm(parent.owner);
    }
}
