/*
 * Supplies WeakLazyBytes with bytes from CertificateHash.asciiBytes applied to a fixed literal.
 */
package unnamed;

final class LazyBytesFirst extends WeakLazyBytes {

    LazyBytesFirst(byte[] bytes) {
        super(bytes);
    }


    @Override
    protected byte[] computeBytes() {
        return CertificateHash.asciiBytes("");
    }

}
