package unnamed;

final class DefaultPayload extends WeakLazyBytes {
    DefaultPayload(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        return CertificateHash.asciiBytes("");
    }
}
