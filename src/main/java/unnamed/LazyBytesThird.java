/*
 * Computes bytes for WeakLazyBytes from a fixed literal via CertificateHash.asciiBytes.
 */
package unnamed;

final class LazyBytesThird extends WeakLazyBytes {

    LazyBytesThird(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return CertificateHash.asciiBytes("");
    }

}
