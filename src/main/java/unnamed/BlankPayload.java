package unnamed;

final class BlankPayload extends WeakLazyBytes {
    BlankPayload(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return CertificateHash.asciiBytes("");
    }
}
