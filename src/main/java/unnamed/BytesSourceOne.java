/*
 * WeakLazyBytes subclass whose computeBytes override returns CertificateHash.asciiBytes of a fixed
 * string literal.
 */
package unnamed;

final class BytesSourceOne extends WeakLazyBytes {

    BytesSourceOne(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return CertificateHash.asciiBytes("");
    }
}
