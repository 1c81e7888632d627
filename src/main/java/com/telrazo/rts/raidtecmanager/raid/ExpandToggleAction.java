/*
 * Switches the RAID Expand screen between its status view and its disk-selection view, relabelling
 * the Next/Previous button and the heading each time. On entering disk selection it resolves the
 * tree selection to a RAID id, creates the disk panel on first use, points the panel at that RAID
 * and starts a new disk refresher thread on raidExpand. Both directions end by redisplaying the
 * current RAID information.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.tree.TreeObject;
import com.telrazo.rts.ses.friendlyname.FriendlyName;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

class ExpandToggleAction implements ActionListener
{
	ExpandToggleAction (RaidExpand re) {raidExpand = re;}
	private final RaidExpand raidExpand;
	
	public void actionPerformed(ActionEvent e)
	{
  	  if(raidExpand.expandPanel.isVisible()){
			raidExpand.expandPanel.setVisible(false);
			raidExpand.Expand.setVisible(true);
			raidExpand.NextPrevious.setText("<<".concat(SanfinityFrame.res.getString("Previous")));
  		  	raidExpand.expandLabel.setText(SanfinityFrame.res.getString("RAID") + 
				" > " + SanfinityFrame.res.getString("Expand")+ " - " +
				SanfinityFrame.res.getString("RAID_Disk_Selection"));
			// The view switch above has already happened when there is no tree or no usable
			// selection; only the disk panel setup is skipped.
			if(raidExpand.raidTree==null) return;
			DefaultMutableTreeNode node = 
				(DefaultMutableTreeNode)raidExpand.raidTree.getLastSelectedPathComponent(); 
			if(node==null) return;
			// The root or the Available_Systems label falls back to its first child, if it has
			// one.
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
			// to still holds the node from before the SAN_UNIQUE step, so at most one of these two
			// steps applies.
			if(to.unique_type == FriendlyName.LV_UNIQUE){
				// An LV node moves up to its parent.
				node=(DefaultMutableTreeNode)node.getParent();
			}
			to = (TreeObject)node.getUserObject();
			// raid_unique stays empty when the resolved node is not a RAID, and the disk panel is
			// still given that empty id.
			String raid_unique="";
			if(to.unique_type == FriendlyName.RAID_UNIQUE){
				raid_unique =to.unique_id;
			}
			// The disk panel is created once and added to infoPanel at grid row 2, spanning two
			// columns with a negative height padding; later toggles reuse it.
			if(raidExpand.diskPanel==null)
			{
				raidExpand.diskPanel = new DiskPanel("Expand");
				raidExpand.infoPanel.add(raidExpand.diskPanel,new GridBagConstraints(0,2,2,1,1,1,
							GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,4,4,4),0,-183));
			}
			raidExpand.diskPanel.setRaidUnique(raid_unique);
			// Each entry into disk selection starts a new refresher Thread that runs raidExpand.
			raidExpand.diskRefresher = new Thread(raidExpand);
			raidExpand.diskRefresher.start();
			raidExpand.diskPanel.setVisible(true);
  		}
		else{
  			raidExpand.expandPanel.setVisible(true);
			// diskPanel is still null if disk selection has never been opened.
			if(raidExpand.diskPanel!=null) raidExpand.diskPanel.setVisible(false);
			raidExpand.Expand.setVisible(false);
  		  	raidExpand.expandLabel.setText(SanfinityFrame.res.getString("RAID") + 
				" > " + SanfinityFrame.res.getString("Expand")+ " - " +
				SanfinityFrame.res.getString("Status"));
			raidExpand.NextPrevious.setText(SanfinityFrame.res.getString("Next").concat(">>"));
		}
		raidExpand.DisplayCurrentRaidInformation();
	}
}
