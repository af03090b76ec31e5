package unnamed;

final class LazyBytesSecond extends WeakLazyBytes {

    LazyBytesSecond(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        final String s = "";
        return CertificateHash.asciiBytes(s);
    }

}
