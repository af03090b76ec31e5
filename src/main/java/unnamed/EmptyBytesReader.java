package unnamed;

final class EmptyBytesReader extends WeakLazyBytes {

    EmptyBytesReader(byte[] context) {
        super(context);
    }

    @Override
    protected byte[] computeBytes() {
        return CertificateHash.asciiBytes("");
    }
}
