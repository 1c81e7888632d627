package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.InfoLabel;
import com.telrazo.rts.raidtecmanager.dbrequests.DiskQuery;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Panel showing the disks of a SAN and handling disk selection and display of
 * disk status information.
 */
class DiskPanel extends JPanel
{
	static int COMBO_LOCAL_SPARE = 0;		// Combo index for Local Spare
	static int COMBO_GLOBAL_SPARE_SATA = 1;	// Combo index for Global SATA Spare
	static int COMBO_GLOBAL_SPARE_SAS = 2;	// Combo index for Global SAS Spare
	static int COMBO_NO_SPARE = 3;			// Combo index for No Spare
	
	static boolean company_name_error = false;
	
	RaidDisks raidDisks = null;
	Map myDiskButtonMappings;			// disk buttons keyed by disk unique id
	
	String san_wwn;						// wwn of this SAN
	String screen_name;					// from where is this called
	String raid_unique = "";
	String raid_name;
	InfoLabel medium = new InfoLabel();
	InfoLabel misc = new InfoLabel();
	InfoLabel cmdto = new InfoLabel();
	
	ArrayList RemovedDisks = new ArrayList();
	ArrayList SelectedDisks = new ArrayList();
	
	static ImageIcon diskSata16Icon = null, diskSas16Icon = null, diskSata16SelectIcon = null, diskSas16SelectIcon = null;
	static ImageIcon diskSata16RotateIcon = null, diskSas16RotateIcon = null, diskSata16SelectRotateIcon = null, diskSas16SelectRotateIcon = null;
	static HashMap selectIconList = new HashMap();
	static ImageIcon nodiskforeignIcon = new ImageIcon(DiskPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/disk/foreign_disk_out.gif"));
	static ImageIcon diskforeignIcon = new ImageIcon(DiskPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/disk/foreign_disk_in.gif"));
	static ImageIcon diskforeignBadIcon = new ImageIcon(DiskPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/disk/foreign_disk_f.gif"));
	static ImageIcon diskforeignSelIcon = new ImageIcon(DiskPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/disk/foreign_disk_sel.gif"));
	static ImageIcon diskSataNotUsed = new ImageIcon(DiskPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_not_used_sata.gif"));
	static ImageIcon diskSasNotUsed = new ImageIcon(DiskPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_not_used_sas.gif"));
	static ImageIcon diskSataGlobalNotUsed = new ImageIcon(DiskPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/disk/diskGlobalNotUsed_sata.gif"));
	static ImageIcon diskSasGlobalNotUsed = new ImageIcon(DiskPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/disk/diskGlobalNotUsed_sas.gif"));
	
	static ImageIcon diskEmptySlot = new ImageIcon(DiskPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_not_used.gif"));
	static ImageIcon diskSataRaidSpare16Icon = null, diskSasRaidSpare16Icon = null, diskSataRaidSpare16SelectIcon = null, diskSasRaidSpare16SelectIcon = null;
	static ImageIcon diskSata16GlobalIcon = null, diskSas16GlobalIcon = null, diskSata16GlobalSelectIcon = null, diskSas16GlobalSelectIcon = null, diskbad16bayIcon = null;
	static ImageIcon diskSataRaid16Icon = null, diskSasRaid16Icon = null, diskSataRaid16SelectIcon = null, diskSasRaid16SelectIcon = null;
	static ImageIcon diskSataSel16Icon = null, diskSasSel16Icon = null, diskSataGlobalSel16Icon = null, diskSasGlobalSel16Icon = null;
	static ImageIcon diskSataSpare16Icon = null, diskSasSpare16Icon = null;
	static ImageIcon diskSataRaidBadIcon = null, diskSasRaidBadIcon = null, diskSataRaidBadSelectIcon = null, diskSasRaidBadSelectIcon = null;
	static ImageIcon diskRaidMissingIcon = null;

	Color selectedColor = AppLookAndFeel.rtDiskSelectedCol;
	
	PreparedStatement DiskRaidQuery = null;
	PreparedStatement PartFillQuery = null;
	PreparedStatement RaidNameQuery = null;
	PreparedStatement diskErrorQuery = null;
	PreparedStatement diskStatusQuery = null;
	PreparedStatement diskTableQuery = null;

	AddRemovePanel buttonPanel = new AddRemovePanel();
	
	JButton myLastSelected;
	
	static int add_count = 0;
	
	/**
	 * Toggles a single-disk selection for a clicked bay. Only unassigned or spare disks take part;
	 * any other disk returns before the selection or removed list changes.
	 */
	final void setSpareSelection(JButton b) {
		
		// This check acts only when assertions are enabled; without them a disabled button goes
		// through the same steps.
		if ( !b.isEnabled() )
			assert false : "should only get here if button b is enabled: " + b.toString();
		
		String diskname = b.getActionCommand();
		
		DiskQuery diskInfo = new DiskQuery(san_wwn, diskname);
		
		if( !diskInfo.isUnassigned() && !diskInfo.isSpare() ) {
			return;
		}
		
		// A new selection discards any pending removal list.
		RemovedDisks.clear(); 
		
		// The previous button is reset first so that at most one button shows as selected.
		if( myLastSelected != null )
			deSelect(myLastSelected);
		
		// Clicking the disk already held clears the selection instead, so SelectedDisks stays at
		// zero or one entry here.
		if( !SelectedDisks.contains(diskname) ) {
			SelectedDisks.clear();
			SelectedDisks.add(diskname);
			b.setBackground(selectedColor);
			select(b);
		}
		else
		{
			SelectedDisks.clear();
			deSelect(b);
		}
		
		myLastSelected = b;
	}
	
	public void deSelectAll( ) {
		SelectedDisks.clear();
		updateAddRemoveState();
		
		if( myDiskButtonMappings == null ) 
			return;
		
		for( Iterator buttonIt = myDiskButtonMappings.values().iterator(); buttonIt.hasNext(); ) {
			deSelect((JButton)buttonIt.next());
		}
	}
	
	private void deSelect(JButton b) {
		
		String diskname = b.getActionCommand();
		
		// An empty action command marks a slot with no disk, which is left untouched.
		if( diskname.equals("") ) return;
		
		DiskQuery diskInfo = new DiskQuery(san_wwn, diskname);

		if( diskInfo.isSpare() ) { // selected state is inverted for spare disks
			b.setSelected(true);
		}
		else
		{
			b.setSelected(false);
		}
	}
	
	private void select(JButton b) {

		String diskname = b.getActionCommand();
		
		DiskQuery diskInfo = new DiskQuery(san_wwn, diskname);

		if( diskInfo.isSpare() ) { // selected state is inverted for spare disks
			b.setSelected(false);
		}
		else
		{
			b.setSelected(true);
		}
	}
	
	public void printSelection(String prefix) {
		
		System.out.print( prefix + "\t(Selected): " );
		for( Iterator diskIt = SelectedDisks.iterator(); diskIt.hasNext(); ) {
			// getBay()+1 is added as numbers before the tab is appended, so bays print 1-based:
			// bay 0 prints as "1".
			System.out.print( new DiskQuery(san_wwn, (String)diskIt.next()).getBay()+1 + "\t");
		}
		
		System.out.print( "\t(Removed): " );
		for( Iterator diskIt = RemovedDisks.iterator(); diskIt.hasNext(); ) {
			System.out.print( new DiskQuery(san_wwn, (String)diskIt.next()).getBay()+1 + "\t" );
		}
		System.out.println();
	}
	
	/**
	 * An unknown id changes no button, but the add/remove state is still recomputed.
	 */
	public void selectDisk(String pDiskUnique) {
		
		if( myDiskButtonMappings == null ) return;
		
		JButton b = (JButton)myDiskButtonMappings.get(pDiskUnique);
		
		if( b != null ) {
			setSpareSelection(b);
		}
		
		updateAddRemoveState();
	}
	
	public void updateAddRemoveState()
	{
		// Any connection mode other than 0 disables add and remove whatever is selected.
		if( AppSettings.connectionMode != 0 ) {
			buttonPanel.setDisabled();
			return;
			
		}

		// Add or remove is offered only for exactly one selected disk. A single disk that is
		// neither spare nor unassigned leaves the panel in its current state.
		if( SelectedDisks.size() == 1 ) {
			
			DiskQuery diskInfo = new DiskQuery(san_wwn, (String)SelectedDisks.get(0));

			if( diskInfo.isSpare() ) {
				buttonPanel.setCanRemove();
			}
			else if( diskInfo.isUnassigned() ) {
				buttonPanel.setCanAdd();
			}
		}
		else {
			buttonPanel.setDisabled();
		}
	}

	/******************************** DisplaySelectedDiskInfo ******************************/
	/**
	* DisplaySelectedDiskInfo allows the selected disk to display given the given san and
	* disk information from the query.
	*
	* @param san_wwn wwn of the SAN
	* @param diskname name of the disk
	* @param b button of the disk
	*/
	public void DisplaySelectedDiskInfo(String san_wwn, String diskname, JButton b)
	{
		try
		{
			// The statements are prepared together on first use, or again if any one of them is
			// null.
			if( (PartFillQuery == null) || (DiskRaidQuery == null) || (RaidNameQuery == null) || (diskStatusQuery == null) || (diskErrorQuery == null) ||(diskTableQuery == null))
				PrepStmts();

			diskStatusQuery.clearParameters();
			diskStatusQuery.setString(1, diskname); //get table + query information
			diskStatusQuery.setString(2, san_wwn);
			ResultSet diskInfo = diskStatusQuery.executeQuery();

			// Only the first row is read; any further rows are ignored.
			if (diskInfo.first())
				DisplayDiskStatusInfo(diskInfo, b);
			else //we have a "not used disk" or "empty slot"
			{
				diskErrorQuery.clearParameters();
				diskErrorQuery.setString(1, diskname); //get table information
				ResultSet r = diskErrorQuery.executeQuery();

				if (r.first()) //This section is for the non used hard drives only.
				{
					medium.setText(r.getString("medium_errors"));
					misc.setText(r.getString("misc_error_count"));
					cmdto.setText(r.getString("command_timeout"));
				}
				else //The empty slot.
				{
					medium.setText(" ");
					misc.setText(" ");
					cmdto.setText(" ");
				}

			   // The error result and the status result are closed before diskInfo is reused for
			   // the table query.
			   r.close();
			   diskInfo.close();

			   diskTableQuery.clearParameters();
			   diskTableQuery.setString(1, diskname); //get table + query information
			   diskTableQuery.setString(2, san_wwn);
			   diskInfo = diskTableQuery.executeQuery();

			   // With no table row the labels keep the error counts or blanks set above.
			   if (diskInfo.first())
				   DisplayDiskTableInfo(diskInfo);
			}

			// On the fallback path this closes the table result, because diskInfo was reassigned.
			diskInfo.close();
		}
		catch(Exception ex)
		{
			// Any failure is only shown, so the labels may keep values from the previously
			// displayed disk.
			Convert.DisplayStackTrace(ex);
		}
	}



	/******************************** DiskPanel ******************************/
	/**
	* DiskPanel constructor
	*
	* @param newScreenName which screen is calling this
	*/
	public DiskPanel(String newScreenName)
	{
		raid_name = "";
		raid_unique = "";
		screen_name = newScreenName;
		jbInit();
	}

	/******************************** DiskPanel ******************************/
	/**
	* DiskPanel constructor
	*
	* @param newRaidUnique unique id of the raid
	* @param newScreenName which screen is calling this
	*/
	public DiskPanel(String newRaidUnique, String newScreenName)
	{
		raid_name = "";
		screen_name = newScreenName;
		raid_unique = newRaidUnique;
		jbInit();
	}

	/******************************** DiskPanel ******************************/
	/**
	* DiskPanel constructor
	*
	* @param newRaidUnique unique id of the raid
	* @param newScreenName which screen is calling this
	* @param newLocalSpares not used
	*/
	public DiskPanel(String newRaidUnique, String newScreenName, boolean newLocalSpares)
	{
		raid_name = "";
		screen_name = newScreenName;
		raid_unique = newRaidUnique;

		jbInit();
	}

	/******************************** DiskPanel *****************************/
	/**
	* DiskPanel constructor
	*
	* @param newRaidUnique unique id of the raid
	* @param raidName name of the raid
	* @param newScreenName which screen is calling this
	* @param newLocalSpares not used
	*/
	public DiskPanel(String newRaidUnique, String raidName,
		String newScreenName, boolean newLocalSpares)
	{
		screen_name = newScreenName;
		raid_unique = newRaidUnique;
		raid_name = raidName;

		jbInit();
	}
	
	/**
	 * Unlike the other constructors this one does not call jbInit.
	 */
	public DiskPanel() {
	}
	/**
	 * Returns this so the call can be chained onto construction.
	 */
	public DiskPanel setRaidDisks(RaidDisks pRaidDisks) {
		raidDisks = pRaidDisks;
		return this;
	}
}
