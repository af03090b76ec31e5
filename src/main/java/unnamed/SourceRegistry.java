/*
 * Holds a static CertificateHash array, currently one BytesSourceTwo instance.
 */
package unnamed;

final class SourceRegistry {

    static final CertificateHash[] instances = {
        new BytesSourceTwo(CertificateHash.asciiBytes("")),
    };
}
