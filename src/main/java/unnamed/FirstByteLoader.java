/*
 * Extends WeakLazyBytes, passing it initial bytes and computing bytes from an ASCII-encoded
 * literal.
 */
package unnamed;

final class FirstByteLoader extends WeakLazyBytes {
  FirstByteLoader(byte[] initialBytes) {
    super(initialBytes);
  }

  @Override
  protected byte[] computeBytes() {
    return CertificateHash.asciiBytes("");
  }
}
