/*
 * Hands its data to WeakLazyBytes; computeBytes returns bytes encoded through
 * CertificateHash.asciiBytes.
 */
package unnamed;

final class EmptyHashCertificateC
  extends WeakLazyBytes
{
  EmptyHashCertificateC(byte[] data)
  {
    super(data);
  }
  
  @Override
  protected byte[] computeBytes()
  {
    return CertificateHash.asciiBytes("");
  }
}
