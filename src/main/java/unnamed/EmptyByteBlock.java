/*
 * Passes constructor bytes to WeakLazyBytes; computeBytes returns CertificateHash.asciiBytes
 * applied to an empty string.
 */
package unnamed;

final class EmptyByteBlock extends WeakLazyBytes {
    EmptyByteBlock(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return CertificateHash.asciiBytes("");
    }
}
