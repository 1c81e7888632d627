/*
 * Renders a disk state table cell as a centered icon with an optional tooltip, taking the disk's
 * serial number and bay from other columns of the same row. Each render looks up the disk's stored
 * status in the DiskStatus table through one prepared statement. That statement is created on
 * first use and shared by the tooltip lookup and the icon lookup. The status code picks the icon,
 * and through MainApp it also picks the tooltip text. The statement stays open until
 * RemoveListeners closes it.
 */
package com.telrazo.rts.raidtecmanager.table.renderer;

import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.table.DeviceInfoModel;
import com.telrazo.rts.ses.disk.status.DiskStatusDescriptor;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Component;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class StateCellRenderer extends JLabel implements TableCellRenderer
{
   static ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");

   /**
    * Each icon finds its image through the class named DiskStateCellRenderer, which is loaded by
    * name once and cached in diskStateCellRendererClass. Because the resource path is absolute,
    * only that class's loader matters. If the class cannot be found, class initialization fails
    * with NoClassDefFoundError.
    */
   static ImageIcon goodIcon = new ImageIcon((StateCellRenderer.diskStateCellRendererClass == null ? (StateCellRenderer.diskStateCellRendererClass = loadClass("com.telrazo.rts.raidtecmanager.table.renderer.DiskStateCellRenderer")) : StateCellRenderer.diskStateCellRendererClass).getResource("/com/telrazo/rts/raidtecmanager/GIF/good.gif"));
   static ImageIcon badIcon = new ImageIcon((StateCellRenderer.diskStateCellRendererClass == null ? (StateCellRenderer.diskStateCellRendererClass = loadClass("com.telrazo.rts.raidtecmanager.table.renderer.DiskStateCellRenderer")) : StateCellRenderer.diskStateCellRendererClass).getResource("/com/telrazo/rts/raidtecmanager/GIF/bad.gif"));
   static ImageIcon atRiskIcon = new ImageIcon((StateCellRenderer.diskStateCellRendererClass == null ? (StateCellRenderer.diskStateCellRendererClass = loadClass("com.telrazo.rts.raidtecmanager.table.renderer.DiskStateCellRenderer")) : StateCellRenderer.diskStateCellRendererClass).getResource("/com/telrazo/rts/raidtecmanager/GIF/atrisk.gif"));
   /**
    * Broken reuses bad.gif, and unsupported reuses atrisk.gif, so those states look the same as
    * bad and at risk in the table.
    */
   static ImageIcon brokenIcon = new ImageIcon((StateCellRenderer.diskStateCellRendererClass == null ? (StateCellRenderer.diskStateCellRendererClass = loadClass("com.telrazo.rts.raidtecmanager.table.renderer.DiskStateCellRenderer")) : StateCellRenderer.diskStateCellRendererClass).getResource("/com/telrazo/rts/raidtecmanager/GIF/bad.gif"));
   static ImageIcon unsupportedIcon = new ImageIcon((StateCellRenderer.diskStateCellRendererClass == null ? (StateCellRenderer.diskStateCellRendererClass = loadClass("com.telrazo.rts.raidtecmanager.table.renderer.DiskStateCellRenderer")) : StateCellRenderer.diskStateCellRendererClass).getResource("/com/telrazo/rts/raidtecmanager/GIF/atrisk.gif"));
   static ImageIcon missingIcon = new ImageIcon((StateCellRenderer.diskStateCellRendererClass == null ? (StateCellRenderer.diskStateCellRendererClass = loadClass("com.telrazo.rts.raidtecmanager.table.renderer.DiskStateCellRenderer")) : StateCellRenderer.diskStateCellRendererClass).getResource("/com/telrazo/rts/raidtecmanager/GIF/missing.gif"));
   static ImageIcon hotIcon = new ImageIcon((StateCellRenderer.diskStateCellRendererClass == null ? (StateCellRenderer.diskStateCellRendererClass = loadClass("com.telrazo.rts.raidtecmanager.table.renderer.DiskStateCellRenderer")) : StateCellRenderer.diskStateCellRendererClass).getResource("/com/telrazo/rts/raidtecmanager/GIF/atrisk.gif"));

   /**
    * Set by PrepStmts on the first lookup. It stays null if preparation fails, and then each
    * lookup throws inside its own try block and reports the error.
    */
   PreparedStatement diskQuery = null;

   /**
    * The value must not be null, since its text is read first.
    */
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
   {
      /* Get diskSerial & bay */
      String state = value.toString();
      String serial_number = "";
      int bay_id = -1;

      /* The columns holding serial number and bay depend on the table model. */
      if (table.getModel() instanceof com.telrazo.rts.raidtecmanager.table.DeviceInfoModel)
      {
         // For DeviceInfoModel the serial is in model column 3 and the bay in model column 1, and
         // other models use columns 4 and 2. Converting to view indexes keeps this right after the
         // user reorders columns. The bay cell must hold an Integer, or the cast throws.
         serial_number = (String)table.getValueAt(row, table.convertColumnIndexToView(3));
         bay_id = ((Integer)table.getValueAt(row, table.convertColumnIndexToView(1))).intValue();
      }
      else
      {
         serial_number = (String)table.getValueAt(row, table.convertColumnIndexToView(4));
         bay_id = ((Integer)table.getValueAt(row, table.convertColumnIndexToView(2))).intValue();
      }

      // With tooltips on, a cell can run the same query twice: once for the tooltip text and once
      // for the icon.
      if (AppSettings.enable_tooltips == true)
         this.setToolTipText(GetDiskStatusState(serial_number, bay_id));
      else
         this.setToolTipText(null);

      // A value that is the "true" literal itself shows the good icon without a query. Any other
      // value gets its icon from the stored status.
      if (state == "true")
      {
         this.setIcon(goodIcon);
      }
      else
         SetDiskStatusIcon(serial_number, bay_id);

      super.setHorizontalAlignment(SwingConstants.CENTER);
      super.setOpaque(true);

      if (isSelected) 
      {
         super.setBackground(table.getSelectionBackground());
      } 
      else 
         super.setBackground(table.getBackground());

      // One label instance paints every cell, which is why the tooltip, icon and background are
      // assigned on each call.
      return this;
   }

   /**
    * Returns the status text for the disk in the given displayed bay. It returns an empty string
    * when no row matches or the query fails.
    */
   String GetDiskStatusState(String diskSerial, int bay_id)
   {
      String diskState = "";
      int tmp_bay;

      try
      {
         if (diskQuery == null)
            PrepStmts();

         diskQuery.clearParameters();
         diskQuery.setString(1, diskSerial);
         tmp_bay = bay_id;
         // Stored bays are one less than displayed bays, so bay 3 in the table queries bay 2.
         diskQuery.setInt(2, tmp_bay -1);
         ResultSet rs = diskQuery.executeQuery();

         // first() needs the scroll-insensitive result set that PrepStmts requests. Only the first
         // matching row is used.
         if (rs.first())
         {
            diskState = MainApp.GetDiskStateString(rs.getInt("status"),"", rs.getString("disk_unique"));
            rs.close();
            return diskState;
         }
         rs.close();
      }
      catch (Exception ex)
      {
         Convert.DisplayStackTrace(ex);
      }
      return diskState;
   }

   /**
    * Sets the icon from the stored status: 1 at risk, 2 broken, 4 missing, 128 unsupported,
    * anything else good. If no row matches, no icon is shown.
    */
   void SetDiskStatusIcon(String diskSerial, int bay_id)
   {   
      try
      {
         if (diskQuery == null)
            PrepStmts();

         diskQuery.clearParameters();
         diskQuery.setString(1, diskSerial);
         int tmp_bay = bay_id;
         diskQuery.setInt(2, tmp_bay -1);
         ResultSet rs = diskQuery.executeQuery();

         if (rs.first())
         {
            int disk_state = rs.getInt("status");
            if (disk_state == DiskStatusDescriptor.DISK_ACCESS_AT_RISK)
            {
               this.setIcon(atRiskIcon);
            }
            else if (disk_state == DiskStatusDescriptor.DISK_ACCESS_UNSUPPORTED)
            {
               this.setIcon(unsupportedIcon);
            }
            else if (disk_state == DiskStatusDescriptor.DISK_ACCESS_MISSING)
            {
               this.setIcon(missingIcon);
            }
            else if (disk_state == DiskStatusDescriptor.DISK_ACCESS_BROKEN)
            {
               this.setIcon(brokenIcon);
            }
            else
            {
               this.setIcon(goodIcon);
            }
         }
         else
         {
            this.setIcon(null);
         }
         rs.close();
      }
      catch (Exception ex)
      {
         // After a failure, this cell keeps the icon set by the previous render.
         System.out.println("Failed to set disk status icon");
         Convert.DisplayStackTrace(ex);
      }
   }

   void PrepStmts()
   {
      try
      {
         // Uses the shared connection in AppSettings, which must already be open when the first
         // cell is rendered.
         diskQuery = AppSettings.con.prepareStatement("SELECT disk_unique,status FROM DiskStatus WHERE serial_number = ? AND bay = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      }
      catch (Exception ex)
      {
         Convert.DisplayStackTrace(ex);
      }
   }

   /**
    * Closes the shared statement and removes any child components of the label.
    */
   public void RemoveListeners()
   {
      try
      {
         if (diskQuery != null)
            diskQuery.close();

         super.removeAll();
      }
      catch (Exception ex)
      {
         Convert.DisplayStackTrace(ex);
      }
   }

   // Relates to DiskStateCellRenderer
   static Class diskStateCellRendererClass;

   public StateCellRenderer()
   {

   }

   /**
    * Used to extract literal classes.
    */
   static Class loadClass(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch (ClassNotFoundException e)
      {
         // Wrapping the exception in an Error lets the static field initializers call this method
         // without handling a checked exception.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
