/*
 * WeakLazyBytes subclass; computeBytes returns CertificateHash.asciiBytes applied to a constant
 * string literal.
 */
package unnamed;

final class BytesSourceThree extends WeakLazyBytes {

    BytesSourceThree(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return CertificateHash.asciiBytes("");
    }
}
