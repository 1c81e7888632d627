/*
 * Opens a separate application frame hosting a PasswordConfiguration panel above the status bar.
 * The no-argument constructor caps MainApp.frameSize at the screen size and centers the frame.
 * Both constructors run jbInit, which sets the icon, size and background, links the help button to
 * MainApp.LaunchPDF and places the panel and status bar. All of this setup sits in one try block:
 * a failure is reported through Convert.DisplayStackTrace, and the frame is shown anyway with
 * whatever had been built. RemoveListeners reverses the help wiring and hands cleanup to the
 * panel.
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

public class PasswordScreen extends SanfinityFrame
{
   // Frame settings
   ActionListener helpListener = null;
   JPanel contentPane = null;
   PasswordConfiguration passwordScreen;

   public PasswordScreen()
   {
      super();

      // Center the frame, clamped to the screen size
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Copies MainApp.frameSize so the shared value is untouched, then caps each side at the
      // screen's. For example, 1024x800 on a 1280x720 screen becomes 1024x720.
      Dimension newFrameSize = new Dimension(MainApp.frameSize);
      if ( newFrameSize.height > screenSize.height )
      {
         newFrameSize.height = screenSize.height;
      }
      if ( newFrameSize.width > screenSize.width )
      {
         newFrameSize.width = screenSize.width;
      }
      // Centers the capped frame; in the example above, this gives (128, 0).
      Point location = new Point(( screenSize.width - newFrameSize.width ) / 2, (screenSize.height - newFrameSize.height ) / 2 );
      jbInit( newFrameSize, location );
   }

   public PasswordScreen( Dimension frameSize, Point location )
   {
      super();

      jbInit( frameSize, location );
   }

   void jbInit( Dimension frameSize, Point location )
   {
      // All setup steps share one catch, so a step that throws skips every later one, including
      // adding the panel and the status bar.
      try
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
         // Stored in helpListener so RemoveListeners can detach the same instance.
         helpButton.addActionListener( helpListener );
         
         // Add the screen to this frame.
         passwordScreen = new PasswordConfiguration();

         contentPane = (JPanel) this.getContentPane();
         contentPane.setBackground( AppLookAndFeel.rtBackground );

         contentPane.add
         (
            passwordScreen,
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
      }
      catch ( Exception ex )
      {
         Convert.DisplayStackTrace( ex );
      }
   
      // Sits outside the try, so the frame becomes visible even after a setup failure.
      setVisible( true );
   }

   public void SetToolTips() { }
   public void ClearToolTips() { }

   /**
    * The superclass cleanup runs first, then the help listener added in jbInit is removed and its
    * field cleared before the panel's own cleanup.
    */
   public void RemoveListeners()
   {
      super.RemoveListeners();
         
      helpButton.removeActionListener( helpListener );
      helpListener = null;
      
      passwordScreen.RemoveListeners();
   }
}
