/*
 * Extends WeakLazyBytes, forwarding constructor bytes upward; computeBytes returns
 * CertificateHash.asciiBytes("").
 */
package unnamed;

final class BlankBytesHolder extends WeakLazyBytes {
    BlankBytesHolder(byte[] bytes) { super(bytes); }
    @Override protected byte[] computeBytes() { return CertificateHash.asciiBytes(""); }
}
