package com.telrazo.rts.autoupdate;

import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.DefaultValues;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPConnectionClosedException;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FileUpdateClass {
	/**
	 * Localized message bundle. Every text sent to fileInterface is looked up here by key, so a
	 * missing key throws MissingResourceException at the point of use.
	 */
	static ResourceBundle resUD = ResourceBundle.getBundle("com.telrazo.rts.autoupdate.res");
	/**
	 * Run modes compared with update_mode. In STARTUP_MODE copyFiles overwrites every file except
	 * startup.jar at once, while in APPLICATION_MODE it defers other .jar files to the next start.
	 */
	public static final int STARTUP_MODE = 1;
	public static final int APPLICATION_MODE = 2;

	/**
	 * Update sources given to the constructor, where LOCAL_UPDATE takes the FTP settings from
	 * AppSettings. The constructor stores this value in update_mode, so FTP_UPDATE and
	 * STARTUP_MODE share the value 1, and LOCAL_UPDATE and APPLICATION_MODE share 2.
	 */
	public static final int FTP_UPDATE = 1;
	public static final int LOCAL_UPDATE = 2;

	/**
	 * Manifest selectors for parseManifestFile, getListOfFiles and updateFilesList. LOCAL_FILE is
	 * localList.mf in the working directory, REMOTE_FILE and STARTUP_FILE live in update,
	 * OFFLINE_UPATE_FILE lives in offline, and INSTALL_FILE is installlist.mf. REMOTE_FILE also
	 * tells copyFiles to download each file before copying it.
	 */
	public static final int LOCAL_FILE = 0;
	public static final int REMOTE_FILE = 1;
	public static final int STARTUP_FILE = 2;
	public static final int OFFLINE_UPATE_FILE = 3;
	public static final int INSTALL_FILE = 4;

	/**
	 * Product filters. GetProductFromFileType turns each one into the product text matched against
	 * field 5 of an entry, and ALL_FILES and unknown values mean every product. MANIFEST_FILE
	 * makes the FTP path fetch only updateList.mf, because compareLocalToRemote returns with an
	 * empty compareFilesDiff for it.
	 */
	public static final int APPLICATION_FILES = 0;
  public static final int CS3102_FILES = 1;
  public static final int FS3102_2GB_FILES = 2;
        public static final int ALL_FILES = 3;
        public static final int MANIFEST_FILE = 4;
	public static final int FX4102_4GB_FILES = 5;

	/**
	 * Where copyFiles and checkMD5 put or look for a file: INLINE_LOCAL_UPDATE uses the update
	 * folder, OFFLINE_DATA_CENTER_UPDATE the offline folder, and CHECK_LOCAL_FILE the installed
	 * copy in the working directory. LOCAL_FILE, which copyFiles passes by default, has the same
	 * value 0 as INLINE_LOCAL_UPDATE.
	 */
	public static final int INLINE_LOCAL_UPDATE = 0;
	public static final int OFFLINE_DATA_CENTER_UPDATE = 1;
	public static final int CHECK_LOCAL_FILE = 2;

  /**
   * Results of checkFileIntegrity. The callers put every result other than FILE_MOST_RECENT on
   * their list of files to update.
   */
  public static final int FILE_MOST_RECENT = 0;
  public static final int FILE_CHECKSUM_INCORRECT = 1;
  public static final int FILE_NEEDS_UPDATE = 2;
  public static final int FILE_UNKNOWN_ERROR = 3;

	/**
	 * Receives progress messages and the finished, failed and restart notifications. Every public
	 * flow reports through it, so it must be set before use.
	 */
	FileUpdateInterface fileInterface = null;

	//arraylists to store file data
	public ArrayList allFilesStored = null;
	/**
	 * Each list holds entries that are ArrayLists in the order name, transfer mode, checksum,
	 * version, description, product. allFilesStored mirrors localList.mf, allFilesUpdate
	 * update/updateList.mf, allFilesOffline offline/updateList.mf, startupFilesList
	 * update/startupList.mf and installFilesList installlist.mf. compareFilesDiff is the working
	 * list that copyFiles acts on.
	 */
	public ArrayList allFilesUpdate = null;
	public ArrayList allFilesOffline = null;
	/**
	 * Last entry built by processFileDetails. It is replaced for each entry, and the lists keep
	 * their own references to the earlier ones.
	 */
	public ArrayList singleFileStored = null;
	public ArrayList compareFilesDiff = null;
	public ArrayList startupFilesList = null;
	public ArrayList installFilesList = null;

	/**
	 * Folder prefix used only by updateFilesList. Set it with setPathValue before any call that
	 * reaches updateFilesList; otherwise string concatenation turns a null prefix into the text
	 * null.
	 */
	String savePath;
	int base = 0;

	/**
	 * Set to true when copyFiles queues a file for the next start. It is only ever assigned true,
	 * so once raised, every later registerFinishedSuccess call from this object reports it.
	 */
	boolean restart_flag = false;

	/**
	 * error is cleared by connectToFtpServer and set by any failed FTP step, and
	 * connectToFtpServer and loginToServer decide their result from it.
	 */
	boolean storeFile = false, binaryTransfer = false, error = false;
	/**
	 * remote and local hold the manifest names used for the manifest download, and local gains the
	 * target folder just before that download.
	 */
	String server, username, password, remote, local;
	/**
	 * connectToFtpServer creates a new client on every call, so each session starts from a fresh
	 * FTPClient.
	 */
	FTPClient ftp;
	/**
	 * Holds the constructor's update_type and is compared with STARTUP_MODE in updateFromLocalMF
	 * and copyFiles.
	 */
	int update_mode = 0;


		/**
		 * Chooses the server and account from update_type, then creates the empty lists and loads
		 * localList.mf. This makes allFilesStored ready before any other call; if localList.mf is
		 * missing it stays empty.
		 */
		public FileUpdateClass(FileUpdateInterface update_handler, int update_type)
		{

			update_mode = update_type;
			fileInterface = update_handler;

			if(update_type==LOCAL_UPDATE)
			{
				// LOCAL_UPDATE reads the server, user and password configured in AppSettings.
				server = AppSettings.ftpServer;
				username = AppSettings.ftpUser;
				password = AppSettings.ftpPassword;
			}
			else //update_type==FTP_UPDATE
			{
				// Every other update_type uses the fixed server name and account written here.
				server = "ftp.updates.example";
				username = "USERNAME_PLACEHOLDER";
				password = "PASSWORD_PLACEHOLDER";
			}

			//create array lists to store information about each files including version etc
			initializeArrayLists();
			parseManifestFile(LOCAL_FILE);
		}


		//methods used by other classes to get array lists
		public ArrayList getListOfFiles(int manifest_file)
		{
			// Each branch re-reads its manifest from disk and returns the shared field itself, not
			// a copy. A later parse of the same manifest therefore clears and refills the list the
			// caller holds. Unknown selectors read localList.mf.
			if(manifest_file==STARTUP_FILE)
			{
				parseManifestFile(STARTUP_FILE);
				return startupFilesList;
			}
			else if(manifest_file==INSTALL_FILE)
			{
				parseManifestFile(INSTALL_FILE);
				return installFilesList;
			}
			else if(manifest_file==REMOTE_FILE)
			{
				parseManifestFile(REMOTE_FILE);
				return allFilesUpdate;
			}
			else if(manifest_file==OFFLINE_UPATE_FILE)
			{
				parseManifestFile(OFFLINE_UPATE_FILE);
				return allFilesOffline;
			}
			else//if(manifest_file==LOCAL_FILE)
			{
				parseManifestFile(LOCAL_FILE);
				return allFilesStored;
			}
		}

	
	/**
	 * Compares update/updateList.mf with localList.mf and returns compareFilesDiff, holding each
	 * remote entry for the product that is missing locally or differs. Nothing is downloaded or
	 * copied, and the returned list is the shared working list that later compare calls clear.
	 */
	public ArrayList getListOfFilesFromLocalUpdateMF(int file_type)
	{
		parseManifestFile(REMOTE_FILE);
		parseManifestFile(LOCAL_FILE);

		compareLocalToRemote(file_type);

return compareFilesDiff;
	}



	/**
	 * Applies an installer's manifest. Installed files are merged into localList.mf, dropped from
	 * update/startupList.mf so they are not replaced again at the next start, and removed from the
	 * remote manifest so they are not downloaded. The remote manifest is parsed before
	 * updateLocalFromInstall because that method removes entries from allFilesUpdate. Always
	 * returns true.
	 */
	public boolean updateFromSoftwareInstall()
	{
		parseManifestFile(INSTALL_FILE);
		parseManifestFile(LOCAL_FILE);
		parseManifestFile(REMOTE_FILE);

		//update the local manifest file details using the install file
		updateLocalFromInstall(FileUpdateClass.ALL_FILES);
		// Writes the merged allFilesStored to localList.mf before the startup list is read.
		updateLocalManifestFile();

		//update the startup manifest file details using the install file
		parseManifestFile(STARTUP_FILE);
		// The startup manifest has just been parsed. This removes each startup entry whose name
		// matches an install entry, and updateStartupFilesList then writes the reduced list back.
		updateStartupFromInstall(FileUpdateClass.ALL_FILES);
		updateStartupFilesList();

		//update the remote manifest file details using the install file
		updateFilesList(REMOTE_FILE);

		// clearInstallFilesList rewrites installlist.mf with only the header, and the next lines
		// then delete it, so after this call no install manifest remains on disk.
		clearInstallFilesList();
		File install_file = new File("installlist.mf");
		if(install_file.exists())
			install_file.delete();

		// restart_flag may still be true from an earlier update by this object, because this
		// method never queues files itself.
		fileInterface.registerFinishedSuccess(restart_flag);

		return true;
	}

  
	/**
	 * Checks files for every product.
	 */
	public ArrayList getListOfFilesFromServer()
	{
            return getListOfFilesFromServer(ALL_FILES);
        }
        
	/**
	 * Downloads only updateList.mf from the server, then classifies each remote entry for the
	 * requested product against localList.mf and returns the entries that need updating. Entries
	 * with product GUI are always checked, and ALL checks every entry. It ends with
	 * registerFinishedSuccess(false), or with registerFinishedFailed if an exception escapes,
	 * returning what was collected so far.
	 */
	public ArrayList getListOfFilesFromServer(int file_type)
	{
		int file_count = 0;
    ArrayList updateFiles = new ArrayList();
		try
		{
			// MANIFEST_FILE makes getFilesFromServer fetch only the manifest. If the server step
			// fails, allFilesUpdate keeps what it held before, which is empty unless a remote
			// manifest was parsed earlier by this object.
			if( updateFromFtpServer(MANIFEST_FILE,INLINE_LOCAL_UPDATE) )
				parseManifestFile(REMOTE_FILE);

			String product = GetProductFromFileType(file_type);
		ArrayList tmpEntry = null;
		ArrayList tmpLocalEntry = null;
		String remoteName = "";
		String localName = "";
		String productRemote = "";

		for(int i=0;i<allFilesUpdate.size();i++)
		{
			tmpEntry = (ArrayList)allFilesUpdate.get(i);
			productRemote = (String)tmpEntry.get(5);
			remoteName = (String)tmpEntry.get(0);

			// Case-insensitive product match. For example, with a controller product requested, an
			// entry whose product is GUI is still checked, while an entry for a different
			// controller product is skipped.
			if( (productRemote.toLowerCase().equals(product.toLowerCase())) || (product.toUpperCase().equals("ALL")) || (productRemote.toUpperCase().equals("GUI")) )
			{
				boolean file_found = false;
				for(int j=0;j<allFilesStored.size();j++)
				{
					tmpLocalEntry = (ArrayList)allFilesStored.get(j);
					localName = (String)tmpLocalEntry.get(0);

					// Only the first local entry with the same name, ignoring case, is checked,
					// because the break after the switch ends the search.
					if( localName.toLowerCase().equals(remoteName.toLowerCase()) )
					{
						file_found = true;

						int fileStatus = checkFileIntegrity(tmpEntry, tmpLocalEntry);
        		switch (fileStatus)
        		{
						case FILE_MOST_RECENT:
          		fileInterface.registerMessage(resUD.getString("file")+" "+remoteName+" "+resUD.getString("is_the_most_recent_version"));
							break;
						case FILE_CHECKSUM_INCORRECT:
          		fileInterface.registerMessage(resUD.getString("file")+" "+remoteName+" "+resUD.getString("is_not_the_most_recent_version")+" "+
								resUD.getString("checksum_of_the_local_file_is_incorrect"));
							updateFiles.add(tmpEntry);
							file_count++;
														break;
						case FILE_NEEDS_UPDATE:
          		fileInterface.registerMessage(resUD.getString("file")+" "+remoteName+" "+resUD.getString("is_not_the_most_recent_version"));
							updateFiles.add(tmpEntry);
							file_count++;
							break;
						case FILE_UNKNOWN_ERROR:
          		fileInterface.registerMessage(resUD.getString("file")+" "+remoteName+" "+resUD.getString("unknown_error_while_verifying_file"));
							updateFiles.add(tmpEntry);
							file_count++;
							break;
            		default:
          		fileInterface.registerMessage(resUD.getString("file")+" "+remoteName+" "+resUD.getString("unknown_error_while_verifying_file"));
								updateFiles.add(tmpEntry);
								file_count++;
								break;
						}
            break;
					}
				}
				// A remote entry with no same-named local entry is always offered for update.
				if(!file_found)
				{
          fileInterface.registerMessage(resUD.getString("file")+" "+remoteName+" "+resUD.getString("is_not_on_your_system"));
					updateFiles.add(tmpEntry);
					file_count++;
				}
			}
		}

		}
		catch(Exception ex)
		{
			ex.printStackTrace(System.out);
			fileInterface.registerFinishedFailed();
			return updateFiles;
		}

		// Picks the singular message when exactly one file is found, the plural one for any larger
		// count, and the no-updates message for zero.
		if(file_count == 1)
			fileInterface.registerMessage(resUD.getString("there_is")+" "+file_count+" "+resUD.getString("file_available_for_update"));
		else if(file_count > 0)
			fileInterface.registerMessage(resUD.getString("there_are")+" "+file_count+" "+resUD.getString("files_available_for_update"));
		else
			fileInterface.registerMessage(resUD.getString("there_are_no_updates_available"));

		fileInterface.registerFinishedSuccess(false);
		return updateFiles;
	}

    /**
     * Classifies one remote entry against the local manifest entry of the same name. Equal
     * manifest checksums, compared trimmed and ignoring case, still require the installed file to
     * hash to the local checksum, or the result is FILE_CHECKSUM_INCORRECT. Different checksums
     * give FILE_NEEDS_UPDATE. Any exception, such as an entry with fewer than three fields, gives
     * FILE_UNKNOWN_ERROR.
     */
    private int checkFileIntegrity(ArrayList newEntry, ArrayList currentEntry)
    {
        try
        {
            String current_md5_value = (String)currentEntry.get(2);
            String new_md5_value = (String)newEntry.get(2);
            String newName = (String)newEntry.get(0);

            if(new_md5_value.toLowerCase().trim().equals(current_md5_value.toLowerCase().trim()))
            {
                // CHECK_LOCAL_FILE makes checkMD5 hash the installed copy in the working
                // directory, and a missing file counts as a wrong checksum.
                if(!checkMD5(newName, current_md5_value, CHECK_LOCAL_FILE))
                {
                    return FILE_CHECKSUM_INCORRECT;
                }
                else
                {
                    return FILE_MOST_RECENT;
                }
            }
            else
            {
                return FILE_NEEDS_UPDATE;
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace(System.out);
            return FILE_UNKNOWN_ERROR;
        }

    }

    /**
     * Same classification as getListOfFilesFromServer, but against offline/updateList.mf from an
     * extracted offline image, with no network access and no finished callbacks. The synthetic
     * updateList.mf entry that parsing adds, with product GUI, is classified like any other file.
     */
    public ArrayList GetOfflineFileList(int file_type)
    {
        int file_count = 0;
        ArrayList updateFiles = new ArrayList();
        // Both manifests are re-read from disk, and the lists returned are the shared fields.
        ArrayList tmpOfflineFiles = this.getListOfFiles(OFFLINE_UPATE_FILE);
        ArrayList tmpLocalFiles = this.getListOfFiles(LOCAL_FILE);
        String product = GetProductFromFileType(file_type);
        ArrayList tmpEntry = null;
        ArrayList tmpLocalEntry = null;
        String remoteName = "";
        String localName = "";
        String productRemote = "";

        for (int i = 0; i < tmpOfflineFiles.size(); i++)
        {
            tmpEntry = (ArrayList) tmpOfflineFiles.get(i);
            productRemote = (String) tmpEntry.get(5);
            remoteName = (String) tmpEntry.get(0);

            if ((productRemote.toLowerCase().equals(product.toLowerCase())) || (product.toUpperCase().equals("ALL")) || (productRemote.toUpperCase().equals("GUI")))
            {
                boolean file_found = false;
                for (int j = 0; j < tmpLocalFiles.size(); j++)
                {
                    tmpLocalEntry = (ArrayList) tmpLocalFiles.get(j);
                    localName = (String) tmpLocalEntry.get(0);

                    if (localName.toLowerCase().equals(remoteName.toLowerCase()))
                    {
                        file_found = true;

                        int fileStatus = checkFileIntegrity(tmpEntry, tmpLocalEntry);
                        switch (fileStatus)
                        {
                            case FILE_MOST_RECENT:
                                fileInterface.registerMessage(resUD.getString("file") + " " + remoteName + " " + resUD.getString("is_the_most_recent_version"));
                                break;
                            case FILE_CHECKSUM_INCORRECT:
                                fileInterface.registerMessage(resUD.getString("file") + " " + remoteName + " " + resUD.getString("is_not_the_most_recent_version") + " "
                                        + resUD.getString("checksum_of_the_local_file_is_incorrect"));
                                updateFiles.add(tmpEntry);
                                file_count++;
                                break;
                            case FILE_NEEDS_UPDATE:
                                fileInterface.registerMessage(resUD.getString("file") + " " + remoteName + " " + resUD.getString("is_not_the_most_recent_version"));
                                updateFiles.add(tmpEntry);
                                file_count++;
                                break;
                            case FILE_UNKNOWN_ERROR:
                                fileInterface.registerMessage(resUD.getString("file") + " " + remoteName + " " + resUD.getString("unknown_error_while_verifying_file"));
                                updateFiles.add(tmpEntry);
                                file_count++;
                                break;
                            default:
                                fileInterface.registerMessage(resUD.getString("file") + " " + remoteName + " " + resUD.getString("unknown_error_while_verifying_file"));
                                updateFiles.add(tmpEntry);
                                file_count++;
                                break;
                        }
                        break;
                    }
                }
                if (!file_found)
                {
                    fileInterface.registerMessage(resUD.getString("file") + " " + remoteName + " " + resUD.getString("is_not_on_your_system"));
                    updateFiles.add(tmpEntry);
                    file_count++;
                }
            }
        }
        return updateFiles;
    }


	/**
	 * Applies files already in the update folder, limited to the names in downloadList.
	 */
	public void updateFromLocalMF(int file_type, ArrayList downloadList)
	{
            updateFromLocalMF(file_type, downloadList, true);
        }
        
        /**
         * Applies every file in the manifest without filtering by name.
         */
        public void updateFromLocalMF(int file_type)
        {
            updateFromLocalMF(file_type, new ArrayList(), false);
        }
            
        /**
         * Moves files already in the update folder into the working directory and rewrites the
         * local and startup manifests. In STARTUP_MODE the candidates are entries of
         * update/startupList.mf that differ from localList.mf; otherwise they are entries of
         * update/updateList.mf for file_type. allFilesStored is not re-read here, so it holds what
         * the constructor or the last LOCAL_FILE parse loaded.
         */
        public void updateFromLocalMF(int file_type, ArrayList downloadList, boolean filterDownload)
	{
    //try to read the local system manifest file
    parseManifestFile(STARTUP_FILE);

    //get the update.mf file from the local update directory
    parseManifestFile(REMOTE_FILE);
		
                // Filtering removes entries from allFilesUpdate in place, so both compare branches
                // see only the requested names.
                if (filterDownload) {
                    filterByDownloadList(downloadList);
                }
		// update_mode equals STARTUP_MODE when the constructor received FTP_UPDATE, since both are
		// 1.
		if(update_mode==STARTUP_MODE)
		{
			//startup update
			compareLocalToStartup(file_type);
			//update and/or restart
			copyFiles(LOCAL_UPDATE);
		}
		else
		{
			compareLocalToRemote(file_type);
			// LOCAL_UPDATE is not REMOTE_FILE, so copyFiles skips downloading and checksum checks
			// and moves each file straight from the update folder.
			copyFiles(LOCAL_UPDATE);

		}

		// The local manifest is written after the copy because overwriteFile updated
		// allFilesStored for each file it moved. The startup manifest then holds only the files
		// copyFiles queued.
		updateLocalManifestFile();
		updateStartupFilesList();
                
                if (filterDownload) {
                    // Re-reads the full remote manifest so allFilesUpdate no longer holds only the
                    // filtered names.
                    parseManifestFile(REMOTE_FILE);
                }

		fileInterface.registerFinishedSuccess(restart_flag);

	}

    /**
     * Keeps in allFilesUpdate only the entries whose name appears in downloadList, ignoring case.
     * The index runs downward so removing entry i never shifts an entry not yet visited; with
     * entries a, b, c and a list of [B], c and a are removed and b stays. The local
     * singleFileStored hides the field of the same name and leaves it unchanged.
     */
    private void filterByDownloadList(ArrayList downloadList) {
        int updateSize = allFilesUpdate.size();
        
        for (int i = updateSize - 1; i >= 0; i--) {
            ArrayList singleFileStored = (ArrayList) allFilesUpdate.get(i);
            String singleFileName = (String) singleFileStored.get(0);
            boolean file_found = false;
            for (Iterator j = downloadList.iterator(); j.hasNext();) {
                String compareFileName = (String) j.next();
                if (compareFileName.toLowerCase().compareTo(singleFileName.toLowerCase()) == 0) {
                        file_found = true;
                        break;
                }
            }
            if (!file_found) {
                allFilesUpdate.remove(i);
            }
        }
    }

		/**
		 * Connects, logs in and changes to the update directory, returning false at the first
		 * failed step. A configured AppSettings.ftpPath is trimmed and prefixed to the fixed
		 * update path, and if that directory cannot be entered, the fixed path is tried on its
		 * own.
		 */
		private boolean accessFtpServer()
		{

			boolean beta_version = false;

			if(!connectToFtpServer())
				return false;

			if(!loginToServer())
				return false;

			try
			{
				//change dir to same as update.mf
				String update_path = " ";
				if(AppSettings.ftpPath.trim().length()!=0)
				{
					// For example, an ftpPath of " /beta " becomes "/beta" followed by the fixed
					// update path.
					update_path = AppSettings.ftpPath.trim()+"/RaidtecManager/update";
					beta_version = true;
				}
				else
					update_path = "/RaidtecManager/update";

				if(!ftp.changeWorkingDirectory(update_path))
				{
					if(beta_version)
					{
						fileInterface.registerMessage(resUD.getString("the_update_location")+" "+AppSettings.ftpPath.trim()+" "+resUD.getString("no_longer_exists_using_default_location"));
						update_path = "/RaidtecManager/update";
						if (!ftp.changeWorkingDirectory(update_path))
						{
							fileInterface.registerMessage(resUD.getString("failed_to_change_to_directory")+update_path);
							return false;
						}
						else
							fileInterface.registerMessage(resUD.getString("changing_to_directory")+update_path);
					}
					else
					{
						fileInterface.registerMessage(resUD.getString("failed_to_change_to_directory")+update_path);
						return false;
					}
				}
				else
                                    fileInterface.registerMessage(resUD.getString("changing_to_directory")+update_path);

			}
			catch(IOException ex)
			{
				ex.printStackTrace(System.out);
				return false;
			}
			return true;
		}

		/**
		 * Imports an offline image. The manifest is first extracted to the offline folder as a
		 * validity check. Then updatelist.mf and the files named in downloadList are written flat
		 * into the update folder under the working directory, and updateFromLocalMF applies them
		 * for the selected system's controller type. Returns false if the image has no manifest or
		 * anything throws.
		 */
		public boolean importUpdatesFromZip(String offline_file_name, ArrayList downloadList)
		{
			String loc = "";

			String file_sep = System.getProperty("file.separator");

			// Adds a trailing separator to the working directory if it lacks one, so /opt/app
			// becomes /opt/app/update/.
			loc = System.getProperty("user.dir");
			if (!loc.endsWith(System.getProperty("file.separator")))
      	loc += file_sep;
			loc += "update";
			loc += file_sep;

			ZipFile zf = null;
			File file = null;

			//  try to extract the update file list from the zip file
			boolean mfFileOK = extractOfflineMfFile(offline_file_name);
			if(!mfFileOK)
				return false;


			try 
			{
				//OK to try and update the files if this point reached
				zf = new ZipFile(offline_file_name);
				InputStream ins = null;
				Enumeration zipEntries = zf.entries();


				while (zipEntries.hasMoreElements())
				{
					ZipEntry ze = (ZipEntry)zipEntries.nextElement();

					// Only the last path component of an entry name is kept, so an entry that
					// createOfflineZip stored under the offline prefix lands directly in update.
					String file_path = ze.getName();
					file = new File(file_path);
					String file_name = file.getName();

					// Names are matched ignoring case. The manifest is always extracted so that
					// updateFromLocalMF can parse it.
					if(file_name.toLowerCase().equals("updatelist.mf") || isFileInList(file_name, downloadList))
					{
						ins = zf.getInputStream(ze);

						file_path = loc + file_name;
						file = new File(file_path);

						// An existing file of the same name in update is overwritten.
						BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(file_path));
						byte[] buffer = new byte[1024];
						int len;
						while ((len = ins.read(buffer)) >= 0) 
						{
							bout.write(buffer, 0, len);
						}
						ins.close();
						bout.close();
					}
				}
				zf.close();

				fileInterface.registerMessage(resUD.getString("finished_extracting_files_for_offline_update"));
				fileInterface.registerMessage(resUD.getString("overwriting_files_on_the_local_computer"));


				// The controller type of the system selected in MainApp decides which product's
				// files are applied, and any other type applies only application files.
				int controller_hardware = AppSettings.GetSystemType(MainApp.getSelectedSystem());

				if(controller_hardware==DefaultValues.CONTROLLER_SCSI_SATA)
					updateFromLocalMF(CS3102_FILES, downloadList);
				else if(controller_hardware==DefaultValues.CONTROLLER_FIBRE_SATA_2GB)
					updateFromLocalMF(FS3102_2GB_FILES, downloadList);
					else if(controller_hardware==DefaultValues.CONTROLLER_FIBRE_SATA_4GB)
						updateFromLocalMF(FX4102_4GB_FILES, downloadList);
					else
					updateFromLocalMF(APPLICATION_FILES, downloadList);

				return true;
				
			} 
			catch (Exception ex) 
			{
                            // On failure the ZIP is closed and the File last assigned in the loop
                            // is deleted. That is either the extracted target or a path built from
                            // the entry name.
                            try {
                                if (zf != null) {
                                    zf.close();
                                }
                                if (file != null) {
                                    file.delete();
                                }
                            } catch (IOException ignored) {
                            }
			Convert.DisplayStackTrace(ex);
			return false;
			}
		}

                /**
                 * Case-insensitive membership test; an empty list matches nothing.
                 */
                private boolean isFileInList(String file_name, ArrayList downloadList)
                {
                    for(Iterator i = downloadList.iterator(); i.hasNext();)
                    {
                        String compareFileName = (String)i.next();
                        if(compareFileName.toLowerCase().equals(file_name.toLowerCase()))
                            return true;
                    }
                    return false;
                    
                }
                
		/**
		 * Recreates the offline folder and writes the first ZIP entry whose last path component is
		 * updatelist.mf, ignoring case, into it under the entry's own name. Returns false when no
		 * entry matches or anything throws, and other entries are not extracted.
		 */
		public boolean extractOfflineMfFile(String offline_file_name)
		{
			ZipFile zf = null;
			try
			{
				String offLine = "";
				String file_sep = System.getProperty("file.separator");
				File file = null;

				//try to create the offline folder if the folder doesn't already exist
				try
				{
					String local_dir_name = "offline";
					File create_dir = new File(local_dir_name);

					//try to remove the old offline folder
					create_dir.delete();
					// File.delete removes a directory only when it is empty, so a folder that
					// still has files keeps them. mkdir then returns false and the method carries
					// on.
					create_dir.mkdir();
				}
				catch(Exception ex)
				{
					Convert.DisplayStackTrace(ex);
					fileInterface.registerMessage(resUD.getString("possible_permissions_error_occurred_while_trying_to_extract_the_offline_update"));
				}

				offLine = System.getProperty("user.dir");
				if (!offLine.endsWith(System.getProperty("file.separator")))
					offLine += file_sep;
				offLine += "offline";
				offLine += file_sep;

				byte[] buf = new byte[1024];
				fileInterface.registerMessage(resUD.getString("extracting_files_for_offline_update"));

				zf = new ZipFile(offline_file_name);
				InputStream ins = null;

				boolean manifest_found = false;
				Enumeration zipEntries = zf.entries();
				while (zipEntries.hasMoreElements())
				{
					ZipEntry ze = (ZipEntry)zipEntries.nextElement();
					String file_path = ze.getName();

					file = new File(file_path);

					String file_name = file.getName();

					if(file_name.toLowerCase().compareTo("updatelist.mf")==0)
					{
						ins = zf.getInputStream(ze);

						file_path = offLine + file_name;
						file = new File(file_path);

						BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(file_path));
						byte[] buffer = new byte[1024];
						int len;
						while ((len = ins.read(buffer)) >= 0) 
						{
							bout.write(buffer, 0, len);
						}
						ins.close();
						bout.close();
						manifest_found = true;
						break;
					}
				}

				// A ZIP without a manifest is treated as not being an offline update image, and
				// the ZIP is closed before returning.
				if (!manifest_found) 
				{
					fileInterface.registerMessage(resUD.getString("failed_to_extract_files_incorrect_offline_update_image"));
					try
					{
						zf.close();
					}
					catch(Exception ioe)
					{
					}
					return false;
				}
				else
					fileInterface.registerMessage(resUD.getString("extracted_the_manifest_file"));

				//close the zip file
				try
				{
            if(zf!=null)
	            zf.close();
				}
				catch(Exception ioe)
				{

				}
			}
			catch(Exception ex)
			{
				Convert.DisplayStackTrace(ex);
				fileInterface.registerMessage(resUD.getString("an_error_occurred_while_extracting_the_manifest_file"));
				//close the zip file
				try
				{
            if(zf!=null)
	            zf.close();
				}
				catch(Exception ioe)
				{

				}
				return false;
			}
			return true;
		}

		/**
		 * Runs the FTP update with no offline image name.
		 */
		public boolean updateFromFtpServer(int file_type, int copy_files_to_location)
		{
                return updateFromFtpServer(file_type, copy_files_to_location, "");
        }
                
		/**
		 * Full FTP update. It opens a session and downloads the manifest and the files needed for
		 * file_type into the update or offline folder, zipping them for
		 * OFFLINE_DATA_CENTER_UPDATE. For anything but MANIFEST_FILE it also rewrites the local
		 * and startup manifests and reports success. A failed download reports failure and returns
		 * false. The finally block closes the session, and registerRestart is called before
		 * returning true.
		 */
		public boolean updateFromFtpServer(int file_type, int copy_files_to_location, String file_name)
		{
            if(!accessFtpServer())
                return false;

            try
            {
              // Active mode is the default between transfers; each retrieval switches to passive
              // only while it runs.
              ftp.enterLocalActiveMode();

							//copy the files that need to be upnated from the ftp server
							if(getFilesFromServer(file_type, copy_files_to_location))
							{
								//if offline update file creation parameter is set the files will not be downloaded to update directory
								//they will just be stored in the offline directory
								if(copy_files_to_location==OFFLINE_DATA_CENTER_UPDATE)
								{
									// file_name is the ZIP path chosen by the caller; an empty
									// name only produces a message.
									createOfflineZip(file_name);
								}

								//only update the local machine when more than the manifest file was requested
								if(file_type != MANIFEST_FILE)
								{
	            		updateLocalManifestFile();
	            		updateStartupFilesList();

	            		fileInterface.registerFinishedSuccess(restart_flag);
								}
							}
							else
							{
								fileInterface.registerFinishedFailed();
							//exit now as some of the files have not been copied correctly from the server
								//and still need to be updated when connection is re-established
              	ftp.abort();
              	ftp.logout();
								return false;
							}

              //disconnect from the server
							if(ftp.isConnected())
							{
          			// abort and logout end the session, and the finally block below also
          			// disconnects.
          			ftp.abort();
                ftp.logout();
							}

            }
						catch(FTPConnectionClosedException e)
            {
              error=true;
              fileInterface.registerMessage(resUD.getString("server_connection_closed"));
              System.err.println(resUD.getString("server_connection_closed"));
              e.printStackTrace(System.out);
            }
            catch(IOException e)
            {
              System.out.println("IO Exception");
              fileInterface.registerMessage(resUD.getString("io_exception"));
              fileInterface.registerFinishedFailed();
              error=true;
              e.printStackTrace(System.out);
              return false;
            }
            catch(Exception f)
            {
              System.out.println(resUD.getString("exception_occurred"));
              fileInterface.registerMessage(resUD.getString("exception_occurred"));
              fileInterface.registerFinishedFailed();
              error=true;
              f.printStackTrace(System.out);
              return false;
            }
            finally
            {
            // Disconnects whatever happened above, and errors while closing are ignored.
            if(ftp.isConnected())
            {
                try
                {
                    ftp.abort();
                    ftp.logout();
                    ftp.disconnect();
                }
                catch(Exception f)
                {

                }
            }
            }

            fileInterface.registerRestart();
            return true;
}

		//keep only the requested files that are still in the list of files to update
		private ArrayList updateFileList(ArrayList file_list) {

			try {
				// Runs from the end so removing index i skips nothing. A name stays only if some
				// compareFilesDiff entry has exactly that name, case included. This drops names
				// never found in the remote manifest and files copyFiles removed after failed
				// checksums; for example, [a.jar, b.bin] with only a.jar verified becomes [a.jar].
				for (int i = (file_list.size() - 1); i >= 0; i--) {
					boolean file_found = false;
					for (int j = 0; j < compareFilesDiff.size(); j++) {
						ArrayList tmpEntry = (ArrayList) compareFilesDiff.get(j);
						String file_name = (String) tmpEntry.get(0);

						if (file_name.compareTo((String) file_list.get(i)) == 0) {
							file_found = true;
							break;
						}
					}
					if (!file_found) {
						file_list.remove(i);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace(System.out);
			}

			return file_list;
		}


        /**
         * Downloads and installs only the named files. It returns the same list object, reduced to
         * the names found in the remote manifest and verified, or emptied if the server cannot be
         * reached; GetMostRecentFile compares its size before and after. This path does not
         * download the server manifest, so allFilesUpdate must already hold the remote entries.
         */
        public ArrayList updateFromFtpServer(ArrayList file_list)
        {
		if(!accessFtpServer()) {
                file_list.clear();
			return file_list;
            }
            try
            {
              ftp.enterLocalActiveMode();

					// Fills compareFilesDiff with the first remote entry for each requested name,
					// ignoring case; names absent from allFilesUpdate add nothing.
					compareFileListToRemoteMF(file_list);

						//copy the files that need to be upnated from the ftp server
						copyFiles(REMOTE_FILE);
						// Called after copyFiles so that entries removed for failed downloads are
						// also dropped from the returned list.
						file_list = updateFileList(file_list);
					
                  updateLocalManifestFile();
	          updateStartupFilesList();

						fileInterface.registerFinishedSuccess(restart_flag);


              //disconnect from the server
							if(ftp.isConnected())
							{
          			ftp.abort();
                ftp.logout();
							}

            }
						catch(FTPConnectionClosedException e)
            {
              error=true;
              fileInterface.registerMessage(resUD.getString("server_connection_closed"));
              System.err.println(resUD.getString("server_connection_closed"));
              e.printStackTrace(System.out);
            }
            catch(IOException e)
            {
              System.out.println(resUD.getString("io_exception"));
              fileInterface.registerMessage(resUD.getString("io_exception"));
              fileInterface.registerFinishedFailed();
              error=true;
              e.printStackTrace(System.out);
            }
            catch(Exception f)
            {
              System.out.println(resUD.getString("exception_occurred"));
              fileInterface.registerMessage(resUD.getString("exception_occurred"));
              fileInterface.registerFinishedFailed();
              error=true;
              f.printStackTrace(System.out);
            }
            finally
            {
            if(ftp.isConnected())
            {
                try
                {
                    ftp.abort();
                    ftp.logout();
                    ftp.disconnect();
                }
                catch(Exception f)
                {

                }
            }
            }

        fileInterface.registerRestart();
      return file_list;
    }




		/**
		 * Gives every shared list a new empty ArrayList. Later code clears and refills these
		 * objects rather than replacing them, except updateRemoteFilesList and setInstallFileList.
		 */
		void initializeArrayLists()
		{
			fileInterface = fileInterface;
      allFilesStored = new ArrayList();
      allFilesStored.clear();
      allFilesUpdate = new ArrayList();
      allFilesUpdate.clear();
			allFilesOffline = new ArrayList();
			allFilesOffline.clear();
			compareFilesDiff = new ArrayList();
			compareFilesDiff.clear();
			startupFilesList = new ArrayList();
			startupFilesList.clear();
			installFilesList = new ArrayList();
			installFilesList.clear();
		}

		/**
		 * Opens a new FTP connection to server and returns false if it cannot connect or the
		 * greeting reply is not a positive completion. The protocol listener echoes every command
		 * and reply to standard output. remote and local are reset to the manifest name.
		 */
		boolean connectToFtpServer()
		{
			/**
			* This is the first step.
			* Connection must be setup before the client can interact with
			* an FTP server.
			*/
			error = false;
			remote = "updateList.mf";
			local = "updateList.mf";

            ftp = new FTPClient();

            ftp.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(System.out)));

			/**
			* Set up our main ftp object
			*/
			try
			{
				fileInterface.registerMessage(resUD.getString("attempting_to_connect_to_ftp_server_for_updates"));
				ftp.connect(server);
				int reply = ftp.getReplyCode();
				// For example, a 220 greeting passes, while a 421 reply sets error and the
				// connection is closed.
				if(!FTPReply.isPositiveCompletion(reply))
				{
					error=true;
					fileInterface.registerMessage(resUD.getString("ftp_server_refused_connection"));
					if(ftp.isConnected())
					{
	                    ftp.logout();
	                    ftp.disconnect();
					}
				}
			}
			catch (IOException e)
			{
				fileInterface.registerMessage(resUD.getString("could_not_connect_to_server"));
				e.printStackTrace(System.out);
				if(ftp.isConnected())
				{
					try
					{
						fileInterface.registerMessage(resUD.getString("io_exception_trying_to_disconnect"));
						System.err.println(resUD.getString("io_exception_trying_to_disconnect"));
                        ftp.abort();
         				ftp.logout();
						ftp.disconnect();
					}
					catch(IOException f)
					{
						//do nothing
					}
					catch(Exception g)
					{
					    fileInterface.registerMessage(resUD.getString("exception_occurred"));
					    fileInterface.registerFinishedFailed();
					    error=true;
					    g.printStackTrace(System.out);
					}
				}
			}
			if (error)
				return false;
			return true;
		}

		/**
		 * Logs in with the chosen account and returns false on refusal or any exception. On
		 * failure it tries to close the session, so connectToFtpServer must run again before a
		 * retry.
		 */
		boolean loginToServer()
		{
			//   try to login to server
			try
            {
            	// A rejected login is reported as a permission error, and the session is logged
            	// out before returning.
            	if (!ftp.login(username, password))
	                {
         				fileInterface.registerMessage(resUD.getString("ftp_server_connection_failed_permission_denied"));
		                ftp.logout();
		                error = true;
		                fileInterface.registerFinishedFailed();
		                return false;
	                }
				fileInterface.registerMessage(resUD.getString("connection_to_server_for_updates_is_successful"));
				System.out.println(resUD.getString("remote_system_is")+" "+ftp.getSystemName());
				ftp.enterLocalActiveMode();

            }

					catch(FTPConnectionClosedException e)
					{
						error=true;
						fileInterface.registerMessage(resUD.getString("server_connection_closed"));
						System.err.println(resUD.getString("server_connection_closed"));
						e.printStackTrace(System.out);
					}
					catch(IOException e)
					{
						System.out.println("" + resUD.getString("io_exception"));
						fileInterface.registerMessage(resUD.getString("io_exception"));
						fileInterface.registerFinishedFailed();
						error=true;
						e.printStackTrace(System.out);
					}
					catch(Exception f)
					{
						System.out.println(resUD.getString("exception_occurred"));
						fileInterface.registerMessage(resUD.getString("exception_occurred"));
						fileInterface.registerFinishedFailed();
						error=true;
						f.printStackTrace(System.out);
					}

					if(error)
					{
						if(ftp.isConnected())
						{
							try
							{
								ftp.abort();
								ftp.logout();
								ftp.disconnect();
							}
							catch(Exception f)
							{

							}
						}
						return false;
					}
					return true;
				}

			/**
			 * Rewrites installlist.mf in the working directory with only the manifest-version
			 * header, which parses as an empty install list. Errors are printed and ignored.
			 */
			void clearInstallFilesList()
			{
    		String currentLine = "a";
    		String setting = "";
    		int lineNumber = 0;

    		StringBuffer sb = new StringBuffer();
    		BufferedReader brSettings = null;
    		InputStream is = null;

			try
      {
          // append all select items to stringbuffer for saving
          sb.append("<manifest-version>1.0</manifest-version>\n");

					File file = new File("installlist.mf");
					if (file.exists())
           		file.delete();
 
          Writer writer = new FileWriter(file);
          BufferedWriter bwSettings = new BufferedWriter(writer);

          bwSettings.write(sb.toString());
          bwSettings.close();

          writer.close();
			}
      catch (Exception exc)
      {
          exc.printStackTrace(System.out);
      }
		}

		/**
		 * Replaces allFilesUpdate with a shallow copy of allFilesStored and writes it as the
		 * remote manifest under savePath. Comparing the two lists afterwards finds the same
		 * checksums, and the entry objects themselves are shared with allFilesStored.
		 */
		void updateRemoteFilesList()
		{
			//reset the remote files manifest details from local files
			allFilesUpdate = new ArrayList(allFilesStored);

			updateFilesList(REMOTE_FILE);
		}

		/**
		 * Sets the folder prefix used by updateFilesList.
		 */
		public void setPathValue(String input)
		{
			savePath = input;
			
		}

		/**
		 * Uses the caller's list object itself as the install list, so a later INSTALL_FILE parse
		 * clears and refills that same object.
		 */
		public void setInstallFileList(ArrayList newInstallList)
		{
			installFilesList = newInstallList;
		}

    /**
     * Writes the chosen list as a manifest under savePath and returns it, or returns null for an
     * unknown selector. Firmware duplicates are removed first, in place, so the field itself
     * changes too. Entries with fewer than three fields are not written.
     */
    public ArrayList updateFilesList(int file_type)
    {
			ArrayList updateArray = null;
			String fileName = "";

			switch (file_type)
      {
	      case LOCAL_FILE:
					updateArray = allFilesStored;
					fileName = "localList.mf";
	        break;
	      case REMOTE_FILE:
					updateArray = allFilesUpdate;
					fileName = "update"+File.separator+"updateList.mf";
	        break;
	      case STARTUP_FILE:
					updateArray = startupFilesList;
					fileName = "update"+File.separator+"startupList.mf";
	        break;
	      case OFFLINE_UPATE_FILE:
					updateArray = allFilesOffline;
					fileName = "offline"+File.separator+"updateList.mf";
	        break;
	      case INSTALL_FILE:
					updateArray = installFilesList;
					fileName = "installlist.mf";
	        break;
				default:
					return null;
			}

			updateArray = removeDuplicateBinaryEntry(updateArray);

 			StringBuffer sb = new StringBuffer();
    		BufferedReader brSettings = null;
    		InputStream is = null;
    		String transfer_mode = "";


			try
      {
          // append all items to string buffer for saving
          sb.append("<manifest-version>1.0</manifest-version>\n");

					for(int i=0;i<updateArray.size();i++)
					{
						ArrayList tmpList = (ArrayList)updateArray.get(i);
						if(tmpList.size()>=3)
						{
              // The element tags have a space after the opening bracket. parseManifestFile trims
              // the tag text, so "< file>" reads as file and "< /file>" as /file.
              sb.append("< file>\n");
              sb.append("<name>");
              sb.append((String)tmpList.get(0));
              sb.append("</name>\n");
							transfer_mode = (String)tmpList.get(1);
							sb.append("<transfer_mode>");
							sb.append(transfer_mode);
              sb.append("</transfer_mode>\n");
              sb.append("<md5-checksum>");
              sb.append((String)tmpList.get(2));
              sb.append("</md5-checksum>\n");
              sb.append("<version>");
              sb.append((String)tmpList.get(3));
              sb.append("</version>\n");
							sb.append("<description>");
              sb.append((String)tmpList.get(4));
							sb.append("</description>\n");
              sb.append("<product>");
              sb.append((String)tmpList.get(5));
              sb.append("</product>\n");
              sb.append("< /file>\n");
						}
					}

					// The whole manifest text is also printed to standard output.
					System.out.print(sb.toString());
					// Of the three manifest writers, only this one builds its path from savePath.
					// The existing file is deleted and then written again.
					File file = new File(savePath+File.separator+fileName);
					if (file.exists())
           		file.delete();
 
          FileWriter writer = new FileWriter(file);
          BufferedWriter bwSettings = new BufferedWriter(writer);
          bwSettings.write(sb.toString());
 
          bwSettings.close();
          writer.close();
			}
    	catch (Exception exc)
      {
          exc.printStackTrace(System.out);
      }
	return updateArray;
	}

		/**
		 * Writes startupFilesList to update/startupList.mf in the working directory, after
		 * removing firmware duplicates, in the same tag format. copyFiles clears and refills this
		 * list, so after an update the file holds only the files still waiting for the next start.
		 */
		void updateStartupFilesList()
		{
    		String currentLine = "a";
    		String setting = "";
    		int lineNumber = 0;

    		StringBuffer sb = new StringBuffer();
    		BufferedReader brSettings = null;
    		InputStream is = null;
    		String transfer_mode = "";
			
			startupFilesList = removeDuplicateBinaryEntry(startupFilesList);

			try
      {
          // append all select items to stringbuffer for saving
          sb.append("<manifest-version>1.0</manifest-version>\n");

					for(int i=0;i<startupFilesList.size();i++)
					{
						ArrayList tmpList = (ArrayList)startupFilesList.get(i);
						if(tmpList.size()>=3)
						{
              sb.append("< file>\n");
              sb.append("<name>");
              sb.append((String)tmpList.get(0));
              sb.append("</name>\n");
							transfer_mode = (String)tmpList.get(1);
							sb.append("<transfer_mode>");
							sb.append(transfer_mode);
              sb.append("</transfer_mode>\n");
              sb.append("<md5-checksum>");
              sb.append((String)tmpList.get(2));
              sb.append("</md5-checksum>\n");
              sb.append("<version>");
              sb.append((String)tmpList.get(3));
              sb.append("</version>\n");
							sb.append("<description>");
              sb.append((String)tmpList.get(4));
							sb.append("</description>\n");
              sb.append("<product>");
              sb.append((String)tmpList.get(5));
              sb.append("</product>\n");
              sb.append("< /file>\n");
						}
					}
					File file = new File("update"+File.separator+"startupList.mf");
					if (file.exists())
           		file.delete();
 
          Writer writer = new FileWriter(file);
          BufferedWriter bwSettings = new BufferedWriter(writer);
 
          bwSettings.write(sb.toString());
          bwSettings.close();

          writer.close();

			}
    	catch (Exception exc)
      {
          exc.printStackTrace(System.out);
      }
	}

		/**
		 * Trims firmware duplicates per product from fileList in place and returns the same list.
		 * A firmware image is an entry whose lowercased, trimmed name ends in .bin and contains
		 * fw, and other entries are never touched. The list is walked from the end while
		 * binaryList collects the images kept so far. When CompareFWVersions prefers the current
		 * entry, the last image for that product is removed from fileList; otherwise the current
		 * entry is removed. Null and empty lists come back as given.
		 */
		ArrayList removeDuplicateBinaryEntry(ArrayList fileList)
		{
			ArrayList binaryList = new ArrayList();

			if(fileList==null)
				return fileList;

			if(fileList.size() <= 0)
				return fileList;

			// Walking downward keeps the entries below index i in place when an entry at i or
			// above is removed.
			for(int i=fileList.size()-1;i>=0;i--)
			{
				ArrayList tmpList = (ArrayList)fileList.get(i);
				String file_name = (String)tmpList.get(0);
				file_name = file_name.toLowerCase().trim();

				//only add .bin firmware files to the list - don't touch anything else
				//don't add duplicate entries
				if( (file_name.endsWith(".bin")) && (file_name.indexOf("fw")!=-1) )
				{
					String product_name = (String)tmpList.get(5);
					product_name = product_name.toLowerCase().trim();

					String file_version = (String)tmpList.get(3);

					if(binaryList.size() >0)
					{
						boolean add_file_to_list = true;
						for(int j=binaryList.size()-1;j>=0;j--)
						{
							ArrayList compareTmpList = (ArrayList)binaryList.get(j);
							String file_name_compare = (String)compareTmpList.get(0);
							file_name_compare = file_name_compare.toLowerCase().trim();
							String product_name_compare = (String)compareTmpList.get(5);
							product_name_compare = product_name_compare.toLowerCase().trim();

							if( (file_name_compare.endsWith(".bin")) && (file_name_compare.indexOf("fw")!=-1) )
							{
								//now only add binary files for same product if the version number is larger
								if(product_name.equals(product_name_compare))
								{
									//add the file if the compare version is lower than the current of if equal
									String file_version_compare = (String)compareTmpList.get(3);
									// true means the current entry, found earlier in the list, is
									// preferred over the one already kept.
									if(CompareFWVersions(file_version, file_version_compare))
									{
										//remove the last similar entry from the array list
										for(int k=fileList.size()-1;k>=0;k--)
										{
											ArrayList tmpListRemove = (ArrayList)fileList.get(k);
											String file_name_remove = (String)tmpListRemove.get(0);
											file_name_remove = file_name_remove.toLowerCase().trim();
											String product_name_remove = (String)tmpListRemove.get(5);
											product_name_remove = product_name_remove.toLowerCase().trim();

											if( (file_name_remove.endsWith(".bin")) && (file_name_remove.indexOf("fw")!=-1) )
											{
												if(product_name_remove.equals(product_name_compare))
												{
													fileList.remove(k);
													break;
												}
											}
										}
									}
									else
									{
										fileList.remove(i);
										add_file_to_list = false;
										break;
									}
								}
							}
						}
						if(add_file_to_list)
							binaryList.add(tmpList);
					}
					else
					{
						binaryList.add(tmpList);
					}
				}
			}
			return fileList;
		}

	/**
	 * Returns true when version_one should be kept rather than version_two. Each string, after
	 * MainApp.RemoveDotFromFwVersion, splits into a type made of its non-digit characters and a
	 * number made of its digits. A type longer than one character loses at once. T wins only
	 * against a T with no higher number. B beats T, beats B unless the other number is higher, and
	 * loses to any other type. Any other type beats T and B, and beats its own kind unless the
	 * other number is higher. Ties and unexpected exceptions give true.
	 */
	boolean CompareFWVersions(String version_one, String version_two)
	{
		try
		{
			String fw_ver1 = MainApp.RemoveDotFromFwVersion(version_one);
		  String fw_ver2 = MainApp.RemoveDotFromFwVersion(version_two);

			int fw_version1 = -1;
			String fw_type1 = "";
			String tmp_fw_str1 = "";
			int fw_version2 = -1;
			String fw_type2 = "";
			String tmp_fw_str2 = "";

			//separate out the the number value from the other fw version information
			for(int j=0;j<fw_ver1.length();j++)
			{
			  if(Character.getType(fw_ver1.charAt(j)) != Character.DECIMAL_DIGIT_NUMBER)
					fw_type1 += fw_ver1.charAt(j);
				else
					tmp_fw_str1 += fw_ver1.charAt(j);
			}
			for(int j=0;j<fw_ver2.length();j++)
			{
			  if(Character.getType(fw_ver2.charAt(j)) != Character.DECIMAL_DIGIT_NUMBER)
					fw_type2 += fw_ver2.charAt(j);
				else
					tmp_fw_str2 += fw_ver2.charAt(j);
			}

			// An empty or oversized digit string makes parseInt throw, and any number not yet
			// parsed stays -1 while the type rules still apply.
			try
			{
				fw_version1 = Integer.parseInt(tmp_fw_str1);
				fw_version2 = Integer.parseInt(tmp_fw_str2);
			}
			catch(NumberFormatException ex)
			{
				Convert.DisplayStackTrace(ex);
			}

			//obsolete firmware version
			if(fw_type1.length()>1)
			{
				return false;
			}
			if(fw_type2.length()>1)
			{
				return true;
			}

			//put everything to upper case
			fw_type1 = fw_type1.toUpperCase();
			fw_type2 = fw_type2.toUpperCase();

			if(fw_type1.startsWith("T"))
			{
				//test firmware only gets upgraded if next version is also test
				if(!fw_type2.startsWith("T"))
					return false;
				//here fw_type2 needs to start with T. If not then return false.
				if(fw_version2>fw_version1)
				{
					return false;
				}
				return true;
			}
			else if(fw_type1.startsWith("B"))
			{
				//bootloader compile
				//if in the T array then always upgrade 
				if( (fw_type2.startsWith("T")) || (fw_type2.startsWith("B")) )
				{
					if(fw_type2.startsWith("B"))
					{
						//only accept this firmware if the version is higher
						if(fw_version2>fw_version1)
						{
							return false;
						}
					}
					return true;
				}
				return false;
			}
			else
			{
				//must be some kind of cleared compile.
				//cleared compile that starts with B in B array
				//T array then it needs to be removed.
				//if both A compiles then keep the one with the highest revision
				if( (fw_type2.startsWith("T")) || (fw_type2.startsWith("B")) )
					return true;

				// For example, untyped 12 against 15 returns false, so 15 is kept, while 15
				// against 12 returns true.
				if(fw_version2>fw_version1)
				{
					return false;
				}
				return true;
			}
    }
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
    return true;
	}

		/**
		 * Writes allFilesStored to localList.mf in the working directory after removing firmware
		 * duplicates. Each entry is written inside its own try, so an entry that throws still gets
		 * its closing tag and the remaining entries are still written.
		 */
		void updateLocalManifestFile()
		{
    		String setting = "";
    		int lineNumber = 0;

    		StringBuffer sb = new StringBuffer();
    		BufferedReader brSettings = null;
    		InputStream is = null;

    		String transfer_mode = "";

			allFilesStored = removeDuplicateBinaryEntry(allFilesStored);

			try
			{
          // append all select items to stringbuffer for saving
          sb.append("<manifest-version>1.0</manifest-version>\n");

					for(int i=0;i<allFilesStored.size();i++)
					{
						ArrayList tmpList = (ArrayList)allFilesStored.get(i);
						if(tmpList.size()>=3)
						{
             try
             {
     	         sb.append("< file>\n");
               sb.append("<name>");
							 sb.append((String)tmpList.get(0));
               sb.append("</name>\n");

               transfer_mode = (String)tmpList.get(1);
               sb.append("<transfer_mode>");
               sb.append(transfer_mode);
               sb.append("</transfer_mode>\n");

               sb.append("<md5-checksum>");
               sb.append((String)tmpList.get(2));
               sb.append("</md5-checksum>\n");
               
               sb.append("<version>");
               sb.append((String)tmpList.get(3));
               sb.append("</version>\n");
     	        
               sb.append("<description>");
     	          sb.append((String)tmpList.get(4));
     	        sb.append("</description>\n");
     	        
               sb.append("<product>");
               sb.append((String)tmpList.get(5));
               sb.append("</product>\n");
     
               sb.append("< /file>\n");
             }
             catch (Exception exc)
             {
              sb.append("< /file>\n");
              exc.printStackTrace(System.out);
             }
						}
					}

					File file = new File("localList.mf");
					if (file.exists())
           		file.delete();
 
          Writer writer = new FileWriter(file);
          BufferedWriter bwSettings = new BufferedWriter(writer);
 
          bwSettings.write(sb.toString());
          bwSettings.close();
 
          writer.close();
			}
    	catch (Exception exc)
      {
          exc.printStackTrace(System.out);
      }
		}

	/**
	 * Makes sure one named file is present and current, returning true if it is. It first seeds
	 * update/updateList.mf from localList.mf when the folder or manifest is missing. It then moves
	 * a waiting copy from update into place, or accepts an installed file whose recorded checksum
	 * equals the remote one. Otherwise it downloads the file over FTP.
	 */
	public boolean GetMostRecentFile(String file_name)
	{

		int i = 0;
		boolean file_version_found = false;
		ArrayList tmpList = null;
		ArrayList tmpEntry = null;
		ArrayList tmpLocalList = null;
		String compareName = "";
		String localFileChecksum = "";
		String fileChecksum = " ";

		File dir_file = new File("update");
		// mkdir can fail, so the remote manifest is seeded only when the folder now exists.
		if(!dir_file.exists())
		{
			dir_file.mkdir();
			if(dir_file.exists())
			{
				// updateRemoteFilesList writes under savePath, while getListOfFiles below reads
				// update/updateList.mf from the working directory. They are the same file only
				// when savePath names the working directory.
				parseManifestFile(LOCAL_FILE);
	      updateRemoteFilesList();
			}
		}
		else
		{
			File updateFile = new File("update"+File.separator+"updateList.mf");
			if(!updateFile.exists())
			{
				parseManifestFile(LOCAL_FILE);
	      updateRemoteFilesList();
			}
		}

		tmpList = getListOfFiles(REMOTE_FILE);
		tmpLocalList = getListOfFiles(LOCAL_FILE);

		//see if the requested file is one of the files that needs to be updated
		for(i=0;i<tmpList.size();i++)
    {
			tmpEntry = (ArrayList)tmpList.get(i);

			compareName = (String)tmpEntry.get(0);
			// Names match ignoring case, and only the first matching remote entry is used.
			if(compareName.toLowerCase().equals(file_name.toLowerCase()))
			{
				//if a downloaded copy is waiting in the update folder move it into place
				fileChecksum = (String)tmpEntry.get(2);
				file_version_found = true;

				File file = new File("update"+File.separator+file_name);
				if(file.exists())
				{
					// overwriteFile replaces the installed copy and records the entry in
					// allFilesStored. true is returned only if the file then exists in the working
					// directory.
					if(overwriteFile(file_name))
					{
						File newFile = new File(file_name);
						if(newFile.exists())
			        	return true;
					}
				}
				break;
			}
		}

		//see if the file already exists and whether the file needs to be updated
		boolean local_file_exists = false;
		if(file_version_found)
		{
			for(i=0;i<tmpLocalList.size();i++)
   		{
				tmpEntry = (ArrayList)tmpLocalList.get(i);
				compareName = (String)tmpEntry.get(0);
				if(compareName.toLowerCase().equals(file_name.toLowerCase()))
     		{
					//check if the file exists
            File file = new File(file_name);
            if(file.exists())
            {
							local_file_exists = true;
							localFileChecksum = (String)tmpEntry.get(2);
							// Only the recorded checksums are compared, ignoring case; the
							// installed file is not hashed here.
							if(localFileChecksum.toLowerCase().compareTo(fileChecksum.toLowerCase())==0)
                return true;
						}
						break;
					}
				}
			}

		ArrayList tmpFileList = new ArrayList();
		tmpFileList.add(file_name);
		int list_size = tmpFileList.size();
		// list_size is read before the call because the call shrinks this same object to the
		// verified names. For example, a name missing from the remote manifest gives 0 against 1,
		// so the result falls to local_file_exists.
		tmpFileList = updateFromFtpServer(tmpFileList);
		int return_list_size = tmpFileList.size();

		//OK if the return list size is the same
		if(list_size==return_list_size)
			return true;

		if(local_file_exists)
			return true;

		return false;
	}

	/**
	 * Creates the target folder, downloads updateList.mf from the current server directory into
	 * it, then builds compareFilesDiff and hands it to copyFiles. For OFFLINE_DATA_CENTER_UPDATE
	 * the list is every offline entry for the product plus GUI entries, or every entry for ALL,
	 * with no comparison to local files. Otherwise it is compareLocalToRemote's result. Returns
	 * false if the server lists no files, listing fails, or no manifest is downloaded.
	 */
	public boolean getFilesFromServer(int file_type, int copy_files_to_location)
	{
	boolean manifest_found = false;

	int k = 0;
	String dir_name = "update";
	java.io.OutputStream output = null;

		try
      {
				//try to create either the update or the off line folder if the folder doesn't already exist
				File create_dir=null;
				// The offline folder is deleted first, which succeeds only when it is already
				// empty. mkdir returns false when the folder exists and the method carries on.
				if(copy_files_to_location != INLINE_LOCAL_UPDATE)
				{
					dir_name = "offline";
					create_dir = new File(dir_name);
					create_dir.delete();
				}
				else
					create_dir = new File(dir_name);

				create_dir.mkdir();
				FTPFile ftpList[] = ftp.listFiles(".");

                if(ftpList.length==0)
                {
                    fileInterface.registerMessage(resUD.getString("there_are_no_update_files_on_the_server_contact_support"));
					return false;
                }

				for(int i = 0; i<ftpList.length;i++)
                {
					String fileName = ftpList[i].getName();
					// The server's manifest name must match exactly, case included.
					if(fileName.compareTo("updateList.mf")==0)
                    {
						remote = "updateList.mf";
						local = dir_name+File.separator+"updateList.mf";

						// The manifest is fetched in ASCII mode as text.
						ftp.setFileType(FTP.ASCII_FILE_TYPE);

						fileInterface.registerMessage(resUD.getString("attempting_to_download_the_list_of_files_to_update"));
						try
						{
							File mf_file = new File(local);
							if(mf_file.exists())
							{
								mf_file.delete();
							}
						}
						catch(Exception ignored)
						{}

						try
            {
		        	ftp.enterLocalPassiveMode();

		        	output = new java.io.FileOutputStream(local);

		        	ftp.retrieveFile(remote, output);

		        	output.close();

							manifest_found = true;
							ftp.enterLocalActiveMode();
							// Only the first match is handled. The loop ends after it whether the
							// download worked or threw, and in the throwing case manifest_found
							// stays false.
							break;
            	}
            	catch (Exception ex)
            	{
              	  ftp.enterLocalActiveMode();
				if(output != null)
				{
					try
					{
						output.close();
					}
					catch(IOException ignored)
					{
					}
				}
      		        ex.printStackTrace(System.out);
				break;
            	}

					}
				}
			}
			catch(FTPConnectionClosedException e)
			{
				error=true;
				System.err.println(resUD.getString("server_connection_closed"));
				fileInterface.registerMessage(resUD.getString("server_connection_closed"));
				e.printStackTrace(System.out);
				return false;
			}
      catch (IOException e)
			{
				error=true;
				e.printStackTrace(System.out);
				return false;
			}

			try
			{
				//stop if the manifest file could not be downloaded
				if(!manifest_found)
				{
					System.out.println(resUD.getString("there_are_no_update_files_on_the_server_contact_support"));
					fileInterface.registerMessage(resUD.getString("there_are_no_update_files_on_the_server_contact_support"));
					return false;
				}

				if(OFFLINE_DATA_CENTER_UPDATE == copy_files_to_location)
				{
					// Parsing the offline manifest adds a synthetic updateList.mf entry with
					// product GUI, so the manifest passes this filter and is packed into the
					// image. copyFiles skips the checksum check for it, which matters because its
					// checksum field is a single space.
					parseManifestFile(OFFLINE_UPATE_FILE);
					compareFilesDiff.clear();
					String product_name = GetProductFromFileType(file_type);

					ArrayList tmpOfflineEntry = null;

					for(k=0; k<allFilesOffline.size();k++)
    			{
						tmpOfflineEntry = (ArrayList)allFilesOffline.get(k);
						String productOffline = (String)tmpOfflineEntry.get(5);
						if( (productOffline.toLowerCase().compareTo(product_name.toLowerCase())==0) || (productOffline.toLowerCase().compareTo("gui")==0) || (product_name.toLowerCase().trim().compareTo("all")==0) )
            		compareFilesDiff.add(allFilesOffline.get(k));
					}

				}
				else
				{
					parseManifestFile(REMOTE_FILE);
					compareLocalToRemote(file_type);
				}

				// REMOTE_FILE makes copyFiles download and verify each entry into the folder
				// chosen by copy_files_to_location.
				copyFiles(REMOTE_FILE, copy_files_to_location);
			}
			catch(Exception e)
			{
        error=true;
        e.printStackTrace(System.out);
				return true;
			}
			return true;

}

	/**
	 * Clears the list for the chosen manifest and refills it from the file, adding one entry per
	 * file element. It returns false only when the file does not exist, which leaves the list
	 * empty. Read errors are swallowed, and whatever was parsed so far stays in the list. Unknown
	 * selectors read localList.mf.
	 */
	boolean parseManifestFile(int manifest_file)
	{
		File file = null;
		if(manifest_file == REMOTE_FILE )
		{
			file = new File("update"+File.separator+"updateList.mf");
			allFilesUpdate.clear();
		}
		else if(manifest_file == OFFLINE_UPATE_FILE )
		{
			file = new File("offline"+File.separator+"updateList.mf");
			allFilesOffline.clear();
		}
		else if(manifest_file == LOCAL_FILE)
		{
			file = new File("localList.mf");
			allFilesStored.clear();
		}
		else if(manifest_file == STARTUP_FILE)
		{
			file = new File("update"+File.separator+"startupList.mf");
			startupFilesList.clear();
		}
		else if(manifest_file == INSTALL_FILE)
		{
			file = new File("installlist.mf");
			installFilesList.clear();
		}
		else
		{
			file = new File("localList.mf");
			allFilesStored.clear();
		}

		if (!file.exists())
			return false;

		// The offline list always starts with an entry for the manifest itself, with a
		// single-space checksum and version 1.0.
		if(manifest_file==OFFLINE_UPATE_FILE)
		{
			//add the list file to the offline list
			processFileDetails("updateList.mf", "binary"," ", OFFLINE_UPATE_FILE, "manifest file that is used for update", "GUI", "1.0");
		}

		boolean file_entry = false;

		String file_name = " ";
		String transfer_mode = " ";
		String checksum_value = " ";
		String description = " ";
		String product = " ";
		String version = " ";

		String setting = "";
		String value = "";
		String end_setting = "";
    	int index = 0;
		BufferedReader brSettings = null;

		try
		{
			StringBuffer sb = new StringBuffer();

         	String currentLine = " ";
	    	brSettings = new BufferedReader(new InputStreamReader(new FileInputStream(file)));

        	currentLine = brSettings.readLine();

		// Each line yields at most one tag. Text up to the first '<' is skipped, the tag name runs
		// to '>', the value runs to the next '<', and the closing name runs to the next '>'. For
		// example, "<name>fw_a.bin</name>" sets file_name to fw_a.bin, and "< file>" trims to file
		// and starts a new entry.
		while (currentLine != null)
        {
			if (currentLine != null)
			{
          		sb.append(currentLine+"\n");

	  				setting = " ";
	  				end_setting = " ";
	  				value = " ";

  					//parse until first bracket orientation is found
  					for(index=0;index<currentLine.length();index++)
  					{
  						if(currentLine.charAt(index)!='<')
  							continue;
  						else
  						{
  							index++;
  							break;
	  					}
    				}

  					//Read the setting until the closing orientation bracket
  					while( (index<currentLine.length()) && (currentLine.charAt(index)!='>') )
  					{
  						setting += (currentLine.substring(index, index+1));
				  		index++;
    				}

					setting = setting.trim();

					if(setting.toLowerCase().equals("file"))
					{
						// Fields reset to a single space at each new entry, so a tag missing from
						// an entry leaves that field as " ". A one-character product like this
						// passes the product filters in the compare methods.
						file_entry = true;
						file_name = " ";
						transfer_mode = " ";
						checksum_value = " ";
						description = " ";
						product = " ";
						version = " ";
          }
          else if(setting.toLowerCase().equals("/file"))
					{
						// The closing tag stores the entry, so an element without a closing tag is
						// never stored.
						file_entry = false;
						processFileDetails(file_name, transfer_mode, checksum_value, manifest_file, description, product, version);
					}
					else
					{
  						// Steps past '>' so the value starts at the next character.
  						if( (index<currentLine.length()) && (currentLine.charAt(index)=='>') )
	  						index++;

  						//Read the value until the opening orientation bracket
  						while( (index<currentLine.length()) && (currentLine.charAt(index)!='<') )
  						{
  							value += (currentLine.substring(index, index+1));
  				  		index++;
    					}

  						value = value.trim();

  						if( (index<currentLine.length()) && (currentLine.charAt(index)=='<') )
								index++;
  						if( (index<currentLine.length()) && (currentLine.charAt(index)=='/') )
								index++;

  						//Read the end setting until the closing orientation bracket
  						while( (index<currentLine.length()) && (currentLine.charAt(index)!='>') )
  						{
  					  	end_setting += (currentLine.substring(index, index+1));
  					  	index++;
	    				}
  						end_setting.trim();

  						if(!setting.endsWith(end_setting))
  						{
  						}

							if(setting.toLowerCase().equals("name"))
								file_name = value;
							else if(setting.toLowerCase().equals("transfer_mode"))
								transfer_mode = value;
							else if(setting.toLowerCase().equals("md5-checksum"))
								checksum_value = value;
							else if(setting.toLowerCase().equals("description"))
								description = value;
							else if(setting.toLowerCase().equals("product"))
								product = value;
							else if(setting.toLowerCase().equals("version"))
								version = value;

        		}

          		currentLine = brSettings.readLine();
      		}
		}
		}
    	catch (FileNotFoundException ex)
    	{
    	}
    	catch (IOException ex)
    	{
    	}
    	catch (Exception ex)
    	{
    	}
    	finally
    	{
    		try
    		{
    			if(brSettings != null)
    				brSettings.close();
    		}
    		catch (IOException ex)
    		{
    		}
    	}
   return true;
}

	/**
	 * Builds an entry in the order name, transfer mode, checksum, version, description, product,
	 * which differs from the parameter order, and appends it to the list chosen by compare_file.
	 * LOCAL_FILE and unknown values go to allFilesStored.
	 */
	void processFileDetails(String file_name, String transfer_mode, String checksum_value, int compare_file, String description, String product, String version)
  {
		try
		{
    		singleFileStored = new ArrayList();
    		singleFileStored.add(file_name);
    		singleFileStored.add(transfer_mode);
    		singleFileStored.add(checksum_value);
    		singleFileStored.add(version);
    		singleFileStored.add(description);
    		singleFileStored.add(product);

				if(compare_file==REMOTE_FILE)
					allFilesUpdate.add(singleFileStored);
				else if(compare_file==OFFLINE_UPATE_FILE)
					allFilesOffline.add(singleFileStored);
				else if(compare_file==STARTUP_FILE)
					startupFilesList.add(singleFileStored);
				else if(compare_file==INSTALL_FILE)
					installFilesList.add(singleFileStored);
				else
					allFilesStored.add(singleFileStored);
		}
		catch(Exception ex)
		{
			ex.printStackTrace(System.out);
		}
	}

	/**
	 * Fills compareFilesDiff with the remote entries for file_type that are missing locally or
	 * fail checkFileIntegrity, and reports each result. MANIFEST_FILE returns right after the
	 * clear, leaving the list empty.
	 */
	void compareLocalToRemote(int file_type)
	{
		compareFilesDiff.clear();
		String product = "";

		if(file_type == APPLICATION_FILES)
			product = "GUI";
		else if(file_type == CS3102_FILES)
			product = "CS3102";
		else if(file_type == FS3102_2GB_FILES)
    product = "FS3102";
		else if(file_type == FX4102_4GB_FILES)
    product = "FX4102";
		else if(file_type == ALL_FILES)
    product = "ALL";
		else if(file_type == MANIFEST_FILE)
			return;
		else
			product = "ALL";

		int updateSize = allFilesUpdate.size();
		int storedSize = allFilesStored.size();
		String remote_md5_value = "";

		ArrayList tmpUpdateEntry = null;
		ArrayList tmpLocalEntry = null;

		String nameRemote = "";
		String nameLocal = "";

		for(int i=0;i<updateSize;i++)
    {
			boolean nameFound = false;
			tmpUpdateEntry = (ArrayList)allFilesUpdate.get(i);
			nameRemote = (String)tmpUpdateEntry.get(0);
			remote_md5_value = (String)tmpUpdateEntry.get(2);

			try
	  		{
            	if(!product.toUpperCase().equals("ALL"))
            	{
		        	String productRemote = (String)tmpUpdateEntry.get(5);
			        // An entry is skipped only when its product is longer than one character, is
			        // not GUI, and differs from the requested one. For example, with a controller
			        // product requested, products GUI, " " and that product are kept.
			        if( (productRemote.length()>1) && (!(productRemote.toUpperCase().equals("GUI"))) && (!(productRemote.toUpperCase().equals(product.toUpperCase()))) )
			        	continue;
            	}
		    }
			catch(Exception ex)
			{
			    ex.printStackTrace(System.out);
			}
			for(int j=0;j<storedSize;j++)
			{
				try
				{
        		tmpLocalEntry = (ArrayList)allFilesStored.get(j);
        		nameLocal = (String)tmpLocalEntry.get(0);

        		if(nameLocal.toLowerCase().equals(nameRemote.toLowerCase()))
        		{
          		nameFound = true;

		          int fileStatus = checkFileIntegrity(tmpUpdateEntry, tmpLocalEntry);
		          switch (fileStatus)
		          {
		            case FILE_MOST_RECENT:
		              fileInterface.registerMessage(resUD.getString("the_correct_version_of_file")+" "+nameRemote+" "+resUD.getString("is_the_most_recent_version"));
		              break;
		            case FILE_CHECKSUM_INCORRECT:
		              fileInterface.registerMessage(resUD.getString("the_version_of_file")+" "+nameRemote+" "+resUD.getString("on_your_system_is_different_to_the_current_release")+" "+
		                resUD.getString("checksum_of_the_local_file_is_incorrect"));
		              compareFilesDiff.add(tmpUpdateEntry);
		              break;
		            case FILE_NEEDS_UPDATE:
		              fileInterface.registerMessage(resUD.getString("the_version_of_file")+" "+nameRemote+" "+resUD.getString("on_your_system_is_different_to_the_current_release"));
		              compareFilesDiff.add(tmpUpdateEntry);
		              break;
		            case FILE_UNKNOWN_ERROR:
		              fileInterface.registerMessage(resUD.getString("file")+" "+nameRemote+" "+resUD.getString("unknown_error_while_verifying_file"));
		              compareFilesDiff.add(tmpUpdateEntry);
		              break;
		            default:
		              fileInterface.registerMessage(resUD.getString("file")+" "+nameRemote+" "+resUD.getString("unknown_error_while_verifying_file"));
		              compareFilesDiff.add(tmpUpdateEntry);
		              break;
              }
          		break;
        		}
      		}
      	catch(Exception ex)
      	{
					ex.printStackTrace(System.out);
      	}
    	}
		// A remote entry with no same-named local entry is always added.
		if(!nameFound)
		{
			fileInterface.registerMessage(resUD.getString("file")+" "+nameRemote+" "+resUD.getString("is_not_on_your_system"));
			compareFilesDiff.add(tmpUpdateEntry);
		}
	}
	}

		/**
		 * Maps a product filter constant to the product text stored in manifests. ALL_FILES,
		 * MANIFEST_FILE and unknown values give ALL.
		 */
		public static String GetProductFromFileType(int file_type)
		{
			String product = "";
			if(file_type == APPLICATION_FILES)
				product = "GUI";
			else if(file_type == CS3102_FILES)
				product = "CS3102";
			else if(file_type == FS3102_2GB_FILES)
				product = "FS3102";
			else if(file_type == FX4102_4GB_FILES)
				product = "FX4102";
			else if(file_type == ALL_FILES)
				product = "ALL";
			else
				product = "ALL";

			return product;
		}

		/**
		 * Removes from startupFilesList, and empties, the first startup entry whose trimmed name
		 * matches each install entry, ignoring case. Files delivered by an installer then no
		 * longer wait for the next start. A file_type other than ALL_FILES limits this to install
		 * entries of that product or with a one-character product.
		 */
		void updateStartupFromInstall(int file_type)
		{
			String product = GetProductFromFileType(file_type);

			int installSize = installFilesList.size();
			int startupSize = startupFilesList.size();
			compareFilesDiff.clear();

			ArrayList tmpUpdateEntry = null;
			ArrayList tmpLocalEntry = null;

			String nameRemote = "";
			String nameLocal = "";

			for(int i=0;i<installSize;i++)
    		{
				boolean nameFound = false;
				tmpUpdateEntry = (ArrayList)installFilesList.get(i);
				nameRemote = (String)tmpUpdateEntry.get(0);
				try
	  			{
            		if(!product.toUpperCase().equals("ALL"))
            		{
		        		String productRemote = (String)tmpUpdateEntry.get(5);
			        	if( (productRemote.length()>1) && (!productRemote.toLowerCase().equals(product.toLowerCase())) )
			        		continue;
            		}
		    	}
				catch(Exception ex)
				{
				}

				for(int j=0;j<startupFilesList.size();j++)
				{
        			tmpLocalEntry = (ArrayList)startupFilesList.get(j);
        			nameLocal = (String)tmpLocalEntry.get(0);

	        		if(nameLocal.trim().toLowerCase().equals(nameRemote.trim().toLowerCase()))
	        		{
						// Removing at j and breaking at once means the loop never continues over
						// the shifted list.
						startupFilesList.remove(j);
	          			tmpLocalEntry.clear();
	          			nameFound = true;
          				break;
        			}
				}
			}
		}

		/**
		 * Merges installFilesList into allFilesStored and removes each handled entry from
		 * allFilesUpdate. A same-named local entry is replaced by the install entry when the
		 * installed file no longer hashes to the local checksum or the install checksum differs;
		 * otherwise it is kept. Names not found are appended, and because storedSize is fixed
		 * before the loop, appended entries are not searched again.
		 */
		void updateLocalFromInstall(int file_type)
		{
			String product = GetProductFromFileType(file_type);

			int updateSize = installFilesList.size();
			int storedSize = allFilesStored.size();
			compareFilesDiff.clear();
			String md5_value = "";

			ArrayList tmpUpdateEntry = null;
			ArrayList tmpLocalEntry = null;

			String nameRemote = "";
			String nameLocal = "";

			for(int i=0;i<updateSize;i++)
    		{
						boolean nameFound = false;
						tmpUpdateEntry = (ArrayList)installFilesList.get(i);
						nameRemote = (String)tmpUpdateEntry.get(0);
						try
	  					{
            				if(!product.toUpperCase().equals("ALL"))
            				{
		        				String productRemote = (String)tmpUpdateEntry.get(5);
			        			if( (productRemote.length()>1) && (!productRemote.toLowerCase().equals(product.toLowerCase())) )
			        				continue;
            				}
		    			}
						catch(Exception ex)
						{
						}

						for(int j=0;j<storedSize;j++)
						{
        				tmpLocalEntry = (ArrayList)allFilesStored.get(j);
        				nameLocal = (String)tmpLocalEntry.get(0);

          				if(nameLocal.toLowerCase().equals(nameRemote.toLowerCase()))
          				{
            				nameFound = true;
							md5_value = (String)tmpLocalEntry.get(2);
							if(!checkMD5(nameRemote, md5_value, CHECK_LOCAL_FILE))
							{
								fileInterface.registerMessage(resUD.getString("the_version_of_file")+" "+nameLocal+" "+resUD.getString("on_your_system_is_different_to_the_local_manifest"));
								allFilesStored.set(j,tmpUpdateEntry);
								// The replaced local entry object is also emptied, which empties
								// it in any other list that holds the same object.
								tmpLocalEntry.clear();
							}
							else
							{
								//check if the checksums are the same
								String md5_value_remote = (String)tmpUpdateEntry.get(2);
								if( !(md5_value_remote.trim().toLowerCase().equals(md5_value.trim().toLowerCase())) )
								{
									allFilesStored.set(j,tmpUpdateEntry);
									tmpLocalEntry.clear();
								}

								fileInterface.registerMessage(resUD.getString("the_correct_version_of_file")+" "+nameLocal+" "+resUD.getString("is_already_in_the_manifest"));
								
							}
							// The install entry leaves the remote manifest whether or not the
							// local entry changed, so an installed file is not offered for
							// download again.
							removeEntryFromRemoteManifest(tmpUpdateEntry);
            				break;
          				}
        			}
					if(!nameFound)
					{
						fileInterface.registerMessage(resUD.getString("file")+" "+nameRemote+" "+resUD.getString("is_not_on_your_system"));
						allFilesStored.add(tmpUpdateEntry);
						removeEntryFromRemoteManifest(tmpUpdateEntry);
					}
   		}
		}

		/**
		 * Removes from allFilesUpdate the last entry whose product and name both equal those of
		 * localEntry, ignoring case; at most one entry is removed.
		 */
		void removeEntryFromRemoteManifest(ArrayList localEntry)
		{
			ArrayList tmpCompareEntry = null;
			String fileName = "";

			String product = (String)localEntry.get(5);
			String localFileName = (String)localEntry.get(0);

			for(int i=allFilesUpdate.size()-1;i>=0;i--)
			{
				tmpCompareEntry = (ArrayList)allFilesUpdate.get(i);
				String productRemote = (String)tmpCompareEntry.get(5);
				if(productRemote.toLowerCase().equals(product.toLowerCase()))
				{
					fileName = (String)tmpCompareEntry.get(0);
					if(localFileName.toLowerCase().equals(fileName.toLowerCase()))
					{
						allFilesUpdate.remove(i);
						break;
					}
				}
			}
		}

    /**
     * Fills compareFilesDiff with the startup entries for file_type that are missing from
     * allFilesStored or differ from it. Entries are compared with ArrayList.equals, so a
     * difference in any of the six fields, description included, counts; no checksum is computed.
     */
    void compareLocalToStartup(int file_type)
		{

			String product = GetProductFromFileType(file_type);
			int updateSize = startupFilesList.size();
			int storedSize = allFilesStored.size();
			compareFilesDiff.clear();

			ArrayList tmpUpdateEntry = null;
			ArrayList tmpLocalEntry = null;

			String nameRemote = "";
			String nameLocal = "";

			for(int i=0;i<updateSize;i++)
    		{
				boolean nameFound = false;
				tmpUpdateEntry = (ArrayList)startupFilesList.get(i);
				nameRemote = (String)tmpUpdateEntry.get(0);

				try
	  				{
            			if(!product.toUpperCase().equals("ALL"))
            			{
		        			String productRemote = (String)tmpUpdateEntry.get(5);
			        		if( (productRemote.length()>1) && (!productRemote.toLowerCase().equals(product.toLowerCase())) )
			        			continue;
            			}
		    			}
				catch(Exception ex)
				{
				}

				for(int j=0;j<storedSize;j++)
				{
        			tmpLocalEntry = (ArrayList)allFilesStored.get(j);
        			nameLocal = (String)tmpLocalEntry.get(0);

	        		if(nameLocal.toLowerCase().equals(nameRemote.toLowerCase()))
	        		{
	          			nameFound = true;

	          			if(!(tmpLocalEntry.equals(tmpUpdateEntry)))
	          			{
          					fileInterface.registerMessage(resUD.getString("the_version_of_file")+" "+nameLocal+" "+resUD.getString("on_your_system_is_different_to_the_current_release"));
            					compareFilesDiff.add(tmpUpdateEntry);
          				}
	          			else
          				{
            					fileInterface.registerMessage(resUD.getString("the_correct_version_of_file")+" "+nameLocal+" "+resUD.getString("is_already_on_your_system"));
          				}
	          			break;
        			}
				}
				if(!nameFound)
				{
					fileInterface.registerMessage(resUD.getString("file")+" "+nameRemote+" "+resUD.getString("is_not_on_your_system"));
					compareFilesDiff.add(tmpUpdateEntry);
				}
    		}
		}

			/**
			 * Fills compareFilesDiff with the first remote entry matching each requested name,
			 * ignoring case. Requested names absent from allFilesUpdate add nothing.
			 */
			void compareFileListToRemoteMF(ArrayList fileList)
			{
			try
			{
				int fileCount = fileList.size();
				int updateSize = allFilesUpdate.size();
				compareFilesDiff.clear();

				ArrayList tmpUpdateEntry = null;

				String nameRemote = "";
				String fileName = "";

				for(int i=0;i<fileCount;i++)
				{
					fileName = (String)fileList.get(i);
					boolean nameFound = false;
					for(int k=0;k<updateSize;k++)
					{
							tmpUpdateEntry = (ArrayList)allFilesUpdate.get(k);
							nameRemote = (String)tmpUpdateEntry.get(0);

							if(nameRemote.toLowerCase().equals(fileName.toLowerCase()))
							{
									compareFilesDiff.add(tmpUpdateEntry);
									break;
							}
					}
  		}
		}
		catch(Exception e)
		{
			e.printStackTrace(System.out);
		}
			}

		/**
		 * Copies to the default location, which is the update folder.
		 */
		void copyFiles(int update_type)
		{
			copyFiles(update_type, LOCAL_FILE);
		}

		/**
		 * Acts on every entry of compareFilesDiff. With update_type REMOTE_FILE each file is
		 * downloaded and checked with one retry, and a file that fails twice is deleted and
		 * removed from compareFilesDiff. Unless the target is the offline folder, each verified
		 * file is then moved into the working directory or queued in startupFilesList.
		 * startupFilesList is cleared first, so it ends up holding only this run's queued files.
		 */
		void copyFiles(int update_type, int copy_location)
		{

			startupFilesList.clear();

    		String file_name = "";
    		String transfer_mode = "";
    		String md5_value = "";
    		String version = "";
		    String description = "";
    		String product = "";

    		ArrayList tmpList = null;
			int updateSize = compareFilesDiff.size();
			boolean file_verified = true;

			// Walking from the end lets compareFilesDiff.remove(i) drop a failed file without
			// shifting the entries still to process.
			for(int i=updateSize-1;i>=0;i--)
			{
			
	    		try
				{
        		tmpList = (ArrayList)compareFilesDiff.get(i);
        	if(tmpList != null)
        	{
        		file_name = (String)tmpList.get(0);
        		transfer_mode = (String)tmpList.get(1);
        		md5_value = (String)tmpList.get(2);
        		version = (String)tmpList.get(3);
        		description = (String)tmpList.get(4);
        		product = (String)tmpList.get(5);

						file_verified = true;
				
  					if(update_type == REMOTE_FILE)
  					{
  						fileInterface.registerMessage(resUD.getString("attempting_to_download_file")+" "+file_name+" ...");

              getFileFromServer(file_name, transfer_mode, copy_location);
               
              //the manifest file itself is not checked against a checksum
              if( (file_name.toLowerCase().compareTo("updatelist.mf")!=0) && (!checkMD5(file_name, md5_value, copy_location)) )
              {
                System.out.println(resUD.getString("download_file")+" "+file_name+" "+resUD.getString("from_server_failed_retrying"));
                fileInterface.registerMessage(resUD.getString("download_file")+" "+file_name+" "+resUD.getString("from_server_failed_retrying"));
            		
                //try to download the file again
              	getFileFromServer(file_name, transfer_mode, copy_location);
              	if (checkMD5(file_name, md5_value, copy_location))
              	{
              		//second download succeeded
              	}
              	else 
                {
                  file_verified = false;
                  System.out.println(resUD.getString("failed_to_get_file")+" "+file_name+"/n");
                  fileInterface.registerMessage(resUD.getString("failed_to_get_file")+" "+file_name+".");
                  deleteTemporaryUpdateFile(file_name, copy_location);
                  //remove the file from the list of files to be updated
                  compareFilesDiff.remove(i);
                  fileInterface.registerMessage(resUD.getString("continuing_with_update"));
                }
              }          
                
              if(file_verified)
              {
              	System.out.println(resUD.getString("download_file")+" "+file_name+" "+resUD.getString("from_server_successful"));
              	fileInterface.registerMessage(resUD.getString("download_file")+" "+file_name+" "+resUD.getString("from_server_successful"));
              }
  					}
						else
						{
							file_verified = true;
						}

					// Files for an offline image stay in the offline folder for createOfflineZip.
					if(copy_location != OFFLINE_DATA_CENTER_UPDATE)
					{
  					if(file_verified)
  					{
		          if (update_mode==STARTUP_MODE)
		          {
            	  // In STARTUP_MODE copyFiles never overwrites startup.jar; it is queued without
            	  // raising restart_flag.
            	  if(file_name.toLowerCase().equals("startup.jar"))
            	  {
		                startupFilesList.add(tmpList);
            	    fileInterface.registerMessage(resUD.getString("failed_to_update_file")+" "+file_name+
		                        resUD.getString("another_attempt_will_be_made_when_"));
		              }
            	  else if (!overwriteFile(file_name))
            	  {
									restart_flag = true;
            	    startupFilesList.add(tmpList);
		                fileInterface.registerMessage(resUD.getString("failed_to_overwrite_file")+" "+file_name+
		                        resUD.getString("another_attempt_will_be_made_to_overwrite_the_file_when_the_application_is_restarted"));
		              }
		          }
		          else
		          {
            		// In application mode every .jar except startup.jar is queued without an
            		// overwrite attempt, and restart_flag is raised. For example, app.jar is
            		// queued while readme.txt is overwritten now.
            		if (file_name.toLowerCase().endsWith(".jar") && !(file_name.toLowerCase().equals("startup.jar")) )
            		{
									restart_flag = true;
              	  startupFilesList.add(tmpList);
            	    fileInterface.registerMessage(resUD.getString("you_will_need_to_restart_the_application_to_update_file")+" "+file_name+".");
		              }
            		else if (!overwriteFile(file_name))
            		{
									restart_flag = true;
              	  startupFilesList.add(tmpList);
            	    fileInterface.registerMessage(resUD.getString("failed_to_overwrite_file")+" "+file_name+
	                        resUD.getString("another_attempt_will_be_made_to_overwrite_the_file_when_the_application_is_restarted"));
            		}
		          }
        	  }
					}
				}
        }
	    catch(Exception ex)
	    {
		    ex.printStackTrace(System.out);
      }
    }
	}

	void getFileFromServer(String file_name, String transfer_mode)
	{
        getFileFromServer(file_name, transfer_mode, LOCAL_FILE);
    }
        
	/**
	 * Downloads file_name from the current server directory into update, or into offline for
	 * OFFLINE_DATA_CENTER_UPDATE, after deleting any older copy there. Errors are only printed, so
	 * callers detect a failed download through checkMD5.
	 */
	void getFileFromServer(String file_name, String transfer_mode, int copy_location)
	{
  	//first make sure that the temporary file doesn't already exist
		deleteTemporaryUpdateFile(file_name, copy_location);

  	String local_name = "update"+File.separator+file_name;
		if(copy_location==OFFLINE_DATA_CENTER_UPDATE)
			local_name = "offline"+File.separator+file_name;

		java.io.OutputStream output = null;
		try
		{
			// "ascii" selects text mode, while "binary" and anything else, such as the
			// single-space default of a missing tag, select binary.
			if(transfer_mode.toLowerCase().equals("binary"))
  			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			else if(transfer_mode.toLowerCase().equals("ascii"))
  			ftp.setFileType(FTP.ASCII_FILE_TYPE);
			else
  			ftp.setFileType(FTP.BINARY_FILE_TYPE);

        	ftp.enterLocalPassiveMode();

    	  output = new java.io.FileOutputStream(local_name);

          ftp.retrieveFile(file_name, output);

    	  output.close();

          ftp.enterLocalActiveMode();
		}
    	catch (Exception ex)
    	{
      	  ftp.enterLocalActiveMode();
			if(output != null)
			{
				try
				{
					output.close();
				}
				catch(IOException ignored)
				{
				}
			}
			ex.printStackTrace(System.out);
    	}
	}

		void deleteTemporaryUpdateFile(String file_name)
		{
			deleteTemporaryUpdateFile( file_name, LOCAL_FILE);
		}

		/**
		 * Deletes the copy in update, or in offline for OFFLINE_DATA_CENTER_UPDATE, if present;
		 * failures are ignored.
		 */
		void deleteTemporaryUpdateFile(String file_name, int copy_location)
		{
			String local_name = "update"+File.separator+file_name;
			if(copy_location==OFFLINE_DATA_CENTER_UPDATE)
				local_name = "offline"+File.separator+file_name;
		
			try
			{
				File local_file = new File(local_name);
	        	if(local_file.exists())
	            	local_file.delete();
	      	}
			catch(Exception ignored)
			{

			}
		
		}
  /**
   * Moves update/file_name over the copy in the working directory and records it in
   * allFilesStored. The installed copy is deleted before the rename. If renameTo fails, the method
   * returns false and the downloaded copy remains in update for the later attempt.
   */
  public boolean overwriteFile(String file_name)
  {
  	File current_file = new File(file_name);
    if (current_file.exists())
      current_file.delete();

    File new_file = new File("update"+File.separator+file_name);
    if (new_file.renameTo(current_file))
    {
      addToLocalManifest(file_name);
      fileInterface.registerMessage(resUD.getString("file")+": "+file_name+" "+resUD.getString("has_been_updated"));
      return true;

    }
    return false;
	}

	/**
	 * Brings allFilesStored in line with the entry for a file just moved into place. First pass:
	 * for each remote entry with that name, the last matching local entry takes the remote fields
	 * and is replaced by the remote entry object. Earlier local duplicates are removed, and with
	 * no match the remote entry is appended. The second pass applies the first match from
	 * compareFilesDiff, which covers entries taken from the startup list that are absent from the
	 * remote manifest.
	 */
	void addToLocalManifest(String file_name)
	{
  		int updateSize = allFilesUpdate.size();
  		int storedSize = allFilesStored.size();
  		ArrayList tmpUpdateEntry = null;
  		ArrayList tmpLocalEntry = null;

  		String nameRemote = "";
  		String nameLocal = "";

		for(int i=0;i<allFilesUpdate.size();i++)
   		{
		    //compare file name with the compare list
	    	try
        	{
				boolean nameFound = false;
          		tmpUpdateEntry = (ArrayList)allFilesUpdate.get(i);
          		nameRemote = (String)tmpUpdateEntry.get(0);

          		if(file_name.toLowerCase().equals(nameRemote.toLowerCase()))
          		{
              		if(storedSize > 0)
              		{
	          			//find the version information in the local list and replace it
									for(int j=storedSize-1;j>=0;j--)
									{
		          			tmpLocalEntry = (ArrayList)allFilesStored.get(j);
		          			nameLocal = (String)tmpLocalEntry.get(0);

		            		if(nameLocal.toLowerCase().equals(nameRemote.toLowerCase()))
		            		{
		              			if(!nameFound)
		              			{
			            			nameFound = true;
				            		if(!(tmpLocalEntry.equals(tmpUpdateEntry)))
        				      		{
        				      			tmpLocalEntry.clear();
        				      			int k=0;
        				      			for(k=0;k<tmpUpdateEntry.size();k++)
        				      				{
        				      					tmpLocalEntry.add(tmpUpdateEntry.get(k));
        				      				}
        			            		if(tmpLocalEntry.equals(tmpUpdateEntry))
														 		 	allFilesStored.set(j,tmpUpdateEntry);
        				      		}
      				        	}
		              			else
		              			{
		              				allFilesStored.remove(j);
		              			}
		            		}
          			}
	        	    		
              		}
              		if(!nameFound)
              		allFilesStored.add(tmpUpdateEntry);
			}
		}
    	catch(Exception ex)
    	{
			ex.printStackTrace(System.out);
    	}
  	}

		for(int i=0;i<compareFilesDiff.size();i++)
   		{
		    //compare file name with the compare list
		    try
        	{
				boolean nameFound = false;
	          	tmpUpdateEntry = (ArrayList)compareFilesDiff.get(i);
	          	nameRemote = (String)tmpUpdateEntry.get(0);

	          	if(file_name.toLowerCase().equals(nameRemote.toLowerCase()))
	          	{
         				for(int j=0;j<allFilesStored.size();j++)
         				{
	          			tmpLocalEntry = (ArrayList)allFilesStored.get(j);
          				nameLocal = (String)tmpLocalEntry.get(0);

            			if(nameLocal.toLowerCase().equals(nameRemote.toLowerCase()))
           	 			{
              			nameFound = true;
				        	if(!(tmpLocalEntry.equals(tmpUpdateEntry)))
        				    {
              				tmpLocalEntry.clear();
        				      int k=0;
        				      for(k=0;k<tmpUpdateEntry.size();k++)
        				      	{
        				      		tmpLocalEntry.add(tmpUpdateEntry.get(k));
        				      	}
        		            if(tmpLocalEntry.equals(tmpUpdateEntry))
                  				allFilesStored.set(j,tmpUpdateEntry);
          	        	}
            				break;
        	    	    }
	        		}

					if(!nameFound)
						allFilesStored.add(tmpUpdateEntry);
        		}
		    }
	    	catch(Exception ex)
	    	{
				ex.printStackTrace(System.out);
	   	 	}
  		}
	}

	/**
	 * Hashes a file and compares the result with md5_value. The file is read from offline, from
	 * the working directory for CHECK_LOCAL_FILE, or otherwise from update. The digest is written
	 * as 16 unsigned decimal bytes joined by '-', so bytes 0x0A and 0xFF begin "10-255-". The
	 * match is exact after trimming md5_value only, and a missing or unreadable file returns
	 * false.
	 */
	boolean checkMD5(String file_name, String md5_value, int copy_location)
	{
		FileInputStream fis = null;
		try
		{
			if(copy_location==OFFLINE_DATA_CENTER_UPDATE)
				fis = new FileInputStream("offline"+File.separator+file_name);
			else if(copy_location==CHECK_LOCAL_FILE)
				fis = new FileInputStream(file_name);
			else
	  			fis = new FileInputStream("update"+File.separator+file_name);


		}
		catch(FileNotFoundException ex)
		{
			ex.printStackTrace(System.out);
			return false;
		}

		byte buf[] = new byte[500];
		MD5 md = new MD5();
    	byte out[] = new byte[16];

		int len=0;

        try
        {
      		int rc;

      		// Reads 500 bytes at a time and passes each chunk with its length to the digest
      		// object.
      		while( ( rc = fis.read(buf,0,500) ) != -1 )
      		{
        		md.update(buf,rc);
        		len += rc;
      		}

          	fis.close();
        }
    	catch(Exception ex)
    	{
			ex.printStackTrace(System.out);
			return false;
    	}

       	boolean md5_error = false;
   		md.md5final(out);

	    md5_value.length();

			String md5_str = "";
			try
      	{
				StringBuffer sb=new StringBuffer();
        		for (int i = 0; i <16 ; i++)
        		{
					byte b = out[i];
          	sb.append(0xFF & b);
		          if(i+1 < out.length)
	          		sb.append("-");
	        	}
	        	md5_str = sb.toString().trim();

        		if(md5_str.equals(md5_value.trim()))
      		    	{
					System.out.println("/nfile: " +file_name+
					"local checksum: " + md5_str+"remote checksum: " + md5_value+", compare successful"+"/n");
					md5_error = false;
   		   }
      		    	else
				{
					System.out.println("/nfile: " +file_name+
					"local checksum: " + md5_str+" remote checksum: " + md5_value+", file not downloaded correctly"+"/n");
					md5_error = true;
				}
      	}
		catch(Exception ex)
 		{
			ex.printStackTrace(System.out);
		}
	if(md5_error)
		return false;
    return true;
	}

    /**
     * Makes the licence MD5 checksum from the first 6 bytes of the licence key
     * and returns the first 3 bytes of the digest as hex.
     */
    public static String returnLicenceMD5(String input_string)
    {
        byte buf[] = new byte[500];
        MD5 md = new MD5();
        byte out[] = new byte[16];

        int len=0;

        try
        {
            //only the first 6 bytes are used in the MD5 algorithm
            Convert.convertStringToHexArray(input_string.trim(), buf, 6, 0);

            int checksum = 0;
            // The sum is an int of signed bytes, and the cast below keeps only its low 8 bits, so
            // a sum of 300 is stored as 44.
            for(int i=0;i<6;i++)
                checksum += buf[i];

            //append a simple checksum of the first 6 bytes
            buf[6] = (byte) checksum;

            //hash the 6 bytes plus the checksum
            md.update(buf, 7);
        }
        catch(Exception ex)
        {
            ex.printStackTrace(System.out);
            return "";
        }

        boolean md5_error = false;
        md.md5final(out);

        String md5_str = "";
        try
        {
            StringBuffer sb=new StringBuffer();
            for (int i = 0; i <3 ; i++)
            {
                byte b = out[i];

                // Each byte becomes two lowercase hex digits, padded with a leading 0, so 10
                // becomes 0a and the three bytes give six characters.
                String tmp_str = Integer.toHexString(0xFF & b);

                if(tmp_str.length()==1)
                    sb.append("0");

                sb.append(tmp_str);
            }
            md5_str = sb.toString().trim();

            return md5_str;
        }
        catch(Exception ex)
        {
            ex.printStackTrace(System.out);
        }
        return "";
    }

		/**
		 * Packs each file listed in compareFilesDiff from the offline folder into a ZIP at
		 * file_name, under an entry name that keeps the offline folder prefix, and deletes each
		 * file once it is packed. The manifest's own entry is in the list, so a full run removes
		 * the manifest too. An I/O error stops packing and is only printed.
		 */
		void createOfflineZip(String file_name)
		{
  		byte[] buf = new byte[1024];

  		try
    	{
    		if(file_name.compareTo("")==0)
    		{
				fileInterface.registerMessage("The location of the offline update file has not been selected.");
				return;
			}
    		// Create the ZIP file
    		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file_name));

    		for(int i=0; i<compareFilesDiff.size();i++)
    		{
    			ArrayList tmp = (ArrayList)compareFilesDiff.get(i);
    			String nameLocal = (String)tmp.get(0);

	      	// Compress the files
	      	FileInputStream in = new FileInputStream("offline"+File.separator+nameLocal);

	      	// Add ZIP entry to output stream.
	      	out.putNextEntry(new ZipEntry("offline"+File.separator+nameLocal));
	        
	      	// Transfer bytes from the file to the ZIP file
	      	int len;
	      	while ((len = in.read(buf)) > 0)
	      		out.write(buf, 0, len);
	      
	      	out.closeEntry();
	      	in.close();
        
		  			File file = new File("offline"+File.separator+nameLocal);
	        if(file.exists())
	        	file.delete();

        }
    	out.close();
      }
    	catch (IOException e)
      {
      	e.printStackTrace(System.out);
      }
      catch (Exception ex)
      {
      		ex.printStackTrace(System.out);
      }
	}

}
