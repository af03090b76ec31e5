/*
 * Hands constructor bytes to WeakLazyBytes and computes its bytes with CertificateHash.asciiBytes
 * on an empty string.
 */
package unnamed;

final class EmptyByteChunk extends WeakLazyBytes {
    EmptyByteChunk(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return CertificateHash.asciiBytes("");
    }
}
