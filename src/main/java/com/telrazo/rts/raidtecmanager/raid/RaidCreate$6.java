/*
 * Shows and hides help cards for the RAID-creation settings when a setting or its help card is
 * pressed, and gives hovered components a raised border and hand cursor. On a press, the handler
 * first takes down any help card already shown in the config help panels. It then uses the pressed
 * component's name to pick the next card in the parent's CardLayout. A name X shows card "X_Help",
 * built by reusing the shared displayHelp component of the owning RaidCreate; a name "X_Help"
 * flips back to card X.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.IconButton;

import java.awt.CardLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

class RaidCreate$6 implements MouseListener
{
        /**
         * Owning dialog; supplies configHelpPanel, displayHelp and the component whose cursor is
         * changed.
         */
        private final RaidCreate raidCreate;
        
        RaidCreate$6(RaidCreate raidCreate) {
          this.raidCreate=raidCreate;
        }
        public void mouseReleased(MouseEvent e) { }
    public void mousePressed(MouseEvent e)
    {
      // The pressed component must sit directly in a JPanel laid out by CardLayout, or these casts
      // throw ClassCastException. Cards below are shown by component name, so each card must have
      // been added under its own getName() value.
      CardLayout cl = (CardLayout)e.getComponent().getParent().getLayout();
      JPanel pl = (JPanel)e.getComponent().getParent();
      String componentName = e.getComponent().getName();
      
      // look for components in the config panel that might currently be displaying help
      for(int i=0; i<raidCreate.configHelpPanel.length; i++) {
        if (raidCreate.configHelpPanel[i] != null) {
          for(int j=0; j<raidCreate.configHelpPanel[i].getComponentCount(); j++) {
            if (raidCreate.configHelpPanel[i].getComponent(j) instanceof DisplayCreateRaidHelp) {
              // k walks past leading IconButtons; the loop is left through the break once a
              // non-IconButton is found.
              int k=0;
              while(j < raidCreate.configHelpPanel[i].getComponentCount()) {
                if (raidCreate.configHelpPanel[i].getComponent(k) instanceof IconButton) {
                  k++;
                }
                else {
                  cl.show(pl, raidCreate.configHelpPanel[i].getComponent(k).getName());
                  break;
                }
              }
              pl.remove(raidCreate.configHelpPanel[i].getComponent(j));
            }
          }
        }
      }
      
      // now decide which help to display
      if (componentName.equals("System_Name")) {
        raidCreate.displayHelp.setName("System_Name_Help");
        raidCreate.displayHelp.setText("System_Name_Help");
        // displayHelp is a single shared component, and Container.add takes it out of any previous
        // parent, so it serves as the help card for one setting at a time.
        pl.add(raidCreate.displayHelp,"System_Name_Help");
        cl.show(pl,"System_Name_Help");
      }
      
      else if (componentName.equals("System_Name_Help")) {
        cl.show(pl,"System_Name");
      }

      else if (componentName.equals("RAID_Profile")) {
        raidCreate.displayHelp.setName("RAID_Profile_Help");
        raidCreate.displayHelp.setText("RAID_Profile_Help");
        pl.add(raidCreate.displayHelp,"RAID_Profile_Help");
        cl.show(pl,"RAID_Profile_Help");
      }
      
      else if (componentName.equals("RAID_Profile_Help")) {
        cl.show(pl,"RAID_Profile");
      }

      else if (componentName.equals("RAID_Level")) {
        raidCreate.displayHelp.setName("RAID_Level_Help");
        raidCreate.displayHelp.setText("RAID_Level_Help");
        pl.add(raidCreate.displayHelp,"RAID_Level_Help");
        cl.show(pl,"RAID_Level_Help");
      }
      
      else if (componentName.equals("RAID_Level_Help")) {
        cl.show(pl,"RAID_Level");
      }

      else if (componentName.equals("Write_Cache")) {
        raidCreate.displayHelp.setName("Write_Cache_Help");
        raidCreate.displayHelp.setText("Write_Cache_Help");
        pl.add(raidCreate.displayHelp,"Write_Cache_Help");
        cl.show(pl,"Write_Cache_Help");
      }
      
      else if (componentName.equals("Write_Cache_Help")) {
        cl.show(pl,"Write_Cache");
      }

      else if (componentName.equals("Read_Cache")) {
        raidCreate.displayHelp.setName("Read_Cache_Help");
        raidCreate.displayHelp.setText("Read_Cache_Help");
        pl.add(raidCreate.displayHelp,"Read_Cache_Help");
        cl.show(pl,"Read_Cache_Help");
      }
      
      else if (componentName.equals("Read_Cache_Help")) {
        cl.show(pl,"Read_Cache");
      }

      else if (componentName.equals("Read_Ahead_Cache")) {
        raidCreate.displayHelp.setName("Read_Ahead_Cache_Help");
        raidCreate.displayHelp.setText("Read_Ahead_Cache_Help");
        pl.add(raidCreate.displayHelp,"Read_Ahead_Cache_Help");
        cl.show(pl,"Read_Ahead_Cache_Help");
      }
      
      else if (componentName.equals("Read_Ahead_Cache_Help")) {
        cl.show(pl,"Read_Ahead_Cache");
      }

      else if (componentName.equals("Auto_Rebuild")) {
        raidCreate.displayHelp.setName("Auto_Rebuild_Help");
        raidCreate.displayHelp.setText("Auto_Rebuild_Help");
        pl.add(raidCreate.displayHelp,"Auto_Rebuild_Help");
        cl.show(pl,"Auto_Rebuild_Help");
      }
      
      else if (componentName.equals("Auto_Rebuild_Help")) {
        cl.show(pl,"Auto_Rebuild");
      }
      
      else if (componentName.equals("Hot_Spare_Strategy")) {
        raidCreate.displayHelp.setName("Hot_Spare_Strategy_Help");
        raidCreate.displayHelp.setText("Hot_Spare_Strategy_Help");
        pl.add(raidCreate.displayHelp,"Hot_Spare_Strategy_Help");
        cl.show(pl,"Hot_Spare_Strategy_Help");
      }
      
      else if (componentName.equals("Hot_Spare_Strategy_Help")) {
        cl.show(pl,"Hot_Spare_Strategy");
      }
      else
        System.out.println("*** Untested help attempting to display component : "+componentName);
    }
    public void mouseClicked(MouseEvent e) {}
    /**
     * Undoes the hover feedback from mouseEntered: the border is removed and the dialog's cursor
     * set back to normal.
     */
    public void mouseExited(MouseEvent e)
    {
      ((JComponent)e.getSource()).setBorder(BorderFactory.createEmptyBorder());
      raidCreate.setCursor(AppLookAndFeel.normalCursor);
    }
    /**
     * Hover feedback: a raised bevel on the source component and a hand cursor over the whole
     * RaidCreate, marking the component as pressable.
     */
    public void mouseEntered(MouseEvent e)
    {
      ((JComponent)e.getSource()).setBorder(BorderFactory.createRaisedBevelBorder());
      raidCreate.setCursor(AppLookAndFeel.handCursor);
    }
  }
