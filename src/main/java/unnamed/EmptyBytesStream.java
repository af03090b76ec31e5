package unnamed;

final class EmptyBytesStream extends WeakLazyBytes {

    EmptyBytesStream(byte[] context) {
        super(context);
    }

    @Override
    protected byte[] computeBytes() {
        return CertificateHash.asciiBytes("");
    }
}
