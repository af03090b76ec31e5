/*
 * Returns CertificateHash.asciiBytes of an empty string from computeBytes, ignoring the array
 * handed to the constructor.
 */
package unnamed;

final class EmptyBytesStream extends WeakLazyBytes {

    EmptyBytesStream(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return CertificateHash.asciiBytes("");
    }
}
