// Stand-in for the consent SDK (no registry here serves it): told that the consent form could not be loaded.
package consentsdk;

public interface FormLoadFailureListener {
    void onConsentFormLoadFailure(ConsentError error);
}
