package unnamed;

final class DefaultHeader extends WeakLazyBytes {
    DefaultHeader(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] computeBytes() {
        return CertificateHash.asciiBytes("");
    }
}
