/*
 * Updates the cabinet and enclosure_unique columns of DiskStatus rows for one disk, keyed by its
 * san_wwn and its current enclosure_unique. Each update prepares its statement on demand through
 * PrepStmts, runs it once, then closes it and clears the field. display is a static helper that
 * prints the matching rows. SQL errors are printed through Convert.DisplayStackTrace rather than
 * thrown.
 */
package com.telrazo.rts.ses.dbaccess;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DiskUpdate 
{
	String mySanWWN;
	int mySubId;
	String myEncUnique;

	PreparedStatement myDiskQuery;
	PreparedStatement myDiskSubIdUpdate;
	PreparedStatement myDiskEncUniqueUpdate;

	/**
	 * The two values given here form the WHERE key of both updates.
	 */
	public DiskUpdate(String pSanWWN, String pEncUnique)
	{
		mySanWWN = pSanWWN;
		myEncUnique = pEncUnique;
	}

	/**
	 * Prints every row for pSanWWN, one line per enclosure_unique and cabinet pair; cabinet is the
	 * column that updateSubId writes.
	 */
	public static void display(String pSanWWN, String pMessage)
	{
		try
		{
			PreparedStatement diskQuery = AppSettings.con.prepareStatement("Select * from DiskStatus where san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			diskQuery.setString(1, pSanWWN);
			ResultSet resultSet = diskQuery.executeQuery();
			resultSet.beforeFirst();
			System.out.println(pMessage);
			while(resultSet.next())
			{
				System.out.println("unique: "+resultSet.getString("enclosure_unique")+" subid: "+resultSet.getString("cabinet"));
			}
			resultSet.close();
			diskQuery.close();
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	public void updateSubId(int pSubId)
	{
		mySubId = pSubId;

		try
		{
			if(myDiskSubIdUpdate == null)
			{
				// PrepStmts prepares whichever statement is missing, and each update closes and clears its own
				// after running, so every call prepares again.
				PrepStmts();
				// If preparing failed, PrepStmts has already printed the error, so the update is
				// skipped silently.
				if(myDiskSubIdUpdate == null)
					return;
			}
			myDiskSubIdUpdate.clearParameters();
			myDiskSubIdUpdate.setInt(1, pSubId);
			myDiskSubIdUpdate.setString(2, mySanWWN);
			myDiskSubIdUpdate.setString(3, myEncUnique);
			myDiskSubIdUpdate.execute();
			myDiskSubIdUpdate.close();
			myDiskSubIdUpdate = null;
		}
		catch(SQLException ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	public void updateEncUnique(String pEncUnique)
	{
		try
		{
			if(myDiskEncUniqueUpdate == null)
			{
				PrepStmts();
				if(myDiskEncUniqueUpdate == null)
					return;
			}
			myDiskEncUniqueUpdate.clearParameters();
			myDiskEncUniqueUpdate.setString(1, pEncUnique);
			myDiskEncUniqueUpdate.setString(2, mySanWWN);
			myDiskEncUniqueUpdate.setString(3, myEncUnique);
			myDiskEncUniqueUpdate.execute();
			myDiskEncUniqueUpdate.close();
			myDiskEncUniqueUpdate = null;

			// The key changes only after the row update succeeds, so later updates match the new
			// value; on an SQLException the old key is kept.
			myEncUnique = pEncUnique;
		}
		catch(SQLException ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Prepares whichever of the two statements is null. Both are prepared together, so after
	 * updateSubId the enclosure statement stays prepared until updateEncUnique runs and closes it.
	 */
	public void PrepStmts()
	{
		try
		{
			if(myDiskSubIdUpdate == null)
				myDiskSubIdUpdate = AppSettings.con.prepareStatement("UPDATE DiskStatus SET cabinet = ? WHERE san_wwn = ? AND enclosure_unique = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			if(myDiskEncUniqueUpdate == null)
				myDiskEncUniqueUpdate = AppSettings.con.prepareStatement("UPDATE DiskStatus SET enclosure_unique = ? WHERE san_wwn = ? AND enclosure_unique = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		}
		catch(SQLException ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}
}
