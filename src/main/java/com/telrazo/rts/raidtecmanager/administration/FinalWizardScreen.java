/*
 * Builds the closing page of the setup wizard: a bordered panel with a header, an introductory
 * text and hyperlinks grouped under RAID, logical volume and monitoring headings, each leading to
 * another part of the application. jbInit creates the hyperlinks, passing this object to each, and
 * stacks the labels in one GridBag column before applying tooltips. A click reaches
 * registerMousePressed as a string. That string is matched against the same localized texts the
 * captions were built from and turned into a SwitchScreen, DisplayLog or LaunchPDF call.
 * SetToolTips and ClearToolTips add and remove hover help, and RemoveListeners calls each listed
 * hyperlink's own RemoveListeners.
 */
package com.telrazo.rts.raidtecmanager.administration;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.HyperlinkInterface;
import com.telrazo.rts.layout.HyperlinkLabel;
import com.telrazo.rts.layout.InfoPanel;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.layout.SubtleSquareBorder;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.DefaultValues;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;

/**
 * Implementing HyperlinkInterface lets the panel hand itself to every HyperlinkLabel, and those
 * clicks are then handled in registerMousePressed.
 */
public class FinalWizardScreen extends InfoPanel implements HyperlinkInterface
{
   // ResourceBundles to get localized text.
   // To access elements of the ResourceBundle, use:
   // ResourceBundle.getString( Key );
   //
   ResourceBundle resTT = ResourceBundle.getBundle( "com.telrazo.rts.util.ResTT" );
   ResourceBundle res = ResourceBundle.getBundle( "com.telrazo.rts.util.Res" );
   /**
    * res holds the shared texts and most captions. resRM supplies the header's next-steps text,
    * the wizard description and the user guide and update captions. resHelp gives the help path
    * and anchor. The two static bundles are shared by all instances.
    */
   public static ResourceBundle resRM = ResourceBundle.getBundle( "com.telrazo.rts.raidtecmanager.Res" );
   public static ResourceBundle resHelp = ResourceBundle.getBundle( "com.telrazo.rts.raidtecmanager.HelpRes");

   /**
    * panelDimension is read only when set_panel_size is true, and only the two-argument
    * constructor sets that. The no-argument constructor leaves both at their defaults, so
    * displayPanel keeps its natural size.
    */
   Dimension panelDimension = null;
   boolean set_panel_size = false;
   PanelHeaderLabel headerLabel = new PanelHeaderLabel();
   InfoPanel displayPanel = new InfoPanel();
   /**
    * Built in jbInit rather than here because its text joins the product title with three resRM
    * strings into one HTML string. The leading &nbsp; puts a space before the title.
    */
   DescInfoLabel finalLabel = null;
   HyperlinkLabel userGuideLabel = null;
   HyperlinkLabel raidStatusLabel = null;
   HyperlinkLabel raidCreateLabel = null;
   HyperlinkLabel sparingStrategyLabel = null;
   HyperlinkLabel lvViewLabel = null;
   HyperlinkLabel lvCreateLabel = null;
   HyperlinkLabel fcAccessLabel = null;
   HyperlinkLabel systemInfoLabel = null;
   HyperlinkLabel enclosureFrontViewLabel = null;
   HyperlinkLabel enclosureBackViewLabel = null;
   HyperlinkLabel eventLogLabel = null;
   HyperlinkLabel automaticUpdateLabel = null;
   /**
    * The group headings are built during field initialization, before any constructor body runs,
    * so jbInit can place them and SetToolTips can reach them. They sit at an 8-pixel left inset,
    * while the links beneath them use optionIndent.
    */
   DescInfoLabel raidLabel = new DescInfoLabel( res.getString( "RAID" ) );
   DescInfoLabel lvLabel = new DescInfoLabel( res.getString( "LOGICAL_VOLUME" ) );
   DescInfoLabel monitoringLabel = new DescInfoLabel( res.getString( "Monitoring" ) );

   public FinalWizardScreen()
   {
      super();

      jbInit();
   }

   /**
    * Fixes displayPanel at width x height: jbInit applies this as its size, minimum size and
    * preferred size. The superclass no-argument constructor still runs implicitly before these
    * fields are set.
    */
   public FinalWizardScreen( int width, int height )
   {
      set_panel_size = true;
      panelDimension = new Dimension( width, height );

      jbInit();
   }

