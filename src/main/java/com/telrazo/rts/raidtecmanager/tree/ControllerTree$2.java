/*
 * Handles popup-trigger mouse events on the tree and opens the outer tree's shared popup menu at
 * the pointer. A gate on global state comes first: connection mode 0, the upgrade-firmware flag
 * clear, SesPages.display_message false, and MANAGE rights. The row under the pointer is then
 * selected, and its node's unique_type picks the case. Type 1 uses its own TreeObject and enables
 * defaultname, while type 3 uses its parent's and disables it. Any other type, the none node, the
 * root or the Available_Systems label opens nothing.
 */
package com.telrazo.rts.raidtecmanager.tree;

/**
 * Shows the ControllerTree popup menu for controller nodes and their child nodes
 * when online, not upgrading firmware and the user has manage rights.
 */
class ControllerTree$2 extends java.awt.event.MouseAdapter
{
	private final ControllerTree outer;

	ControllerTree$2(ControllerTree outer)
	{
		this.outer = outer;
	}

	/**
	 * Checked on both press and release because which of the two counts as the popup trigger
	 * differs by platform.
	 */
	public void mousePressed(java.awt.event.MouseEvent e) {
   			  if (e.isPopupTrigger())
   				 showPopup(e);

   			 }
   			 public void mouseReleased(java.awt.event.MouseEvent e) {
   				if (e.isPopupTrigger())
   					  showPopup(e);
   			  }

   			 private void showPopup(java.awt.event.MouseEvent e)
   			 {
   				 if(com.telrazo.rts.util.AppSettings.connectionMode == 0)
   					{
       				 		if(!(com.telrazo.rts.ses.senddiagnostic.RaidCommand.GetUpgradeFirmwareFlag())
       				 			&& !(com.telrazo.rts.ses.SesPages.display_message)
   				 	 			&& (com.telrazo.rts.util.AppSettings.CheckUserRights() == com.telrazo.rts.ses.sanuser.UserDescriptor.MANAGE)
   						  )
	   				  {
   					    String ip_address="";

   					    TreeObject to = null;
   					    javax.swing.tree.TreePath treepath = null;

   					    javax.swing.JTree tree = (javax.swing.JTree) e.getComponent();
   					    java.awt.Point p = e.getPoint();

   					    treepath = tree.getPathForLocation(p.x,p.y);
   					    // Selecting first makes getLastSelectedPathComponent below return the node
   					    // under the pointer, so a right-click also moves the tree's selection.
   					    tree.setSelectionPath(treepath);

   					    TreeObject selTo = null;
   						if(treepath != null)
   						{
   						    javax.swing.tree.DefaultMutableTreeNode node = (javax.swing.tree.DefaultMutableTreeNode) tree.getLastSelectedPathComponent();

   						    if (node == outer.noneNode)
   						    {
   						      return;
   						    }
   						    if(node == outer.root || node.toString().equals(ControllerTree.res.getString("Available_Systems")))
   						    {
   						      return;
   						    }

   							selTo = (TreeObject) node.getUserObject();
   							int unique_type = selTo.unique_type;
   							switch(unique_type)
   							{
   							    case 1:
   									to = (TreeObject) node.getUserObject();
   									try
   									{
	   									// If sesLessThanFour or readWriteConnection throws, the
	   									// trace is shown and the menu still opens; only an answer
	   									// that fails the check stops it.
	   									if(com.telrazo.rts.raidtecmanager.MainApp.sesLessThanFour())
	   										return;
   									}
   									catch(Exception ex)
   									{
   										com.telrazo.rts.util.Convert.DisplayStackTrace(ex);
   									}
   									ip_address = to.ip_address;
   									try
	   								{
	   									if(!(com.telrazo.rts.raidtecmanager.MainApp.readWriteConnection()))
   											return;
   									}
   									catch(Exception ex)
   									{
   										com.telrazo.rts.util.Convert.DisplayStackTrace(ex);
   									}

   									outer.defaultname.setEnabled(true);
   									outer.popmenu.show(tree,p.x,p.y);
   								break;
   							   case 3:
   									// Type 3 nodes act on their parent's TreeObject, so the parent
   									// must be a DefaultMutableTreeNode holding one.
   									to = (TreeObject) ((javax.swing.tree.DefaultMutableTreeNode) node.getParent()).getUserObject();
   									try
   									{
       									if(com.telrazo.rts.raidtecmanager.MainApp.sesLessThanFour())
       										return;
   									}
   									catch(Exception ex)
   									{
   										com.telrazo.rts.util.Convert.DisplayStackTrace(ex);
   									}
	   								ip_address = to.ip_address;
	   								try
	   								{
	   									if(!(com.telrazo.rts.raidtecmanager.MainApp.readWriteConnection()))
   											return;
   									}
   									catch(Exception ex)
   									{
   										com.telrazo.rts.util.Convert.DisplayStackTrace(ex);
   									}
   									outer.defaultname.setEnabled(false);
   									outer.popmenu.show(tree,p.x,p.y);
   									break;
   							}
   						}
   					  }
   					}
   			 }
}
