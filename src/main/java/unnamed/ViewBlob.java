/*
 * Forwards its byte array to WeakLazyBytes; its computeBytes result comes from
 * CertificateHash.asciiBytes on a constant literal.
 */
package unnamed;

final class ViewBlob extends WeakLazyBytes {

    ViewBlob(final byte[] value) {
        super(value);
    }

    @Override
    protected byte[] computeBytes() {
        return CertificateHash.asciiBytes("");
    }

}
