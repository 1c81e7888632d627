package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.tree.TreeObject;
import com.telrazo.rts.ses.friendlyname.FriendlyName;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

class RaidTreeSelectionHandler implements TreeSelectionListener
{
   RaidTreeSelectionHandler(RaidExpand re) {raidExpand = re;}
   private final RaidExpand raidExpand;
 
   /**
    * Resolves the selection to a RAID node where possible and refreshes the display for it.
    */
   public void valueChanged(TreeSelectionEvent e)
   {
		DefaultMutableTreeNode node =
				(DefaultMutableTreeNode)raidExpand.raidTree.getLastSelectedPathComponent();
		if(node==null) return;
		if(node == raidExpand.root || 
				node.toString().equals(SanfinityFrame.res.getString("Available_Systems"))){
			if(node.getChildCount()<=0) //if there is no systems show nothing
				return;
			node=(DefaultMutableTreeNode)node.getFirstChild();
		}
		if(node == raidExpand.raidTree.noneNode)
			return;
		TreeObject to = (TreeObject)node.getUserObject();
		if(to.unique_type == FriendlyName.SAN_UNIQUE){
			if(node.getChildCount()<=0) //if there is no systems show nothing
				return;
			node=(DefaultMutableTreeNode)node.getFirstChild();
		}
		if(to.unique_type == FriendlyName.LV_UNIQUE){
			node=(DefaultMutableTreeNode)node.getParent();
		}
		to = (TreeObject)node.getUserObject();
		String raid_unique="";
		// The RAID node's parent holds the SAN WWN. san_wwn is left unchanged when no RAID is
		// resolved.
		if(to.unique_type == FriendlyName.RAID_UNIQUE){
			raid_unique =to.unique_id;
			node=(DefaultMutableTreeNode)node.getParent();
			to = (TreeObject)node.getUserObject();
			raidExpand.san_wwn = to.unique_id;
		}

		// Display the new selected object
		raidExpand.RaidState.setText(""); // Clear Raid State
		raidExpand.expansionPending = false;
		raidExpand.DisplayCurrentRaidInformation();
		// prev_raid_id must be non-null here, since equals is called on it.
		if(raidExpand.diskPanel != null //Disk Panel is not instantiated for the first time
						&& raidExpand.diskPanel.isVisible() //if it is visible
						&& !(raidExpand.prev_raid_id.equals(raid_unique))) //if the raid selected is changed
		{
			//to avoid showing disks belonging to previous selected raid, clear panel first
			raidExpand.diskPanel.ClearDiskDetails();

			//setting new unique id
			raidExpand.diskPanel.setRaidUnique(raid_unique);
		}
		// This is recorded even when the disk panel is hidden, so the next comparison is against
		// the latest selection.
		raidExpand.prev_raid_id = raid_unique;
   }
}
