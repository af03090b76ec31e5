/*
 * A WeakLazyBytes whose computeBytes converts an empty string through CertificateHash.asciiBytes.
 */
package unnamed;

final class DefaultFooter extends WeakLazyBytes {
    DefaultFooter(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return CertificateHash.asciiBytes("");
    }
}
