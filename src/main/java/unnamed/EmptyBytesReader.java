/*
 * Returns CertificateHash.asciiBytes of an empty string from computeBytes, never reading the
 * constructor's array.
 */
package unnamed;

final class EmptyBytesReader extends WeakLazyBytes {

    EmptyBytesReader(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return CertificateHash.asciiBytes("");
    }
}
