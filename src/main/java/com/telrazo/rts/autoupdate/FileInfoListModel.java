/*
 * Builds and serves a six-column table of update components: one GUI .jar, one .bin file for the
 * system type and one user guide PDF, each with version, description, download checkbox,
 * release-notes file and status. readFileData clears the table and walks file lists whose entries
 * are ArrayLists holding the name at index 0, version at 3, description at 4 and product at 5.
 * Matching entries go through AddEntry, which inserts a FileInfoList row and records in editCell
 * whether its checkbox may be edited. Server files become enabled rows with update-available
 * status, and the local list supplies disabled rows with installed status for anything the server
 * lists lacked.
 */
package com.telrazo.rts.autoupdate;

import com.telrazo.rts.raidtecmanager.administration.UpdateApplication;
import com.telrazo.rts.raidtecmanager.table.AbstractTableEntry;
import com.telrazo.rts.raidtecmanager.table.RMDefaultSortingTableModel;
import com.telrazo.rts.util.AppSettings;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

public class FileInfoListModel extends RMDefaultSortingTableModel
{
	/**
	 * Supplies the localized status texts for the Status column, read under the keys
	 * update_available and installed.
	 */
	static ResourceBundle resUD = ResourceBundle.getBundle("com.telrazo.rts.autoupdate.res");
	
	/**
	 * Column positions: they index columnNames and longestValues and select the field in
	 * FileInfoList.getData and setData, so all of these must keep the same order.
	 */
	public static final int COMPONENT_INDEX = 0;
	public static final int DESCRIPTION_INDEX = 1;
	public static final int VERISON_INDEX = 2;
	public static final int CHECKBOX_INDEX = 3;
	public static final int README_INDEX = 4;
	
	public static final int INSTALL_STATUS_INDEX = 5;
	
	final String[] columnNames = { "Component", "Description", "Version", 
								   "Download", "Readme", "Status" };
	
	/**
	 * One sample value per column, in the same order as columnNames; the Download sample is a
	 * Boolean, like the values rows store there.
	 */
	final Object[] longestValues = { "WWWWWWWWWWWWWWWWWWWWWW",
									 "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW",
									 "11.11",  Boolean.TRUE, "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW", "Updates Available" };
	
	int num_rows = 0;
	/**
	 * Position where the next AddEntry inserts; readFileData resets it to 0, so rows are added in
	 * call order and keep the same indexes as editCell.
	 */
	int row = 0;

	/**
	 * Parallel to the rows: entry n is "enabled" or "disabled" for row n and decides whether that
	 * row's Download checkbox can be edited.
	 */
	ArrayList editCell = new ArrayList(); 
			
	public FileInfoListModel()
	{
	}
	
	public int getColumnCount() { return columnNames.length; }
	public int getRowCount() { return data.size(); }
	public String getColumnName(int col) { return columnNames[col]; }
	
	public Object getValueAt(int row, int col)
	{
		FileInfoList d = (FileInfoList) data.elementAt(row);
		return d.getData(col);
	}
	
	/**
	 * Takes the class from row 0, so at least one row must exist; with the rows built here each
	 * column gives String except Download, which gives Boolean.
	 */
	public Class getColumnClass(int c)
	{
		return getValueAt(0, c).getClass();
	}

	public boolean isCellEditable(int row, int col)
	{
		// Only the Download checkbox column can ever be edited; every other column stays read-only
		// whatever editCell holds.
		if ((col != CHECKBOX_INDEX) ) return false;
		try
		{
			String cell_status = (String) editCell.get(row);
			if (cell_status.equals("enabled"))
				return true;
			else
				return false;
		}
		catch( Exception ex) 
		{
			return true; // No entry in the ArrayList file was created before this function was called, prob. enabled.
		}
	}

	/**
	 * Stores through FileInfoList.setData, which casts value to the column's type, then notifies
	 * table listeners of the changed cell.
	 */
	public void setValueAt(Object value, int row, int col)
	{
		FileInfoList d = (FileInfoList)data.elementAt(row);
		d.setData(col, value);
		fireTableCellUpdated(row, col);
	}


	/**
	 * True while readFileData is rebuilding the rows; it is set on entry and cleared on every
	 * return, the failure path included.
	 */
	public boolean reading_data = false;

