/*
 * Forwards one connection-check message and its display flag to the listener's
 * registerConnectionCheck, but only while the static run_thread flag is set; any exception from
 * the listener is printed to standard output.
 */
package com.telrazo.rts.http.seeksan;

public class MessageThread implements Runnable {
	public static volatile boolean run_thread = true;
	
	SeekSANInterface listener = null;
	String message_string = null;
	boolean valid_password = false;
	
public MessageThread(SeekSANInterface listener, String message_string, boolean valid_password) 
{
	this.listener  = listener;
	this.message_string  = message_string;
	this.valid_password  = valid_password;
}

public void run() 
{
	if (run_thread)
	{
		try
		{
			listener.registerConnectionCheck(message_string,valid_password);
		}
		catch (Exception ex){ex.printStackTrace(System.out);}
	}
}
}
