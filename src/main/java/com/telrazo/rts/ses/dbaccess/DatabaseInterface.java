/*
 * The operations a device table writer exposes: statement preparation, query, insert, update and
 * deleting removed entries.
 */
package com.telrazo.rts.ses.dbaccess;

public interface DatabaseInterface 
{
	public void DeleteRemovedDevices();
	public void QueryDatabase();
	public void InsertIntoDatabase();
	public void UpdateDatabase();
	public void prepStmts();
}
