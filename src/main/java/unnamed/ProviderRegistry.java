package unnamed;

final class ProviderRegistry {
  static final CertificateHash[] providers = {
    new ProviderImpl(CertificateHash.asciiBytes(""))
  };
}
