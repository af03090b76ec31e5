package unnamed;

final class EmptyPayloadReader extends unnamed.WeakLazyBytes {
  EmptyPayloadReader(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected byte[] computeBytes() {
    return CertificateHash.asciiBytes("");
  }
}
