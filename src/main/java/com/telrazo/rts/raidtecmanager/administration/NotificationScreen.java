/*
 * Opens a separate application frame hosting a NotificationSetup panel above the status bar. The
 * no-argument constructor caps MainApp.frameSize at the screen size and centers the frame. Both
 * constructors then run jbInit, which wires the help button to MainApp.LaunchPDF, places the panel
 * and status bar, and makes the frame visible. RemoveListeners reverses the help wiring and passes
 * cleanup on to the panel.
 */
package com.telrazo.rts.raidtecmanager.administration;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class NotificationScreen extends SanfinityFrame
{
   // Frame settings
   ActionListener helpListener = null;
   JPanel contentPane = null;
   NotificationSetup notificationScreen;

   public NotificationScreen()
   {
      super();

      // Center the frame, clamped to the screen size
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // A copy of MainApp.frameSize, so the caps below leave the shared value alone. For example,
      // 1024x800 on a 1280x720 screen gives 1024x720 centered at (128, 0).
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

   public NotificationScreen( Dimension frameSize, Point location )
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
      // Kept in helpListener so RemoveListeners can remove this exact listener.
      helpButton.addActionListener( helpListener );
      
      // Add the screen to this frame.
      notificationScreen = new NotificationSetup( false );
      
      contentPane = (JPanel) this.getContentPane();
      contentPane.setBackground( AppLookAndFeel.rtBackground );

      // The panel in row 2 absorbs all extra space, while the status bar in row 3 has no vertical
      // weight and sits 3 pixels below it.
      contentPane.add
      (
         notificationScreen,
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

      setVisible( true );
   }

   public void SetToolTips() { }
   public void ClearToolTips() { }

   public void RemoveListeners()
   {
      super.RemoveListeners();
         
      helpButton.removeActionListener( helpListener );
      helpListener = null;
      
      // jbInit either assigns notificationScreen or throws out of the constructor, so the field is
      // set on any fully constructed frame.
      notificationScreen.RemoveListeners();
   }
}