	/**
	 * Runs the full rebuild with an empty local list and an empty san_wwn, so only server files
	 * are considered and no installed rows or local release notes can appear.
	 */
	public boolean readFileData(ArrayList allFilesStored){
	
		ArrayList tmpLocalList = new ArrayList();
		return this.readFileData(allFilesStored, tmpLocalList, "");
	}
	
	public boolean readFileData(ArrayList allFilesStored, ArrayList localFileList, String san_wwn)
	{
		// Spins until any other rebuild has cleared reading_data before this one starts.
		while(reading_data)
		{
			// Do nothing
		}
		reading_data = true;
		ResultSet results = null;

		// Rows, the insertion counter and editCell are reset together so that editCell index n
		// keeps describing row n.
		data.removeAllElements();
		row = 0;
		editCell.clear();

		try
			{
				String fileName = "";
				String fileDescription = "";
				String fileVersion = "";
				String readmeFile = "";
				String product = "";
				String compareFileName = "";
				String readmeFileName = "";
				
				boolean application_file_found = false;
				boolean user_guide_found = false;
				boolean file_found = false;
				
				// The selected system's update type, which the callers pass as san_wwn.
				int connection_type = UpdateApplication.getSystemConnectionType();
				// Product name of the selected system type, compared case-insensitively with each
				// entry's product field; an empty name matches only entries whose product is also
				// empty.
				String systemConnectionType = FileUpdateClass.GetProductFromFileType(connection_type);

				ArrayList readmeFileStored;
				ArrayList singleFileStored;
				
				// First pass over the server list picks at most one GUI .jar and one user guide
				// PDF, stopping once both are found.
				Iterator i = allFilesStored.iterator();
				while(i.hasNext())
				{
					file_found = false;
					singleFileStored = ((ArrayList)i.next());
					product = (String)singleFileStored.get(5);			
					
					fileName = (String)singleFileStored.get(0);
					fileVersion = (String)singleFileStored.get(3);
					fileDescription = (String)singleFileStored.get(4);
					readmeFile = "";
					// Only get 1 single software entry named AppSettings.productName
					if ((product.toUpperCase().compareTo("GUI") == 0) && (fileName.toLowerCase().endsWith(".jar")))
					{
						// Only the first GUI .jar is used; later ones are skipped.
						if (application_file_found) continue;
						file_found = true;
						application_file_found = true;
						
						compareFileName = "";
						String compareFileVersion = "";
						String compareProduct = "";
						
						// Looks for a release-notes PDF of the same product in the server list; on
						// a hit the loop breaks before compareFileName is cleared, so it stays
						// non-empty.
						Iterator j = allFilesStored.iterator();
						while(j.hasNext())
						{
							readmeFileStored = ((ArrayList)j.next());
							compareFileName = (String)readmeFileStored.get(0);
							compareFileVersion = (String)readmeFileStored.get(3);
							compareProduct = (String)readmeFileStored.get(5);
							if ((product.toUpperCase().compareTo(compareProduct.toUpperCase()) == 0)
								&& (compareFileName.toLowerCase().endsWith(".pdf"))
								&& (compareFileName.toLowerCase().indexOf("release notes") != -1))
							{
								readmeFile = compareFileName;
								break;	
							}
							compareFileName = "";
						}					
						// compareFileName is empty here only when no server release notes matched,
						// and only then is the local list searched.
						if (compareFileName.compareTo("") == 0)
						{
							Iterator m = localFileList.iterator();
							while(m.hasNext())
							{
								readmeFileStored = ((ArrayList)m.next());
								compareFileName = (String)readmeFileStored.get(0);
								compareFileVersion = (String)readmeFileStored.get(3);
								compareProduct = (String)readmeFileStored.get(5);
								if ((product.toUpperCase().compareTo(compareProduct.toUpperCase()) == 0)
									&& (compareFileName.toLowerCase().endsWith(".pdf"))
									&& (compareFileName.toLowerCase().indexOf("release notes") != -1))
								{
									readmeFile = compareFileName;
									break;	
								}
								compareFileName = "";
							}					
						}
					}
					else
					if ((product.toUpperCase().compareTo("GUI") == 0) 
						&& (fileName.toLowerCase().endsWith(".pdf"))
						&& (fileName.toLowerCase().indexOf("release notes") != -1))
					{
						// GUI release notes never get a row of their own; they only appear as the
						// application row's readme.
						continue;
					}
					else
					if ((fileName.toLowerCase().endsWith(".pdf"))
						&& (fileName.toLowerCase().indexOf("user guide") != -1)
						&& ((product.toUpperCase().compareTo(systemConnectionType.toUpperCase()) == 0)
							|| ((product.toUpperCase().compareTo("GUI") == 0)
								&& (systemConnectionType.length() > 0)
								&& (fileName.toUpperCase().indexOf(systemConnectionType.toUpperCase()) != -1))))
					{
						// This branch accepts a PDF named with "user guide" whose product is the
						// system type, or a GUI file whose name contains the non-empty system
						// type, e.g. type FS3102 accepts a GUI file "FS3102 User Guide.pdf"; only
						// the first such file is taken.
						if (user_guide_found) continue;
						file_found = true;
						user_guide_found = true;
					}	

					// file_found marks that this entry was picked, so only picked entries get a
					// row.
					if ((file_found) && (application_file_found || user_guide_found))
					{
						// Rows without "user guide" in the name are the application row and are
						// shown under AppSettings.productName instead of the jar's file name;
						// every server row is enabled with update-available status.
						if (fileName.toLowerCase().indexOf("user guide") == -1)
							this.AddEntry(AppSettings.productName, fileDescription, fileVersion, new Boolean(false), readmeFile, resUD.getString("update_available"), true);
						else
							this.AddEntry(fileName, fileDescription, fileVersion, new Boolean(false), readmeFile, resUD.getString("update_available"), true);
							
						// Ends the first pass as soon as both the application and a user guide are
						// in the table.
						if (application_file_found && user_guide_found) break;
					}					
				}

				// Only get 1 single firmware entry plus 1 single User Guide entry for the system type
				boolean fw_found = false;
				// For a system that takes application files only, firmware and local fallback are
				// skipped, so only the application and user guide rows are shown.
				if (connection_type == FileUpdateClass.APPLICATION_FILES)
				{
					reading_data = false;
					return true;
				}		
				// Second pass adds one .bin file of the system type, with release notes from the
				// server list only, and a user guide of that product if the first pass found none.
				i = allFilesStored.iterator();
				while(i.hasNext())
				{
					file_found = false;
					singleFileStored = ((ArrayList)i.next());
						
					fileName = (String)singleFileStored.get(0);
					fileVersion = (String)singleFileStored.get(3);
					fileDescription = (String)singleFileStored.get(4);
					product = (String)singleFileStored.get(5);
					readmeFile = "";
					if ((product.toUpperCase().compareTo(systemConnectionType.toUpperCase()) == 0)
						&& (fileName.toLowerCase().endsWith(".bin")))
					{
						if (fw_found) continue;
						file_found = true;
						fw_found = true;
						compareFileName = "";
						String compareFileVersion = "";
						String compareProduct = "";
						
						Iterator j = allFilesStored.iterator();
						while(j.hasNext())
						{
							readmeFileStored = ((ArrayList)j.next());
							compareFileName = (String)readmeFileStored.get(0);
							compareFileVersion = (String)readmeFileStored.get(3);
							compareProduct = (String)readmeFileStored.get(5);
							if ((product.toUpperCase().compareTo(compareProduct.toUpperCase()) == 0)
								&& (compareFileName.toLowerCase().endsWith(".pdf"))
								&& (compareFileName.toLowerCase().indexOf("release notes") != -1))
							{
								readmeFile = compareFileName;
								break;	
							}
							compareFileName = "";
						}					
					}
					else
					if ((product.toUpperCase().compareTo(systemConnectionType.toUpperCase()) == 0) 
						&& (fileName.toLowerCase().endsWith(".pdf"))
						&& (fileName.toLowerCase().indexOf("release notes") != -1))
					{
						// Release notes of the system type only serve as the .bin row's readme.
						continue;
					}
					else
					if ((product.toUpperCase().compareTo(systemConnectionType.toUpperCase()) == 0) 
						&& (fileName.toLowerCase().endsWith(".pdf"))
						&& (fileName.toLowerCase().indexOf("user guide") != -1))
					{
						if (user_guide_found) continue;
						file_found = true;
						user_guide_found = true;
					}				
					if ((file_found) && ((user_guide_found) || (fw_found)))
					{
						// The .bin row is named after the system type rather than the file.
						if (fileName.toLowerCase().indexOf("user guide") == -1)
							this.AddEntry(systemConnectionType, fileDescription, fileVersion, new Boolean(false), readmeFile, resUD.getString("update_available"), true);
						else
							this.AddEntry(fileName, fileDescription, fileVersion, new Boolean(false), readmeFile, resUD.getString("update_available"), true);
							
						if ((user_guide_found) && (fw_found)) break;
					}					
				}		
				
				// Anything still missing after both server passes is taken from the local list;
				// these rows get installed status and stay disabled.
				if (!(user_guide_found && fw_found && application_file_found))
				{
					boolean tmp_user_guide = false;
					boolean tmp_fw = false;
					boolean tmp_app_file = false;
					String compareFileVersion = "";
					String compareProduct = "";
					String compareFileDescription = "";
							
					Iterator m = localFileList.iterator();
					while(m.hasNext())
					{
						readmeFile = "";
						// The tmp flags mark what this local entry supplied, so each entry adds at
						// most one row.
						tmp_user_guide = false;
						tmp_fw = false;
						tmp_app_file = false;
						ArrayList localFileStored = ((ArrayList)m.next());
						compareFileName = (String)localFileStored.get(0);
						compareFileVersion = (String)localFileStored.get(3);
						compareFileDescription = (String)localFileStored.get(4);
						compareProduct = (String)localFileStored.get(5);
						if ((systemConnectionType.toUpperCase().compareTo(compareProduct.toUpperCase()) == 0)
							&& (!fw_found)
							&& (compareFileName.toLowerCase().endsWith(".bin")))
						{
							tmp_fw = true;
							fw_found = true;
							// Release notes for a local .bin or .jar file are searched only in the
							// local list.
							Iterator k = localFileList.iterator();
							while(k.hasNext())
							{
								ArrayList tmpFileStored = ((ArrayList)k.next());
								String tmpFileName = (String)tmpFileStored.get(0);
								String tmpFileVersion = (String)tmpFileStored.get(3);
								String tmpProduct = (String)tmpFileStored.get(5);
								if ((tmpProduct.toUpperCase().compareTo(compareProduct.toUpperCase()) == 0)
									&& (tmpFileName.toLowerCase().endsWith(".pdf"))
									&& (tmpFileName.toLowerCase().indexOf("release notes") != -1))
								{
									readmeFile = tmpFileName;
									break;	
								}	
								tmpFileName = "";
							}
						}
						else
						if ((compareProduct.toUpperCase().compareTo("GUI") == 0)
							&& (!application_file_found)
							&& (compareFileName.toLowerCase().endsWith(".jar")))
						{
							tmp_app_file = true;
							application_file_found = true;
							Iterator k = localFileList.iterator();
							while(k.hasNext())
							{
								ArrayList tmpFileStored = ((ArrayList)k.next());
								String tmpFileName = (String)tmpFileStored.get(0);
								String tmpFileVersion = (String)tmpFileStored.get(3);
								String tmpProduct = (String)tmpFileStored.get(5);
								if ((tmpProduct.toUpperCase().compareTo(compareProduct.toUpperCase()) == 0)
									&& (tmpFileName.toLowerCase().endsWith(".pdf"))
									&& (tmpFileName.toLowerCase().indexOf("release notes") != -1))
								{
									readmeFile = tmpFileName;
									break;	
								}	
								tmpFileName = "";
							}						
						}
						else
						if ((!user_guide_found) 
							&& (compareFileName.toLowerCase().endsWith(".pdf"))
							&& (compareFileName.toLowerCase().indexOf("user guide") != -1)) 
						{
							// A local user guide counts when its product is the system type, or
							// when it is a GUI file naming CS3102 or FS3102 and the system type is
							// that same name; GUI guides for other types are not matched here.
							if (systemConnectionType.toUpperCase().compareTo(compareProduct.toUpperCase()) == 0)
							{
								tmp_user_guide = true;
								user_guide_found = true;
							}
							else
							if (compareProduct.toUpperCase().compareTo("GUI") == 0)
							{
								if ((compareFileName.toUpperCase().indexOf("CS3102") != -1)
									&& (systemConnectionType.toUpperCase().compareTo("CS3102") == 0))
								{
									tmp_user_guide = true;
									user_guide_found = true;
								}
								else
								if ((compareFileName.toUpperCase().indexOf("FS3102") != -1)
									&& (systemConnectionType.toUpperCase().compareTo("FS3102") == 0))
								{
									tmp_user_guide = true;
									user_guide_found = true;
								}	
							}
						}
						if (tmp_user_guide)
							this.AddEntry(compareFileName, compareFileDescription, compareFileVersion, new Boolean(false), readmeFile, resUD.getString("installed"), false);
						else if (tmp_fw)
							this.AddEntry(systemConnectionType, compareFileDescription, compareFileVersion, new Boolean(false), readmeFile, resUD.getString("installed"), false);	
						else if (tmp_app_file)
							this.AddEntry(AppSettings.productName, compareFileDescription, compareFileVersion, new Boolean(false), readmeFile, resUD.getString("installed"), false);	
							
						compareFileName = "";	
							
						// Ends the local scan once all three kinds are in the table.
						if ((user_guide_found) && (fw_found) && (application_file_found)) break;
					}	
				}			
				reading_data = false;
				return true;
				
			}
			catch (Exception e)
			{
				// Any failure, such as an entry with fewer than six elements or a non-String
				// field, ends the rebuild with false; rows added before it remain in the table.
				e.printStackTrace(System.out);
				reading_data = false;
				return false;
			}			
	}	
	
