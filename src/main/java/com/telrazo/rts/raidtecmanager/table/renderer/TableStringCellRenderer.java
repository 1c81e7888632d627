/*
 * Renders table cells as JTextArea text, puts two spaces before each value, picks a tooltip from
 * the column header and, when built for multiple lines, grows the row height to fit the wrapped
 * text. One instance is reused for every cell it renders. getTableCellRendererComponent resets the
 * font and tooltip, sets the text and colours, then calls DisplyCellOnMultipleLines. That method
 * keeps the tallest estimate for the current row in stored_row_height and applies it by the last
 * column. Event-log tables skip the header lookup and are always left aligned.
 */
package com.telrazo.rts.raidtecmanager.table.renderer;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.raidtecmanager.table.EventLogTableModel;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Component;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

public class TableStringCellRenderer extends JTextArea implements TableCellRenderer
{
 ResourceBundle  res   = ResourceBundle.getBundle    ("com.telrazo.rts.util.Res");
 ResourceBundle  resTT = ResourceBundle.getBundle    ("com.telrazo.rts.util.ResTT");
 ResourceBundle  resRM = ResourceBundle.getBundle    ("com.telrazo.rts.raidtecmanager.Res");
 
 /**
  * Header texts whose columns get LEFT_ALIGNMENT. jbInit fills it from the bundles plus the
  * literal "File Name"; every other header gets RIGHT_ALIGNMENT.
  */
 ArrayList       leftAlign       = new ArrayList     (); 
 String          spaces          = "  ";
 /**
  * Tallest estimated height in pixels for the row being rendered. It is reset at column 0 and
  * shared by every column that uses this instance.
  */
 int             stored_row_height = 0;
 
 boolean         display_over_multiple_lines = false;
 
 public TableStringCellRenderer() 
 {
  super();
  jbInit (false);
 }

 public TableStringCellRenderer(boolean multi_line) 
 {
  super();
  jbInit (multi_line);
 }
  
 /**
  * Both constructors end here. Without multi_line the area never wraps and the row-height logic
  * stays off.
  */
 protected void jbInit(boolean multi_line)
 {
  display_over_multiple_lines = multi_line;
  if (display_over_multiple_lines)
  { 
   setLineWrap(true);
   setWrapStyleWord(false);
  }
  setOpaque (true);

  leftAlign.add    (res.getString ("State"));
  leftAlign.add    (res.getString ("Name_ID"));
  leftAlign.add    (res.getString ("Product"));
  leftAlign.add    (res.getString ("Product_Unique_ID"));
  leftAlign.add    (res.getString ("Product_State"));
  leftAlign.add    (res.getString ("Host_Name"));
  leftAlign.add    (res.getString ("Disk_Model"));
  leftAlign.add    (res.getString ("Disk_Type"));
  leftAlign.add    (res.getString ("Disk_Vendor"));
  leftAlign.add    (res.getString ("Name"));
  leftAlign.add    (res.getString ("RAID"));
  leftAlign.add    (res.getString ("Serial_Number"));
  leftAlign.add    (res.getString ("Firmware"));
  leftAlign.add    (res.getString ("Profile"));
  leftAlign.add    ("File Name");
  leftAlign.add    (res.getString ("Description"));
  leftAlign.add    (resRM.getString ("host_mapping"));
  leftAlign.add    (resRM.getString ("Usage"));
 }

