// Stand-in for the consent SDK (no registry here serves it): told that the consent information could not be updated.
package consentsdk;

public interface InfoUpdateFailureListener {
    void onConsentInfoUpdateFailure(ConsentError error);
}
