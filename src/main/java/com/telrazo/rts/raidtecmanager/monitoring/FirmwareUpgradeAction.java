package com.telrazo.rts.raidtecmanager.monitoring;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.administration.serviceoptions.firmware.ShowThisFirmwareProgress;
import com.telrazo.rts.raidtecmanager.administration.serviceoptions.firmware.UpgradeFirmwareThread;
import com.telrazo.rts.util.AppSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

class FirmwareUpgradeAction implements ActionListener {
	private final DiskView diskView;

	FirmwareUpgradeAction(final DiskView diskView) {
		this.diskView = diskView;
	}

	public void actionPerformed(ActionEvent e) {
		// Returns without any prompt when GenericCanExecuteCommand refuses the Disk View command.
		if(!((SanfinityFrame) AppSettings.currentFrame).GenericCanExecuteCommand(SanfinityFrame.res.getString("Disk_View"))) {
			return;
		}
		int yesNo = JOptionPane.showConfirmDialog(
			diskView,
				SanfinityFrame.res.getString("FIRMWARE_WARNING") ,"Download Firmware",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
		if (yesNo != JOptionPane.YES_OPTION)
		{
			return;
		}
		// Every exit path below restores the normal cursor on the frame and the hand cursor on the
		// button.
		diskView.setCursor(AppLookAndFeel.hourglassCursor);

		diskView.driveUpgrade.setCursor(AppLookAndFeel.hourglassCursor);
		JFileChooser fc = new JFileChooser();
		String loc =System.getProperty("user.dir");
		File cur_loc = new File(loc);

		String file_sep = System.getProperty("file.separator");
		File db_file = null;
		// A previously chosen path is static and persists between calls. The chooser then
		// preselects its parent directory; otherwise it preselects the working directory.
		if (!DiskView.firmware_path.equals(""))
		{

			db_file = new File(DiskView.firmware_path);

			db_file = db_file.getParentFile();
		}
		else
		{
			db_file = new File(loc+file_sep);
		}
		ActionListener	fcListener = null;
		// The chooser fires this listener on both approve and cancel. On approve it copies the
		// selected file into DiskView.firmware_path, which the check below reads.
		fcListener = new FirmwarePathSelectionListener(fc);
		fc.addActionListener(fcListener);
		// start in the working directory
		fc.setCurrentDirectory(cur_loc);

		// it handles directories as well as files - let's choose files and directories
		fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

		// it sets the default location and filename
		fc.setSelectedFile(db_file);

		// set the dialogue title
		fc.setDialogTitle(SanfinityFrame.res.getString("Choose_File"));
		//ok, lets display the dir and let the user choose it
		int returnVal = fc.showDialog(diskView, SanfinityFrame.res.getString("Select"));
		//what did they press???
		if(returnVal == JFileChooser.APPROVE_OPTION && !DiskView.firmware_path.equals(""))
		{
			// The upgrade runs on its own thread. The static error_flag is read after
			// ShowThisFirmwareProgress is constructed, and both branches clean up the same way.
			// the progress window's cancel stops MainApp.uft
			UpgradeFirmwareThread uft = MainApp.uft = new
				UpgradeFirmwareThread(0,
				MainApp.getSelectedSystem(),
				DiskView.firmware_path);
			Thread firmware_t = new Thread(uft);
			firmware_t.start();
			new ShowThisFirmwareProgress();
			if (UpgradeFirmwareThread.error_flag)
			{
				diskView.setCursor(AppLookAndFeel.normalCursor);
				diskView.driveUpgrade.setCursor(AppLookAndFeel.handCursor);
				fc.removeActionListener(fcListener);
				return;
			}
			diskView.setCursor(AppLookAndFeel.normalCursor);
			diskView.driveUpgrade.setCursor(AppLookAndFeel.handCursor);

			fc.removeActionListener(fcListener);
			return;
		}
		//ok, no file or user cancelled
		diskView.setCursor(AppLookAndFeel.normalCursor);
		diskView.driveUpgrade.setCursor(AppLookAndFeel.handCursor);

		fc.removeActionListener(fcListener);
	}
}  // End of class FirmwareUpgradeAction
