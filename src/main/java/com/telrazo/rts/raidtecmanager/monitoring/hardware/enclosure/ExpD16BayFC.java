/*
 * Draws the back view of one enclosure model as a Swing panel, choosing a one-PSU or two-PSU
 * layout from a database count. initIcons queries the PSU rows for the enclosure named by
 * BaseEnclosure's static selection fields, stores the count of live PSUs in num_psu, and loads the
 * matching PSU and fan icons. getBackPanel reads num_psu to pick a PSU layout builder, then
 * arranges the inherited PSU, fan and controller components in a GridBagLayout, so initIcons must
 * run first. Both builders fill and return the inherited psuPanel rather than making a new panel.
 */
package com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.ShadedLine;
import com.telrazo.rts.util.Convert;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.ResultSet;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ExpD16BayFC extends EX4000 {

        /**
         * Set only by initIcons and 0 until then; any value other than 1 or 2 selects no PSU icons
         * and no PSU layout.
         */
        private int num_psu;
	/**
	 * Compared with num_psu to choose between the single and dual PSU icon sets and back-panel
	 * layouts.
	 */
	private static int SINGLE_PSU = 1;
	private static int DUAL_PSU   = 2;

        /**
         * The arguments go straight to EX4000; initIcons queries by BaseEnclosure's selected
         * values, not by these.
         */
        public ExpD16BayFC(String san_wwn, String enclosure_unique) {
  	  super(san_wwn, enclosure_unique);
        }

        protected void initIcons(){

	// Reset so a repeated call recounts from zero instead of adding to the previous count.
	num_psu=0;

          try {

	  //figure out how many psu's to use

            if (psuQuery == null) {
                // Statements are prepared lazily, on the first call that finds psuQuery unset.
                PrepStmts();
            }
	    psuQuery.clearParameters();
	    // Parameter 1 is the enclosure id and parameter 2 the SAN WWN, both taken from the static
	    // selection in BaseEnclosure.
	    psuQuery.setString(1, BaseEnclosure.selected_enclosure_unique);
	    psuQuery.setString(2, BaseEnclosure.selected_san_wwn);
	    ResultSet psuInfo = psuQuery.executeQuery();
	    try {
	    // JDBC throws on beforeFirst for a forward-only result set, so psuQuery must yield a
	    // scrollable one; otherwise the catch below runs and no icons are loaded.
	    psuInfo.beforeFirst();
	    int index;
	    int state;
   	    while (psuInfo.next())
 	    {
 	      index = psuInfo.getInt("psu_index");
  	      state = psuInfo.getInt("state");

              // Rows with psu_index 0 are never counted, whatever their state.
              if (index != 0) //skip index 0
  	      {
               	//count this psu
 	       	num_psu++;

                // The increment is undone for states 5 and 0. For example, rows (index 0, state
                // 1), (1, 3) and (2, 5) give num_psu = 1.
                if ( (state == 5) ||
      	         (state == 0)     )
 	       	 num_psu--; //psus in state 5 or 0 are not counted


  	     }
   	  }
	    }
	    finally {
	      // Closed in finally so the result set is released even when reading a column fails,
	      // before the exception reaches the outer catch.
	      psuInfo.close();
	    }

    // A count of 1 loads the single-PSU images and 2 loads the dual ones. Any other count, such as
    // 0 or 3, leaves psu_icon and psubad_icon as they were.
    if(num_psu == SINGLE_PSU) {

       // getResource resolves myIconPath relative to D16BayFC's class, not this class.
       psu_icon = new ImageIcon (D16BayFC.class.getResource (myIconPath + "/singlepsu.gif"));
       psubad_icon = new ImageIcon (D16BayFC.class.getResource (myIconPath + "/singlepsubad.gif"));

    }
    else
       if(num_psu == DUAL_PSU) {

          psu_icon = new ImageIcon (D16BayFC.class.getResource (myIconPath + "/psu.gif"));
          psubad_icon = new ImageIcon (D16BayFC.class.getResource (myIconPath + "/psubad.gif"));
      }

            // Fan icons are loaded whatever the PSU count, but only if nothing above threw.
            fan_icon = new ImageIcon (D16BayFC.class.getResource (myIconPath + "/fan.gif"));
            fanbad_icon = new ImageIcon (D16BayFC.class.getResource (myIconPath + "/fanbad.gif"));

          } catch (Exception ex) {
            // The failure is only logged, so icons not yet assigned keep their earlier values and
            // the panel is still built.
            System.out.println ("Failed to initialise icons in base enclosure");
            Convert.DisplayStackTrace (ex);
          }
        }

    /**
     * Builds the back view from components the superclass owns. Its PSU column depends on num_psu
     * from initIcons.
     */
    protected JPanel getBackPanel() {

       // Both blank buttons share one image and are fixed to its exact size, so they act as
       // spacers of the image's dimensions.
       ImageIcon blank = new ImageIcon (ExpD16BayFC.class.getResource (myIconPath + "/ctrlblank.gif"));
       JButton blankButton1 = new JButton();
       JButton blankButton2 = new JButton();
       blankButton1.setIcon (blank);
       blankButton1.setDisabledIcon (blank);
       Dimension blank_dim = new Dimension(blank.getIconWidth(), blank.getIconHeight());
       blankButton1.setPreferredSize (blank_dim);
       blankButton1.setMaximumSize (blank_dim);
       blankButton1.setMinimumSize (blank_dim);
       blankButton1.setBorder (BorderFactory.createEmptyBorder());
       // Disabled so they ignore clicks; setting the disabled icon keeps them from showing a
       // greyed-out image.
       blankButton1.setEnabled (false);
       blankButton2.setIcon (blank);
       blankButton2.setDisabledIcon (blank);
       blankButton2.setPreferredSize (blank_dim);
       blankButton2.setMaximumSize (blank_dim);
       blankButton2.setMinimumSize (blank_dim);
       blankButton2.setBorder (BorderFactory.createEmptyBorder());
       blankButton2.setEnabled (false);

        JPanel backPanel = new JPanel();
        backPanel.setLayout (new GridBagLayout());
        backPanel.setBackground(AppLookAndFeel.rtPanelCol);
   	backPanel.setBorder (BorderFactory.createEmptyBorder());

        ShadedLine topBar = new ShadedLine();
        ShadedLine bottomBar = new ShadedLine();
        ShadedLine leftBar = new ShadedLine();
        ShadedLine rightBar = new ShadedLine();


		// blankInsets is created once and shared by the constraints below.
		if (blankInsets == null)
		{
        		blankInsets = new Insets(0, 0, 0, 0);
		}


	//PSUs

		if(num_psu == SINGLE_PSU) {
            		// Each builder adds its children to the existing psuPanel. With num_psu 0
            		// psuPanel gets nothing here, yet it is still added to backPanel below.
            		psuPanel = getPSUBackPanelForOnePSU();

		} else if(num_psu == DUAL_PSU) {
            		psuPanel = getPSUBackPanelForTwoPSUs();
         	}
		// Only fan3 gets a fixed 94x97 preferred size; fan1 and fan2 keep their own sizes.
		fan3.setPreferredSize (new Dimension (94, 97));
        //fan panel
        fanpanel.add (fan1, new GridBagConstraints (0, 0, 1, 1, 0.0, 0.0, 
                                GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                                blankInsets, 0, 0));
        fanpanel.add (fan2, new GridBagConstraints (1, 0, 1, 1, 0.0, 0.0, 
                                 GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                                 blankInsets, 0, 0));
        fanpanel.add (fan3, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, 
                                  GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                                  blankInsets, 0, 0));

        //CTRL Bbu
        ctrlBbuPanel.add (blankButton1, new GridBagConstraints ( 0, 0, 1, 1, 0.0, 1.0, 
                                  GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                                  blankInsets, 0, 0));
        // ctrl1 sits in column 1 between the two blank spacers. The left spacer's weighty of 1.0
        // lets that cell take spare height in ctrlBbuPanel.
        ctrlBbuPanel.add (ctrl1, new GridBagConstraints (1, 0, 1, 1, 0.0, 0.0,
                                  GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                                  blankInsets, 0, 0));
        ctrlBbuPanel.add (blankButton2, new GridBagConstraints (2, 0, 1, 1, 0.0, 0.0,
                                  GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                                  blankInsets, 0, 0));

        //Info Panels
        fanInfoPanel.add (fanStatus, new GridBagConstraints (0, 0, 1, 1, 1.0, 1.0, 
                                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                                    blankInsets, 0, 0));
        // fanInfoPanel and psuInfoPanel stretch their status components horizontally from the
        // top-left corner.
        psuInfoPanel.add (psuStatus, new GridBagConstraints (0, 0, 1, 1, 1.0, 1.0, 
                                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                                    blankInsets, 0, 0));



        // Grid plan: bars frame the content, with the top bar in row 0 and the bottom bar in row
        // 3, both spanning 6 columns. The side bars take columns 0 and 4. PSUs fill column 1, and
        // fans and controller share columns 2 to 3.
        backPanel.add (topBar, new GridBagConstraints (0, 0, 6, 1, 0.0, 0.0, 
                               GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
                               blankInsets, 0, 0));
       	// The bottom bar's weighty of 1.0 is the only vertical weight here, so it takes any spare
       	// height and keeps the content at the top.
       	backPanel.add (bottomBar, new GridBagConstraints (0, 3, 6, 1, 0.0, 1.0, 
                               GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
                               blankInsets, 0, 0));
        backPanel.add (leftBar, new GridBagConstraints (0, 0, 1, 9, 0.0, 0.0, 
                               GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, 
                               blankInsets, 0, 0));
        backPanel.add (rightBar, new GridBagConstraints (4, 0, 1, 9, 0.0, 0.0, 
                               GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, 
                               blankInsets, 0, 0));
                               
        // psuPanel spans rows 1 and 2, so it stands beside both the fan row and the controller
        // row.
        backPanel.add (psuPanel, new GridBagConstraints (1, 1, 1, 2, 0.0, 0.0, 
                               GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                               blankInsets, 0, 0));
        backPanel.add (fanpanel, new GridBagConstraints (2, 1, 2, 1, 0.0, 0.0, 
                               GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                               blankInsets, 0, 0));

        backPanel.add (ctrlBbuPanel, new GridBagConstraints (2, 2, 2, 1, 0.0, 0.0, 
                               GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                               blankInsets, 0, 0));
       		return backPanel;
	}

        /**
         * Stacks a tall blank spacer in row 0 above psu1 in row 1, both in column 0.
         */
        protected JPanel getPSUBackPanelForOnePSU() {

  		ImageIcon bigblank = new ImageIcon (D16BayFC.class.getResource (myIconPath + "/bigblank.gif"));
   		JButton bigblankButton = new JButton();
   		bigblankButton.setIcon (bigblank);
   		bigblankButton.setDisabledIcon (bigblank);
   		Dimension bigblank_dim = new Dimension(bigblank.getIconWidth(), bigblank.getIconHeight());

   		bigblankButton.setPreferredSize (bigblank_dim);
   		bigblankButton.setMaximumSize (bigblank_dim);
   		bigblankButton.setMinimumSize (bigblank_dim);
   		bigblankButton.setBorder (BorderFactory.createEmptyBorder());
   		bigblankButton.setEnabled (false);

   		// yIndex++ gives each added component the next row.
   		int yIndex = 0;

   		//psu 1 panel
     		psuPanel.add (bigblankButton, new GridBagConstraints (0, yIndex++, 1, 1, 0.0, 1.0,
                                  		GridBagConstraints.CENTER, 
                                		GridBagConstraints.NONE,
                                  		new Insets (0, 0, 0, 0), 
						0, 0));
     		// psu1 has weightx and weighty of 1.0, so it takes spare space inside psuPanel.
     		psuPanel.add (psu1, new GridBagConstraints (0, yIndex++, 1, 1, 1.0, 1.0,
                                  		GridBagConstraints.CENTER, 
                                		GridBagConstraints.NONE,
                                  		new Insets (0, 0, 0, 0),
						0, 0));
   		return psuPanel;
    }

    /**
     * Stacks five rows in column 0: two small spacers, psu1, psu2 and a third spacer.
     */
    protected JPanel getPSUBackPanelForTwoPSUs() {

    		ImageIcon smallblank = new ImageIcon (D16BayFC.class.getResource (myIconPath + "/smallblank.gif"));
    		JButton smallblankButton1 = new JButton();
    		JButton smallblankButton2 = new JButton();
    		JButton smallblankButton3 = new JButton();
    		smallblankButton1.setIcon (smallblank);
    		smallblankButton1.setDisabledIcon (smallblank);
    		Dimension smallblank_dim = new Dimension(smallblank.getIconWidth(), smallblank.getIconHeight());
    		smallblankButton1.setPreferredSize (smallblank_dim);
    		smallblankButton1.setMaximumSize (smallblank_dim);
    		smallblankButton1.setMinimumSize (smallblank_dim);
    		smallblankButton1.setBorder (BorderFactory.createEmptyBorder());
    		smallblankButton1.setEnabled (false);
    		smallblankButton2.setIcon (smallblank);
    		smallblankButton2.setDisabledIcon (smallblank);
    		smallblankButton2.setPreferredSize (smallblank_dim);
    		smallblankButton2.setMaximumSize (smallblank_dim);
    		smallblankButton2.setMinimumSize (smallblank_dim);
    		smallblankButton2.setBorder (BorderFactory.createEmptyBorder());
    		smallblankButton2.setEnabled (false);

     		// The third spacer is forced to 82x17 whatever the image size. 82 matches the width
     		// given to psu1 and psu2 just below.
     		smallblank_dim = new Dimension(82, 17);
     		smallblankButton3.setIcon (smallblank);
		smallblankButton3.setDisabledIcon (smallblank);
     		smallblankButton3.setPreferredSize (smallblank_dim);
     		smallblankButton3.setMaximumSize (smallblank_dim);
     		smallblankButton3.setMinimumSize (smallblank_dim);
     		smallblankButton3.setBorder (BorderFactory.createEmptyBorder());
     		smallblankButton3.setEnabled (false);

     		//psu panels
     		psu1.setPreferredSize (new Dimension (82, 42));
     		psu2.setPreferredSize (new Dimension (82, 42));

		// Rows come out as 0 and 1 for the spacers, 2 for psu1, 3 for psu2 and 4 for the last
		// spacer.
		int yIndex = 0;

     		// The spacers are anchored EAST, so a spacer narrower than its column hugs the right
     		// edge, while the PSUs are centred.
     		psuPanel.add (smallblankButton1, new GridBagConstraints (0, yIndex++, 1, 1, 0.0, 0.0,
                                   GridBagConstraints.EAST, GridBagConstraints.NONE,
                                   new Insets (0, 0, 0, 0), 0, 0));
 	
     		psuPanel.add (smallblankButton2, new GridBagConstraints (0, yIndex++, 1, 1, 0.0, 0.0,
                                   GridBagConstraints.EAST, GridBagConstraints.NONE,
                                   new Insets (0, 0, 0, 0), 0, 0));
     		psuPanel.add (psu1, new GridBagConstraints (0, yIndex++, 1, 1, 0.0, 0.0,
                                   GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                   new Insets (0, 0, 0, 0), 0, 0));
     		psuPanel.add (psu2, new GridBagConstraints (0, yIndex++, 1, 1, 0.0, 0.0,
                                   GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                   new Insets (0, 0, 0, 0), 0, 0));
     		// The bottom spacer closes the PSU column under psu2 at the fixed 82-pixel width.
     		psuPanel.add (smallblankButton3, new GridBagConstraints (0, yIndex++, 1, 1, 0.0, 0.0,
                                   GridBagConstraints.EAST, GridBagConstraints.NONE,
                                   new Insets (0, 0, 0, 0), 0, 0));
 		return psuPanel;
	}
}
