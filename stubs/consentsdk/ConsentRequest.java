// Stand-in for the consent SDK: the parameters of a consent information update (none here).
package consentsdk;

public final class ConsentRequest {
    ConsentRequest() { }
}
