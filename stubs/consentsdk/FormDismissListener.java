// Stand-in for the consent SDK (no registry here serves it): told that the consent form was answered.
package consentsdk;

public interface FormDismissListener {
    void onFormDismissed();
}
