/*
 * Shows the selected system's RAIDs, their logical volumes and their spare-disk nodes as a Swing
 * tree, and refreshes it from database queries. UpdateTreeNoSystem reads the selected system's
 * row. If the root node already carries that system's san_wwn, it reconciles the existing RAID
 * children against the query rows. Otherwise it replaces the root and builds every RAID and LV
 * node fresh. Spare disks come from the RaidDisks object given to the constructor. When its
 * attemptUpdate reports a change, rebuildDiskNodes and rebuildGlobals refill disk children through
 * addDisks, and setSelection then restores the earlier selection or its closest surviving
 * ancestor.
 */
package com.telrazo.rts.raidtecmanager.tree;

import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.dbrequests.SystemQuery;
import com.telrazo.rts.raidtecmanager.lv.LVCreate;
import com.telrazo.rts.raidtecmanager.raid.RAIDView;
import com.telrazo.rts.raidtecmanager.raid.RaidDisks;
import com.telrazo.rts.raidtecmanager.raid.RaidExpand;
import com.telrazo.rts.raidtecmanager.raid.RaidModify;
import com.telrazo.rts.raidtecmanager.raid.RaidVerify;
import com.telrazo.rts.ses.friendlyname.FriendlyName;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class SparingRaidTree extends RaidTree
{
    /**
     * Stores the RaidDisks source that every spare-disk rebuild and change check uses, then
     * registers the listener that blocks renaming of disk nodes.
     */
    public SparingRaidTree(DefaultMutableTreeNode node,RaidDisks pRaidDisks)
    {
        super(node);
        myRaidDisks=pRaidDisks;
        // The handler casts the event source back to SparingRaidTree; that cast holds because this
        // listener is attached only to this tree.
        this.addMouseListener(
                new MouseAdapter()
                {
                    @Override
                    public void mousePressed(MouseEvent e)
                    {
                        // Runs on mouse press and acts on the selection as it stands at that
                        // moment.
                        disableDiskObjectRenaming(e);
                    }
                    
                    // Leaves editability untouched when nothing is selected, or when the selection
                    // is noneNode, the root, or the node labelled with the Available_Systems
                    // resource text. It only ever calls setEditable(false); it never switches
                    // editing back on.
                    private void disableDiskObjectRenaming(MouseEvent e)
                    {
                        DefaultMutableTreeNode node;
                        SparingRaidTree tree=(SparingRaidTree) e.getComponent();
                        node=(DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
                        if (node==null || node==noneNode)
                        {
                            return;
                        }
                        if ( (node==root) || (node.toString().equals(res.getString("Available_Systems"))) )
                        {
                            return;
                        }
                        else
                        {
                            // Assumes every other node holds a TreeObject (DiskTreeObject nodes
                            // qualify, since they are stored in TreeObject variables below); any
                            // other user object would throw ClassCastException.
                            TreeObject selTo=(TreeObject)node.getUserObject();
                            // disk (9) and global spares (10) nodes cannot be renamed
                            if ((selTo.getUniqueType()==FriendlyName.SP_UNIQUE) || (selTo.getUniqueType()==FriendlyName.SPARING_2NDLEVEL_UNIQUE ))
                                ((SparingRaidTree)e.getComponent()).setEditable(false);
                        }
                        return;
                    }

                });
    }
    
    /**
     * Returns at once while a cell is being edited, so a refresh never replaces or removes the
     * node under edit.
     */
    public void UpdateTreeNoSystem()
    {
        if (isEditing())
        {
            return;
        }
        
        String friendly_name="",raid_display="",raid_unique="",new_display_label="", sanWWN="", ipAddress="";
        TreeObject to=null;
        ResultSet raidInfo=null, sanInfo=null;
        con=AppSettings.con;
        // tp is reassigned when a selected node is removed or a new default path is built.
        // origSelection keeps the untouched path for setSelection after a disk rebuild.
        TreePath tp=getSelectionPath();
        TreePath origSelection=this.getSelectionPath();  // save selected object if modifying disks.
        
        DefaultMutableTreeNode currentSelection=null,
                newRaid=null, newLv=null, newSystem=null;
        if (tp!=null)
        {
            currentSelection=(DefaultMutableTreeNode)tp.getLastPathComponent();
        }
        
        boolean errorFlag=false;

        try
        {
            DefaultTreeModel raidModel = (DefaultTreeModel) this.getModel();
            // Prepared statements are created lazily: PrepStmts runs whenever one is still null,
            // and again in the catch block below after a closed-connection error.
            if (this.sanQuery==null)
                PrepStmts();
            
            sanQuery.clearParameters();
            // The key is the system id chosen in MainApp; the first row supplies the system's
            // san_wwn and ip_address.
            sanQuery.setString(1, MainApp.getSelectedSystem());
            ResultSet sanRs=sanQuery.executeQuery();
            DefaultMutableTreeNode currentRoot=(DefaultMutableTreeNode)raidModel.getRoot();
            DefaultMutableTreeNode currentNode=null,currentNodeRaid=null, currentRaid=null, currentNodeLv=null, currentLv=null,temp=null;
            int system_id=0;
            
            // With no row for the selected system, the tree is left exactly as it was.
            if (sanRs.first())
            {
                sanWWN=sanRs.getString("san_wwn");
                ipAddress=sanRs.getString("ip_address");

                to=(TreeObject)currentRoot.getUserObject();
                currentNode=currentRoot;
                // Comparing the root's unique_id with the fetched san_wwn chooses between updating
                // nodes in place and rebuilding the whole tree.
                if (to.unique_id.equals(sanWWN))
                {
                    // root node
                    if (currentRoot.getChildCount()>0)  // child raids exist, just check the current node
                    {
                    
                        if (this.raidTreeQuery==null)
                            PrepStmts();
                        
                        raidTreeQuery.clearParameters();
                        raidTreeQuery.setString(1,sanWWN);
                        // Collects the raid_unique of every row; these strings drive both the
                        // removal pass and the add pass below.
                        ResultSet results=raidTreeQuery.executeQuery();
                        ArrayList new_raid_uniques=new ArrayList();
                        int num_new_labels=0;
                        // last() followed by getRow() gives the row count (3 rows give 3), and
                        // beforeFirst() rewinds so the loop still reads every row. This needs a
                        // scrollable ResultSet.
                        results.last();
                        num_new_labels=results.getRow();
                        String new_display_labels[]=new String[num_new_labels];
                        results.beforeFirst();
                        int i=0;
                        while (results.next())
                        {
                            new_raid_uniques.add(results.getString("raid_unique"));
                        }
                        results.close();

                        currentNodeRaid=(DefaultMutableTreeNode)currentNode.getFirstChild();
                        boolean raid_exists=false;
                        String this_raid_unique="";
                        
                        // Called once, before the loop, so every RAID node and the global spares
                        // node act on the same change flag during this refresh.
                        boolean sparesChanged=myRaidDisks.attemptUpdate();
                        // Walks the root's children one at a time with getChildAfter. The removal
                        // branch fetches the next sibling itself and skips the advance step at the
                        // bottom of the loop.
                        while (currentNodeRaid!=null) // iterate through nodes and update
                        {
                                        to=(TreeObject)currentNodeRaid.getUserObject();
                                        this_raid_unique=to.unique_id;
                                        raid_exists=false;
                                        // contains compares with String.equals, so a node survives
                                        // only if its unique_id exactly matches a raid_unique from
                                        // the query.
                                        if (new_raid_uniques.contains(to.unique_id))
                                        {
                                            raid_exists=true;
                                        }
                                        
                                        // if raid exists in the new set of rows, then just update if necessary.
                                        // type 10 is the global spares node, which is always kept.
                                        if (raid_exists || (to.unique_type==FriendlyName.SPARING_2NDLEVEL_UNIQUE) )
                                        {
                                            // The global spares node has no database row. It is
                                            // never renamed, and its disk children are rebuilt
                                            // only when the spares changed.
                                            if(to.unique_type!=FriendlyName.SPARING_2NDLEVEL_UNIQUE)
                                            {
                                                if (raidQuery==null)
                                                    PrepStmts();
                                                raidQuery.clearParameters();
                                                raidQuery.setString(1,this_raid_unique);
                                                raidQuery.setString(2,sanWWN);
                                                ResultSet raidRs=raidQuery.executeQuery();
                                                // Only friendly_name is refreshed on a surviving
                                                // RAID; nodeChanged makes the tree redraw its label.
                                                if (raidRs.first())
                                                {
                                                    to.friendly_name=raidRs.getString("friendly_name");
                                                    currentNodeRaid.setUserObject(to);
                                                    ((DefaultTreeModel)this.getModel()).nodeChanged(currentNodeRaid);
                                                }
                                                raidRs.close();
                                                if (sparesChanged)
                                                {
                                                    // rebuildDiskNodes clears every child of this RAID
                                                    // node, LV nodes included, and fills it with disk
                                                    // nodes only.
                                                    rebuildDiskNodes(currentNodeRaid,sanWWN);
                                                }
                                            }
                                            else if (sparesChanged)
                                            {
                                                rebuildGlobals(currentNodeRaid,sanWWN);
                                            }

                                        }
                                        else // raid doesn't exist in the new result array, so remove the old one.
                                        {
                                            // The next sibling must be read before removal,
                                            // because getChildAfter throws
                                            // IllegalArgumentException once the node is no longer
                                            // a child of currentNode.
                                            DefaultMutableTreeNode oldRaid=currentNodeRaid;
                                            currentRaid=(DefaultMutableTreeNode)currentNode.getChildAfter(currentNodeRaid);
                                            // The selection moves to the previous sibling, else
                                            // the next one, else the parent. For example, removing
                                            // the first of three RAIDs selects the second.
                                            if (oldRaid==currentSelection) // if the currently selected node is being removed, move the selection to a neighbouring node or the parent.
                                            {
                                                temp=(DefaultMutableTreeNode)currentNode.getChildBefore(oldRaid);
                                                if (temp==null)
                                                    temp=(DefaultMutableTreeNode)currentNode.getChildAfter(oldRaid);
                                                if (temp==null)
                                                    temp=currentNode; // parent node, no siblings exist.
                                                currentSelection=temp;
                                                tp=new TreePath(currentSelection.getPath());
                                                this.setSelectionPath(tp);
                                            }
                                            // removeNodeFromParent notifies the model's listeners,
                                            // so the view drops the node without a full reload.
                                            raidModel.removeNodeFromParent(oldRaid); // remove node from tree.
                                            currentNodeRaid=currentRaid;
                                            // Skips the advance step, because currentNodeRaid
                                            // already holds the following sibling, or null if the
                                            // removed node was last.
                                            continue;
                                        }

                            // update node to next available node
                            if (currentNode.getChildCount()>0)
                            {
                                // DefaultMutableTreeNode does not override equals, so this is an
                                // identity test; iteration stops once the last child has been
                                // handled.
                                if (!currentNode.getLastChild().equals(currentNodeRaid))
                                {
                                    try
                                    {
                                     currentNodeRaid=(DefaultMutableTreeNode)currentNode.getChildAfter(currentNodeRaid);
                                    }
                                    catch (Exception ex)
                                    {
                                      // A failure here is only logged to standard output with a
                                      // timestamp.
                                      System.out.print("\n[ TIME : "+Convert.getDateString()+" "+Convert.getTimeString()+"]");
                                      System.out.print("Failed to get node on the tree, it may have been deleted (raid tree class (2)).\n");   
                                    }
                                }
                                else
                                {
                                    currentNodeRaid=null; // finished iterating.
                                }
                            }
                            else
                            {
                                currentNodeRaid=null; // no nodes exist, finished iterating.
                            }
                        } // end of while loop iterating raids
                            
                            // now make sure all new raids are existing nodes.
                            if (sparesChanged)
                            {
                                // reset selection if disks have been modified.
                                setSelection(origSelection);
                            }
                        
                            // Second pass: for each unique id from the query, scan the root's
                            // current children and create a node when none matches. If the query
                            // gives R1, R2 and R3 and the tree holds R1 and R2, R3 is appended
                            // last with its LV children.
                            java.util.Iterator iter=new_raid_uniques.iterator();
                            while (iter.hasNext())
                            {
                                Enumeration raidEnum=currentNode.children();
                                String raidUnique=(String)iter.next();
                                while (raidEnum.hasMoreElements())
                                {
                                    temp=(DefaultMutableTreeNode)raidEnum.nextElement();
                                    to=(TreeObject)temp.getUserObject();
                                    if (to.unique_id.equals(raidUnique))
                                    {
                                        raid_exists=true;
                                        break;
                                    }
                                    else
                                    {
                                        raid_exists=false;
                                    }
                                }
                                if (!raid_exists)
                                {
                                     // new raid added that didn't exist previously, so add it now.
                                      if (raidQuery==null)
                                        PrepStmts();
                                     raidQuery.clearParameters();
                                     // Nodes added in this pass use the raw friendly_name as their
                                     // label, not the "friendly (unique)" form used by the full
                                     // builds below.
                                     raidQuery.setString(1,raidUnique); // we have the unique id already. 
                                     raidQuery.setString(2,sanWWN);
                                    ResultSet raidRs=raidQuery.executeQuery();
                                    int m=0;
                                    if (raidRs.first())
                                    {
                                        String raid_name=raidRs.getString("friendly_name");
                                        raid_unique=raidRs.getString("raid_unique");
                                        to=new TreeObject(raid_unique,raid_name,FriendlyName.RAID_UNIQUE);
                                        newRaid=new DefaultMutableTreeNode(to);
                                        if (lvQuery==null)
                                            PrepStmts();
                                        lvQuery.clearParameters();
                                        lvQuery.setString(1,raid_unique);
                                        ResultSet lvRs=lvQuery.executeQuery();
                                        while (lvRs.next())
                                        {
                                            String lv_name=lvRs.getString("friendly_name");
                                            String lv_unique=lvRs.getString("lv_unique");
                                            to=new TreeObject(lv_unique,lv_name,FriendlyName.LV_UNIQUE);
                                            newLv=new DefaultMutableTreeNode(to);
                                            newRaid.add(newLv);
                                         } // end of while LV
                                        lvRs.close();

                                        // insertNodeInto appends at index getChildCount(), the
                                        // end. reload() then signals a structure change for the
                                        // whole model from the root.
                                        raidModel.insertNodeInto(newRaid,currentNode,currentNode.getChildCount());
                                        ((DefaultTreeModel)this.getModel()).reload();
                                        ((DefaultTreeModel)this.getModel()).nodeChanged(newRaid);
                                        ((DefaultTreeModel)this.getModel()).nodeChanged(currentNode);
                                    } //  end of if raid row exists
                                    raidRs.close();
                                } // end of if ! raid_exists (can add new raid)
                            } // end of while loop iterating through new raid row representations of tree node
                        
                    } // end of if child nodes exist
                    else // no raid nodes exist, add all of them now.
                    {   
                        // The root matches the system but has no children: every RAID row and its
                        // LVs are built here.
                        raidTreeQuery.clearParameters();
                        raidTreeQuery.setString(1,sanWWN);
                        raidInfo=raidTreeQuery.executeQuery();
                        
                        while (raidInfo.next())
                        {
                            raid_display=raidInfo.getString("display_label");
                            raid_unique=raidInfo.getString("raid_unique");
                            friendly_name=raidInfo.getString("friendly_name");
                            
                            new_display_label="";
                            // Example: display_label "R5", raid_unique "R5" and friendly_name
                            // "Data" give the label "Data (R5)"; any display_label that differs
                            // from raid_unique is shown unchanged.
                            if (raid_display.equals(raid_unique)) // display_label will be set to raid_unique if no friendly name is set, so format string appropriately for GUI.
                            {
                                new_display_label=friendly_name+" ("+raid_unique+")";
                            }
                            else
                            {
                                new_display_label=raid_display;
                            }
                            // RAID nodes are first filled with their LV children and only then
                            // inserted into the model, so each insert carries the complete
                            // subtree.
                            to=new TreeObject(raid_unique,new_display_label,FriendlyName.RAID_UNIQUE);
                            newRaid=new DefaultMutableTreeNode(to);
                            
                            if (lvQuery==null)
                                PrepStmts();
                            
                            lvQuery.clearParameters();
                            lvQuery.setString(1,raid_unique);
                            ResultSet lvRs=lvQuery.executeQuery();
                            int m=0;
                            while (lvRs.next())
                            {
                                String lv_name=lvRs.getString("friendly_name");
                                String lv_unique=lvRs.getString("lv_unique");
                                
                                to=new TreeObject(lv_unique,lv_name,FriendlyName.LV_UNIQUE);
                                newLv=new DefaultMutableTreeNode(to);
                                newRaid.add(newLv);
                            }
                            lvRs.close();
                            ((DefaultTreeModel)this.getModel()).insertNodeInto(newRaid,currentNode,currentNode.getChildCount());
                            ((DefaultTreeModel)this.getModel()).nodeChanged(newRaid);
                            ((DefaultTreeModel)this.getModel()).reload();
                        } // end of while loop adding raid nodes
                        raidInfo.close();
                        ((DefaultTreeModel)this.getModel()).nodeChanged(currentNode);
                    
                    }
                } // end of if unique id = SAN wwn (root matches root tree object)
                else
                {
                    // root belongs to a different system, rebuild the tree for the selected one.
                int i=0;
                // The root belongs to another system, so a new root is built. Its label comes from
                // SystemQuery, and the root's TreeObject also stores the IP address.
                system_id=sanRs.getInt("system_id");
                sanWWN=sanRs.getString("san_wwn");
                ipAddress=sanRs.getString("ip_address");
                SystemQuery systemQuery=new SystemQuery(sanWWN);
                String display_text=systemQuery.GetSystemStringDisplay();
                to=new TreeObject(sanWWN,display_text,FriendlyName.SAN_UNIQUE,ipAddress);
                DefaultMutableTreeNode oldRoot=currentRoot;
                currentRoot=new DefaultMutableTreeNode(to);
                // setRoot replaces the model's whole content. The old root is detached only if it
                // had a parent, which a tree root normally does not.
                raidModel.setRoot(currentRoot);
                try
                {
                    if (oldRoot.getParent()!=null)
                        raidModel.removeNodeFromParent(oldRoot);
                }
                catch (Exception ex)
                {
                    Convert.DisplayStackTrace(ex);
                }
                currentNode=currentRoot;
                // i is still 0 at this point, so the default selection path always starts at the
                // new root.
                if (i==0)
                    tp=new TreePath(raidModel.getRoot());

                raidTreeQuery.clearParameters();
                raidTreeQuery.setString(1,sanWWN);
                raidInfo=raidTreeQuery.executeQuery();
                int k=0;
                while (raidInfo.next())
                {
                    raid_display=raidInfo.getString("display_label");
                    raid_unique=raidInfo.getString("raid_unique");
                    friendly_name=raidInfo.getString("friendly_name");

                    new_display_label="";
                    if (raid_display.equals(raid_unique)) // display_label will be set to raid_unique if no friendly name is set, so format string appropriately for GUI.
                    {
                        new_display_label=friendly_name+" ("+raid_unique+")";
                    }
                    else
                    {
                        new_display_label=raid_display;
                    }
                    to=new TreeObject(raid_unique,new_display_label,FriendlyName.RAID_UNIQUE);
                    newRaid=new DefaultMutableTreeNode(to);

                    // The default path is root, then the first RAID, then that RAID's first LV. k
                    // and m limit it to the first of each.
                    if ( (i==0) && (k==0) )
                    tp=tp.pathByAddingChild(newRaid);

                    if (lvQuery==null)
                        PrepStmts();

                    lvQuery.clearParameters();
                    lvQuery.setString(1,raid_unique);
                    ResultSet lvRs=lvQuery.executeQuery();
                    int m=0;
                    // raid_screen is true when the current frame is RAIDView, RaidModify,
                    // RaidVerify, RaidExpand or LVCreate. In that case the path stops at the RAID
                    // instead of descending to its first LV.
                    boolean raid_screen=false;
                    if (AppSettings.currentFrame!=null)
                    {
                    	if ((AppSettings.currentFrame instanceof RAIDView)
                    			|| AppSettings.currentFrame instanceof RaidModify
                    			|| AppSettings.currentFrame instanceof RaidVerify
                    			|| AppSettings.currentFrame instanceof RaidExpand
                    			|| (AppSettings.currentFrame instanceof LVCreate))
                    	{
                    		raid_screen=true;
                    	}
                    }
                    while (lvRs.next())
                    {
                        String lv_name=lvRs.getString("friendly_name");
                        String lv_unique=lvRs.getString("lv_unique");

                        to=new TreeObject(lv_unique,lv_name,FriendlyName.LV_UNIQUE);
                        newLv=new DefaultMutableTreeNode(to);
                        newRaid.add(newLv);

                        if ( (i==0) && (k==0) && (m==0) && (!raid_screen) )
                        {
                            tp=tp.pathByAddingChild(newLv);
                        }

                        m++;
                    }
                    lvRs.close();
                    ((DefaultTreeModel)this.getModel()).insertNodeInto(newRaid,currentNode,currentNode.getChildCount());
                    ((DefaultTreeModel)this.getModel()).reload();
                    ((DefaultTreeModel)this.getModel()).nodeChanged(newRaid);
                    k++;
                }
                raidInfo.close();
                i++;
                // Applied once, after every RAID has been inserted, so all nodes on the path are
                // already in the model.
                this.setSelectionPath(tp);
                }  // end of else (unique id <> san wwn) 
            }

            sanRs.close();
        } // end of try
        catch (Exception ex)
        {
            // Any exception marks this refresh as failed. On that exact closed-connection message
            // the statements are prepared again for the next call, but this refresh is not
            // retried.
            String msg=ex.getMessage();
            if (msg != null)
            {
                if (msg.equals("Connection.close() has already been called. Invalid operation in this state."))
                {
                    PrepStmts();
                }
            }
            errorFlag=true;
            Convert.DisplayStackTrace(ex);
        }
        // last_message_shown works as a latch. Value 3 means the retrieval-error dialog has
        // already been shown, so a run of failed refreshes raises it only once, and the next
        // success resets the value to -1.
        if (errorFlag)
        {
            if ( last_message_shown !=  3)
            {
                last_message_shown = 3;
                JOptionPane.showMessageDialog(this, res.getString("Error_retrieving_update"));
            }
        }
        else
        {
            if ( last_message_shown == 3)
                last_message_shown = -1;
        }
        
        this.repaint();
    }
    
    // if this selection path does not exist, go backwards until one does. This can happen if disks change status and change parents
    // as a result of modifying disks in a raid
    private void setSelection(TreePath pOrigSelection)
    {
        // handle root selected.
       if (pOrigSelection==null)
       {
           // A null saved path means nothing was selected, so the root is selected.
           setSelectionPath(new TreePath(getModel().getRoot()));
           return;
       }
       
       // now handle non-root objects
        TreePath tp=pOrigSelection;
        setSelectionPath(tp);
        // Keeps climbing while getSelectionPath() is still null after an attempt. It stops when a
        // path is accepted or when getParentPath() runs out at the top.
        while (getSelectionPath()==null)
        {
            tp=tp.getParentPath();
            if (tp==null)
            {
                break;
            }
            setSelectionPath(tp);
        }
    }
    
    /**
     * A null set adds nothing. Each disk id is wrapped in a DiskTreeObject tagged SP_UNIQUE with
     * the system's wwn. The TreeSet orders the objects by DiskTreeObject's natural ordering, which
     * must be Comparable, and keeps one of any that compare equal.
     */
    private void addDisks(DefaultMutableTreeNode node,Set disks, String pSanWWN)
    {
        TreeObject to=null;
        DefaultMutableTreeNode sp=null;
        if (disks!=null)
        {
                       java.util.Iterator diskIt=disks.iterator();
                       SortedSet diskObjs=new TreeSet();
                       while (diskIt .hasNext())
                       {
                           String diskUnique=(String)diskIt.next();
                            to=new DiskTreeObject(pSanWWN ,diskUnique,FriendlyName.SP_UNIQUE);
                            diskObjs.add(to);
                       }
                       // now we have all diskObjects added to a sorted set so now sort them (by DiskTreeObject)
                       java.util.Iterator dObjIt=diskObjs.iterator();
                       // node.add bypasses the model, so no insert events fire here; callers run
                       // reload() before calling this method.
                       while (dObjIt.hasNext())
                       {
                           sp=new DefaultMutableTreeNode((DiskTreeObject)dObjIt.next());
                           node.add(sp);
                       }
        }
    }
    
    /**
     * Public entry for refreshing the global spares node: clears its children, reloads the model,
     * then appends the current global spare disks.
     */
    public void rebuildGlobals(DefaultMutableTreeNode globalNode,String pSanWWN)
    {
        globalNode.removeAllChildren();
        //rebuild global spares
        ((DefaultTreeModel) this.getModel()).reload();
        addDisks(globalNode, myRaidDisks.getGlobals(),pSanWWN);
    }
    
     /**
      * Reads the RAID's unique_id from the node itself and asks myRaidDisks for that RAID's disk
      * set.
      */
     private void rebuildDiskNodes(DefaultMutableTreeNode raidNode,String pSanWWN)
     {
        raidNode.removeAllChildren();
        ((DefaultTreeModel) this.getModel()).reload();
        String raid_unique=((TreeObject)raidNode.getUserObject()).unique_id;
        Set spares=myRaidDisks.getDisks(raid_unique);
        addDisks(raidNode, spares,pSanWWN);
     }
    
    /**
     * Set once in the constructor; supplies both the change check (attemptUpdate) and the disk
     * sets used to rebuild disk nodes.
     */
    private RaidDisks myRaidDisks=null;
    
}
