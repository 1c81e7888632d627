/*
 * Opens a separate application frame that hosts an IPSettings panel above the status bar and asks
 * that panel to show information for the currently selected IP address and system. Both
 * constructors end in jbInit; the no-argument one first sizes and centers the frame from
 * MainApp.frameSize. jbInit wires the help button to MainApp.LaunchPDF, builds and places the
 * panel, requests the display and shows the frame. RemoveListeners undoes the help wiring and
 * delegates cleanup to the panel.
 */
package com.telrazo.rts.raidtecmanager.administration;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.util.Convert;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class IPScreen extends SanfinityFrame
{
   // Frame settings
   ActionListener helpListener = null;
   JPanel contentPane = null;
   /**
    * Stays null if the IPSettings construction in jbInit throws, which is why RemoveListeners
    * checks it before use.
    */
   public IPSettings ipScreen;

   public IPScreen()
   {
      super();

      // Center the frame, clamped to the screen size
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Copies MainApp.frameSize, so the capping below does not change the shared value. Each side
      // is capped at the screen's and the frame is centered; for example, 1024x800 on a 1280x720
      // screen becomes 1024x720 at (128, 0).
      Dimension newFrameSize = new Dimension(MainApp.frameSize);
      if ( newFrameSize.height > screenSize.height )
      {
         newFrameSize.height = screenSize.height;
      }
      if ( newFrameSize.width > screenSize.width )
      {
         newFrameSize.width = screenSize.width;
      }
      Point location = new Point(( screenSize.width - newFrameSize.width ) / 2,( screenSize.height - newFrameSize.height ) / 2 );
      jbInit( newFrameSize, location );
   }

   public IPScreen( Dimension frameSize, Point location )
   {
      super();

      jbInit( frameSize, location );
   }

   void jbInit( Dimension frameSize, Point location )
   {
      // Set the frame icon
      setIconImage( MainApp.sanfinityIcon.getImage() );
      
      // Set size and position
      SetSizeAndPosition( frameSize, location );
      
      setBackground( AppLookAndFeel.rtBackground );
      
      helpListener = new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            MainApp.LaunchPDF();
         }
      };
      // The listener is kept in a field so RemoveListeners can detach this same instance.
      helpButton.addActionListener( helpListener );
      
      // Add the screen to this frame.
      try
      {
         // If construction fails, the error is reported via Convert.DisplayStackTrace and setup
         // stops without showing the frame.
         ipScreen = new IPSettings( false, true );
      }
      catch ( Exception ex ) 
      { 
         Convert.DisplayStackTrace( ex );
         return;
      }
      
      ipScreen.setVisible( true );

      contentPane = (JPanel) this.getContentPane();
      contentPane.setBackground( AppLookAndFeel.rtBackground );

      // Row 2 takes all spare space (weights 1.0, fill BOTH). The status bar in row 3 has zero
      // vertical weight, so it keeps its own height below a 3-pixel gap.
      contentPane.add
      (
         ipScreen,
         new GridBagConstraints
         (
            0, 2, 1, 1, 1.0, 1.0
           ,GridBagConstraints.NORTH, GridBagConstraints.BOTH
           ,new Insets( 0, 0, 0, 0 ), 0, 0
         )
      );
      
      contentPane.add
      (
         statusBar,
         new GridBagConstraints
         (
            0, 3, 1, 1, 1.0, 0.0
           ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
           ,new Insets( 3, 0, 0, 0 ), 0, 0
         )
      );
      
      try
      {
         // A failure here is reported, but unlike a failed panel construction, the frame is still
         // made visible below.
         ipScreen.DisplayCurrentTcpIpInformation( MainApp.getSelectedIpAddress(), MainApp.getSelectedSystem() );
      }
      catch ( Exception ex ) 
      { 
         Convert.DisplayStackTrace( ex );
      }

      setVisible( true );
   }

   public void SetToolTips() { }
   public void ClearToolTips() { }

   public void home_actionPerformed(ActionEvent e)
   {
      super.home_actionPerformed( e );
   }

   /**
    * The superclass cleanup runs first; then the help listener added in jbInit is removed and its
    * field cleared.
    */
   public void RemoveListeners()
   {
      super.RemoveListeners();
         
      helpButton.removeActionListener( helpListener );
      helpListener = null;

      if ( ipScreen != null )
      {
         ipScreen.RemoveListeners();
      }
   }
}
