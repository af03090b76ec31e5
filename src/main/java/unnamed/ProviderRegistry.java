/*
 * Exposes a static array of CertificateHash providers holding one DataHolder built from ASCII
 * bytes.
 */
package unnamed;

final class ProviderRegistry {
  static final CertificateHash[] providers = {
    new DataHolder(CertificateHash.asciiBytes(""))
  };
}
