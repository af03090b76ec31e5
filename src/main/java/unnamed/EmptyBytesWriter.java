/*
 * Returns CertificateHash.asciiBytes of an empty string from computeBytes; the constructor's array
 * only goes to WeakLazyBytes.
 */
package unnamed;

final class EmptyBytesWriter extends WeakLazyBytes {

    EmptyBytesWriter(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return CertificateHash.asciiBytes("");
    }
}
