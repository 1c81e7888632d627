/*
 * Swing panel that runs service actions against the system currently selected in MainApp: it edits
 * or loads a controller command script and sends it, resets one controller or all of them,
 * restores COD and upgrades firmware. jbInit builds every widget and attaches one ActionListener
 * per button. The send-script and reset listeners wrap the script text in a "Command Scripts"
 * header and an "S7 end" or "s7 end" trailer, pad it to a multiple of 4 bytes, write it in chunks
 * of at most 7000 bytes with DEBUG_MEMORY_WRITE, and then issue FIRMWARE_UPGRADE. The listeners
 * share static state: RaidCommand's upgrade flag and dont_display_message_box, the HttpSend send
 * flag and MainApp.firmware_path. The download, send, reset and upgrade listeners refuse to run
 * while the upgrade flag is set, while SesPages.display_message is set, or when the connection
 * mode is not normal.
 */
package com.telrazo.rts.raidtecmanager.administration.serviceoptions;

import com.telrazo.rts.http.HttpSend;
import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.InfoLabel;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.layout.SubtleSquareBorder;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.dbrequests.ControllerQuery;
import com.telrazo.rts.ses.SesPages;
import com.telrazo.rts.ses.event.AlertLogEntry;
import com.telrazo.rts.ses.sanuser.UserDescriptor;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.Action;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.DefaultValues;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;
import com.telrazo.rts.raidtecmanager.administration.serviceoptions.firmware.ShowThisFirmwareProgress;
import com.telrazo.rts.raidtecmanager.administration.serviceoptions.firmware.UpgradeFirmwareThread;

import edu.iris.dmc.seedcodec.Utility;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * The whole panel is assembled by the constructor through jbInit. After RemoveListeners has run,
 * several button fields are null, so the panel must not be used again.
 */
public class ControllerServices extends JPanel
{
	/**
	 * Three bundles supply the shown strings: resTT is read only by SetToolTips, resRM supplies
	 * the popup menu labels and the upgrade dialog texts, and res supplies most of the rest.
	 */
	ResourceBundle resTT = ResourceBundle.getBundle("com.telrazo.rts.util.ResTT");
	ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
	ResourceBundle resRM = ResourceBundle.getBundle("com.telrazo.rts.raidtecmanager.Res");
	JPanel scriptPanel = new JPanel();
	PanelHeaderLabel scriptLabel = new PanelHeaderLabel();
	JPanel scriptInfoPanel = new JPanel();
	JLabel typeBody = new JLabel();
	/**
	 * The editable script text. The download listener replaces its contents with the lines of a
	 * chosen file, and the send listener reads and trims it before adding the header and trailer.
	 */
	JTextArea scriptBody = new JTextArea();
	JScrollPane scriptBodyScroll = new JScrollPane();
	JPanel innerButtonPanel = new JPanel();
	JPanel outterButtonPanel = new JPanel();
	String filename = "";

	/**
	 * The listeners are kept in fields so that RemoveListeners can detach the same instances it
	 * attached.
	 */
	ActionListener restoreCODListener = null;
	ActionListener upgradeFirmwareListener = null;
	ActionListener downloadListener = null;
	ActionListener sendScriptListener = null;
	ActionListener ResetControllerListener = null;
	IconButton restoreCOD = new IconButton();
	IconButton UpgradeFirmware = new IconButton();
	IconButton SendScript = new IconButton();
	IconButton DownloadScript = new IconButton();
	IconButton ResetControllerCommand = new IconButton();
	JLabel instructionLabel = new JLabel();

	/**
	 * Field initializers run in textual order, so res has to be declared above this line for
	 * getString to have a bundle to read.
	 */
	DescInfoLabel systemNameLabel = new DescInfoLabel(res.getString("System"));
	InfoLabel systemName = new InfoLabel();

	MouseAdapter mouseAdapter = null;
	/**
	 * Set by the right-click handler in mouseAdapter before the popup is shown, and acted on by
	 * popupListener. It stays null until the first right-click, and the menu cannot be opened
	 * before that.
	 */
	JTextComponent triggerComponent;
	JPopupMenu textCommandPopupMenu;
	JMenuItem copyFunc;
	JMenuItem cutFunc;
	JMenuItem pasteFunc;

	//this variable is used when resetting the controller.
	//this is the amount of time that it should take the
	//specified controller(s) to reboot itself.
	int CTRL_RESET_TIME = 30000;

	/**
	 * Picks the clipboard operation by comparing the clicked item's text with the resRM strings
	 * that initPopupMenu uses as labels, so both places must keep using the same keys. If two keys
	 * resolved to the same text, the first matching branch would win.
	 */
	ActionListener popupListener = new ActionListener()
	{

		public void actionPerformed(ActionEvent e)
		{
			JMenuItem menuItem = (JMenuItem) e.getSource();
			if(menuItem.getText().equals(resRM.getString("Copy")))
			{
				triggerComponent.copy();
			}
			else if(menuItem.getText().equals(resRM.getString("Paste")))
			{
				triggerComponent.paste();
			}
			else if(menuItem.getText().equals(resRM.getString("Cut")))
			{
				triggerComponent.cut();
			}
		}

	};

	//Construct the panel
	public ControllerServices()
	{
		// All construction work happens in jbInit. No other setup is needed before the panel is
		// shown.
		jbInit();
	}
	//Component initialization
	void jbInit()
	{
		// Order inside jbInit: widgets are configured, the five button listeners are created and
		// attached, the popup menu is built, and then components are placed. Tool tips come last
		// because they need the finished buttons.
		setLayout(new GridBagLayout());
		setBackground(AppLookAndFeel.rtPanelCol);

		instructionLabel.setBackground(AppLookAndFeel.rtPanelCol);
		instructionLabel.setForeground(Color.black);
		instructionLabel.setFont(AppLookAndFeel.NormalFont);
		instructionLabel.setText(res.getString("use_under_direction_of_technical_support"));
		instructionLabel.setOpaque(true);
		instructionLabel.setBorder(BorderFactory.createLineBorder(Color.lightGray, 1));
		Dimension labelDimension = new Dimension(430, 40);
		instructionLabel.setSize(labelDimension);
		instructionLabel.setPreferredSize(labelDimension);
		instructionLabel.setMinimumSize(labelDimension);

		// The system name is read once, when the panel is built.
		systemName.setText(MainApp.getSystemText(MainApp.getSelectedSystem()));

		scriptPanel.setBackground(AppLookAndFeel.rtPanelCol);
		scriptPanel.setBorder(new SubtleSquareBorder(true));
		scriptPanel.setLayout(new GridBagLayout());
		scriptLabel.setBackground(AppLookAndFeel.rtLabelBg);
		scriptLabel.setOpaque(true);
		scriptLabel.setForeground(AppLookAndFeel.rtLabelFg);
		scriptLabel.setFont(AppLookAndFeel.boldLabelFont);
		scriptLabel.setText(res.getString("Controller_Scripts"));
		scriptInfoPanel.setBackground(AppLookAndFeel.rtPanelCol);
		scriptInfoPanel.setLayout(new GridBagLayout());
		typeBody.setText(res.getString("Script_Body"));
		typeBody.setFont(AppLookAndFeel.boldNormalFont);

		// Only right-clicks do anything. Cut and Copy are enabled only while the component has
		// selected text, while Paste is left enabled. The other handlers are intentionally empty.
		mouseAdapter = new MouseAdapter()
		{

			public void mouseClicked(MouseEvent m)
			{
				if(SwingUtilities.isRightMouseButton(m))
				{
					// The cast relies on this adapter being registered on text components only. In
					// this class it is added to scriptBody alone.
					triggerComponent = (JTextComponent) m.getComponent();
					if(triggerComponent.getSelectedText() == null)
					{
						cutFunc.setEnabled(false);
						copyFunc.setEnabled(false);
					}
					else
					{
						cutFunc.setEnabled(true);
						copyFunc.setEnabled(true);
					}

					textCommandPopupMenu.show(m.getComponent(), m.getX(), m.getY());
				}
			}

			public void mousePressed(MouseEvent m)
			{
			}

			public void mouseReleased(MouseEvent m)
			{
			}

			public void mouseEntered(MouseEvent m)
			{
			}

			public void mouseExited(MouseEvent m)
			{
			}

		}; /* end MouseAdapter */

		// Restore COD checks permission through GenericCanExecuteCommand rather than the three
		// guards the other buttons use. It then asks for confirmation, sends an application alert,
		// and runs the restore on a background thread while a progress dialog is shown.
		restoreCODListener = new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				if(!((SanfinityFrame) AppSettings.currentFrame).GenericCanExecuteCommand(res.getString("Controller_Services")))
				{
					return;
				}

				int yesNo = JOptionPane.showConfirmDialog(ControllerServices.this,
					res.getString("COD_WARNING"),
					res.getString("Restore_COD"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);
				if(yesNo == JOptionPane.YES_OPTION)
				{
					setCursor(AppLookAndFeel.hourglassCursor);
					restoreCOD.setCursor(AppLookAndFeel.hourglassCursor);
					AlertLogEntry alert_log = new AlertLogEntry();
					alert_log.alert_type = AlertLogEntry.APPLICATION;
					alert_log.message = res.getString("Restore_COD_requested");
					alert_log.time_descriptor = MainApp.GetSystemTimeFromDb(MainApp.getSelectedSystem());
					// The previous suppression value is saved and restored in finally, so
					// suppression covers only this alert, even if sending it throws.
					boolean prev_display_msg = RaidCommand.dont_display_message_box;
					RaidCommand.dont_display_message_box = true;
					try
					{
						RaidCommand sendAlert = new RaidCommand(RaidCommand.SEND_ALERT, alert_log, null, MainApp.getSelectedSystem());
						CommandThread alertThread = new CommandThread(sendAlert, true);
						// run() is called directly rather than start(), so the alert is sent
						// synchronously on the calling thread before the restore begins.
						alertThread.run();
					}
					finally
					{
						RaidCommand.dont_display_message_box = prev_display_msg;
					}
					// Message boxes are suppressed again for the restore itself. They stay
					// suppressed until finishCOD sets the flag back to false.
					RaidCommand.dont_display_message_box = true;
					final ProgressDialog prog = new ProgressDialog(AppSettings.currentFrame, res.getString("Restore_COD"),
						res.getString("COD_in_progress"));
					RaidCommand codRestore = new RaidCommand(RaidCommand.RAID_COD_RESTORE, null, null,
						MainApp.getSelectedSystem());

					// setEndAction returns the CommandThread so the call can be chained. The end
					// action resets the cursor, disposes the progress dialog and hands over to
					// finishCOD.
					CommandThread restoreThread = new CommandThread(codRestore).setEndAction(new Action()
					{

						public boolean act()
						{
							setCursor(AppLookAndFeel.normalCursor);
							prog.dispose();
							finishCOD();
							return true;
						}

					});

					//run the restore in the background while the progress dialog is shown
					new Thread(restoreThread).start();
					// The worker is started before the dialog is made visible, so the restore is
					// already under way and its end action is the one that disposes the dialog.
					prog.setVisible(true);
				}
			}
		}; //end restoreCODListener

