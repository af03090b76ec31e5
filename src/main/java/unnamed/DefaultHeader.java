/*
 * A WeakLazyBytes whose computed bytes come from CertificateHash.asciiBytes applied to an empty
 * string.
 */
package unnamed;

final class DefaultHeader extends WeakLazyBytes {
    DefaultHeader(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return CertificateHash.asciiBytes("");
    }
}
