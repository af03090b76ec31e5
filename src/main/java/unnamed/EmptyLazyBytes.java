/*
 * A WeakLazyBytes subclass computing its bytes from an empty string via
 * CertificateHash.asciiBytes.
 */
package unnamed;

final class EmptyLazyBytes extends WeakLazyBytes {
    EmptyLazyBytes(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return CertificateHash.asciiBytes("");
    }
}
