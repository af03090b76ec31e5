package unnamed;

final class DefaultFooter extends WeakLazyBytes {
    DefaultFooter(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] computeBytes() {
        return CertificateHash.asciiBytes("");
    }
}
