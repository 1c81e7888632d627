package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.raidtecmanager.dbrequests.DiskQuery;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Mouse handler for the disk buttons of a DiskPanel. Each button's action command is the disk
 * name, and what a click does depends on the panel's screen_name.
 */
class DiskClickListener extends MouseAdapter
{
    private final DiskPanel diskPanel;

    DiskClickListener(DiskPanel diskPanel)
    {
        this.diskPanel = diskPanel;
    }

    public void mouseClicked(MouseEvent e)
    {
        //Get source of the mouse click
        JButton b = (JButton) e.getSource();
        if(!b.isEnabled()) // Can't do anything with a disabled button.
        {
            return;
        }

        String diskname = b.getActionCommand();

        // Selection only changes on a left double-click or a Ctrl left-click. Any click on an
        // enabled disk still shows the disk's details further down.
        if(e.getButton() == MouseEvent.BUTTON1 && (e.getClickCount() > 1 || e.isControlDown()))//Left double-click or Ctrl-click
        {
            // On "Create" the background colour is the selection flag. A name is added to
            // SelectedDisks only once, and it is removed later in the deselection block.
            if(diskPanel.screen_name.equals("Create"))
            {
                if(b.getBackground().equals(diskPanel.selectedColor))//Disk already selected
                {
                    diskPanel.changes_made = true;
                    b.setBackground(Color.white);
                    b.setSelected(false);
                }
                else
                {
                    if( !diskPanel.SelectedDisks.contains(diskname))
                    {
                        diskPanel.SelectedDisks.add(diskname);
                        ((RaidCreate) AppSettings.currentFrame).CheckRaidSize(false);
                    }

                    b.setBackground(diskPanel.selectedColor);
                    b.setSelected(true);
                    diskPanel.changes_made = true;
                }
            }

            // This is a separate if rather than an else-if, so a "Create" click passes this chain
            // without matching any branch.
            if(diskPanel.screen_name.equals("Assign_Local_Spare"))
            {
                diskPanel.setSpareSelection(b);
            }
            else if(diskPanel.screen_name.equals("Expand"))
            {
                //Check that the current disk can be used for expansion
                if(DiskCanSelect(b.getIcon()))
                {
                    //Disk already selected
                    if(b.getBackground().equals(diskPanel.selectedColor))
                    {
                        b.setBackground(Color.white);
                        b.setSelected(false);
                    }
                    else//select the disk
                    {
                        // On "Expand" only icons accepted by DiskCanSelect toggle. Deselecting
                        // here only clears the colour; the name is dropped in the block below.
                        b.setBackground(diskPanel.selectedColor);
                        b.setSelected(true);

                        if( !diskPanel.SelectedDisks.contains(diskname) )
                        {
                            diskPanel.SelectedDisks.add(diskname);

                            if(diskPanel.screen_name.equals("Expand")) {
                                ((RaidExpand) AppSettings.currentFrame).CheckExpansionSettings();
                            }
                        }
                    }
                }
            }
            else if(diskPanel.screen_name.equals("Modify") )
            {
                // On "Modify" a click can only deselect: a plain disk or local spare that is
                // highlighted turns white. A click on an unhighlighted disk changes nothing here.
                if(   ( (b.getIcon().equals(DiskPanel.diskSata16Icon)) || (b.getIcon().equals(DiskPanel.diskSas16Icon))||
                        (b.getIcon().equals(DiskPanel.diskSata16SelectIcon)) ||(b.getIcon().equals(DiskPanel.diskSas16SelectIcon)) ||
                          (b.getIcon().equals(DiskPanel.diskSataRaidSpare16Icon)) || (b.getIcon().equals(DiskPanel.diskSasRaidSpare16Icon))||
                        (b.getIcon().equals(DiskPanel.diskSataRaidSpare16SelectIcon)) ||(b.getIcon().equals(DiskPanel.diskSasRaidSpare16SelectIcon)) ) &&
                        (b.getBackground().equals(diskPanel.selectedColor))
                )
                {
                    b.setBackground(Color.white);
                    b.setSelected(false);
                    diskPanel.changes_made = true;
                }
            }
        }

        // Set below to the clicked disk's enclosure, whose Use All box a Create double-click clears.
        int enclosure_id=0;

        int bay_id=0;


        /*------------------------------------------------------
          Display information about the clicked disk.
        --------------------------------------------------------*/
        diskPanel.DisplaySelectedDiskInfo(diskPanel.san_wwn, diskname, b);

        try
        {
            // BUTTON2 is the middle button. Hiding and then showing the details panel makes it
            // appear again with the disk info just displayed.
            if(e.getClickCount() == 1 || e.getButton() == MouseEvent.BUTTON2)
            {
                diskPanel.diskDetailsPanel.setVisible(false);
                diskPanel.diskDetailsPanel.setVisible(true);
            }
            /*-------------------------------------------------------------
               Left Button Deselections
             -------------------------------------------------------------*/
            if (e.getClickCount() > 1 || e.isControlDown())
            {
                // isSelected was set by the toggle above. An unselected button therefore drops its
                // name from SelectedDisks, and the Create or Expand frame re-checks its settings.
                if(!b.isSelected())  //Disk deselected
                {
                    if(!diskPanel.screen_name.equals("Assign_Local_Spare"))
                    {
                        if( (diskPanel.SelectedDisks.contains(diskname)) == true)
                        {
                            diskPanel.SelectedDisks.remove(diskname);

                            if(diskPanel.screen_name.equals("Create"))
                                ((RaidCreate) AppSettings.currentFrame).CheckRaidSize(false);
                            else if(diskPanel.screen_name.equals("Expand"))
                                ((RaidExpand) AppSettings.currentFrame).CheckExpansionSettings();
                        }
                    }
                }
                else
                {
                    // Matches a selected local spare on "Modify" or a selected global spare on
                    // "Assign_Local_Spare". Because of the inner check, only the "Modify" case
                    // removes the name from RemovedDisks.
                    if( ( ( (b.getIcon().equals(DiskPanel.diskSataRaidSpare16Icon)) || (b.getIcon().equals(DiskPanel.diskSasRaidSpare16Icon))||
                          (b.getIcon().equals(DiskPanel.diskSasRaidSpare16SelectIcon)) ||(b.getIcon().equals(DiskPanel.diskSataRaidSpare16SelectIcon)) )
                        && (diskPanel.screen_name.equals("Modify") ) ) ||
                        ( ( (b.getIcon().equals(DiskPanel.diskSas16GlobalIcon)) || (b.getIcon().equals(DiskPanel.diskSata16GlobalIcon))||
                                (b.getIcon().equals(DiskPanel.diskSas16GlobalSelectIcon)) ||(b.getIcon().equals(DiskPanel.diskSata16GlobalSelectIcon))  )
                                && (diskPanel.screen_name.equals("Assign_Local_Spare") ) ) )
                    {
                        if( !diskPanel.screen_name.equals("Assign_Local_Spare"))
                        {
                            if( (diskPanel.RemovedDisks.contains(diskname)) == true)
                            {
                                diskPanel.RemovedDisks.remove(diskname);
                            }
                        }
                    }
                }
            }

            // On the spare screen the Add/Remove buttons are refreshed after every click,
            // including single clicks.
            if(diskPanel.screen_name.equals("Assign_Local_Spare"))
            {
                diskPanel.updateAddRemoveState();
            }

        } catch (Exception ex)
        {
            // A closed-connection error re-prepares the statements so the next click can query
            // again. The message must match exactly; any other error only prints its trace.
            String msg=ex.getMessage();
            if(msg!=null)
            {
                if(msg.equals("Connection.close() has already been called. Invalid operation in this state."))
                {
                    diskPanel.PrepStmts();
                }
            }
            Convert.DisplayStackTrace(ex);
        }

        //Clear the Use All option for this enclosure
        if( (e.getClickCount() > 1 )&&
                (diskPanel.screen_name.equals("Create") ) )
        {
            // Only a double-click on "Create" clears the Use All box; a Ctrl single-click does
            // not.
            enclosure_id = new DiskQuery(diskPanel.san_wwn, diskname).getEnclosure();
            UpdateUseAllDiskOption(diskPanel.san_wwn, enclosure_id);
        }
    }

