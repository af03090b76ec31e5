package unnamed;

final class EmptyBytesWriter extends WeakLazyBytes {

    EmptyBytesWriter(byte[] context) {
        super(context);
    }

    @Override
    protected byte[] computeBytes() {
        return CertificateHash.asciiBytes("");
    }
}
