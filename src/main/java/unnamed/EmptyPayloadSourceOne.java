/*
 * Extends WeakLazyBytes, handing constructor bytes upward and computing bytes from
 * CertificateHash.asciiBytes of an empty string.
 */
package unnamed;

final class EmptyPayloadSourceOne extends WeakLazyBytes {
    EmptyPayloadSourceOne(byte[] bytes) {
        super(bytes);
    }

    @Override protected byte[] computeBytes() {
        return CertificateHash.asciiBytes("");
    }
}