    /**
     * This function returns true if a disk can be used for expansion.
     * @param curIcon the icon of the disk
     * @return true is the disk is valid, else false.
     */
    private boolean DiskCanSelect(Icon curIcon)
    {
        //Expansion can use SATA and SAS disks.
        try
        {
            if(   ( (curIcon.equals(DiskPanel.diskSata16Icon)) || (curIcon.equals(DiskPanel.diskSata16SelectIcon)) ||
                    (curIcon.equals(DiskPanel.diskSas16Icon)) ||  (curIcon.equals(DiskPanel.diskSas16SelectIcon))      ) )
            {
                return true;
            }
            //Check the list of vendor select images to see if the current icon is there.
            else
            {
                Icon tmpIcon=null;
                // selectIconList may be null, and then only the four built-in SATA and SAS icons
                // qualify. Any exception makes the disk unselectable.
                if(DiskPanel.selectIconList!=null)
                {
                    if( DiskPanel.selectIconList.containsValue(curIcon) )
                    {
                        return true;
                    }
                }
            }
        }
        catch (Exception ex)
        {
            System.out.println("Exception while trying to check if it is possible to select a disk.");
            Convert.DisplayStackTrace(ex);
        }
        return false;
    }

    /**
     * This function returns true if the current disk is selected in any way
     * @return true if the current disk is selected in any way, false otherwise
     */
    private boolean isCurrentlySelected(JButton b, String diskname)
    {
        // Each call runs a new DiskQuery. A disk counts as selected if it is highlighted and not a
        // local spare, or if it is not highlighted and is a local or global spare.
        DiskQuery diskInfo = new DiskQuery(diskPanel.san_wwn, diskname);
        return (b.getBackground().equals(diskPanel.selectedColor) && (!diskInfo.isLocalSpare()) ||
                (!b.getBackground().equals(diskPanel.selectedColor)) && (diskInfo.isLocalSpare() || diskInfo.isGlobalSpare()));
    }

