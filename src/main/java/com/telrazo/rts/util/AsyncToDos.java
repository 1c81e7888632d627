package com.telrazo.rts.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Used to asynchronously call the {@link SelectiveToDos#doNext()} method.  This is done by
 * starting a new daemon timer using the delay and period given to the
 * constructor.  The timer is cancelled once no actions remain.
 *
 * This class works just like {@link SelectiveToDos} except for the methods
 * in this class will return right away because they will merely be starting
 * a timer.
 *
 * Actions added by the {@link Action#act()} method
 * will operate until they return <code>true</code>.
 *
 * Actions are only added prior to the {@link doNext()} method being called, after this
 * has been called {@link queue()} does NOT operate.  An attempt to call {@link queue()} once the executor
 * has been started results in an exception.
 *
 * Attempts to call the doNext() method more than once of an instance of this class result in an exception.
 *
 */
public class AsyncToDos extends SelectiveToDos
{
	private long myDelay;
	/**
	 * Must be positive by the time doNext() runs, because Timer.schedule rejects a zero or
	 * negative period.
	 */
	private long myPeriod = 0;
	private Timer myTimer;
	private boolean myInProgress = false;

	public AsyncToDos( long pPeriod )
	{
		setup( 0, pPeriod );
	}

	public AsyncToDos( long pDelay, long pPeriod )
	{
		setup( pDelay, pPeriod );
	}

	private void setup( long pDelay, long pPeriod )
	{
		myPeriod = pPeriod;
		myDelay = pDelay;
	}

	/**
	 * Synchronized with doNext(), so a racing queue() either lands before the timer starts or
	 * throws.
	 */
	public synchronized void queue( Action pAction )
	{
		if( myInProgress )
			throw new IllegalStateException( "Actions cannot be queue once doNext has been called" );
		super.queue( pAction );
	}

	public synchronized void doNext()
	{

		if( myInProgress )
            throw new IllegalStateException( "doNext() can only be called once for an instance of this class" );
        // Set before the empty check. A second doNext() or a later queue() therefore throws even
        // when there was nothing to run.
        myInProgress = true;

        if( myActions.size() == 0 )
			return;

		// A daemon timer, so pending retries do not keep the JVM alive.
		myTimer = new Timer( true );
		// Each tick runs one pass of the inherited doNext(). The timer cancels itself once the
		// actions are empty.
		myTimer.schedule( new TimerTask() { public void run(){ AsyncToDos.super.doNext(); if( myActions.size() == 0 ) myTimer.cancel(); } },
							myDelay, myPeriod );
	}
}
