package com.telrazo.rts.raidtecmanager;

/**
 * Alert counts for the log button: new warnings since the log was last viewed, and all alerts
 * held in the event log model.
 */
public class AlertLog
{
	public static int getNewAlertCount()
	{
		return MainApp.numNewErrors;
	}

	public static int GetAlertCount()
	{
		return MainApp.AlertList == null ? 0 : MainApp.AlertList.getRowCount();
	}
}
