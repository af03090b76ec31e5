/*
 * Subclass of WeakLazyBytes whose computeBytes override returns CertificateHash.asciiBytes of an
 * empty string.
 */
package unnamed;

final class EmptyByteBodyX extends WeakLazyBytes {
    EmptyByteBodyX(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return CertificateHash.asciiBytes("");
    }
}
