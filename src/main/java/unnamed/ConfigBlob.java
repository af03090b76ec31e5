/*
 * Hands its byte array to WeakLazyBytes; computeBytes returns CertificateHash.asciiBytes of a
 * constant literal.
 */
package unnamed;

final class ConfigBlob extends WeakLazyBytes {

    ConfigBlob(final byte[] value) {
        super(value);
    }

    @Override
    protected byte[] computeBytes() {
        return CertificateHash.asciiBytes("");
    }

}
