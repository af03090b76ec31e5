/*
 * WeakLazyBytes subclass: constructor bytes go to super; computeBytes yields
 * CertificateHash.asciiBytes("").
 */
package unnamed;

final class BlankBytesWrapper extends WeakLazyBytes {
    BlankBytesWrapper(byte[] bytes) { super(bytes); }
    @Override protected byte[] computeBytes() { return CertificateHash.asciiBytes(""); }
}
