/*
 * Holds a one-entry CertificateHash array made from a DefaultPayload.
 */
package unnamed;

final class PayloadRegistry {
    static final CertificateHash[] payloads = new CertificateHash[]{
            new DefaultPayload(CertificateHash.asciiBytes(""))
    };
}
