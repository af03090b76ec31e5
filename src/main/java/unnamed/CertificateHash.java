/*
 * Keeps an integer hash computed once from the bytes given at construction, which must number 25;
 * equality instead compares the byte arrays each subclass returns from getCertificateBytes.
 */
package unnamed;

import com.google.android.gms.common.internal.zzx;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class CertificateHash
{
	private int hash;
	
	protected CertificateHash(byte[] data)
	{
		zzx.zzb(data.length == 25, "cert hash data has incorrect length");
		this.hash = Arrays.hashCode(data);
	}
	
	protected static byte[] asciiBytes(String string)
	{
		try
		{
			// Every Java platform supports ISO-8859-1, so this catch is treated as unreachable.
			return string.getBytes("ISO-8859-1");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new AssertionError(e);
		}
	}
	
	abstract byte[] getCertificateBytes();
	
	@Override
	public boolean equals(Object object)
	{
		boolean result = false;
		
		if ((object != null) && (object instanceof CertificateHash))
		{
			CertificateHash otherHash = (CertificateHash)object;
			// Compares contents element by element, so distinct arrays holding equal bytes match.
			result = Arrays.equals(this.getCertificateBytes(), otherHash.getCertificateBytes());
		}
		return result;
	}
	
	@Override
	public int hashCode()
	{
		return this.hash;
	}
}
