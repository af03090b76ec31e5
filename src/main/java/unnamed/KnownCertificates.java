/*
 * Holds a one-element CertificateHash table whose DataHolder entry is built from asciiBytes
 * output.
 */
package unnamed;

final class KnownCertificates
{
  static final CertificateHash[] knownHashes = {
    new DataHolder(CertificateHash.asciiBytes(""))
  };
}
