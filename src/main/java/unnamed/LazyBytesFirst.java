package unnamed;

final class LazyBytesFirst extends WeakLazyBytes {

    LazyBytesFirst(byte[] bytes) {
        super(bytes);
    }


    @Override
    protected byte[] computeBytes() {
        final String s = "";
        return CertificateHash.asciiBytes(s);
    }

}
