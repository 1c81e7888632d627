/*
 * Shows and updates the two expander boards of a forty-two bay enclosure in a Swing back view, on
 * top of the layout and state inherited from FortyTwoBay. jbinitFX builds the labels, icons, board
 * panels and the details grid in a fixed order. updateControllerInfo reads the installed slots
 * through ExpanderQuery and then adds, enables or disables the board images and the "Expander 1"
 * and "Expander 2" tabs to match. DisplayControllerStatusInfo and UpdateExpanderStatusInfo run
 * fresh queries for the selected enclosure to fill the summary labels and the details fields. Each
 * query path catches its own exceptions; when the message reports a closed connection, it calls
 * PrepStmts before showing the stack trace.
 */
package com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure;

import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.raidtecmanager.dbrequests.ExpanderQuery;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.ImageIcon;

public class ExpanderFortyTwoBay extends FortyTwoBay implements Runnable
{
	public ExpanderFortyTwoBay(String san_wwn, String enclosure_unique)
	{
		super(san_wwn, enclosure_unique);
	}
	
	/**
	 * The order matters: the labels must exist before they are added to controllerPanel, and the
	 * icons must be loaded before SetNotActiveIcons puts them on the part labels. Until a query
	 * runs, both boards show the fault image.
	 */
	protected void jbinitFX()
	{
		setupBoardLabels();
		
		ctrl1SetupIcons();
		ctrl2SetupIcons();
		SetNotActiveIcons(0);
		SetNotActiveIcons(1);
		
		ctrl1AddParts();
		ctrl2AddParts();		

	      // The details grid has four columns (label, value, label, value) and two rows. Only row
	      // 1 has weighty 1.0, so any spare height goes below it and both rows stay at the top.
	      controllerPanel.add(controllerSerialLabel, new GridBagConstraints(0, 0, 1, 1, 1.0
	              , 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));
	      controllerPanel.add(controllerSerial, new GridBagConstraints(1, 0, 1, 1, 1.0
	              , 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));
	      
	      controllerPanel.add(sanWwnLabel, new GridBagConstraints(2, 0, 1, 1, 1.0
	              , 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));
	      controllerPanel.add(sanWwnField, new GridBagConstraints(3, 0, 1, 1, 1.0
	              , 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));
	      
	      controllerPanel.add(controllerTypeLabel, new GridBagConstraints(0, 1, 1, 1, 1.0
	              , 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));
	      controllerPanel.add(controllerType, new GridBagConstraints(1, 1, 1, 1, 1.0
	              , 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));	      

	      controllerPanel.add(controllerfirmwareRevisionLabel, new GridBagConstraints(2, 1, 1, 1, 1.0
	              , 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));
	      controllerPanel.add(controllerfirmwareRevision, new GridBagConstraints(3, 1, 1, 1, 1.0
	              , 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0)); 	      
	      
	      SetCtrlLabelsInStatusVisible(true);
		SetToolTips();
	}

	/** set up the labels for the Overview panel*/
	protected void setupBoardLabels()
	{
		// These labels are built here so the expander wording replaces the generic controller
		// captions before jbinitFX places them.
		controllerSerialLabel = new DescInfoLabel(res.getString("Expander_Serial_Number"));
		controllerTypeLabel = new DescInfoLabel(res.getString("Expander_Type"));
	}	
	
	protected void initIcons()
	{
		super.initIcons();
		// The base icons are loaded first, and then the blanking plate image for this product
		// replaces pbm_icon.
		pbm_icon =  new ImageIcon(ExpanderFortyTwoBay.class.getResource(myIconPath+"/Blanking_Plate_controller.jpg"));
	}
	
	protected void ctrl1SetupIcons()
	{
		ctrl1part1_exp_not_active = new ImageIcon(ExpanderFortyTwoBay.class.getResource(myIconPath+"/expander_fault.jpg"));
		ctrl1part1_exp_active = new ImageIcon(ExpanderFortyTwoBay.class.getResource(myIconPath+"/expander_ok.jpg"));
	}	
	
	protected void ctrl2SetupIcons()
	{
		// Slot 2 uses the same images as slot 1, passed through the inherited rotate helper, so it
		// can be drawn in a different orientation.
		ctrl2part1_exp_not_active = rotate(new ImageIcon(ExpanderFortyTwoBay.class.getResource(myIconPath+"/expander_fault.jpg")));
		ctrl2part1_exp_active = rotate(new ImageIcon(ExpanderFortyTwoBay.class.getResource(myIconPath+"/expander_ok.jpg")));
	}
	
