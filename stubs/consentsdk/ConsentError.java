// Stand-in for the consent SDK: why an update or a form load failed (neither fails here).
package consentsdk;

public final class ConsentError {
}
