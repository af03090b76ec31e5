package unnamed;

final class KnownCertificates
{
  static final CertificateHash[] knownHashes = {
    new DefaultCertificateHash(CertificateHash.asciiBytes(""))
  };
}
