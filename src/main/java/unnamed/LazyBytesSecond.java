/*
 * Gives WeakLazyBytes its bytes by converting a fixed literal through CertificateHash.asciiBytes.
 */
package unnamed;

final class LazyBytesSecond extends WeakLazyBytes {

    LazyBytesSecond(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return CertificateHash.asciiBytes("");
    }

}
