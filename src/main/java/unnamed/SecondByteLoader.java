/*
 * Extends WeakLazyBytes, passing it initial bytes and computing bytes from an ASCII-encoded
 * literal.
 */
package unnamed;

final class SecondByteLoader extends WeakLazyBytes {
  SecondByteLoader(byte[] initialBytes) {
    super(initialBytes);
  }

  @Override
  protected byte[] computeBytes() {
    return CertificateHash.asciiBytes("");
  }
}
