package unnamed;

final class SourceRegistry2 {
    static final CertificateHash[] payloads = new CertificateHash[]{
            new DefaultPayload(CertificateHash.asciiBytes(""))
    };
}
