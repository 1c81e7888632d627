/*
 * Opens the outer tree's popup menu at the pointer on a popup-trigger press or release. It does so
 * only while connection mode is 0, the upgrade-firmware flag and SesPages.display_message are
 * clear, and the user has MANAGE rights. The row under the pointer is selected and its node's
 * unique_type decides: type 1 acts on its own TreeObject with defaultname enabled, and type 2 acts
 * on its parent's with defaultname disabled. Other types, the none node, the root and the
 * Available_Systems label get no menu.
 */
package com.telrazo.rts.raidtecmanager.tree;

/**
 * Shows the EnclosureTree popup menu for controller nodes and their child nodes
 * when online, not upgrading firmware and the user has manage rights.
 */
class EnclosureTree$2 extends java.awt.event.MouseAdapter
{
	private final EnclosureTree outer;

	EnclosureTree$2(EnclosureTree outer)
	{
		this.outer = outer;
	}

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
					    // getLastSelectedPathComponent below relies on this selection, so it must
					    // come before the node lookup.
					    tree.setSelectionPath(treepath);

 					    TreeObject selTo = null;
 						if(treepath != null)
 						{
 						    javax.swing.tree.DefaultMutableTreeNode node = (javax.swing.tree.DefaultMutableTreeNode) tree.getLastSelectedPathComponent();

 						    if (node == outer.noneNode) {
 						      return;
 						    }
 						    // The root and the Available_Systems heading are matched by identity
 						    // and by localized label text.
 						    if(node == outer.root || node.toString().equals(EnclosureTree.res.getString("Available_Systems")))
 						    {
 						      return;
 						    }

 							selTo = (TreeObject) node.getUserObject();
 							int unique_type = selTo.unique_type;
 							switch(unique_type) {
 							    case 1:
 									to = (TreeObject) node.getUserObject();
 									try{
 									// An exception from this check or from readWriteConnection is
 									// only printed through DisplayStackTrace, after which the menu
 									// still opens.
 									if(com.telrazo.rts.raidtecmanager.MainApp.sesLessThanFour())
 										return;
 									}
 									catch(Exception ex)
 									{
 										com.telrazo.rts.util.Convert.DisplayStackTrace(ex);
 									}
 									ip_address = to.ip_address;
 									try{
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
 							    case 2:
 									// Type 2 nodes take the TreeObject of their parent, which must
 									// be a DefaultMutableTreeNode.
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
 									try{
 										if(!(com.telrazo.rts.raidtecmanager.MainApp.readWriteConnection()))
 											return;
 									}
 									catch(Exception ex)
 									{
 										com.telrazo.rts.util.Convert.DisplayStackTrace(ex);
 									}

 									// Disabling defaultname here leaves that menu entry usable
 									// only from type 1 nodes.
 									outer.defaultname.setEnabled(false);
 									outer.popmenu.show(tree,p.x,p.y);
 									break;
 							}
 						}
 				  	  }
 					}
 			 }
}
