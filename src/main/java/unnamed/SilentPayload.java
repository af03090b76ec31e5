package unnamed;

final class SilentPayload extends WeakLazyBytes {
    SilentPayload(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return CertificateHash.asciiBytes("");
    }
}