		restoreCOD.addActionListener(restoreCODListener);

		upgradeFirmwareListener = new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{ //upgradeFirmwareListener
				// Three guards run in fixed order: the connection mode must be normal, no upgrade
				// may be in progress, and SesPages.display_message must be clear. Each failure
				// shows its own message and returns before any cursor change.
				if(AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION)
				{
					JOptionPane.showMessageDialog(ControllerServices.this,
						res.getString("Commands_cannot_be"),
						res.getString("Controller_Services"), JOptionPane.WARNING_MESSAGE);
					return;
				}

				if(RaidCommand.GetUpgradeFirmwareFlag())
				{
					JOptionPane.showMessageDialog(ControllerServices.this,
						res.getString("Commands_cannot_Upgrade"),
						res.getString("Controller_Services"), JOptionPane.WARNING_MESSAGE);
					return;
				}

				if(SesPages.display_message)
				{
					JOptionPane.showMessageDialog(ControllerServices.this, MainApp.Commands_cannot_initial,
						res.getString("Controller_Services"), JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				int yesNo = JOptionPane.showConfirmDialog(ControllerServices.this,
					resRM.getString("UPGRADE_CONTROLLER_WARNING"),
					resRM.getString("Upgrade_Controller"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);
				if(yesNo != JOptionPane.YES_OPTION)
				{
					return;
				}
				// From here on, every return below restores both the panel cursor and the button
				// cursor.
				setCursor(AppLookAndFeel.hourglassCursor);
				UpgradeFirmware.setCursor(AppLookAndFeel.hourglassCursor);
				JFileChooser fc = new JFileChooser();
				// The chooser opens in the working directory. A firmware path remembered from an
				// earlier selection is preselected when one exists.
				String loc = System.getProperty("user.dir");

				String file_sep = System.getProperty("file.separator");
				File cur_loc = new File(loc + file_sep);
				File db_file = null;

				// MainApp.firmware_path is shared with the download listener, so a script file
				// chosen there can be preselected here, and the other way round.
				if(!MainApp.firmware_path.equals(""))
				{
					db_file = new File(MainApp.firmware_path);
				}
				else
				{
					db_file = new File(loc + file_sep);
				}

				ActionListener fcListener = null;

				// This listener runs when the chooser is approved or cancelled, before showDialog
				// returns. Any approved selection, whatever its extension, is written to
				// MainApp.firmware_path, and the check after showDialog reads that value.
				fcListener = new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{ //fcListener
						String action = e.getActionCommand();
						if(action.equals(JFileChooser.CANCEL_SELECTION))
						{
							return;
						}

						File new_file = fc.getSelectedFile();
						if(new_file.getPath().endsWith(".bin"))
						{
							MainApp.firmware_path = new_file.getPath();
						}
						else
						{
							MainApp.firmware_path = new_file.getPath();
						}

					}
				}; //end class fcListener

				fc.addActionListener(fcListener);

				fc.setCurrentDirectory(cur_loc);
				// Directories can be selected too. An approved directory path is stored like a
				// file path.
				fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
				FirmwareFilter dbfilter = new FirmwareFilter();
				// A preselection is made only when the remembered path differs from the working
				// directory.
				if(!db_file.equals(cur_loc))
				{
					fc.setSelectedFile(db_file);
				}

				fc.setFileFilter(dbfilter);
				fc.setDialogTitle(res.getString("Choose_File"));
				int returnVal = fc.showDialog(ControllerServices.this, res.getString("Select"));
				// The upgrade continues only on approval with a non-empty stored path. Otherwise
				// the cursors are restored and the chooser listener is detached.
				if(returnVal == JFileChooser.APPROVE_OPTION && !MainApp.firmware_path.equals(""))
				{
					try
					{
						String message = "";
						// A path containing ".bin" anywhere, compared in lower case, is parsed as
						// a controller image header. Otherwise the expander check follows, and
						// anything else gets a generic confirmation.
						if(MainApp.firmware_path.toLowerCase().indexOf(".bin") != -1)
						{
							File file = new File(MainApp.firmware_path);
							FileInputStream fin = new FileInputStream(file);
							byte[] buf = new byte[128];
							// A single read of at most 128 header bytes. The offsets walked below
							// end at 112: five 4-byte words, then a flag byte at 20, build bytes
							// 21 to 23, a product number at 24, then 4, 4, 4, 8, 16 and three
							// 16-byte fields.
							fin.read(buf, 0, buf.length);
							int offset = 0;
							int controller_type = 0;
							//we get factor of 4
							offset += 4;
							//get number of words
							offset += 4;
							//get start load address
							offset += 4;
							//get start execution
							offset += 4;
							//get checksum
							offset += 4;
							//get assert enabled flag
							boolean assert_enabled = false;
							// Only the single byte at offset 20 is compared. The assert note is
							// added later, and only for types 2 and 3.
							if(Convert.convertHexArrayToInt(buf, 1, offset) == 10)
							{
								assert_enabled = true;
							}
							offset++;
							String build_version = "";
							String str = "";
							//process and display the build version
							for(int x = 0; x < 3; x++)
							{
								// toHexString sign-extends negative bytes. For example, byte 0x9A
								// is -102 and gives "ffffff9a", trimmed to "9a". A positive byte
								// such as 5 gives "5", which is left as it is.
								str = Integer.toHexString(buf[offset + x]);
								//negative bytes give more than two hex digits back,
								//only the last two are wanted.
								if(str.length() >= 2)
								{
									str = str.substring(str.length() - 2);
								}
								// The first byte is dropped when it prints as "0". The second and
								// third bytes are zero-padded to two digits. For example, bytes
								// 0x01, 0x02, 0x0A build "1", "02", "0a", giving "1020a"; with a
								// first byte of 0 the result is "020a".
								switch(x)
								{
								case 0:
									if(!str.equals("0"))
									{
										build_version += str;
									}
									break;
								case 1:

								case 2:
									if(str.length() == 1)
									{
										build_version += "0";
									}
									build_version += str;
									break;
								default:
									break;
								}
							}
							offset += 3;
							//product number
							controller_type = Convert.convertHexArrayToInt(buf, 1, offset);
							offset += 4;
							//hardware_product_number
							offset += 4;
							//release_version
							String release_version = Convert.convertHexArrayToString(buf, 4, offset);
							offset += 4;
							//main product number
							int type = Convert.convertHexArrayToInt(buf, 4, offset);
							offset += 4;
							//product specifier
							String type_string = Convert.convertHexArrayToString(buf, 8, offset);
							offset += 8;
							//date
							String date_string = Convert.convertHexArrayToString(buf, 16, offset);
							offset += 16;
							//field
							Convert.convertHexArrayToString(buf, 16, offset);
							offset += 16;
							//field
							Convert.convertHexArrayToString(buf, 16, offset);
							offset += 16;
							//field
							Convert.convertHexArrayToString(buf, 16, offset);
							offset += 16;
							fin.close(); //close the input streams
							message = new StringBuffer("<HTML>").append("<B><U>").append(res.getString("Firmware_Details"))
								.append(":</U></B><BR><BR> ").append("<B>").append(res.getString("Release_Version"))
								.append(":</B> ").append(release_version).append("<BR>").append("<B>").append(
									res.getString("Type")).append(":</B>    ")
								.append(type_string).append("<BR>").append("<B>").append(res.getString("Date")).append(":</B>    ").append(
									date_string).append("<BR>").toString();
							// The build version line, and the assert note when the flag byte
							// matched, appear only when the 4-byte type at offset 36 is 2 or 3.
							if(type == 2 || type == 3)
							{
								//we have an assert version
								message += new StringBuffer("<B>").append(res.getString("Build_Version")).append(":</B>   ").append(
									build_version).toString();
								if(assert_enabled)
								{
									message += res.getString("Assert_Enabled");
								}

							}
							// On a type mismatch the selected system and its type are printed, an
							// error is shown, and the method returns before any upgrade thread is
							// created. Only this path closes the HTML with "</HTML>".
							if(controller_type != AppSettings.GetSystemType(MainApp.getSelectedSystem()))
							{
								try
								{
									System.out.println("1 selected system: " + MainApp.getSelectedSystem());
									System.out.println("2 system type: " + AppSettings.GetSystemType(MainApp.getSelectedSystem()));
								}
								catch(Exception ex)
								{
									Convert.DisplayStackTrace(ex);
								}
								message += new StringBuffer("<BR>").append(resRM.getString("incorrect_version_of_firmware_for_this_system"))
									.append("</HTML>").toString();
								JOptionPane.showMessageDialog(ControllerServices.this, message,
									res.getString("Controller_Services"),
									JOptionPane.ERROR_MESSAGE);
								setCursor(AppLookAndFeel.normalCursor);
								UpgradeFirmware.setCursor(AppLookAndFeel.handCursor);
								return;
							}
						}
						else if(isExpanderFirmware(MainApp.firmware_path) && validExpanderFirmware(MainApp.firmware_path))
						{
							// Reached only for a path without ".bin" whose file name contains
							// "s3r" and whose line at index 10 carries the expected prefix. The
							// version shown comes from the line at index 11.
							message = new StringBuffer("<HTML>").append("<B><U>").append(res.getString(
								"Expander_Firmware_Details")).append(":</U></B><BR><BR> ")
								.append("<B>").append(res.getString("Release_Version")).append(":</B> ").append(
									getExpanderFirmwareVersion(MainApp.firmware_path)).append("<BR>").toString();
						}
						else
						{
							//unrecognised firmware type, still ask for confirmation
							message = resRM.getString("Firmware_details_unknown");
						}
						// Each of the three branches ends at this confirmation. Anything but Yes
						// aborts with the cursors restored.
						yesNo = JOptionPane.showConfirmDialog(AppSettings.currentFrame, message,
							res.getString("Confirm_Firmware_Details"),
							JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
						if(yesNo != JOptionPane.YES_OPTION)
						{
							setCursor(AppLookAndFeel.normalCursor);
							UpgradeFirmware.setCursor(AppLookAndFeel.handCursor);
							return;
						}
					}
					catch(IOException ex)
					{
						// Opening or reading the .bin header failed. The stack trace is shown and
						// the upgrade is abandoned.
						Convert.DisplayStackTrace(ex);
						setCursor(AppLookAndFeel.normalCursor);
						UpgradeFirmware.setCursor(AppLookAndFeel.handCursor);
						fc.removeActionListener(fcListener);
						return;
					}
				}
				else
				{
					setCursor(AppLookAndFeel.normalCursor);
					UpgradeFirmware.setCursor(AppLookAndFeel.handCursor);
					fc.removeActionListener(fcListener);
					return;
				}
				// The upgrade runs on a new thread stored in MainApp's static fields, and the
				// progress display is created only after that thread has started.
				MainApp.uft = new UpgradeFirmwareThread(0, MainApp.getSelectedSystem(), MainApp.firmware_path);

				MainApp.firmware_t = new Thread(MainApp.uft);
				MainApp.firmware_t.start();
				new ShowThisFirmwareProgress();

				if(UpgradeFirmwareThread.error_flag)
				{
					setCursor(AppLookAndFeel.normalCursor);
					UpgradeFirmware.setCursor(AppLookAndFeel.handCursor);
					fc.removeActionListener(fcListener);
					return;
				}
				setCursor(AppLookAndFeel.normalCursor);
				UpgradeFirmware.setCursor(AppLookAndFeel.handCursor);
				fc.removeActionListener(fcListener);
				return;
			} //end upgradeFirmwareListener

		};

		UpgradeFirmware.addActionListener(upgradeFirmwareListener);

		// Loads a script file into the text area. It does not send anything; sending is done by
		// the Send Script button.
		downloadListener = new ActionListener()
		{ //start downLoadListener

			public void actionPerformed(ActionEvent e)
			{
				if(AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION)
				{
					JOptionPane.showMessageDialog(ControllerServices.this,
						res.getString("Commands_cannot_be"),
						res.getString("Controller_Settings"), JOptionPane.WARNING_MESSAGE);
					return;
				}

				if(RaidCommand.GetUpgradeFirmwareFlag())
				{
					JOptionPane.showMessageDialog(ControllerServices.this,
						res.getString("Commands_cannot_Upgrade"),
						res.getString("Controller_Services"), JOptionPane.WARNING_MESSAGE);
					return;
				}

				if(SesPages.display_message)
				{
					JOptionPane.showMessageDialog(ControllerServices.this, MainApp.Commands_cannot_initial,
						res.getString("Controller_Services"), JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				setCursor(AppLookAndFeel.hourglassCursor);
				DownloadScript.setCursor(AppLookAndFeel.hourglassCursor);
				JFileChooser fc = new JFileChooser();
				String loc = System.getProperty("user.dir");

				String file_sep = System.getProperty("file.separator");
				File cur_loc = new File(loc + file_sep);
				File db_file = null;

				// The same shared MainApp.firmware_path drives the preselection here, so the last
				// firmware image may be preselected in the script chooser.
				if(!MainApp.firmware_path.equals(""))
				{
					db_file = new File(MainApp.firmware_path);
				}
				else
				{
					db_file = new File(loc + file_sep);
				}

				ActionListener fcListener = null;

				// An approved selection that does not end in ".txt" clears MainApp.firmware_path, so
				// the check after showDialog rejects it. The filename field is set only for ".txt"
				// files. On cancel the previous path is kept.
				fcListener = new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{ //fcListener
						if(e.getActionCommand().equals(JFileChooser.CANCEL_SELECTION))
						{
							return;
						}
						File new_file = fc.getSelectedFile();
						if(new_file.getPath().endsWith(".txt"))
						{
							MainApp.firmware_path = new_file.getPath();
							filename = new_file.getName();
						}
						else
						{
							MainApp.firmware_path = "";
						}

					}
				}; //end class fcListener

				fc.addActionListener(fcListener);

				fc.setCurrentDirectory(cur_loc);
				fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
				ScriptFilter dbfilter = new ScriptFilter();
				if(!db_file.equals(cur_loc))
				{
					fc.setSelectedFile(db_file);
				}

				fc.setFileFilter(dbfilter);
				fc.setDialogTitle(res.getString("Choose_File"));
				String line = null;
				int returnVal = fc.showDialog(ControllerServices.this, res.getString("Select"));
				// On approval, the listener above has already stored the path, or set it to the
				// empty literal for a name without ".txt".
				if((returnVal == JFileChooser.APPROVE_OPTION) && (MainApp.firmware_path != ""))
				{
					boolean reset_setsendflag = false;
					int send_id = HttpSend.GetSendFlagId();
					try
					{
						FileReader fr = new FileReader(MainApp.firmware_path);
						BufferedReader br = new BufferedReader(fr);
						String currentLine = br.readLine();
						// The text area is cleared only after the file has opened and its first
						// line has been read. A file that cannot be opened leaves the previous
						// text in place.
						scriptBody.setText("");
						while(currentLine != null)
						{
							line = currentLine.trim();
							// Header and trailer lines are dropped because the send listener adds
							// its own. The test is case sensitive and applies after trimming, so a
							// line such as "s7 end" is kept.
							if(!line.startsWith("Command Scripts") && !line.startsWith("S7 end"))
							{
								scriptBody.append(line);
								scriptBody.append("\n");
							}
							currentLine = br.readLine();
						}
						br.close();
						fr.close();
					}
					catch(FileNotFoundException ex)
					{
						if(reset_setsendflag == true)
						{
							RaidCommand.SetUpgradeFirmwareFlag(false);
							RaidCommand.dont_display_message_box = false;
							HttpSend.SetSendFlag(false, 0, send_id, "download listener-false");
						}
						Convert.DisplayStackTrace(ex);
					}
					catch(IOException ex)
					{
						if(reset_setsendflag == true)
						{
							RaidCommand.SetUpgradeFirmwareFlag(false);
							RaidCommand.dont_display_message_box = false;
							HttpSend.SetSendFlag(false, 0, send_id, "download listner-false2");
						}
						Convert.DisplayStackTrace(ex);
					}
				}
				else
				{
					setCursor(AppLookAndFeel.normalCursor);
					DownloadScript.setCursor(AppLookAndFeel.handCursor);
					fc.removeActionListener(fcListener);
					return;
				}
				// Normal completion detaches the chooser listener and restores both cursors,
				// matching the early-return path.
				fc.removeActionListener(fcListener);
				setCursor(AppLookAndFeel.normalCursor);
				DownloadScript.setCursor(AppLookAndFeel.handCursor);
			}
		}; //end downloadListener
		DownloadScript.addActionListener(downloadListener);

		//resets one controller or all controllers of the selected system
		ResetControllerListener = new ActionListener()
		{ //start ResetControllerListener

			// Offers one entry per controller slot plus, when there are several, a final reset-all
			// entry. It then builds a reset script and sends it like Send Script, with chunked
			// memory writes followed by FIRMWARE_UPGRADE. The connection and upgrade guards are
			// checked only after the user has chosen.
			public void actionPerformed(ActionEvent e)
			{
				boolean reset_setsendflag = false;
				int resetTime = CTRL_RESET_TIME;
				String selectedValue = null;
				List options = new ArrayList();
				ControllerQuery controllerDataObject = new ControllerQuery(MainApp.getSelectedSystem());
				Iterator slots = controllerDataObject.getSlots().iterator();
				while(slots.hasNext())
				{
					// Slots from ControllerQuery are zero-based Integers. Labels show them plus
					// one, so slot 0 appears as "... 1".
					int tmp_slot = ((Integer) slots.next()).intValue();
					//slots are zero based internally but are shown
					//to the user one based.
					String slot_number = new StringBuffer(String.valueOf(res.getString("Reset_Controller"))).append(" ").append(tmp_slot + 1).toString();
					options.add(slot_number);
				}
				// The reset-all entry is added last and preselected, so just pressing OK resets
				// every controller.
				if(options.size() > 1)
				{
					//let the user choose a single controller
					//or all controllers.
					options.add(res.getString("Reset_All_Controllers"));
					selectedValue = (String) JOptionPane.showInputDialog(AppSettings.currentFrame,
						res.getString("Reset_System"),
						res.getString("Reset_System"),
						JOptionPane.QUESTION_MESSAGE,
						null,
						options.toArray(),
						options.get(options.size() - 1));
					//since we got some kind of a selection
					//lets make sure that they actually want to
					//restart the controller they selected
					if(selectedValue != null)
					{
						int value = JOptionPane.showConfirmDialog(AppSettings.currentFrame,
							res.getString("Confirm_Reset_Controller"),
							res.getString("Reset_System"),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);
						// Anything but an explicit Yes clears the selection made in the list dialog.
						if(value != JOptionPane.YES_OPTION)
						{
							//they changed there mind so
							//null the selected value.
							selectedValue = null;
						}
					}
				}
				else
				{
					//only one option available and it restarts

					int value = JOptionPane.showConfirmDialog(AppSettings.currentFrame,
						res.getString("Confirm_Reset_Controller"),
						res.getString("Reset_System"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);
					if(value == JOptionPane.YES_OPTION)
					{
						// With a single slot, that slot's label is both the first and the last
						// option. The equality test below therefore takes the reset-all branch:
						// the script is "reset controller" without a slot, and the wait is
						// doubled.
						selectedValue = (String) options.get(0);
					}
				}
				String cur_wwn = MainApp.getSelectedSystem();
				// The send id is fetched before the guards. It must be the one later passed to
				// every SetSendFlag call so the flag is released under the same id.
				int send_id = HttpSend.GetSendFlagId();
				try
				{

					if(AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION)
					{
						JOptionPane.showMessageDialog(ControllerServices.this,
							res.getString("Commands_cannot_be"),
							res.getString("Controller_Settings"), JOptionPane.WARNING_MESSAGE);
						return;
					}

					if(RaidCommand.GetUpgradeFirmwareFlag())
					{
						JOptionPane.showMessageDialog(ControllerServices.this,
							res.getString("Commands_cannot_Upgrade"),
							res.getString("Controller_Services"), JOptionPane.WARNING_MESSAGE);
						return;
					}

					if(SesPages.display_message)
					{
						JOptionPane.showMessageDialog(ControllerServices.this, MainApp.Commands_cannot_initial,
							res.getString("Controller_Services"), JOptionPane.INFORMATION_MESSAGE);
						return;
					}

					StringBuffer reset_boards = null;
					//nothing selected, so nothing to do.
					if(selectedValue == null)
					{
						return;
					}

					//the last option resets all controllers
					if(selectedValue.equals(options.get(options.size() - 1)))
					{
						// The reset-all script names no slot, and the progress interval doubles,
						// for example 30000 to 60000.
						reset_boards = new StringBuffer("Command Scripts\r\n").append("reset controller");

						//let's take twice as long to wait for the
						//dialog to display.
						resetTime *= 2;
					}
					else
					{
						//reset the single selected controller slot
						int slot = Integer.parseInt(selectedValue.substring(selectedValue.lastIndexOf(' ') + 1)) - 1;
						// Parses the number after the last space and subtracts one. For example, a
						// label ending in " 2" yields slot 1, giving the script "reset controller
						// 1".
						reset_boards = new StringBuffer("Command Scripts\r\n").append("reset controller ").append(slot);
					}
					//the script has to end with the S7 end line
					reset_boards.append("\r\nS7 end");
					ResetControllerCommand.setCursor(AppLookAndFeel.hourglassCursor);
					// One byte per script character. For the reset-all script, "Command
					// Scripts\r\n" (17) plus "reset controller" (16) plus "\r\nS7 end" (8) is 41
					// bytes.
					byte[] reset_buffer = new byte[reset_boards.length()];
					Convert.convertStringToHexArray(reset_boards.toString(), reset_buffer, reset_boards.length(), 0);
					//now we have the script to send.
					//we have to check the length checking for
					//a mod of 4
					int mod = reset_buffer.length % 4;
					//if we have a mod that is not zero
					//then we need to pad the length of this
					//array so that it is divisible by 4.
					byte[] byte_buffer = null;
					long len = 0;
					// The total is padded to a multiple of 4 with zero bytes. For example, 41 % 4
					// = 1, so pad_len = 41 + 3 = 44; a length that is already a multiple of 4 is
					// used as it is.
					if(mod != 0)
					{
						int pad_len = reset_buffer.length + (4 - mod);
						byte_buffer = Utility.pad(reset_buffer, pad_len, (byte) 0);
					}
					else
					{
						byte_buffer = reset_buffer;
					}
					//get the entire length of the array
					len = byte_buffer.length;
					//first we get a variable pointing to add up the
					//starting offset value
					long offset = 0;
					//convert the byte_buffer to the unsigned array format
					//for code sent out to the raid controller board
					UnsignedByteArray alte = new UnsignedByteArray(byte_buffer);
					//get the bytes from the unsigned buffer in an unsigned normal array format
					int[] tepm = alte.getBytes(0, (int) alte.getLength());
					Convert.convertHexArrayToString(tepm, tepm.length, 0);
					// Nothing is written unless the send flag is obtained. If SetSendFlag returns
					// false, the listener skips straight to restoring the cursors and shows no
					// message.
					if(HttpSend.SetSendFlag(true, 0, send_id, "reset system") == true)
					{
						reset_setsendflag = true;
						while(offset < len)
						{
							//the script is sent in chunks of at most 7000 bytes
							byte[] temp_buffer = null;
							// Each chunk is at most 7000 bytes, with its start offset passed in
							// param2. For example, 15000 bytes go out at offsets 0, 7000 and
							// 14000, the last chunk holding 1000 bytes, while a 44-byte reset
							// script goes out in one chunk.
							int[] param2 = new int[1];
							param2[0] = (int) offset;
							temp_buffer = new byte[7000];
							long index = 0;
							long length = offset + 7000;
							if(length > len)
							{
								temp_buffer = new byte[(int) (len - offset)];
								length = len;
							}
							for(long i = offset; i < length; i++)
							{
								temp_buffer[(int) index] = byte_buffer[(int) i];
								index++;
							}
							RaidCommand memoryWrite = new RaidCommand(RaidCommand.DEBUG_MEMORY_WRITE, temp_buffer, param2, cur_wwn);
							RaidCommand.dont_display_message_box = true;
							// While chunks are written, the upgrade flag makes the guard in every
							// other listener refuse to start. It is cleared when a chunk fails and
							// before the final command runs.
							RaidCommand.SetUpgradeFirmwareFlag(true);
							CommandThread writeThread = new CommandThread(memoryWrite, false);
							writeThread.run();
							// A failed chunk clears the upgrade flag, re-enables message boxes,
							// releases the send flag, logs and shows the failure, and returns.
							// Later chunks and the reset command are not sent.
							if(memoryWrite.command_success == false)
							{
								RaidCommand.SetUpgradeFirmwareFlag(false);
								RaidCommand.dont_display_message_box = false;
								if(reset_setsendflag == true)
								{
									HttpSend.SetSendFlag(false, 0, send_id, "reset controller-false1");
									reset_setsendflag = false;
								}
								AlertLogEntry alert_log = new AlertLogEntry();
								alert_log.alert_type = AlertLogEntry.APPLICATION;
								alert_log.message = res.getString("Failed_to_reset_controller");
								alert_log.time_descriptor = MainApp.GetSystemTimeFromDb(cur_wwn);
								boolean prev_display_msg = RaidCommand.dont_display_message_box;
								RaidCommand.dont_display_message_box = true;
								try
								{
									RaidCommand sendAlert = new RaidCommand(RaidCommand.SEND_ALERT, alert_log, null,
										cur_wwn);
									CommandThread alertThread = new CommandThread(sendAlert, true);
									alertThread.run();
								}
								finally
								{
									RaidCommand.dont_display_message_box = prev_display_msg;
								}
								JOptionPane.showMessageDialog(AppSettings.currentFrame,
									res.getString("Failed_to_reset_controller"),
									res.getString("Download_Script"), JOptionPane.ERROR_MESSAGE);
								setCursor(AppLookAndFeel.normalCursor);
								ResetControllerCommand.setCursor(AppLookAndFeel.normalCursor);
								return;
							}
							//this checks to see if there are more bytes to sent and this number
							//is the first byte index we want to send
							offset = offset + 7000;
						}
						// Once every chunk is written, FIRMWARE_UPGRADE is issued with the system
						// id as its data. The upgrade flag is cleared before this command runs,
						// and its result is not checked. Afterwards, a progress dialog runs for
						// resetTime.
						RaidCommand resetboard = new RaidCommand(RaidCommand.FIRMWARE_UPGRADE, cur_wwn, null,
							cur_wwn);
						CommandThread resetboardThread = new CommandThread(resetboard, false);
						RaidCommand.SetUpgradeFirmwareFlag(false);
						resetboardThread.manuallySetCmdTimeout(2);
						resetboardThread.run();
						RaidCommand.dont_display_message_box = false;
						if(reset_setsendflag == true)
						{
							HttpSend.SetSendFlag(false, 0, send_id, "reset controller-false2");
							reset_setsendflag = false;
						}
						//since the script/command was sent without an error
						AppSettings.logEvent(res.getString("Controller_is_now_resetting"),
							cur_wwn,
							255);
						//show progress for the time the controllers need to restart
						new ProgressDialog(AppSettings.currentFrame, res.getString("Reset_Controllers"), res.getString("Resetting_in_prog")).setInterval(resetTime);
					}
				}
				catch(Exception ex)
				{
					// Any exception inside the try, such as a NumberFormatException from the slot
					// parse, is only printed. Execution then falls through to the cleanup below.
					System.out.println(new StringBuffer("An error occurred while trying to reset the controllers : ").append(ex.getLocalizedMessage()).toString());
				}
				// Releases the send flag if an exception left it held. The failure path and the
				// success path have already released it and reset the local flag.
				if(reset_setsendflag == true)
				{
					HttpSend.SetSendFlag(false, 0, send_id, "reset controller-false4");
					reset_setsendflag = false;
				}
				setCursor(AppLookAndFeel.normalCursor);
				ResetControllerCommand.setCursor(AppLookAndFeel.normalCursor);
			}
		}; //end ResetControllerListener

		ResetControllerCommand.addActionListener(ResetControllerListener);

		sendScriptListener = new ActionListener()
		{ //start sendScriptListener

			// Sends the text area as a command script. It writes the bytes in chunks, verifies a
			// 32-bit word checksum when the SES version is above 2, then issues FIRMWARE_UPGRADE
			// and reports success or failure.
			public void actionPerformed(ActionEvent e)
			{
				if(AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION)
				{
					JOptionPane.showMessageDialog(ControllerServices.this,
						res.getString("Commands_cannot_be"),
						res.getString("Controller_Settings"), JOptionPane.WARNING_MESSAGE);
					return;
				}

				if(RaidCommand.GetUpgradeFirmwareFlag())
				{
					JOptionPane.showMessageDialog(ControllerServices.this,
						res.getString("Commands_cannot_Upgrade"),
						res.getString("Controller_Services"), JOptionPane.WARNING_MESSAGE);
					return;
				}

				if(SesPages.display_message)
				{
					JOptionPane.showMessageDialog(ControllerServices.this, MainApp.Commands_cannot_initial,
						res.getString("Controller_Services"), JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				setCursor(AppLookAndFeel.hourglassCursor);
				SendScript.setCursor(AppLookAndFeel.hourglassCursor);
				boolean reset_setsendflag = false;
				int send_id = HttpSend.GetSendFlagId();
				// The text is trimmed and framed with a newline-separated header and a lowercase
				// "s7 end" trailer. For example, a body of "abc" gives 15+1+3+1+6 = 26 bytes,
				// padded to 28.
				StringBuffer script = new StringBuffer("Command Scripts");
				script.append("\n");
				script.append(scriptBody.getText().trim());
				script.append("\n");
				script.append("s7 end");
				long len = script.length();
				byte[] temp_byte_buffer = new byte[(int) len];
				Convert.convertStringToHexArray(script.toString(), temp_byte_buffer, (int) len, 0);
				//now we have the script to send.
				//we have to check the length checking for
				//a mod of 4
				int mod = temp_byte_buffer.length % 4;
				//if we have a mod that is not zero
				//then we need to pad the length of this
				//array so that it is divisible by 4.
				byte[] byte_buffer = null;
				if(mod != 0)
				{
					int pad_len = temp_byte_buffer.length + (4 - mod);
					byte_buffer = Utility.pad(temp_byte_buffer, pad_len, (byte) 0);
				}
				else
				{
					byte_buffer = temp_byte_buffer;
				}
				//get the entire length of the array
				len = byte_buffer.length;
				//first we get a variable pointing to add up the
				//starting offset value
				long offset = 0;
				//convert the byte_buffer to the unsigned array format
				//for code sent out to the raid controller board
				UnsignedByteArray alte = new UnsignedByteArray(byte_buffer);
				//get the bytes from the unsigned buffer in an unsigned normal array format
				int[] tepm = alte.getBytes(0, (int) alte.getLength());
				//rebuild the script text to look for a board reset
				String t = Convert.convertHexArrayToString(tepm, tepm.length, 0);
				boolean reset_board_cmd = false;
				// A script containing "reset board" is reported as sent successfully even when the
				// FIRMWARE_UPGRADE response is not OK.
				if(t.indexOf("reset board") != -1)
				{
					reset_board_cmd = true;
				}
				else
				{
					reset_board_cmd = false;
				}
				// Without the send flag nothing is written. The else branch at the end logs and
				// shows a retry message instead.
				if(HttpSend.SetSendFlag(true, 0, send_id, "send script") == true)
				{
					reset_setsendflag = true;
					while(offset < len)
					{
						//the script is sent in chunks of at most 7000 bytes
						byte[] temp_buffer = null;
						int[] param2 = new int[1];
						param2[0] = (int) offset;
						temp_buffer = new byte[7000];
						long index = 0;
						long length = offset + 7000;
						if(length > len)
						{
							temp_buffer = new byte[(int) (len - offset)];
							length = len;
						}
						for(long i = offset; i < length; i++)
						{
							temp_buffer[(int) index] = byte_buffer[(int) i];
							index++;
						}
						RaidCommand memoryWrite = new RaidCommand(RaidCommand.DEBUG_MEMORY_WRITE, temp_buffer, param2,
							MainApp.getSelectedSystem());
						RaidCommand.dont_display_message_box = true;
						// The upgrade flag is set before each chunk so the other buttons refuse to
						// start. It stays set through the checksum step until FIRMWARE_UPGRADE has
						// run.
						RaidCommand.SetUpgradeFirmwareFlag(true);
						CommandThread writeThread = new CommandThread(memoryWrite);
						writeThread.run();
						// reset_setsendflag is already true at this point, so the flags are
						// cleared before the alert is logged and the error shown. Returning here
						// skips the checksum and the upgrade command.
						if(memoryWrite.command_success == false)
						{
							if(reset_setsendflag == true)
							{
								RaidCommand.SetUpgradeFirmwareFlag(false);
								RaidCommand.dont_display_message_box = false;
								HttpSend.SetSendFlag(false, 0, send_id, "send script-false1");
							}
							AlertLogEntry alert_log = new AlertLogEntry();
							alert_log.alert_type = AlertLogEntry.APPLICATION;
							alert_log.message = res.getString("Error_Sending_File_Try_Again");
							alert_log.time_descriptor = MainApp.GetSystemTimeFromDb(MainApp.getSelectedSystem());
							boolean prev_display_msg = RaidCommand.dont_display_message_box;
							RaidCommand.dont_display_message_box = true;
							try
							{
								RaidCommand sendAlert = new RaidCommand(RaidCommand.SEND_ALERT, alert_log, null,
									MainApp.getSelectedSystem());
								CommandThread alertThread = new CommandThread(sendAlert, true);
								alertThread.run();
							}
							finally
							{
								RaidCommand.dont_display_message_box = prev_display_msg;
							}
							JOptionPane.showMessageDialog(ControllerServices.this,
								res.getString("Error_Sending_File_Try_Again"),
								res.getString("Download_Script"), JOptionPane.ERROR_MESSAGE);
							setCursor(AppLookAndFeel.normalCursor);
							SendScript.setCursor(AppLookAndFeel.handCursor);
							return;
						}
						//this checks to see if there are more bytes to sent and this number
						//is the first byte index we want to send
						offset = offset + 7000;
					}
					//memory written, now compare checksums
					//we put the entire array of hex integers that we want to do a checksum on
					//in here. the object is used to abstract us with bit operations.
					UnsignedByteArray alteredBuffer = new UnsignedByteArray(byte_buffer);
					//get the unsigned hex array from the unsigned byte_buffer, so we can start adding it
					int[] temp_array = alteredBuffer.getBytes(0, (int) alteredBuffer.getLength());
					long temp_checksum = 0;
					long checksum = 0;
					int arr_len = temp_array.length;
					// Sums the padded buffer as 4-byte words, modulo 2^32. Because the length is a
					// multiple of 4, every step reads a full word. For example, words 0xFFFFFFFF
					// and 0x00000002 sum to 0x100000001, masked to 0x00000001.
					for(int c = 0; c < arr_len; c = c + 4)
					{
						temp_checksum = Convert.convertHexArrayToLong(temp_array, 4, c);
						temp_checksum = temp_checksum & 0xFFFFFFFFL;
						//keep the sum within 32 unsigned bits
						checksum = (temp_checksum + checksum) & 0xFFFFFFFFL;
					}
					long[] param1 = new long[1];
					param1[0] = byte_buffer.length;
					int ses_spec_version = MainApp.getSesVersion();
					// At SES version 2 or lower, no checksum is requested and the script goes
					// straight to FIRMWARE_UPGRADE.
					if(ses_spec_version > 2)
					{
						// The controller is given the padded byte count in param1 and returns its
						// own checksum in the first 4 bytes of response_data. That value is masked
						// to 32 bits before the comparison.
						RaidCommand MemoryChkSum = new RaidCommand(RaidCommand.DEBUG_MEMORY_CHECKSUM, param1, null,
							MainApp.getSelectedSystem());
						RaidCommand.dont_display_message_box = true;
						CommandThread chksmThread = new CommandThread(MemoryChkSum);
						chksmThread.run();
						if(MemoryChkSum.command_success == false)
						{
							if(reset_setsendflag == true)
							{
								RaidCommand.SetUpgradeFirmwareFlag(false);
								RaidCommand.dont_display_message_box = false;
								HttpSend.SetSendFlag(false, 0, send_id, "send script-false2");
							}
							AlertLogEntry alert_log = new AlertLogEntry();
							alert_log.alert_type = AlertLogEntry.APPLICATION;
							alert_log.message = res.getString("Checksum_Failed_Try_Again");
							alert_log.time_descriptor = MainApp.GetSystemTimeFromDb(MainApp.getSelectedSystem());
							boolean prev_display_msg = RaidCommand.dont_display_message_box;
							RaidCommand.dont_display_message_box = true;
							try
							{
								RaidCommand sendAlert = new RaidCommand(RaidCommand.SEND_ALERT, alert_log, null,
									MainApp.getSelectedSystem());
								CommandThread alertThread = new CommandThread(sendAlert, true);
								alertThread.run();
							}
							finally
							{
								RaidCommand.dont_display_message_box = prev_display_msg;
							}
							JOptionPane.showMessageDialog(ControllerServices.this,
								res.getString("Checksum_Failed_Try_Again"),
								res.getString("Download_Script"), JOptionPane.ERROR_MESSAGE);
							setCursor(AppLookAndFeel.normalCursor);
							SendScript.setCursor(AppLookAndFeel.handCursor);
							return;
						}
						long ctrl_checksum = Convert.convertHexArrayToLong(MemoryChkSum.response_data, 4, 0);
						//get the unsigned long
						ctrl_checksum = ctrl_checksum & 0xFFFFFFFFL;
						if(ctrl_checksum != checksum)
						{
							if(reset_setsendflag == true)
							{
								RaidCommand.SetUpgradeFirmwareFlag(false);
								RaidCommand.dont_display_message_box = false;
								HttpSend.SetSendFlag(false, 0, send_id, "send script-false3");
							}
							System.out.println(res.getString("Checksum_did_not_match_Try_Again"));
							AlertLogEntry alert_log = new AlertLogEntry();
							alert_log.alert_type = AlertLogEntry.APPLICATION;
							alert_log.message = res.getString("Checksum_did_not_match_Try_Again");
							alert_log.time_descriptor = MainApp.GetSystemTimeFromDb(MainApp.getSelectedSystem());
							boolean prev_display_msg = RaidCommand.dont_display_message_box;
							RaidCommand.dont_display_message_box = true;
							try
							{
								RaidCommand sendAlert = new RaidCommand(RaidCommand.SEND_ALERT, alert_log, null,
									MainApp.getSelectedSystem());
								CommandThread alertThread = new CommandThread(sendAlert, true);
								alertThread.run();
							}
							finally
							{
								RaidCommand.dont_display_message_box = prev_display_msg;
							}
							JOptionPane.showMessageDialog(ControllerServices.this,
								res.getString("Checksum_did_not_match_Try_Again"),
								res.getString("Download_Script"), JOptionPane.ERROR_MESSAGE);
							setCursor(AppLookAndFeel.normalCursor);
							SendScript.setCursor(AppLookAndFeel.handCursor);
							return;
						}
					}
					// The upgrade flag, message suppression and send flag are all cleared after
					// this command, whatever its response.
					RaidCommand upgradeFw = new RaidCommand(RaidCommand.FIRMWARE_UPGRADE, MainApp.getSelectedSystem(), null,
						MainApp.getSelectedSystem());
					CommandThread upgradeThread = new CommandThread(upgradeFw);
					upgradeThread.run();
					RaidCommand.SetUpgradeFirmwareFlag(false);
					RaidCommand.dont_display_message_box = false;
					HttpSend.SetSendFlag(false, 0, send_id, "send script-false4");
					if((upgradeFw.response == RaidCommand.OK) || (reset_board_cmd == true))
					{
						//since the script/command was sent without an error
						JOptionPane.showMessageDialog(AppSettings.currentFrame,
							res.getString("Script_Sent_Successfully"),
							res.getString("Download_Script"),
							JOptionPane.INFORMATION_MESSAGE);
					}
					else
					{
						AlertLogEntry alert_log = new AlertLogEntry();
						alert_log.alert_type = AlertLogEntry.APPLICATION;
						alert_log.message = res.getString("Command_Failed_Internal_Error");
						alert_log.time_descriptor = MainApp.GetSystemTimeFromDb(MainApp.getSelectedSystem());
						boolean prev_display_msg = RaidCommand.dont_display_message_box;
						RaidCommand.dont_display_message_box = true;
						try
						{
							RaidCommand sendAlert = new RaidCommand(RaidCommand.SEND_ALERT, alert_log, null,
								MainApp.getSelectedSystem());
							CommandThread alertThread = new CommandThread(sendAlert, true);
							alertThread.run();
						}
						finally
						{
							RaidCommand.dont_display_message_box = prev_display_msg;
						}
						JOptionPane.showMessageDialog(AppSettings.currentFrame,
							res.getString("Command_Failed_Internal_Error"),
							res.getString("Download_Script"), JOptionPane.ERROR_MESSAGE);
						setCursor(AppLookAndFeel.normalCursor);
						SendScript.setCursor(AppLookAndFeel.handCursor);
						return;
					}
				}
				else
				{
					// Reached only when the send flag could not be obtained. Nothing was written
					// to the controller.
					AlertLogEntry alert_log = new AlertLogEntry();
					alert_log.alert_type = AlertLogEntry.APPLICATION;
					alert_log.message = res.getString("Error_Sending_File_Command_Again");
					alert_log.time_descriptor = MainApp.GetSystemTimeFromDb(MainApp.getSelectedSystem());
					boolean prev_display_msg = RaidCommand.dont_display_message_box;
					RaidCommand.dont_display_message_box = true;
					try
					{
						RaidCommand sendAlert = new RaidCommand(RaidCommand.SEND_ALERT, alert_log, null,
							MainApp.getSelectedSystem());
						CommandThread alertThread = new CommandThread(sendAlert, true);
						alertThread.run();
					}
					finally
					{
						RaidCommand.dont_display_message_box = prev_display_msg;
					}
					JOptionPane.showMessageDialog(ControllerServices.this,
						res.getString("Error_Sending_File_Command_Again"),
						"Download Script", JOptionPane.INFORMATION_MESSAGE);
				}
				setCursor(AppLookAndFeel.normalCursor);
				SendScript.setCursor(AppLookAndFeel.handCursor);
			}
		}; //end sendScriptListener
		SendScript.addActionListener(sendScriptListener);

		scriptBody.setBorder(BorderFactory.createLoweredBevelBorder());
		scriptBody.setEditable(true);
		scriptBody.setBackground(Color.white);
		scriptBody.setFont(AppLookAndFeel.NormalFont);
		// The placeholder text followed by blank lines is ordinary content. If it is not replaced,
		// Send Script sends it trimmed as the script body.
		scriptBody.setText(new StringBuffer(String.valueOf(res.getString("Type_script_here"))).append("\n\n\n\n\n\n\n").toString());
		scriptBody.addMouseListener(mouseAdapter);
		initPopupMenu();
		scriptBodyScroll.setAutoscrolls(false);
		scriptBodyScroll.setBorder(BorderFactory.createEtchedBorder());
		Dimension scrollDimension = new Dimension(350, 200);
		scriptBodyScroll.setMinimumSize(scrollDimension);
		scriptBodyScroll.setMaximumSize(scrollDimension);
		scriptBodyScroll.setPreferredSize(scrollDimension);
		scriptBodyScroll.setSize(scrollDimension);
		restoreCOD.setText(res.getString("Restore_COD"));
		// Upgrade Firmware button
		UpgradeFirmware.setText(resRM.getString("Upgrade_Controller"));

		SendScript.setText(res.getString("Send_Script"));
		DownloadScript.setText(res.getString("Download_From_File"));

		ResetControllerCommand.setText(res.getString("Reset_Controller"));
		// Evaluated once at construction: all five buttons are disabled unless the connection is
		// normal and the user has MANAGE rights.
		if((AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION) || (AppSettings.CheckUserRights() != UserDescriptor.MANAGE))
		{
			restoreCOD.setEnabled(false);
			UpgradeFirmware.setEnabled(false);
			SendScript.setEnabled(false);
			DownloadScript.setEnabled(false);
			ResetControllerCommand.setEnabled(false);
		}
		innerButtonPanel.setBackground(AppLookAndFeel.rtPanelCol);
		innerButtonPanel.setLayout(new GridBagLayout());
		outterButtonPanel.setBackground(AppLookAndFeel.rtPanelCol);
		outterButtonPanel.setLayout(new GridBagLayout());
		// scriptInfoPanel is also added to this panel at the end of the method. AWT moves a
		// component to its latest parent, so scriptInfoPanel ends up in this panel rather than in
		// scriptPanel.
		scriptPanel.add(scriptLabel, new GridBagConstraints(0, /*x*/1, /*y*/2, /*width*/1, /*height*/1.0, /*weightx*/0.0, /*weighty*/GridBagConstraints.CENTER, /*anchor*/GridBagConstraints.HORIZONTAL, /*fill*/new Insets(5, 5, 0, 5), /*insets*/0, /*ipadx*/3));
		scriptPanel.add(scriptInfoPanel, new GridBagConstraints(0, /*x*/2, /*y*/1, /*width*/1, /*height*/1.0, /*weightx*/1.0, /*weighty*/GridBagConstraints.CENTER, /*anchor*/GridBagConstraints.BOTH, /*fill*/new Insets(0, 5, 5, 5), /*insets*/0, /*ipadx*/0));
		scriptInfoPanel.add(instructionLabel, new GridBagConstraints(0, /*x*/0, /*y*/2, /*width*/1, /*height*/1.0, /*weightx*/0.0, /*weighty*/GridBagConstraints.CENTER, /*anchor*/GridBagConstraints.HORIZONTAL, /*fill*/new Insets(5, 2, 0, 0), /*insets*/0, /*ipadx*/0));
		scriptInfoPanel.add(systemNameLabel, new GridBagConstraints(0, /*x*/1, /*y*/1, /*width*/1, /*height*/0.0, /*weightx*/0.0, /*weighty*/GridBagConstraints.WEST, /*anchor*/GridBagConstraints.NONE, /*fill*/new Insets(5, 2, 0, 60), /*insets*/0, /*ipadx*/0));
		scriptInfoPanel.add(systemName, new GridBagConstraints(1, /*x*/1, /*y*/1, /*width*/1, /*height*/1.0, /*weightx*/0.0, /*weighty*/GridBagConstraints.WEST, /*anchor*/GridBagConstraints.HORIZONTAL, /*fill*/new Insets(5, 2, 0, 0), /*insets*/0, /*ipadx*/0));
		scriptInfoPanel.add(typeBody, new GridBagConstraints(0, /*x*/2, /*y*/2, /*width*/1, /*height*/1.0, /*weightx*/0.0, /*weighty*/GridBagConstraints.CENTER, /*anchor*/GridBagConstraints.HORIZONTAL, /*fill*/new Insets(5, 2, 0, 0), /*insets*/0, /*ipadx*/0));
		scriptInfoPanel.add(scriptBodyScroll, new GridBagConstraints(0, /*x*/3, /*y*/2, /*width*/1, /*height*/1.0, /*weightx*/3.0, /*weighty*/GridBagConstraints.CENTER, /*anchor*/GridBagConstraints.NONE, /*fill*/new Insets(0, 2, 0, 2), /*insets*/0, /*ipadx*/0));
		scriptInfoPanel.add(innerButtonPanel, new GridBagConstraints(0, /*x*/4, /*y*/2, /*width*/1, /*height*/1.0, /*weightx*/1.0, /*weighty*/GridBagConstraints.CENTER, /*anchor*/GridBagConstraints.HORIZONTAL, /*fill*/new Insets(6, 0, 2, 0), /*insets*/0, /*ipadx*/0));

		scriptBodyScroll.getViewport().add(scriptBody, null);

		// The buttons form two rows: Download, Send and Reset on row 0, then Restore COD and
		// Upgrade on row 1.
		innerButtonPanel.add(DownloadScript, new GridBagConstraints(0, /*x*/0, /*y*/1, /*width*/1, /*height*/1.0, /*weightx*/0.0, /*weighty*/GridBagConstraints.WEST, /*anchor*/GridBagConstraints.NONE, /*fill*/new Insets(0, 20, 0, 20), /*insets*/0, /*ipadx*/0));
		innerButtonPanel.add(SendScript, new GridBagConstraints(1, /*x*/0, /*y*/1, /*width*/1, /*height*/1.0, /*weightx*/0.0, /*weighty*/GridBagConstraints.WEST, /*anchor*/GridBagConstraints.NONE, /*fill*/new Insets(0, 20, 0, 20), /*insets*/0, /*ipadx*/0));
		innerButtonPanel.add(ResetControllerCommand, new GridBagConstraints(2, /*x*/0, /*y*/1, /*width*/1, /*height*/1.0, /*weightx*/0.0, /*weighty*/GridBagConstraints.WEST, /*anchor*/GridBagConstraints.NONE, /*fill*/new Insets(0, 20, 0, 20), /*insets*/0, /*ipadx*/0));
		innerButtonPanel.add(restoreCOD, new GridBagConstraints(0, /*x*/1, /*y*/1, /*width*/1, /*height*/1.0, /*weightx*/0.0, /*weighty*/GridBagConstraints.WEST, /*anchor*/GridBagConstraints.NONE, /*fill*/new Insets(5, 20, 0, 20), /*insets*/0, /*ipadx*/0));
		innerButtonPanel.add(UpgradeFirmware, new GridBagConstraints(1, /*x*/1, /*y*/1, /*width*/1, /*height*/1.0, /*weightx*/0.0, /*weighty*/GridBagConstraints.WEST, /*anchor*/GridBagConstraints.NONE, /*fill*/new Insets(5, 20, 0, 20), /*insets*/0, /*ipadx*/0));
		add(scriptInfoPanel, new GridBagConstraints(0, /*x*/0, /*y*/1, /*width*/1, /*height*/0.0, /*weightx*/0.0, /*weighty*/GridBagConstraints.NORTH, /*anchor*/GridBagConstraints.NONE, /*fill*/new Insets(0, 0, 0, 0), /*insets*/0, /*ipadx*/0));

		// Runs after every button exists, because each tool tip is set on a component field.
		SetToolTips();
		setVisible(true);

	}

	/**
	 * Only the file name is tested, not the directory part, in lower case. For example,
	 * "/fw/ABC_S3R.txt" returns true, while "/s3r/abc.txt" returns false.
	 */
	public static boolean isExpanderFirmware(String pPath)
	{
		File file = new File(pPath);
		String name = file.getName();
		return (name.toLowerCase().indexOf("s3r") != -1);

	}

	/**
	 * Runs from the restore's end action. It re-enables message boxes suppressed since the restore
	 * began, restores the cursors, and offers to switch to the setup wizard screen.
	 */
	final void finishCOD()
	{
		RaidCommand.dont_display_message_box = false;
		setCursor(AppLookAndFeel.normalCursor);
		restoreCOD.setCursor(AppLookAndFeel.handCursor);
		String messageStr = new StringBuffer("<html>").append(res.getString("Restore_COD_requested")).append("<br>").append(
			res.getString("Would_you_like_to_view_the_setup_wizard"))
			.toString();

		int yesNo = JOptionPane.showOptionDialog(AppSettings.currentFrame, messageStr,
			res.getString("Controller_Services"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);

		if(yesNo == JOptionPane.YES_OPTION)
		{
			((SanfinityFrame) AppSettings.currentFrame).SwitchScreen(res.getString("Wizard"), res.getString("ADMINISTRATION"));
			return;
		}
	}

	/**
	 * Returns the 8 characters after the 12-character prefix on line index 11. For example, a line
	 * of the prefix followed by "01020304..." yields "01020304". A missing line, a prefix mismatch
	 * or a read error gives "Corrupted", and a missing file gives "".
	 */
	protected String getExpanderFirmwareVersion(String path)
	{
		String versionNum = "Corrupted";
		File firmware = null;
		try
		{
			firmware = new File(path);
			if(!firmware.exists())
			{
				// The assert fires only when assertions are enabled with -ea; otherwise the method
				// quietly returns "".
				assert false : "It shouldn't be possible to selected a non-existant file";
				return "";
			}
			BufferedReader firmwareIn = new BufferedReader(new FileReader(path));
			String line;
			//the line we want is the 12th line
			//(index 11 counting from zero)
			int lineCnt = 0;
			// Reading stops at index 11, so at most 12 lines are read. A shorter file ends the
			// loop on null and leaves "Corrupted".
			while((line = firmwareIn.readLine()) != null)
			{
				if(lineCnt == 11)
				{
					if(line.startsWith("S325BFC00140"))
					{
						//the 8 characters following the
						//"S325BFC00140" prefix hold the firmware version
						versionNum = line.substring(12, 20);
					}
				}
				if(lineCnt == 11)
				{
					break;
				}
				lineCnt++;
			}
			firmwareIn.close();
		}
		catch(IOException e)
		{
			Convert.DisplayStackTrace(e);
		}

		return versionNum;
	}

	/**
	 * Reports validity only when line index 10 begins with the fixed prefix directly followed by
	 * magicNum. Fewer than 11 lines, a missing file or a read error all give false.
	 */
	protected boolean validExpanderFirmware(String path)
	{
		boolean isValid = false;
		File firmware = null;
		try
		{
			firmware = new File(path);
			if(!firmware.exists())
			{
				assert false : "It shouldn't be possible to selected a non-existant file";
				return false;
			}
			BufferedReader firmwareIn = new BufferedReader(new FileReader(path));
			String line;
			String magicNum = "FEEDFACE";
			//the line we want is the 11th line
			//(index 10 counting from zero)
			int lineCnt = 0;
			while((line = firmwareIn.readLine()) != null)
			{
				if(lineCnt == 10)
				{
					// The two strings are concatenated, so the magic number must follow the prefix
					// immediately, with no separator.
					if(line.startsWith("S325BFC00120" + magicNum))
					{
						//the line starts with "S325BFC00120"
						//followed by the magic number
						isValid = true;
					}
				}
				if(lineCnt == 10)
				{
					break;
				}
				lineCnt++;
			}
			firmwareIn.close();
		}
		catch(IOException e)
		{
			Convert.DisplayStackTrace(e);
		}

		return isValid;
	}

	/**
	 * Set the associated tool tips.
	 */
	public void SetToolTips()
	{
		//nothing to do when tool tips are disabled
		try
		{
			if(!AppSettings.enable_tooltips)
			{
				return;
			}
			// A missing tool tip key throws inside the try. The stack trace is shown, and the tool
			// tips after the failing one are not set.
			MainApp.setToolTip(restoreCOD, resTT.getString("restore_cod_tt"));
			MainApp.setToolTip(UpgradeFirmware, resTT.getString("upgrade_controller_tt"));
			MainApp.setToolTip(SendScript, resTT.getString("send_command_tt"));
			MainApp.setToolTip(DownloadScript, resTT.getString("download_from_file_tt"));
			MainApp.setToolTip(ResetControllerCommand, resTT.getString("Reset_System_tt"));
			MainApp.setToolTip(systemNameLabel, resTT.getString("system_tt"));
			MainApp.setToolTip(systemName, resTT.getString("system_tt"));
			MainApp.setToolTip(scriptBody, resTT.getString("type_script_here_tt"));
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Builds the menu in the order Cut, Copy, Paste. The labels come from the same resRM keys that
	 * popupListener compares against.
	 */
	private void initPopupMenu()
	{
		textCommandPopupMenu = new JPopupMenu();
		copyFunc = new JMenuItem(resRM.getString("Copy"));
		copyFunc.addActionListener(popupListener);
		cutFunc = new JMenuItem(resRM.getString("Cut"));
		cutFunc.addActionListener(popupListener);
		pasteFunc = new JMenuItem(resRM.getString("Paste"));
		pasteFunc.addActionListener(popupListener);
		textCommandPopupMenu.add(cutFunc);
		textCommandPopupMenu.add(copyFunc);
		textCommandPopupMenu.add(pasteFunc);

	}

	/**
	 * Action Listener
	 */

	void home_actionPerformed(ActionEvent e)
	{
		// Only detaches listeners; it does not remove or hide the panel.
		RemoveListeners();
	}

	/**
	 * Remove listeners on buttons for garbage collection
	 * and memory performance.
	 */
	public void RemoveListeners()
	{
		// Detaches each button's action listener and nulls most of the button and listener fields.
		// A second call therefore throws on the first null button, and the catch below only prints
		// a message.
		try
		{
			restoreCOD.removeActionListener(restoreCODListener);
			// IconButton is itself a MouseListener, so each button is removed as a listener of
			// itself.
			restoreCOD.removeMouseListener(restoreCOD);
			restoreCODListener = null;
			restoreCOD = null;

			UpgradeFirmware.removeActionListener(upgradeFirmwareListener);
			UpgradeFirmware.removeMouseListener(UpgradeFirmware);
			upgradeFirmwareListener = null;
			UpgradeFirmware = null;

			DownloadScript.removeActionListener(downloadListener);
			DownloadScript.removeMouseListener(DownloadScript);
			downloadListener = null;

			ResetControllerCommand.removeActionListener(ResetControllerListener);
			ResetControllerCommand.removeMouseListener(ResetControllerCommand);
			ResetControllerCommand = null;

			SendScript.removeActionListener(sendScriptListener);
			SendScript.removeMouseListener(SendScript);
			sendScriptListener = null;
			SendScript = null;

			scriptPanel.setBorder(null);
			scriptBody.removeMouseListener(mouseAdapter);

			copyFunc.removeActionListener(popupListener);
			pasteFunc.removeActionListener(popupListener);
			cutFunc.removeActionListener(popupListener);
		}
		catch(Exception ex)
		{
			System.out.println(new StringBuffer("Failed to remove all listeners from class for the following reason : ").append(ex.getLocalizedMessage()).toString());
		}
	}

	void PrepStmts()
	{}

}