    /* Sets the background to selectedColor for a local spare, and to white otherwise.
     */
    private void setSelectedColour(JButton button, String diskname, Color selectedColor)
    {
        // Runs a new DiskQuery each time to find out whether the disk is a local spare.
        DiskQuery diskInfo = new DiskQuery(diskPanel.san_wwn, diskname);
        if(diskInfo.isLocalSpare())
        {
            button.setBackground(selectedColor);
        }
        else
        {
            button.setBackground(Color.WHITE);
        }
    }

    /* Sets the background to white for a local spare, and to selectedColor otherwise.
     */
    private void setDeselectedColour(JButton button, String diskname, Color selectedColor)
    {
        DiskQuery diskInfo = new DiskQuery(diskPanel.san_wwn, diskname);
        if(diskInfo.isLocalSpare())
        {
            button.setBackground(Color.WHITE);
        }
        else
        {
            button.setBackground(selectedColor);
        }
    }

    public void mouseEntered(MouseEvent e)
    {
        // Shows the hand cursor while the pointer is over a disk; mouseExited restores the normal
        // cursor.
        diskPanel.setCursor(AppLookAndFeel.handCursor);
    }

    public void mouseExited(MouseEvent e)
    {
        // Change cursor back to the default pointer.
        diskPanel.setCursor(AppLookAndFeel.normalCursor);
    }

    /**
     * This function determines whether or not an icon is a spare icon
     * @param diskIcon The icon of the disk in question.
     * @return Returns true if it is a local spare icon on the Modify or Assign_Local_Spare screen,
     * or a global spare icon on the Assign_Local_Spare screen with global sparing in use.
     */
    private boolean isSpareIcon(Icon diskIcon)
    {
        try
        {
            if(( (diskIcon.equals(DiskPanel.diskSasRaidSpare16Icon)||diskIcon.equals(DiskPanel.diskSataRaidSpare16Icon)||
                  diskIcon.equals(DiskPanel.diskSasRaidSpare16SelectIcon)||diskIcon.equals(DiskPanel.diskSataRaidSpare16SelectIcon) )&&
                  (diskPanel.screen_name.equals("Modify")||diskPanel.screen_name.equals("Assign_Local_Spare")))
                    ||
                    (( diskIcon.equals(DiskPanel.diskSas16GlobalIcon)||diskIcon.equals(DiskPanel.diskSata16GlobalIcon)||
                    diskIcon.equals(DiskPanel.diskSata16GlobalSelectIcon)||diskIcon.equals(DiskPanel.diskSas16GlobalSelectIcon))&&
                    diskPanel.screen_name.equals("Assign_Local_Spare")&& diskPanel.usesGlobalSparing())
              )
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (Exception ex)
        {
            // Any exception is printed and the icon is treated as not a spare.
            Convert.DisplayStackTrace(ex);
        }
        return false;
    }

    /**
     * Reads the enclosures of the SAN unit and clears the Use All check box of the one whose
     * sub_enclosure_id equals enclosure_id, creating the box first if it is missing.
     */
    private void UpdateUseAllDiskOption(String san_wwn, int enclosure_id)
    {
        try
        {
            //---------------------------------------------------------------------------------
            // Execute a query to get the array of all enclosures in this san unit.
            //---------------------------------------------------------------------------------
            if(diskPanel.EnclQuery == null)
            {
                // The statements are prepared lazily, on first use.
                diskPanel.PrepStmts();
            }
            diskPanel.EnclQuery.clearParameters();
            diskPanel.EnclQuery.setString(1, san_wwn);
            ResultSet enclosureInfo = diskPanel.EnclQuery.executeQuery();

            int index = 0;
            while(enclosureInfo.next())
            {
                JPanel enclosurePanel = new JPanel();
                enclosurePanel.setLayout(new GridBagLayout());
                enclosurePanel.setBackground(AppLookAndFeel.rtPanelCol);
                int db_enclosure_id = enclosureInfo.getInt("sub_enclosure_id");

                if( db_enclosure_id == enclosure_id)
                {
                    // useallenclcheck is indexed directly by enclosure id, so it must be longer
                    // than the largest id returned.
                    if(diskPanel.useallenclcheck[enclosure_id]==null)
                    {
                        diskPanel.createEnclCheckBox(enclosure_id);
                    }

                    //Remove the currently selected disk from the Use All option
                    if( diskPanel.useallenclcheck[enclosure_id].isSelected() )
                    {
                        diskPanel.useallenclcheck[enclosure_id].setSelected(false);
                        // as unticking it does, so a redraw does not tick it again
                        diskPanel.UseAllEncl.remove(diskPanel.useallenclcheck[enclosure_id].getActionCommand());
                    }
                }

                index++;
            }
            enclosureInfo.close();
        }
        catch (Exception ex)
        {
            String msg=ex.getMessage();
            if(msg!=null)
            {
                if(msg.equals("Connection.close() has already been called. Invalid operation in this state."))
                {
                    diskPanel.PrepStmts();
                }
            }
            Convert.DisplayStackTrace(ex);
        }
    }
}
