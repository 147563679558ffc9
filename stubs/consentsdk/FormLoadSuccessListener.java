// Stand-in for the consent SDK (no registry here serves it): handed the loaded consent form.
package consentsdk;

public interface FormLoadSuccessListener {
    void onConsentFormLoadSuccess(LoadedConsentForm form);
}