	/**
	 * Maps system type 0 to "CS3102" and 2 to "FS3102". Any other value gives "". The update list
	 * reads the fuller mapping of UpdateApplication.getSystemConnectionType instead.
	 */
	String getSystemConnectionType(String san_wwn)
	{
		int system_type = AppSettings.GetSystemType(san_wwn);
		if (system_type == 0)
			return "CS3102";
		else if (system_type == 2)
			return "FS3102";
		else return "";
	}
	
	/**
	 * Inserts at position row, so with row reset to 0 rows keep call order; editCell gets a
	 * matching entry at the same index, "enabled" only when row_enabled is true.
	 */
	void AddEntry(
		String fileName,
		String fileDescription,
		String fileVersion,
		Boolean downloadCheck,
		String readmeFile,
		String installStatus,
		boolean row_enabled)
	{
		try
		{
			FileInfoList d = new FileInfoList(fileName, fileDescription, fileVersion, downloadCheck, readmeFile, installStatus);
			data.insertElementAt(d, row);				
			fireTableRowsInserted(row,row);
			if (row_enabled)
				editCell.add(row, "enabled");
			else
				editCell.add(row, "disabled");
			row++;
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace(System.out);
		}
	}	
	
	/**
	 * One table row holding the six column values; getData returns null and setData does nothing
	 * for an index outside 0 to 5.
	 */
	class FileInfoList extends AbstractTableEntry
	{
		private String fileName; 
		private String fileDescription;
		private String fileVersion; 
		private Boolean downloadCheck; 
		private String readmeFile; 
		private String installStatus;
		
