/*
 * Subclasses WeakLazyBytes and computes its bytes with CertificateHash.asciiBytes on a fixed
 * literal.
 */
package unnamed;

final class EmptyPayloadWriter extends WeakLazyBytes {
  EmptyPayloadWriter(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected byte[] computeBytes() {
    return CertificateHash.asciiBytes("");
  }
}
