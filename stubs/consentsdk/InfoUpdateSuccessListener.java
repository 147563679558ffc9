// Stand-in for the consent SDK (no registry here serves it): told that the consent information is up to date.
package consentsdk;

public interface InfoUpdateSuccessListener {
    void onConsentInfoUpdateSuccess();
}
