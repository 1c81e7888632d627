/*
 * Probes one host and port with a SANSniffer on its own thread and reports the outcome to the
 * listener. The result counts as a success only when it starts with the prefix. The text after the
 * prefix becomes the description, host_name is always empty, and no packet is passed.
 */
package com.telrazo.rts.http.seeksan;

import com.telrazo.rts.raidtecmanager.sniffer.SANSniffer;

public class SeekSANThread extends Thread
{
	ConnectionList ipList = null;
	
	String host = null;
	int port = 0;
	
	final String prefix = "Success: ";

	int timeout;
	SeekSANInterface listener = null;
	
	public SeekSANThread(ThreadGroup group, String host, int port,
	                     int timeout, SeekSANInterface listener,ConnectionList ipList)
	{
		super( group, "SeekSANThread " + host +":"+ port );
		setPriority( NORM_PRIORITY );
		this.host = host;
		this.port = port;
		this.listener = listener;
		this.timeout = timeout;
		this.ipList = ipList;
	}
	
	public void run()
	{
		String host_name = "";
		
		// timeout is in seconds and is multiplied by 1000 for the sniffer.
		SANSniffer sniffer = new SANSniffer( host, port, ((timeout * 1000)), ipList );
		sniffer.sniff( 0 );
		String result = sniffer.getResult( 0 );
		// "Success: ready" gives the description "ready". Any other text, including text that
		// holds the prefix further in, is reported as a failure.
		if( result.indexOf( prefix ) == 0 )
  			listener.registerSuccess( host, host_name, port, result.substring( prefix.length() ), null );
		else
			listener.registerFailure( host, port );
	}
}