 public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
 {
  // Reset first because this one component is reused for every cell, so a header with no match
  // must not keep the previous cell's tooltip.
  setFont (AppLookAndFeel.NormalFont);
  setToolTipText (null);
  
  if (table.getModel() instanceof EventLogTableModel)
  {
   try
   {
    super.setAlignmentX (LEFT_ALIGNMENT);
    // The cast requires value to be a String or null. Any other type is caught and logged below,
    // and the text of the previously rendered cell stays.
    setValue ((value == null) ? null : spaces + (String) value);
   }
   catch (Exception ex)
   {
    Convert.DisplayStackTrace    (ex);
   }
  }
  else
  {
   // The header comes from the view's column model and is trimmed, so padded header texts still
   // match.
   String      header  = (String) table.getTableHeader().getColumnModel().getColumn (column).getHeaderValue();
   header = header.trim();

   try
   {
    // The first match wins and a header with no match keeps the null tooltip. Name_ID and
    // Disk_Model share one tooltip. A key missing from a bundle throws MissingResourceException,
    // which ends the chain and is logged.
    if (header.equalsIgnoreCase (res.getString ("State")))
    {
     setTT (resTT.getString ("disk_state_tt"));
    }
    else
    if (header.equalsIgnoreCase (res.getString ("Name_ID")))
    {
     setTT (resTT.getString ("disk_model_tt"));
    }
    else
    if (header.equalsIgnoreCase (res.getString ("Product")))
    {
     setTT (resTT.getString ("product_tt"));
    }
    else
    if (header.equalsIgnoreCase (res.getString ("Product_Unique_ID")))
    {
     setTT (resTT.getString ("product_unique_id_tt"));
    }
    else
    if (header.equalsIgnoreCase (res.getString ("Product_State")))
    {
     setTT (resTT.getString ("product_state_tt"));
    }
    else
    if (header.equalsIgnoreCase (res.getString ("Host_Name")))
    {
     setTT (resTT.getString ("host_name_tt"));
    }
    else
    if (header.equalsIgnoreCase (res.getString ("Disk_Model")))
    {
     setTT (resTT.getString ("disk_model_tt"));
    }
    else
    if (header.equalsIgnoreCase (res.getString ("Disk_Type")))
    {
     setTT (resTT.getString ("disk_type_tt"));
    }
    else
    if (header.equalsIgnoreCase (res.getString ("Disk_Vendor")))
    {
     setTT (resTT.getString ("disk_vendor_tt"));
    }
    else
    if (header.equalsIgnoreCase (res.getString ("Name")))
    {
     setTT (resTT.getString ("name_tt"));
    }
    else
    if (header.equalsIgnoreCase (res.getString ("RAID")))
    {
     setTT (resTT.getString ("raid_tt"));
    }
    else
    if (header.equalsIgnoreCase (res.getString ("Lun")))
    {
     setTT (resTT.getString ("lun_tt"));
    }
    else
    if (header.equalsIgnoreCase (res.getString ("Serial_Number")))
    {
     setTT (resTT.getString ("serial_number_tt"));
    }
    else
    if (header.equalsIgnoreCase (res.getString ("Firmware")))
    {
     setTT (resTT.getString ("firmware_tt"));
    }
    else
    if (header.equalsIgnoreCase (res.getString ("Profile")))
    {
     setTT (resTT.getString ("profile_tt"));
    }
    else
    if (header.equalsIgnoreCase ("File Name"))
    {
     setTT (resTT.getString ("file_name_tt"));
    }
    else
    if (header.equalsIgnoreCase (res.getString ("Description")))
    {
     setTT (resTT.getString ("description_tt"));
    }
    else
    if (header.equalsIgnoreCase (resRM.getString ("host_mapping")))
    {
     setTT (resTT.getString ("host_mapping_tt"));
    }
    else
    if (header.equalsIgnoreCase (resRM.getString ("Usage")))
    {
     setTT (resTT.getString ("usage_tt"));
    }
    else
    if (header.equalsIgnoreCase (res.getString ("Type")))
    {
     setTT  (resTT.getString ("type_tt"));
    }
    else
    if (header.equalsIgnoreCase (res.getString ("Source")))
    {
     setTT  (resTT.getString ("source_tt"));
    }
    else
    if (header.equalsIgnoreCase (res.getString ("Message")))
    {
     setTT  (resTT.getString ("message_tt"));
    }
    else  
    if (header.equalsIgnoreCase (resRM.getString ("node_name")))
    {
     setTT  (resTT.getString ("node_name_tt"));
    }
    else
    if (header.equalsIgnoreCase (resRM.getString ("port_name")))
    {
     setTT  (resTT.getString ("port_name_tt"));
    }
    else
    if (header.equalsIgnoreCase (res.getString ("Status")))
    { 
     setTT (resTT.getString ("status_tt"));
    }
    else   
    if (header.equalsIgnoreCase (res.getString ("Port_A_Ctrl_A")))
    {
     setTT (resTT.getString ("port_aa_tt"));
    }
    else
    if (header.equalsIgnoreCase (res.getString ("Port_B_Ctrl_A")))
    {
     setTT (resTT.getString ("port_ba_tt"));
    }
    else
    if (header.equalsIgnoreCase (res.getString ("Port_A_Ctrl_B")))
    {
     setTT (resTT.getString ("port_ab_tt"));
    }
    else
    if (header.equalsIgnoreCase (res.getString ("Port_B_Ctrl_B")))
    {
     setTT (resTT.getString ("port_bb_tt"));
    }
    else
    if (header.equalsIgnoreCase (res.getString ("Size_GB")))
    {
     setTT (resTT.getString ("capacity_tt"));
    }
   }
   catch (Exception ex)
   {
    Convert.DisplayStackTrace    (ex);
   }
    
   // Membership is an exact, case-sensitive match on the trimmed header, unlike the
   // case-insensitive tooltip checks, so a header that differs only in case is right aligned.
   if (leftAlign.contains (header))
   {
    super.setAlignmentX (LEFT_ALIGNMENT);
    // Both branches put two spaces before the value. A value that is not a String throws here, and
    // this method does not catch it.
    setValue ((value == null) ? null : spaces + (String) value);
   }
   else
   {
    super.setAlignmentX (RIGHT_ALIGNMENT);
    setValue ((value == null) ? null : spaces + (String) value);
   }
  }
   
  DisplyCellOnMultipleLines (table, row, column);
     
  // Colours are set on every call because the reused component would otherwise keep the last
  // cell's colours.
  if(isSelected)
  {
   super.setBackground(table.getSelectionBackground());
   super.setForeground(table.getSelectionForeground());
  }
  else
  {
   super.setBackground(table.getBackground());
   super.setForeground(table.getForeground());
  }
  
  return this;
 }

