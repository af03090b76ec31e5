package unnamed;

final class LazyBytesThird extends WeakLazyBytes {

    LazyBytesThird(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        final String s = "";
        return CertificateHash.asciiBytes(s);
    }

}
