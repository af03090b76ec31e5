/*
 * Passes constructor bytes to WeakLazyBytes and overrides computeBytes with
 * CertificateHash.asciiBytes("").
 */
package unnamed;

final class BlankBytesLoader extends WeakLazyBytes {
    BlankBytesLoader(byte[] bytes) { super(bytes); }
    @Override protected byte[] computeBytes() { return CertificateHash.asciiBytes(""); }
}
