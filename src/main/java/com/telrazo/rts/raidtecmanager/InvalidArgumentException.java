/*
 * Checked exception that can carry a message; both constructors pass straight to Exception.
 */
package com.telrazo.rts.raidtecmanager;

public class InvalidArgumentException extends Exception
{
	public InvalidArgumentException()
	{
		super();
	}

	public InvalidArgumentException(String pStr)
	{
		super(pStr);
	}
}
