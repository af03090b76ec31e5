package unnamed;

final class EmptyLazyBytes extends WeakLazyBytes {
    EmptyLazyBytes(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] computeBytes() {
        return CertificateHash.asciiBytes("");
    }
}
