/*
 * Gives WeakLazyBytes the constructor bytes; computeBytes yields CertificateHash.asciiBytes of an
 * empty string.
 */
package unnamed;

final class EmptyByteStream extends WeakLazyBytes {
    EmptyByteStream(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return CertificateHash.asciiBytes("");
    }
}
