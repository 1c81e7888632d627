package com.telrazo.rts.raidtecmanager.table.renderer;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/** Implements the TableCellRenderer Interface to format the text in every cell that has a value of type Integer 
*/

public class TableIntegerCellRenderer extends JLabel implements TableCellRenderer
{
   ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
   ResourceBundle resTT = ResourceBundle.getBundle("com.telrazo.rts.util.ResTT");

   /**
    * Appended after every value so right-aligned text keeps a gap from the cell edge. For example,
    * 42 is shown as "42  ".
    */
   String spaces = "  ";

   private void setTT(String pText)
   {
      if (AppSettings.enable_tooltips == true)
         this.setToolTipText(pText);
      else
         this.setToolTipText(null);
   }

   public Component getTableCellRendererComponent(JTable table,
      Object value, boolean isSelected, boolean hasFocus,
      int row, int column) 
   {
      setFont(AppLookAndFeel.NormalFont);
      super.setHorizontalAlignment(SwingConstants.RIGHT);
      super.setToolTipText(null);

      // Only Integer cells get a tooltip. When no header below matches, the cell has no
      // tooltip.
      if (value instanceof Integer) // Other values are shown as plain text
      {  
         // Tooltip is chosen by the column header
         String header = (String)table.getTableHeader().getColumnModel().getColumn(column).getHeaderValue();

         try
         {
            // Headers are compared case-insensitively against the localized names. A missing
            // resource key throws MissingResourceException, which is reported and leaves the
            // tooltip unchanged.
            if (header.equalsIgnoreCase(res.getString("Enclosure")))
               setTT(resTT.getString("enclosure_disks_tt"));
            else if (header.equalsIgnoreCase(res.getString("Bay")))
               setTT(resTT.getString("bay_tt"));
            else if (header.equalsIgnoreCase(res.getString("capacity_gb")))
               setTT(resTT.getString("capacity_tt"));
            else if (header.equalsIgnoreCase(res.getString("RAID_Level")))
               setTT(resTT.getString("raid_level_tt"));
            else if (header.equalsIgnoreCase(res.getString("Lun")))
               setTT(resTT.getString("lun_tt"));
            else if (header.equalsIgnoreCase(res.getString("Med_Errors")))
               setTT(resTT.getString("med_errors_tt"));
            else if (header.equalsIgnoreCase(res.getString("Misc_Error")))
               setTT(resTT.getString("misc_errors_tt"));
            else if (header.equalsIgnoreCase(res.getString("Cmd_Timeouts")))
               setTT(resTT.getString("cmd_timeout_tt"));
            else if (header.equalsIgnoreCase(res.getString("Target_aborted")))
               setTT(resTT.getString("target_aborted_tt"));
         }
         catch (Exception err)
         {
            Convert.DisplayStackTrace(err);
         }

         super.setText(((Integer)value).toString() + spaces);

      }
      else 
      { 
         // A null value shows as an empty cell. Any value that is neither Integer nor String throws
         // ClassCastException.
         super.setText((value == null) ? "" : (String)value + spaces);
      }

      super.setOpaque(true);

      // Both colours are reset on every call because the label is shared across all cells.
      if (isSelected) 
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
}
