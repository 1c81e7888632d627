package com.telrazo.rts.autoupdate;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Plain MD5 digest: update with buffers, then md5final writes the 16 digest bytes.
 */
public class MD5
{
	private MessageDigest digest;

	public MD5()
	{
		try
		{
			digest = MessageDigest.getInstance("MD5");
		}
		catch(NoSuchAlgorithmException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	public void update(byte[] buf, int len)
	{
		digest.update(buf, 0, len);
	}

	public void md5final(byte[] out)
	{
		System.arraycopy(digest.digest(), 0, out, 0, 16);
	}
}
