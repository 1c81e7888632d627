/*
 * Scans a range of IPv4 addresses, each held as one long, by starting one SeekSANThread per host
 * in a private ThreadGroup, with at most 50 of them active at once. StartSearch sets the range and
 * starts this thread. run turns each number back into a dotted address, and it stops early once
 * cancel or StopSearch clears runable. When the loop ends, run waits a bounded time for the group
 * to drain and then calls registerFinished on the listener. cancel also starts a CancelThread that
 * waits on the same group and reports registerFinished with its own display flag.
 */
package com.telrazo.rts.http.seeksan;

public class SeekSANMultiThread extends Thread
{
	long begin;
	long end;
	int port;
	ConnectionList ipList = null;
	SeekSANInterface listener; 
	int timeout;
	ThreadGroup group;
	volatile boolean runable;
	
	/**
	 * Waits on the owner's group after a cancel, apart from the scan thread, and then reports
	 * completion. display_message defaults to true and is set by EnableMessageDisplay before
	 * start.
	 */
	static class CancelThread extends Thread
	{
		SeekSANInterface listener; 
		int max_thread;
		boolean display_message;
		private final SeekSANMultiThread owner;
		
		public CancelThread(SeekSANMultiThread owner, ThreadGroup group, int max_thread, SeekSANInterface listener)
		{
			this.owner = owner;
			this.listener = null;
			this.max_thread = 0; 
			display_message = true;
			this.listener = listener;
			this.max_thread = max_thread;
		}
		
		public void EnableMessageDisplay(boolean enable_msg)
		{
			display_message = enable_msg;
		}
		
		public void run()
		{
			// Wait for the running threads to finish before we are allowed
			// to carry on (for up to 25 seconds).

			int final_loop_count = 0;
			try
			{
				// registerFinished below is called in every case: when the group has drained, when
				// the poll cap is reached with threads still active, or when the sleep is
				// interrupted.
				int count = owner.group.activeCount();

				// Stops when no thread in the group is active, or after 50 x 500 ms.
				while ((final_loop_count < 50) && (count > 0))
				{
					sleep(500);
					count = owner.group.activeCount();
					final_loop_count++;
				}
			}
			catch (InterruptedException ex)
			{
			}

			listener.registerFinished(display_message);
		}
	}
	
	/**
	 * newThread waits in 50 ms steps while activeCount is at or above this cap.
	 */
	final int maxThread = 50; // Max no. of threads in any group and to be used.
	
	public SeekSANMultiThread(long begin,long end,int timeout,int port,SeekSANInterface listener,ConnectionList ipList)
	{
		super("SeekSANMultiThread");
		this.begin = begin;
		this.end = end;
		this.listener = listener;
		this.timeout = timeout;
		this.port = port;
		this.ipList = ipList;
		// Each instance gets its own group, so activeCount counts only the workers this scan
		// started, plus any threads in subgroups.
		group = new ThreadGroup("SeekSANThread group");
		// run sets this to true on entry, so a cancel only stops the scan once run has begun.
		runable = false;
	}
	
	public SeekSANMultiThread(SeekSANInterface listener)
	{
		// With begin 0 and end -1 the scan loop is empty until StartSearch sets a range. The
		// timeout is divided by 1000 here and multiplied by 1000 again in SeekSANThread. The port
		// defaults to 80.
		this(0, -1, com.telrazo.rts.util.AppSettings.req_startup_timeout / 1000, 80, listener, null);
	}
	
	// Scans b0.b1.b2.b3 to b0.b1.b2.end3 on its own thread.
	public void StartSearch(int port, boolean flag, ConnectionList ipList, String b0, String b1, String b2, String b3, String end3)
	{
		long net = ((Long.parseLong(b0) * 256 + Long.parseLong(b1)) * 256 + Long.parseLong(b2)) * 256;
		begin = net + Long.parseLong(b3);
		end = net + Long.parseLong(end3);
		this.port = port;
		this.ipList = ipList;
		start();
	}
	
