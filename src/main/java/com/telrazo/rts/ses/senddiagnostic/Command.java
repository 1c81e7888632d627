/*
 * Abstract sender with four sendCommand overloads that add an update flag, a generation code and a
 * timeout; each returns a boolean.
 */
package com.telrazo.rts.ses.senddiagnostic;

abstract
public class Command {
  public abstract boolean sendCommand();
  public abstract boolean sendCommand(boolean update_database);
  public abstract boolean sendCommand(boolean update_database,long generation_code);
  public abstract boolean sendCommand(boolean update_database,long generation_code, int command_timeout);
}
