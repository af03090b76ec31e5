/*
 * WeakLazyBytes subclass; computeBytes yields CertificateHash.asciiBytes of a fixed string
 * literal.
 */
package unnamed;

final class BytesSourceTwo extends WeakLazyBytes {

    BytesSourceTwo(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return CertificateHash.asciiBytes("");
    }
}