	public void StopSearch()
	{
		// Same as cancel with the cancel message shown.
		cancel(true);
	}
	
	public void run()
	{
		synchronized(this)
		{
			runable = true;
		}
		
		for( long i = begin;i <= end;i++ )
    {
			int first;
			int second;
			int third;
			int fourth;
			
    	// Splits the long back into octets: 3232235786 gives 192, 168, 1 and 10.
    	first = (int)(i / 16777216);
    	second = (int)((i / 65536) % 256);
    	third = (int)((i / 256) % 256);
    	fourth = (int)(i % 256);
    	
    	String host = new StringBuffer().append( Integer.toString(first) )
    										.append( "." )
    										.append( Integer.toString(second) )
    										.append( "." )
    										.append( Integer.toString(third) )
    										.append( "." )
    										.append( Integer.toString(fourth) ).toString();
    	synchronized(this)
    	{
    		// newThread may block here while holding this lock until the group has room; cancel
    		// and runable() are synchronized, so they wait for it to return.
    		if( runable )
    		{
	    		newThread(host);
	    		continue; 		
    		}
    		
    		else
    		{
    			try
    			{
    				// Interrupts every thread in the group, then waits half a second before
    				// counting what is still active.
    				group.interrupt();
    				Thread.sleep(500);
    				int count = group.activeCount();
    				if( count > 0 )
    				{
	    				Thread[] listOfThreads = new Thread[ count ];
	    				int activeCount = group.enumerate( listOfThreads );
	    				for( int i1 = 0;i1 < activeCount;i1++ )
	    				{
	    					Thread.interrupted();
	    				}
    				}

    			}
    			catch( InterruptedException e1 ) {}	    			
    		}
    		// Reached only from the stop branch, because the running branch continues before it.
    		break;
    	}
    }
		
		int final_loop_count;
		int running_count;
		
		synchronized(this)
		{
			runable = false;		// Finished splitting up the SAN.
			final_loop_count = 0;
		}
		
		try
		{
			running_count = group.activeCount();

			while ((final_loop_count < 50) && (running_count > 0)) // Must make sure
																														 // that all threads
																														 // finish before we
																														 // carry on.
			{
				sleep(500);
				running_count = group.activeCount();
				final_loop_count++;
			}
		}
		catch (InterruptedException e)
		{
		}
		
		// Always reports with the message enabled. A cancel during the scan adds a second
		// registerFinished, from its CancelThread.
		listener.registerFinished(true);
	}
	
	private void newThread(String host)
	{
		if( !runable )
			return;
		
		// The progress message is sent before a slot is found, so it may show while the loop below
		// is still waiting.
		listener.registerMessage( "Searching " + host + "...");
		
		while(true)
    {
			int count = group.activeCount();
	    if ( count < maxThread )
	    {
	    	// The worker joins group through its constructor, which is what activeCount counts.
	    	SeekSANThread thread80 = new SeekSANThread(group,host,port,timeout,listener,ipList);
	    	thread80.start();
	    	return;
	    }
	    else
	    {
	    	try
	    	{
	    		// sleep is static, so this pauses the scan thread, not a worker. Interrupts are
	    		// ignored and polling continues.
	    		sleep(50);
	    	}
	    	catch( InterruptedException interrupt ) {}
    	}
    }
	}

public synchronized void cancel(boolean display_cancel_msg)
{
	synchronized(this)
	{
		runable = false; 
	}
	
	// Not really cancelled until we are sure the threads aren't running any more!!
	CancelThread cancel_thread = new CancelThread(this, group, maxThread,listener);
	cancel_thread.setName("Search Cancel"); // Set a useful name for debugging.
	// Passes the caller's flag through to the completion report.
	cancel_thread.EnableMessageDisplay(display_cancel_msg);
	cancel_thread.start();
}

public synchronized boolean runable()
{
	return runable;	
}

}
