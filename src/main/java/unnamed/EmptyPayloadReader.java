/*
 * Subclasses WeakLazyBytes and computes its bytes with CertificateHash.asciiBytes on a fixed
 * literal.
 */
package unnamed;

final class EmptyPayloadReader extends WeakLazyBytes {
  EmptyPayloadReader(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected byte[] computeBytes() {
    return CertificateHash.asciiBytes("");
  }
}
