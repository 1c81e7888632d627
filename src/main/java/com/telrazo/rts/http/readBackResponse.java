/*
 * Opens an HttpRequest's response stream on a background thread started by the constructor, so
 * callers can wait only a bounded time. readResponse polls until readInput marks the stream open
 * or the timeout runs out. stopRequest silences later I/O error reports and interrupts the thread.
 */
package com.telrazo.rts.http;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketException;

import sunlabs.brazil.util.http.HttpInputStream;
import sunlabs.brazil.util.http.HttpRequest;

public class readBackResponse
{
	public HttpRequest http_req = null;
	public HttpInputStream ReadIn = null;
	private Thread internalThread;
	private int timeout = 0;
	/**
	 * Cleared only by stopRequest; it decides whether an IOException from readInput gets printed.
	 */
	private volatile boolean		noStopRequest;
	private volatile boolean		RequestComplete;
	
	public readBackResponse(HttpRequest http_request, int max_timeout)
	 throws IOException {
		this.timeout = max_timeout;
		this.RequestComplete = false;
		this.http_req = http_request;
		this.noStopRequest = true;
		Runnable r = new Runnable() {
			public void run() {
				try {
					readInput();
				} catch (Exception x) {
					x.printStackTrace();
				}
			}
		};
		this.internalThread = new Thread( r );
		this.internalThread.setPriority( Thread.MAX_PRIORITY );
		this.internalThread.setName( "readBackResponse" );
		this.internalThread.start();
	}
	
	final void readInput()
	{
		try
		{
			this.ReadIn = new HttpInputStream( this.http_req.getInputStream() );
			// Set after ReadIn is assigned; if opening fails, it stays false and readResponse
			// waits out the whole timeout.
			this.RequestComplete = true;
		}
		catch( SocketException se )
		{
			System.out.println( "IP Address: "+this.http_req.host );
			se.printStackTrace( System.out );
		}
		catch( NullPointerException ex )
		{
			System.out.println( "IP Address: "+this.http_req.host );
			ex.printStackTrace( System.out );
		}
		catch( EOFException eof_ex )
		{
			System.out.println( "IP Address: "+this.http_req.host );
			eof_ex.printStackTrace( System.out );
		}
		catch( IOException iox )
		{
			if( this.noStopRequest )
			{
				System.out.println( "IP Address: "+this.http_req.host );
				iox.printStackTrace( System.out );
			}
		}
		catch( Exception ex )
		{
			System.out.println( "IP Address: "+this.http_req.host );
			ex.printStackTrace( System.out );
		}
	}
	
	public void stopRequest()
	{
		this.noStopRequest = false;
		this.internalThread.interrupt();
	}
	
	/**
	 * Sleeps 5 ms per round for timeout/5 rounds, so the timeout is roughly in milliseconds: 1000
	 * gives 200 rounds, about one second. A timeout below 5 gives no rounds and returns at once.
	 * Before completion, ReadIn is whatever readInput has stored, which is null until the stream
	 * opens.
	 */
	public HttpInputStream readResponse()
	{
		int time_count = 0;
		int time_slice = this.timeout / 5;
		while( ! RequestComplete )
		{
			if( time_count++ < time_slice )
			{
				try{Thread.sleep( 5 );}catch( java.lang.InterruptedException inter_ex ){}
			}
			else
			{
				return this.ReadIn;
			}
		}
		return ReadIn;
	}

	public boolean isAlive()
	{
		return this.internalThread.isAlive();
	}
}
