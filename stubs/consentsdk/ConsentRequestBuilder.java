// Stand-in for the consent SDK: builds a ConsentRequest; the defaults are all there is.
package consentsdk;

public final class ConsentRequestBuilder {
    public ConsentRequestBuilder applyDefaults() {
        return this;
    }

    public ConsentRequest build() {
        return new ConsentRequest();
    }
}