   /**
    * Reads the bundles and headings set up during field initialization, creates the hyperlinks,
    * fills displayPanel row by row and ends with SetToolTips. The tooltips must come last because
    * that method touches every hyperlink created here.
    */
   void jbInit()
   {
      // Set Screen Name
      headerLabel.setBackground( AppLookAndFeel.rtLabelBg );
      headerLabel.setBorder(BorderFactory.createEmptyBorder());
      headerLabel.setOpaque( true );
      headerLabel.setForeground( AppLookAndFeel.rtLabelFg );
      headerLabel.setFont( AppLookAndFeel.boldLabelFont );
      headerLabel.setText( res.getString("Administration") + " > " + res.getString("Wizard") + " - " + resRM.getString("next_steps") );

      // Setting the minimum and preferred sizes as well as the size matters because a GridBag
      // parent works from the preferred and minimum sizes rather than the current size.
      if ( set_panel_size == true )
      {
         displayPanel.setSize( panelDimension );
         displayPanel.setMinimumSize( panelDimension );
         displayPanel.setPreferredSize( panelDimension );
      }

      // The hyperlinks
      userGuideLabel = new HyperlinkLabel(resRM.getString( "user_guide" ), this );
      raidStatusLabel = new HyperlinkLabel( res.getString( "view_raid_status"), this  );
      raidCreateLabel = new HyperlinkLabel( res.getString( "create_a_new_raid"), this );
      sparingStrategyLabel = new HyperlinkLabel( res.getString( "assign_global_local_spares"), this );
      lvViewLabel = new HyperlinkLabel( res.getString( "view_logical_volumes_status"), this  );
      lvCreateLabel = new HyperlinkLabel( res.getString( "create_a_logical_volume_on_a_raid"), this );
      fcAccessLabel = new HyperlinkLabel( res.getString( "configure_fc_access"), this  );
      systemInfoLabel = new HyperlinkLabel( res.getString( "view_system_information"), this  );
      enclosureFrontViewLabel = new HyperlinkLabel( res.getString( "go_to_enclosure_front_view"), this );
      enclosureBackViewLabel = new HyperlinkLabel( res.getString( "go_to_enclosure_back_view"), this );
      eventLogLabel = new HyperlinkLabel( res.getString( "view_event_log"), this  );
      automaticUpdateLabel = new HyperlinkLabel( resRM.getString( "Update_Raidtec_Manager" ),this );


      // Final Screen Description Label
      finalLabel = new DescInfoLabel( "<HTML>&nbsp;" + AppSettings.product_GUI_Title + " - " + resRM.getString("FinalWizardText1") + " "  + resRM.getString("FinalWizardText2") + resRM.getString("FinalWizardText3"));

      setBackground( AppLookAndFeel.rtBackground );

      // Set Border
      displayPanel.setBorder( new SubtleSquareBorder( true ) );

      displayPanel.setLayout( new GridBagLayout() );

      // yIndex is the next free grid row and is post-incremented by each add, so an optional row
      // pushes everything after it down. With the FC link shown, the rows run: header 0,
      // description 1, RAID heading 2 with links 3-5, LV heading 6 with links 7-8, FC link 9, and
      // monitoring heading 10 with links 11-14. Without the FC link, monitoring starts at row 9.
      int yIndex = 0;
      // This left inset for the links, set against 8 for the headings and the description, makes
      // each link read as nested under the heading above it.
      int optionIndent = 30;
      // Only the header has zero weights and hugs the top-left corner. Every later row has weight
      // 1.0 in both directions, so extra space is spread evenly among those rows.
      displayPanel.add( headerLabel, new GridBagConstraints(0, yIndex++, 1, 1, 0.0, 0.0
         ,GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 1) );
      displayPanel.add( finalLabel, new GridBagConstraints(0, yIndex++, 1, 1, 1.0, 1.0
         ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 8, 4, 4), 10, 0) );
      displayPanel.add( raidLabel, new GridBagConstraints(0, yIndex++, 1, 1, 1.0, 1.0
         ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 8, 4, 4), 10, 0) );
      displayPanel.add( raidStatusLabel, new GridBagConstraints(0, yIndex++, 1, 1, 1.0, 1.0
         ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, optionIndent, 4, 4), 10, 0) );
      displayPanel.add( raidCreateLabel, new GridBagConstraints(0, yIndex++, 1, 1, 1.0, 1.0
         ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, optionIndent, 4, 4), 10, 0) );
      displayPanel.add( sparingStrategyLabel, new GridBagConstraints(0, yIndex++, 1, 1, 1.0, 1.0
         ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, optionIndent, 4, 4), 10, 0) );
      displayPanel.add( lvLabel, new GridBagConstraints(0, yIndex++, 1, 1, 1.0, 1.0
         ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 8, 4, 4), 10, 0) );
      displayPanel.add( lvViewLabel, new GridBagConstraints(0, yIndex++, 1, 1, 1.0, 1.0
         ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, optionIndent, 4, 4), 10, 0) );
      displayPanel.add( lvCreateLabel, new GridBagConstraints(0, yIndex++, 1, 1, 1.0, 1.0
         ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, optionIndent, 4, 4), 10, 0) );

      // FC access link is only shown for these controller types
      int controller_hardware = AppSettings.GetSystemType( MainApp.getSelectedSystem() );
      // For any other controller type, fcAccessLabel is still created, given a tooltip and
      // included in RemoveListeners, but it is never added. It then takes no row, and the
      // monitoring group moves up by one.
      if ( controller_hardware == DefaultValues.CONTROLLER_FIBRE_SATA_2GB ||
           controller_hardware == DefaultValues.CONTROLLER_FIBRE_SATA_4GB ||
           controller_hardware == DefaultValues.CONTROLLER_SSC )
      {
         displayPanel.add( fcAccessLabel, new GridBagConstraints(0, yIndex++, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, optionIndent, 4, 4), 10, 0) );
      }
      displayPanel.add( monitoringLabel, new GridBagConstraints(0, yIndex++, 1, 1, 1.0, 1.0
         ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 8, 4, 4), 10, 0) );
      displayPanel.add( systemInfoLabel, new GridBagConstraints(0, yIndex++, 1, 1, 1.0, 1.0
         ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, optionIndent, 4, 4), 10, 0) );
      displayPanel.add( enclosureFrontViewLabel, new GridBagConstraints(0, yIndex++, 1, 1, 1.0, 1.0
         ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, optionIndent, 4, 4), 10, 0) );

      displayPanel.add( enclosureBackViewLabel, new GridBagConstraints(0, yIndex++, 1, 1, 1.0, 1.0
         ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, optionIndent, 4, 4), 10, 0) );
      displayPanel.add( eventLogLabel, new GridBagConstraints(0, yIndex++, 1, 1, 1.0, 1.0
         ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, optionIndent, 4, 4), 10, 0) );

      // Add overall panel.
      add( displayPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
         ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0) );

      // Tooltips are applied only after the layout, because SetToolTips needs the hyperlinks
      // created above.
      SetToolTips();
   }

   /**
    * fcAccessLabel is cleaned up here even when it was never displayed. Every label listed is
    * assigned in jbInit, which both constructors call, so none is null by the time this runs.
    */
   void RemoveListeners()
   {
      raidStatusLabel.RemoveListeners();
      raidCreateLabel.RemoveListeners();
      sparingStrategyLabel.RemoveListeners();
      lvViewLabel.RemoveListeners();
      lvCreateLabel.RemoveListeners();
      fcAccessLabel.RemoveListeners();
      systemInfoLabel.RemoveListeners();
      enclosureFrontViewLabel.RemoveListeners();
      enclosureBackViewLabel.RemoveListeners();
      eventLogLabel.RemoveListeners();
      automaticUpdateLabel.RemoveListeners();
   }


   /* 
    * Everytime a hyperlink is clicked, this function is called. In it, 
    * the appropriate actions are called.
    *
    * @param hyperlink the string corresponding to the clicked hyperlink
    */
   public void registerMousePressed(String hyperlink)
   {
      // With no current frame there is nothing to navigate, so the click is ignored. Otherwise the
      // frame is cast to SanfinityFrame, which it must be for every call below.
      if ( AppSettings.currentFrame == null )
      {
         return;
      }

      // Each branch compares the clicked string with the same bundle text used as that link's
      // caption; compareTo(...) == 0 means the strings are equal. A caption and its branch must
      // therefore use the same key, and a null hyperlink throws NullPointerException here.
      // SwitchScreen receives two localized names; for example, view_raid_status passes Status and
      // RAID.
      if( hyperlink.toString().compareTo( res.getString("view_raid_status") ) == 0 )
      {
         ((SanfinityFrame) AppSettings.currentFrame ).SwitchScreen( res.getString("Status") , res.getString("RAID") );
      }
      else if( hyperlink.toString().compareTo( res.getString("create_a_new_raid") ) == 0 )
      {
         ((SanfinityFrame) AppSettings.currentFrame ).SwitchScreen( res.getString("Create") , res.getString("RAID") );
      }
      else if( hyperlink.toString().compareTo( res.getString("assign_global_local_spares") ) == 0 )
      {
         ((SanfinityFrame) AppSettings.currentFrame ).SwitchScreen( res.getString("Sparing_Strategy") , res.getString("RAID") );
      }
      else if( hyperlink.toString().compareTo( res.getString("view_logical_volumes_status") ) == 0 )
      {
         ((SanfinityFrame) AppSettings.currentFrame ).SwitchScreen( res.getString("View") , res.getString("LOGICAL_VOLUME") );
      }
      else if( hyperlink.toString().compareTo( res.getString("create_a_logical_volume_on_a_raid") ) == 0 )
      {
         ((SanfinityFrame) AppSettings.currentFrame ).SwitchScreen( res.getString("Create") , res.getString("LOGICAL_VOLUME") );
      }
      else if( hyperlink.toString().compareTo( res.getString("configure_fc_access") ) == 0 )
      {
         ((SanfinityFrame) AppSettings.currentFrame ).SwitchScreen( res.getString("Host_Mapping") , res.getString("LOGICAL_VOLUME") );
      }
      else if( hyperlink.toString().compareTo( res.getString("view_system_information") ) == 0 )
      {
         ((SanfinityFrame) AppSettings.currentFrame ).SwitchScreen( res.getString("System_Information"), res.getString("MONITORING") );
      }
      else if( hyperlink.toString().compareTo( res.getString("go_to_enclosure_front_view") ) == 0 )
      {
         ((SanfinityFrame) AppSettings.currentFrame ).SwitchScreen( res.getString("Front_View") , res.getString("MONITORING") );
      }
      else if( hyperlink.toString().compareTo( res.getString("go_to_enclosure_back_view") ) == 0 )
      {
         ((SanfinityFrame) AppSettings.currentFrame ).SwitchScreen( res.getString("Back_View") , res.getString("MONITORING") );
      }
      else if( hyperlink.toString().compareTo( res.getString("view_event_log") ) == 0 )
      {
         ((SanfinityFrame) AppSettings.currentFrame ).DisplayLog();
      }
      else if( hyperlink.toString().compareTo( resRM.getString("user_guide") ) == 0 )
      {
         // Opens the help document at the wizard's next-steps section by joining the HTML_PATH
         // value, a '#' and the anchor name from resHelp.
         MainApp.LaunchPDF( resHelp.getString("HTML_PATH") + "#" + resHelp.getString("Setup_Wizard_Next_Steps") );
      }
      else if( hyperlink.toString().compareTo( res.getString("Update_Raidtec_Manager") ) == 0 )
      {
      }
   }

   /**
    * Sets hover texts from resTT on the three headings and the hyperlinks, and does nothing when
    * AppSettings.enable_tooltips is false. Any exception, such as MissingResourceException for an
    * absent key, is swallowed, so the failing label and those after it get no tooltip.
    */
   public void SetToolTips()
   {
      try
      {
         if ( AppSettings.enable_tooltips == false ) return;

         raidLabel.setToolTipText( resTT.getString( "raid_tt" ) );
         lvLabel.setToolTipText( resTT.getString( "logical_volume_tt" ) );
         monitoringLabel.setToolTipText( resTT.getString( "monitoring_tt" ) );

         raidStatusLabel.setToolTipText( resTT.getString( "raid_status_tt" ) );
         raidCreateLabel.setToolTipText( resTT.getString( "raid_create_tt" ) );
         sparingStrategyLabel.setToolTipText( resTT.getString( "sparing_strategy_tt" ) );
         lvViewLabel.setToolTipText( resTT.getString( "sparing_strategy_tt" ) );
         lvCreateLabel.setToolTipText( resTT.getString( "logical_volume_status_tt" ) );
         fcAccessLabel.setToolTipText( resTT.getString( "configure_fcaccess_tt" ) );
         systemInfoLabel.setToolTipText( resTT.getString( "system_information_tt" ) );
         enclosureFrontViewLabel.setToolTipText( resTT.getString( "enclosure_front_view_tt" ) );
         enclosureBackViewLabel.setToolTipText( resTT.getString( "enclosure_back_view_tt" ) );
         eventLogLabel.setToolTipText( resTT.getString( "view_event_log_tt" ) );
      }
      catch ( Exception ex ) { }
   }

   /**
    * Setting null removes the tooltip from each label that SetToolTips covers. enable_tooltips is
    * not checked, so the tooltips are cleared whatever that setting is.
    */
   public void ClearToolTips()
   {
      raidLabel.setToolTipText( null );
      lvLabel.setToolTipText( null );
      monitoringLabel.setToolTipText( null );

      raidStatusLabel.setToolTipText( null );
      raidCreateLabel.setToolTipText( null );
      sparingStrategyLabel.setToolTipText( null );
      lvViewLabel.setToolTipText( null );
      lvCreateLabel.setToolTipText( null );
      fcAccessLabel.setToolTipText( null );
      systemInfoLabel.setToolTipText( null );
      enclosureFrontViewLabel.setToolTipText( null );
      enclosureBackViewLabel.setToolTipText( null );
      eventLogLabel.setToolTipText( null );
   }
}
