/*
 * Renders list entries whose text starts with a one-letter prefix. A leading 'B' shows the bad
 * icon and any other letter shows the good icon, and the text after the first character is
 * displayed. Background, foreground, font and enabled state follow the list and its selection.
 */
package com.telrazo.rts.raidtecmanager.table.renderer;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class StateListCellRenderer extends JLabel implements ListCellRenderer
{

   public StateListCellRenderer()
   {

   }

   /**
    * Icons are found through this class, which is loaded by name once and cached in
    * stateListCellRendererClass.
    */
   static final ImageIcon goodIcon = new ImageIcon((StateListCellRenderer.stateListCellRendererClass == null ? (StateListCellRenderer.stateListCellRendererClass = loadClass("com.telrazo.rts.raidtecmanager.table.renderer.StateListCellRenderer")) : StateListCellRenderer.stateListCellRendererClass).getResource("/com/telrazo/rts/raidtecmanager/GIF/good.gif"));
   static final ImageIcon badIcon = new ImageIcon((StateListCellRenderer.stateListCellRendererClass == null ? (StateListCellRenderer.stateListCellRendererClass = loadClass("com.telrazo.rts.raidtecmanager.table.renderer.StateListCellRenderer")) : StateListCellRenderer.stateListCellRendererClass).getResource("/com/telrazo/rts/raidtecmanager/GIF/bad.gif"));

   /**
    * @return java.awt.Component
    * @param value java.lang.Object
    * @param index int
    * @param cellHasFocus boolean
    * @param isSelected boolean
    * @param list javax.swing.JList
    */
   public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
   {
      // The value must not be null and its text must have at least one character, or charAt(0)
      // throws. For example, "BDisk 2" shows "Disk 2" with the bad icon, and "GDisk 1" shows "Disk
      // 1" with the good icon.
      String text = value.toString();

      boolean goodState = true;

      if (text.charAt(0) == 'B')
         goodState = false;
    
      // The first character is always dropped, whether or not it is 'B'.
      text = text.substring(1);

      setText(text);
      setOpaque(true);
      setIcon(goodState ? goodIcon : badIcon);

      if (isSelected)
      {
         setBackground(list.getSelectionBackground());
         setForeground(list.getSelectionForeground());
      }
      else
      {
         setBackground(list.getBackground());
         setForeground(list.getForeground());
      }

      setEnabled(list.isEnabled());
      setFont(list.getFont());

      return this;
   }

   static Class stateListCellRendererClass;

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
         // Wrapping the exception in an Error lets the static icon initializers call this method
         // without handling a checked exception.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }	
}