	protected void ctrl1AddParts()
	{
		// The part label sits in a single GridBagLayout cell anchored SOUTH. The panel is then
		// placed on ctrl1, where updateControllerInfo later removes it or adds it back.
		ctrl1Panel.setLayout(new GridBagLayout());
		ctrl1Panel.setFocusable(true);

		ctrl1Panel.add(ctrl1part1_label, new GridBagConstraints(0, 0, 1, 1, 1.0
                , 1.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0));

		ctrl1.add(ctrl1Panel);
	}
	
	protected void ctrl2AddParts()
	{
		ctrl2Panel.setLayout(new GridBagLayout());
		ctrl2Panel.setFocusable(true);

		ctrl2Panel.add(ctrl2part1_label, new GridBagConstraints(0, 0, 1, 1, 1.0
				, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0));

		ctrl2.add(ctrl2Panel);
	}
	
	/**
	 * The button's action command is compared with the localized "Expander 1" and "Expander 2"
	 * strings, which are the same text getBoardName builds. On a match, that expander's tab is
	 * selected; any other command goes to the superclass. If e is null and assertions are off, the
	 * command stays empty and also goes to the superclass.
	 */
	void back_actionPerformed(ActionEvent e)
	{
		try
		{
		   // determine source of call
			String button = "";
			
			if (e != null)
			{
				button = e.getActionCommand();
			}
			else
			{
				assert false : "e == null";
			}
			
		   // if called from one of the Expander buttons
		   if (button.equals(res.getString("Expander") + " 1"))
		   {
		      tabbedPane.setSelectedComponent(overallControllerPanel1);
		   }
		   else if (button.equals(res.getString("Expander") + " 2"))
		   {
		      tabbedPane.setSelectedComponent(overallControllerPanel2);
		   }
		   else
		   {
		   	super.back_actionPerformed(e);
		   }
		}
		catch (Exception exception)
		{
		   String msg = exception.getMessage();
			   // This exact text marks a connection that was already closed. PrepStmts is called
			   // so the next query can run, and the error is still shown in Status.
			   if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
			   {
				PrepStmts();
			   }
			Status.setText(" " + res.getString("Error_retrieving_state"));
			Convert.DisplayStackTrace(exception);
		}
	}	
	