		public FileInfoList(){
		}
		
		public FileInfoList(
			String newFileName, 
			String newFileDescription,
			String newFileVersion, 
			Boolean newCheck,
			String newReadmeFile, 
			String newInstallStatus)
		{
			this.fileName = newFileName; 
			this.fileDescription = newFileDescription;
			this.fileVersion = newFileVersion; 
			this.downloadCheck = newCheck; 
			this.readmeFile = newReadmeFile;
			this.installStatus = newInstallStatus;
		}
		
		public Object getData(int col)
		{
			switch(col)
			{
			case COMPONENT_INDEX:
				return fileName;
			case DESCRIPTION_INDEX:
				return fileDescription;
			case VERISON_INDEX:
				return fileVersion;
			case CHECKBOX_INDEX:
				return downloadCheck;
			case README_INDEX:
				return readmeFile;
			case INSTALL_STATUS_INDEX:
				return installStatus;
			default:
				return null;
			}
		}
		
		/**
		 * Casts newData to the column's type, so a value of another type throws
		 * ClassCastException.
		 */
		public void setData(int col, Object newData)
		{
			switch(col)
			{
			case COMPONENT_INDEX:
				fileName = (String)newData;
				break;
			case DESCRIPTION_INDEX:
				fileDescription = (String)newData;
				break;
			case VERISON_INDEX:
				fileVersion = (String)newData;
				break;
			case CHECKBOX_INDEX:
				downloadCheck = (Boolean)newData;	
				break;
			case README_INDEX:
				readmeFile = (String)newData;	
				break;
			case INSTALL_STATUS_INDEX:
				installStatus = (String)newData;	
				break;
			default:
				break;
			}	
		}	
	}
	
	/**
	 * Clears only the rows; row and editCell keep their values until the next readFileData resets
	 * them.
	 */
	public void removeall()
	{
		data.removeAllElements();
	}	
}
