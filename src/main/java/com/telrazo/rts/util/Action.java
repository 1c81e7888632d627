package com.telrazo.rts.util;

/**
 * An interface used to add instances of actions to be acted
 * upon when the {@link SelectiveToDos#doNext()} method is called.
 *
 */
public interface Action
{
	/* Return true if we want to remove the current action
	 * or false if we have problems an want to try acting on
	 * the action again in the future.
	 * @return true or false. */

	public boolean act();
}
