/*
 * Subclass of WeakLazyBytes whose computeBytes override returns CertificateHash.asciiBytes of an
 * empty string.
 */
package unnamed;

final class EmptyByteBodyM extends WeakLazyBytes {
    EmptyByteBodyM(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return CertificateHash.asciiBytes("");
    }
}
