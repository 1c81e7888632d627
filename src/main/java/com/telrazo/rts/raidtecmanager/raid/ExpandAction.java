/*
 * Handles the Expand button on the RAID Expand screen. It checks the command can run and that a
 * RAID node is selected, asks the user to confirm, verifies the chosen disks, then builds a
 * RAID_EXPAND_ADD_DISKS command with one PartitionDescriptor per selected disk id and runs it.
 * expansionPending is set true during the disk checks and is reset to false on every later exit,
 * while the panel shows an hourglass cursor. On a zero response it stops the disk refresher,
 * offers the sparing screen when the spare check for a Global or Local strategy fails, and
 * otherwise switches to the RAID status screen.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.tree.TreeObject;
import com.telrazo.rts.ses.friendlyname.FriendlyName;
import com.telrazo.rts.ses.raid.configuration.PartitionDescriptor;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Listener bound to one RaidExpand screen; it reads and writes that screen's tree, disk panel,
 * text fields and flags directly.
 */
class ExpandAction implements ActionListener
{
	ExpandAction (RaidExpand re) {raidExpand=re;}
	private final RaidExpand raidExpand;

	public void actionPerformed(ActionEvent e)
	{
		String raid_unique, san_wwn;

		// A false result from the generic check ends the action here with no dialog of its own.
		if(!raidExpand.GenericCanExecuteCommand(SanfinityFrame.res.getString("Raid_Expand")))
			return;

		//handle if nothing is selected
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)raidExpand.raidTree.getLastSelectedPathComponent();
		// The root, the none node and the Available_Systems label node cannot be expanded, so the
		// user is asked to choose a RAID.
		if (node==null || node==raidExpand.raidTree.noneNode || node==raidExpand.root ||
			node.toString().equals((SanfinityFrame.res.getString("Available_Systems")))){
		  	JOptionPane.showMessageDialog(
				raidExpand,
				SanfinityFrame.res.getString("Please_Select_Raid_Expand"),
				SanfinityFrame.res.getString("Raid_Expand"),
				JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		//the selected node must be a RAID
		TreeObject to = (TreeObject)node.getUserObject();
		// Only a node whose TreeObject is typed RAID_UNIQUE passes; SAN or LV nodes get the same
		// prompt.
		if(to.unique_type != FriendlyName.RAID_UNIQUE){
		  	JOptionPane.showMessageDialog(
				raidExpand,
				SanfinityFrame.res.getString("Please_Select_Raid_Expand"),
				SanfinityFrame.res.getString("Raid_Expand"),
				JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		// The question names the RAID from the RaidName field, not from the tree node text.
		int selOpt = JOptionPane.showConfirmDialog(raidExpand,
		    SanfinityFrame.res.getString("Are_you_sure_you_wish_Exp") + " " + raidExpand.RaidName.getText() + "?" ,
		    SanfinityFrame.res.getString("Confirm_RAID_Expand"),
		    JOptionPane.YES_NO_OPTION);
		if(selOpt != JOptionPane.YES_OPTION)
			return;
		// An empty SelectedDisks list ends the action before the cursor or the pending flag has
		// changed, so nothing needs restoring.
		if(raidExpand.diskPanel.SelectedDisks.size()==0){
			JOptionPane.showMessageDialog( AppSettings.currentFrame, SanfinityFrame.res.getString("no_disks_selected"), SanfinityFrame.res.getString("Raid_Expand"), JOptionPane.OK_OPTION);
             return;
		}

		raidExpand.setCursor(AppLookAndFeel.hourglassCursor);
	   	raidExpand.Expand.setCursor(AppLookAndFeel.hourglassCursor);
		int system_id=0;

		// The RAID node's parent supplies the unique_id that is sent as san_wwn with the command.
		node = (DefaultMutableTreeNode)node.getParent();
		to = (TreeObject)node.getUserObject();
		san_wwn = to.unique_id;
		raidExpand.ExpansionSize.getText();
		// Every return from here on leaves expansionPending false again.
		raidExpand.expansionPending = true;

		//check whether selected disks are greater than the minimum disk requirement of the raid configuration or not
		raidExpand.VerifyDiskSelection();
		// A failed status check aborts, restoring the normal cursor on the panel and the hand
		// cursor on the Expand button.
		boolean d = raidExpand.VerifySelectedDiskStatus();
		if (!d) {
			raidExpand.setCursor(AppLookAndFeel.normalCursor);
	   		raidExpand.Expand.setCursor(AppLookAndFeel.handCursor);
	   		raidExpand.expansionPending = false;
			return;
		}
		raidExpand.getExpansionSettings(true);
		//ask for confirmation when not all selected disks will be used
		if (!raidExpand.valid_selection_of_disks) {
			String message = SanfinityFrame.res.getString("Not_all_disk_will_be_used_in_expansion");
			// The warning appends the disk panel's net usable capacity text and an HTML line break
			// before the continue question.
			message += raidExpand.diskPanel.netusableCapacity.getText() + ".<BR>" ;
			message += SanfinityFrame.res.getString("Are_you_sure_you_wish_to_continue");
			int yesOrNo = JOptionPane.showConfirmDialog(
							AppSettings.currentFrame,
							message,
							SanfinityFrame.res.getString("Raid_Expand"),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE);
			if (yesOrNo != JOptionPane.YES_OPTION) {
				raidExpand.setCursor(AppLookAndFeel.normalCursor);
	   			raidExpand.Expand.setCursor(AppLookAndFeel.handCursor);
	   			raidExpand.expansionPending = false;
				return;
			}
		}

		// The RAID id sent with the command comes from the RaidId field rather than from the tree
		// node.
		raid_unique=raidExpand.RaidId.getText();

		//Setting up supporting variables
		PartitionDescriptor part_desc=null;
		Iterator i;
		ArrayList part_desc_array = new ArrayList();

		//creating PartitionDescriptor Object as required by RaidCommand
		i = raidExpand.diskPanel.SelectedDisks.iterator();
		// Each selected disk id becomes a PartitionDescriptor with only unique_id set; for
		// example, two selected disks give a two-element list in iteration order.
		while(i.hasNext()){
			part_desc = new PartitionDescriptor();
			part_desc.unique_id=(String)i.next();
			part_desc_array.add(part_desc);
		}
		RaidCommand raidExpandCommand;
		raidExpandCommand = new RaidCommand(RaidCommand.RAID_EXPAND_ADD_DISKS,
								   raid_unique,
								   part_desc_array,
								   san_wwn);
		CommandThread expandThread = new CommandThread(raidExpandCommand);
		// run is called directly, so the command runs on the calling thread and response can be
		// read once the call returns.
		expandThread.run();
		//Setting unique
  		raidExpand.diskPanel.setRaidUnique(raid_unique);

		// Cursors and the pending flag are restored before the response is checked, so every
		// branch below leaves the screen usable.
		raidExpand.setCursor(AppLookAndFeel.normalCursor);
	   	raidExpand.Expand.setCursor(AppLookAndFeel.handCursor);
		raidExpand.expansionPending = false;
		// Only a zero response goes on to the spare checks and the screen switch; any other value
		// returns and leaves the screen as it is.
		if(raidExpandCommand.response == 0){
			String subToBeReplacedStr ="";
			//disk refresher will be stopped in quit state
			raidExpand.stopDiskRefresher =true;
			// The strategy text is compared with the localized Global and Local strings; any other
			// strategy skips the spare checks.
			if(raidExpand.sparingStrategy.getText().equals(SanfinityFrame.res.getString("Global"))){
				 if(!raidExpand.VerifySuitableGlobalSpare()){
				 	subToBeReplacedStr = SanfinityFrame.res.getString("no_suitable_global_spare_assign_now");
					int yesOrNot = JOptionPane.showConfirmDialog(
					AppSettings.currentFrame,
					subToBeReplacedStr,
					SanfinityFrame.res.getString("RAID_Expand"),
	  			   	JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);
					// Answering yes opens the sparing strategy screen and returns without
					// switching to the status screen.
					if(yesOrNot == JOptionPane.YES_OPTION){
						((SanfinityFrame)AppSettings.currentFrame).SwitchScreen(SanfinityFrame.res.getString("Sparing_Strategy"),SanfinityFrame.res.getString("RAID"));
						return;
					}
				 }
			}
			else if(raidExpand.sparingStrategy.getText().equals(SanfinityFrame.res.getString("Local"))){
				 if(!raidExpand.VerifySuitableLocalSpare()){
				 	subToBeReplacedStr = SanfinityFrame.res.getString("no_suitable_local_spare_assign_now");
					int yesOrNot = JOptionPane.showConfirmDialog(
					AppSettings.currentFrame,
					subToBeReplacedStr,
					SanfinityFrame.res.getString("RAID_Expand"),
	  			   	JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);
					if(yesOrNot == JOptionPane.YES_OPTION){
						((SanfinityFrame)AppSettings.currentFrame).SwitchScreen(SanfinityFrame.res.getString("Sparing_Strategy"),SanfinityFrame.res.getString("RAID"));
						return;
					}
				 }
			}

			((SanfinityFrame)AppSettings.currentFrame).SwitchScreen(SanfinityFrame.res.getString("Status"),SanfinityFrame.res.getString("RAID"));
			raidExpand.expansionPending = false;
			return;
		 }
		 else{
			raidExpand.expansionPending = false;
			return;
		 }
	   }
}
