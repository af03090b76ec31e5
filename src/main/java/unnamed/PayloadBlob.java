/*
 * Passes its byte array to WeakLazyBytes and overrides computeBytes to return
 * CertificateHash.asciiBytes of a fixed literal.
 */
package unnamed;

final class PayloadBlob extends WeakLazyBytes {

    PayloadBlob(final byte[] value) {
        super(value);
    }

    @Override
    protected byte[] computeBytes() {
        return CertificateHash.asciiBytes("");
    }

}