	/** set toolTips */
	public void SetToolTips()
	{
		try
		{
			// When tooltips are turned off in AppSettings, nothing is set. ClearToolTips has no
			// such check and always sets every tooltip to null.
			if (!AppSettings.enable_tooltips)
				return;

			// The SAN label and field take their tooltip from res, while the other fields use
			// resTT.
			sanWwnLabel.setToolTipText(res.getString("san_id"));
			sanWwnField.setToolTipText(res.getString("san_id"));
			
			controllerSerialLabel.setToolTipText(resTT.getString("controller_serial_number_tt"));
			controllerSerial.setToolTipText(resTT.getString("controller_serial_number_tt"));
			
			controllerTypeLabel.setToolTipText(resTT.getString("controller_type_tt"));
			controllerType.setToolTipText(resTT.getString("controller_type_tt"));
			
			controllerfirmwareRevisionLabel.setToolTipText(resTT.getString("firmware_revision_tt"));			
			controllerfirmwareRevision.setToolTipText(resTT.getString("firmware_revision_tt"));
			
			buzzerLabel.setToolTipText(resTT.getString("buzzer_tt"));			
			buzzerStatus.setToolTipText(resTT.getString("buzzer_tt"));
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}
	
	/** clear toolTips */	
	public void ClearToolTips()
	{
		try
		{
			controllerSerialLabel.setToolTipText(null);
			controllerSerial.setToolTipText(null);
			
			sanWwnLabel.setToolTipText(null);
			sanWwnField.setToolTipText(null);
			
			controllerTypeLabel.setToolTipText(null);
			controllerType.setToolTipText(null);
			
			controllerfirmwareRevisionLabel.setToolTipText(null);			
			controllerfirmwareRevision.setToolTipText(null);
			
			buzzerLabel.setToolTipText(null);			
			buzzerStatus.setToolTipText(null);			
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

   /** Set the NotActive Icons based on the Expander index
    * @param controllerIndex the Expander index
    */
   private void SetNotActiveIcons(int controllerIndex)
   {
      if(controllerIndex == 0)
      {
         ctrl1part1_label.setIcon(ctrl1part1_exp_not_active);
      }
      else if(controllerIndex == 1)
      {
         ctrl2part1_label.setIcon(ctrl2part1_exp_not_active);
      }
      else
      {
         System.out.println("Expander index " + controllerIndex + " not supported in the FX4000 product");
      }
   }
	
	public void UpdateBoardStatusInfo(String button, String ctrlString)
	{
		UpdateExpanderStatusInfo(button, ctrlString);
	}
	
	/**
	 * Maps the text of a back-view button to a slot index. getBoardName(1) gives 0 and
	 * getBoardName(2) gives 1, and any other text falls back to 0. A null button throws inside the
	 * try, so only the stack trace is shown.
	 */
	public void UpdateExpanderStatusInfo(String button, String ctrlString)
	{
		try
		{
			int index = 0;

			if(button.equals(getBoardName(1)))
			{
				index = 0;
			}
			else if(button.equals(getBoardName(2)))
			{
				index = 1;
			}
			else
			{
				System.out.println("Defaulting to index 0 as the expander index in unknown in the enclosure back view.");
				index = 0;
			}

			UpdateExpanderStatusInfo(index, ctrlString);
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}
		
	public void UpdateBoardStatusInfo(int index, String ctrlString)
	{
		UpdateExpanderStatusInfo(index, ctrlString);
	}
	
   public void UpdateExpanderStatusInfo(int index, String ctrlString)
   {
      try
      {
      	// Each call builds a new ExpanderQuery, so the fields show the current database state for
      	// the selected SAN and enclosure.
      	ExpanderQuery expanders = new ExpanderQuery(selected_san_wwn, selected_enclosure_unique);
      	int slot_id = -1;
            
      	String firmware = "";
         String controller_serial_number = "";
         String model_name = "";
         String cur_san_wwn = "";
          
         // If no expander is installed at this index, the empty defaults above are written, which
         // clears whatever an earlier call displayed.
         if (expanders.getSlots().contains(index))
         {
        	 slot_id = index;
        	 firmware = expanders.getFirmware(slot_id);
         	// add zero's in front of the firmware version until it equals 4 characters eg 0100
         	 for (; firmware.length() < 4; firmware = "0"+firmware);
             
        	 controller_serial_number = expanders.getSerialNo(slot_id);
             cur_san_wwn = expanders.getSanWWN();
             model_name = expanders.getModel(slot_id);
         }
         
         controllerSerial.setText(controller_serial_number);
         sanWwnField.setText(cur_san_wwn);
         controllerType.setText(model_name);
         // scsiId is set to "00" whatever the slot. The buzzer row is always hidden for expanders.
         scsiId.setText("00");
         controllerfirmwareRevision.setText(firmware);

         buzzerStatus.setVisible(false);
         buzzerLabel.setVisible(false);
      }
      catch (Exception exception)
      {
		String msg = exception.getMessage();
		if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
		{
			PrepStmts();
		}      
		Status.setText(" " + res.getString("Error_retrieving_state"));
		Convert.DisplayStackTrace(exception);
      }
   }
   
   public void run()
	{
		// The flag is set and then cleared, so the method returns with dateTimeThreadStart false.
		dateTimeThreadStart = true;
		dateTimeThreadStart = false;
	}   
   
   /**
    * Updates the information about the enclosure
    *
    */
   public void DisplayCurrentEnclosureInfo(String san_wwn, String enclosure_unique)
   {
      // The superclass updates the shared enclosure state first, and then the expander slots and
      // tabs are brought in line with the same SAN and enclosure.
      super.DisplayCurrentEnclosureInfo(san_wwn, enclosure_unique);
      updateControllerInfo(san_wwn, enclosure_unique);
   }
   
   public void DisplaySummaryEnclosureStatus()
   {
      try
      {
         super.DisplaySummaryEnclosureStatus();
         // The superclass summary runs first, so any exception from it skips the expander summary,
         // and both are reported by the same catch.
         DisplayControllerStatusInfo();
      }
      catch (Exception ex)
      {
         Convert.DisplayStackTrace(ex);
      }
   }
   
   /**
    * Changes the number of tabs based on the number of Expanders
    *
    */
   protected boolean updateControllerInfo(String san_wwn, String enclosure_unique)
   {
	    try
	    {
	    		ExpanderQuery expanders = new ExpanderQuery(san_wwn, enclosure_unique);
	    		
	    		// With no expanders at all, both boards become blanking plates and every tab whose
	    		// title contains "Expander" is removed. The code then continues; the loops below
	    		// find no slots and no expander tabs, so they change nothing more.
	    		if(expanders.getSlots().size() == 0)
	    		{
		         SetNotActiveIcons(0);
		         SetNotActiveIcons(1);
		         ctrl1.removeAll();
		         ctrl2.removeAll();

		         ctrl1.setIcon(pbm1_blank_icon);
		         ctrl2.setIcon(pbm2_blank_icon);

		         ctrl1.setEnabled(false);
		         ctrl2.setEnabled(false);
		          
		         // The loop walks backwards because removing a tab shifts every later index down
		         // by one.
		         for (int i = tabbedPane.getComponentCount() - 1; i >= 0; i--)
		         {
		            if (tabbedPane.getTitleAt(i).indexOf(res.getString("Expander")) != -1)
		            {
		            		tabbedPane.remove(i);
		            }
		         }
	    		}
	    		
	      // iterate through installed boards
	      boolean slot1 = false;
	      boolean slot2 = false;
	      int slot_id;
	      Iterator slots = expanders.getSlots().iterator();
	      while (slots.hasNext())
         {
	         // Only slot ids 0 and 1 change the view; any other id from the query is ignored.
	         // Adding the panel back undoes an earlier removeAll on the board.
	         slot_id = ((Integer)slots.next()).intValue();
	         switch (slot_id)
	         {
		         case 0:
		            slot1 = true;
		            ctrl1.setEnabled(true);
		            SetCtrl1Icons(true);
		            ctrl1.add(ctrl1Panel);
		            break;
		         case 1:
		            slot2 = true;
		            ctrl2.setEnabled(true);
		            SetCtrl2Icons(true);
		            ctrl2.add(ctrl2Panel);
		            break;
	         }
	      }
	
	      // Expander 1
	      if (!slot1)
	      {
	         ctrl1.setIcon(pbm1_blank_icon);
	         ctrl1.removeAll();
	         ctrl1.setEnabled(false);
	         
	         for (int i = tabbedPane.getComponentCount() - 1 ; i >= 0 ; i--)
	         {
	            if (tabbedPane.getTitleAt(i).indexOf(res.getString("Expander") + " 1") != -1)
	            {
	               tabbedPane.setEnabledAt(i, false);
	               break;
	            }
	         }
	      }
	      else
	      {
	         boolean ctrlFound = false;
	         for (int i = 0; i < tabbedPane.getComponentCount(); i++)
	         {
	            if (tabbedPane.getTitleAt(i).indexOf(res.getString("Expander") + " 1") != -1)
	            {
	               tabbedPane.setEnabledAt(i, true);
	               ctrlFound = true;
	               break;
	            }
	         }
	         // When the tab is missing (for example after the empty case removed it), it is
	         // inserted at index 1, directly after the first tab.
	         if (!ctrlFound)
	            tabbedPane.insertTab(res.getString("Expander") + " 1", null, overallControllerPanel1, "", 1);
	      }
	
	      // Expander 2
	      if (!slot2)
	      {
	         ctrl2.setEnabled(false);
	         ctrl2.removeAll();
	         ctrl2.setIcon(pbm2_blank_icon);
	         for (int i = tabbedPane.getComponentCount() - 1 ; i >= 0 ; i--)
	         {
	            if (tabbedPane.getTitleAt(i).indexOf(res.getString("Expander") + " 2") != -1)
	            {
	               tabbedPane.setEnabledAt(i, false);
	               break;
	            }
	         }
	      }
	      else
	      {
	    		boolean ctrl0Found = false;
	    		boolean ctrlFound = false;
	    		// The scan stops once both tabs are found. Example: with slots {0, 1} and no
	    		// expander tabs yet, the Expander 1 branch above has just inserted "Expander 1" at
	    		// index 1, so ctrl0Found is true and "Expander 2" goes in at index 2.
	    		for (int i = 0; i < tabbedPane.getComponentCount(); i++)
	    		{
	    			if (tabbedPane.getTitleAt(i).indexOf(res.getString("Expander") + " 2") != -1)
	    			{
	    				tabbedPane.setEnabledAt(i, true);
	    				ctrlFound = true;
	    			}
	    			if (tabbedPane.getTitleAt(i).indexOf(res.getString("Expander") + " 1") != -1)
	    			{
	    				ctrl0Found = true;
	    			}
	    			if (ctrl0Found && ctrlFound)
	    				break;
	    		}
	    		if (!ctrlFound)
	    		{
	    			// place the Expander 2 tab after the Expander 1 tab if that one exists
	    			if (ctrl0Found)
	    			{
	    				tabbedPane.insertTab(res.getString("Expander") + " 2", null, overallControllerPanel2, "", 2);
	    			}
	    			else
	    			{
	    				tabbedPane.insertTab(res.getString("Expander") + " 2", null, overallControllerPanel2, "", 1);
	    			}
				}
			}
		}
	    catch (Exception e)
	    {
			String msg = e.getMessage();
			if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
			{
				PrepStmts();
			}
			Convert.DisplayStackTrace(e);
         return false;
	    }
      return true;
   }
   
   /**
    * Method to display controller status in overview
    */
   private void DisplayControllerStatusInfo()
   {
     // Fills the overview summary. Each installed slot's serial number goes on its label, and a
     // slot that is not installed shows "not_present".
     try
     {
       ExpanderQuery expanders = new ExpanderQuery(selected_san_wwn, selected_enclosure_unique);
       
       if (expanders.getSlots().size() == 0)
       {
       	SetCtrlLabelsInStatusVisible(false);
       }
       else
       {
         SetCtrlLabelsInStatusVisible(true);
       }
       boolean slot1 = false;
       boolean slot2 = false;
       boolean fwFound = false;
       String firmware;
       int slot_id;
       Iterator slots = expanders.getSlots().iterator();
       while (slots.hasNext())
       {
         slot_id = ((Integer)slots.next()).intValue();
         switch (slot_id)
         {
	         case 0:
	         	ctrl1Label.setText(expanders.getSerialNo(slot_id));
	         	slot1 = true;
	         	break;
	         case 1:
	         	slot2 = true;
	         	ctrl2Label.setText(expanders.getSerialNo(slot_id));
	         	break;
        	}
         // Only the first slot the iterator returns supplies the firmware, padded to four
         // characters as in UpdateExpanderStatusInfo. This check sits outside the switch, so even
         // a slot other than 0 or 1 can supply it.
         if (!fwFound)
         {
        		firmware = expanders.getFirmware(slot_id);
        		// add zero's in front of the firmware version until it equals 4 characters eg 0100
        		for (; firmware.length() < 4; firmware = "0"+firmware);
        		// and display the string
        		ctrlFwLabel.setText(res.getString("Version") + " " + firmware);
        		fwFound = true;
         }
       }
       if (!slot1)
       {
         ctrl1Label.setText(res.getString("not_present"));
       }
       if (!slot2)
       {
         ctrl2Label.setText(res.getString("not_present"));
       }
     }
     catch (Exception e)
     {
	    String msg = e.getMessage();
		if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
		{
			PrepStmts();
		}
       Convert.DisplayStackTrace(e);
     }
   }

	/**
	 * Slot 1 gives "Expander 1" and slot 2 gives "Expander 2", using the localized description.
	 * Any other slot gives null, which equals no button text.
	 */
	protected String getBoardName(int slot)
	{
		String name = null;
		switch(slot)
		{
		    case 1:
		        name = getBoardDescription()+" 1";
		    	break;
		    case 2:
		    	name = getBoardDescription()+" 2";
		        break;
		}
		return name;		
	}
	
	protected String getBoardDescription()
	{
		return res.getString("Expander");
	}
	
	/**
	 * Switches the part image on slot 1 between the expander_ok and expander_fault images loaded
	 * in ctrl1SetupIcons.
	 */
	void SetCtrl1Icons(boolean active)
	{
		if(active)
		{
			ctrl1part1_label.setIcon(ctrl1part1_exp_active);
		}
		else
		{
			ctrl1part1_label.setIcon(ctrl1part1_exp_not_active);
		}
	}	
	
	void SetCtrl2Icons(boolean active)
	{
		if(active)
		{
			ctrl2part1_label.setIcon(ctrl2part1_exp_active);
		}		
		else
		{
			ctrl2part1_label.setIcon(ctrl2part1_exp_not_active);
		}
	}
}
