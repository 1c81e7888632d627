/*
 * Refreshes the system tree, or builds it through DisplayTree when none exists, then redisplays
 * the current RAID information.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.util.AppSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateTreeAction implements ActionListener
{
  UpdateTreeAction(RaidExpand re) {raidExpand =re;}
  private final RaidExpand raidExpand;
  
  public void actionPerformed(ActionEvent evt)
  {
	// updating_tree is true only while the tree work runs and is cleared before the display
	// refresh.
	raidExpand.updating_tree = true;
	if(raidExpand.raidTree!=null){
		if(AppSettings.lvd_sata_GUI)
			raidExpand.raidTree.UpdateTreeNoSystem();
		else	raidExpand.raidTree.UpdateTreeVisibleIP();
	}
	else
		raidExpand.DisplayTree();
	raidExpand.updating_tree = false;
	raidExpand.DisplayCurrentRaidInformation();
  }
}
