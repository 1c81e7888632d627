/*
 * Runs a Command on a thread through its four-argument sendCommand with the stored update flag,
 * generation code and timeout, then calls an optional end action on the same thread.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.util.Action;

public class CommandThread
implements Runnable {
	private int command_timeout = 0;
	Command command =null;
	boolean update_database;
	long generation_code;

	public CommandThread(Command newCommand){
		this(newCommand, false);
	}
	public CommandThread(Command newCommand ,boolean update_database) {
		// The chained constructors default the flag to false and the generation code to 0.
		this(newCommand,update_database,0);
	}
	public CommandThread(Command newCommand ,boolean update_database,long generation_code
			){
		command=newCommand;
		this.update_database=update_database;
		this.generation_code=generation_code;

	}

	public void run() {
		command.sendCommand(update_database,generation_code,command_timeout);	
		// If sendCommand throws, the end action is not reached.
		if (myEndAction!=null)
			myEndAction.act();
	}
	public void manuallySetCmdTimeout(int new_timeout){
		// Seconds become milliseconds, so 30 gives 30000. Call this before run for it to take
		// effect; otherwise 0 is passed.
		command_timeout = new_timeout*1000;
	}
	
	private Action myEndAction=null;
	/**
	 * The pAction will be called at the end of run(), after the command has been sent.
	 * @param pAction
	 * @return this
	 */
	public CommandThread setEndAction(Action pAction) {
		myEndAction=pAction;
		return this;
	}
	


}