 /**
  * When AppSettings.enable_tooltips is off, the tooltip is cleared even if a header matched.
  */
 private void setTT (String pText)
 {
  if (AppSettings.enable_tooltips)
  {
   setToolTipText(pText);
  }
  else
  {
   setToolTipText(null);
  }
 }

 protected void setValue(Object value)
 {
  setText((value == null) ? "" : value.toString());
 }

 /**
  * Estimates wrapped lines as the ceiling of text length × 5 divided by the column width, at 16
  * pixels per line. For example, two spaces plus 40 characters gives a length of 42. In a
  * 100-pixel column, 210/100 is 2 with remainder 10, so the estimate is 3 lines and 48 pixels.
  */
 protected void DisplyCellOnMultipleLines (JTable table, int row, int column)
 {
  if (!display_over_multiple_lines)
   return;
  String tmpStr     = super.getText();
  int    tmpLength  = tmpStr.length();
  int    line_count = getLineCount();
  int    linesize   = 0;
  if (line_count > 0)
  {
   try
   {
    linesize  = getLineEndOffset (line_count - 1);
   }
   catch (Exception e)
   {;}
  }
  int    tmpColWidth= table.getColumnModel().getColumn (column).getWidth();
  
  // estimate the number of wrapped lines, taking 5 pixels per character
  int    divLength  = 0;
  if (tmpColWidth > 0)
  {
   divLength = ((tmpLength * 5) / tmpColWidth);
  }
  
  int modLength = (tmpColWidth > 0) ? ((tmpLength * 5) % tmpColWidth) : 0;
  if (modLength > 0)
  {
   divLength++;
  }
  int rowHeight = divLength * 16;    // 16 pixels per line
  // Empty text or a zero column width gives 0 and returns here. At column 0 this leaves the
  // previous row's stored height in place.
  if (rowHeight == 0)
  {
   return; 
  }
  
  int     colCount = table.getColumnCount();

  // Column 0 starts a new row by overwriting the stored height, so the logic relies on a row's
  // cells being rendered from column 0 upward through this instance. A later cell either raises
  // the stored value or lifts a shorter table row to it.
  if (column == 0)
  {
   stored_row_height = rowHeight;
  }
  else
  if (stored_row_height < rowHeight)   // sets the maximum row height for
  {                                    // formatting all row along with the values
   stored_row_height = rowHeight;
  }
  else
  if (table.getRowHeight (row) < stored_row_height)
  {
   table.setRowHeight (row, stored_row_height);
  } 
  // At the last column the row is set to the stored maximum in either direction, so a taller row
  // shrinks. For estimates 32, 48 and 16, the stored value becomes 48, column 2 lifts a 16-pixel
  // row to 48, and this check then finds them equal.
  if ((column == colCount - 1) &&
      (table.getRowHeight (row) != stored_row_height))
  {
   table.setRowHeight (row, stored_row_height);
  }
 }
}
