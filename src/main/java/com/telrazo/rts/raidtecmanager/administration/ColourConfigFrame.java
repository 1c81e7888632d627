/*
 * Lets the user view and change ten interface colours, each as separate red, green and blue text
 * fields with a colour swatch beside them. jbInit builds the grid, fills every field and swatch
 * from the static colours held in AppLookAndFeel, wires the Save and Restore Default buttons and
 * only then shows the frame. Save checks every field before it replaces any AppLookAndFeel colour,
 * then recolours the swatches and the main window's header components. Restore Default has MainApp
 * reset those statics and reads them back into the fields. One shared key filter limits typing to
 * at most three digits, and RemoveListeners detaches the listeners and stops the timer.
 */
package com.telrazo.rts.raidtecmanager.administration;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Inherits helpButton, statusBar, timer and SetSizeAndPosition from SanfinityFrame or its
 * ancestors, since none of them is declared in this class; the resource bundle is reached
 * explicitly as SanfinityFrame.res.
 */
public class ColourConfigFrame extends SanfinityFrame{
  /**
   * Set from getContentPane at the start of jbInit. RemoveListeners calls removeAll on it, so
   * jbInit must have run before RemoveListeners is called.
   */
  JPanel contentPane;
  /**
   * Outer holder placed in row 2 of the content pane. It carries flexSettingsPanel, which in turn
   * carries the title label, the divider row and the colour grid.
   */
  JPanel displayPanel = new JPanel();

  JPanel flexSettingsPanel = new JPanel();
  /**
   * Title strip across the top of flexSettingsPanel; jbInit gives it the product name, the label
   * colours and the bold font.
   */
  JLabel settingsInfoLabel = new JLabel();
  /**
   * Grid of colour rows with the buttons at the bottom. Save scans this panel's children for
   * JTextField instances to validate, so any text field added to this panel is also checked before
   * a save.
   */
  JPanel settingsInfoPanel = new JPanel();

  /**
   * Copied from AppSettings.con during jbInit. PrepStmts prepares its statements on
   * AppSettings.con directly rather than through this field.
   */
  Connection con;
  String san_wwn = "";
  String filename = "";

  JLabel borderLabel_t = new JLabel();
  JLabel smallLabel_t = new JLabel();

  JLabel borderLabel_s = new JLabel();
  JLabel smallLabel_s = new JLabel();

  JLabel borderLabel_d = new JLabel();
  JLabel smallLabel_d = new JLabel();

  String ip_address = "";
  private static int NO_ERROR = -1;
  private static int LICENCE_INFO_ERROR = 1;
  private static int LICENCE_TREE_ERROR = 2;
  private static int LICENCE_TREE_UPDATE_ERROR = 3;
  /**
   * Remembers which message was last shown, starting at NO_ERROR. The check near the end of jbInit
   * shows its error dialog only when this is not already LICENCE_TREE_ERROR, and clears the status
   * bar only when it is.
   */
  int last_message_shown = NO_ERROR;
  boolean update_all_fields = false;

  /**
   * These statements are filled by PrepStmts from AppSettings.con. Each one stays null until that
   * method has reached and prepared it.
   */
  PreparedStatement ipAddQuery = null;
  PreparedStatement LicenceQuery = null;
  PreparedStatement sanQuery = null;
  PreparedStatement sanVerQuery = null;
  PreparedStatement systemQuery = null;
  PreparedStatement conQuery = null;
  PreparedStatement friendlyNameQuery = null;

  ActionListener iconListener = null;
  /**
   * Held so that RemoveListeners can detach it from the timer. RemoveListeners sets it to null
   * after stopping the timer, so a second call skips the timer step.
   */
  ActionListener timerListener = null;

  //Open the help document
  ActionListener helpListener  =  new ActionListener() {
    // Runs MainApp.LaunchPDF on each Help click; jbInit attaches this listener to helpButton and
    // RemoveListeners detaches it.
    public void actionPerformed(ActionEvent e) {
      MainApp.LaunchPDF();
    }
  };



  /**
   * jbInit gives both buttons their text and listeners, and RemoveListeners takes the listeners
   * away again.
   */
  IconButton Save = new IconButton();
  IconButton restoreDefault = new IconButton();

  DescInfoLabel panelColLabel = new DescInfoLabel("Panel Colour");
  DescInfoLabel labelFgLabel = new DescInfoLabel("Label Foreground");
  DescInfoLabel labelBgLabel = new DescInfoLabel("Label Background");

  DescInfoLabel BackgroundLabel = new DescInfoLabel("Background");
  DescInfoLabel ButtonBgLabel = new DescInfoLabel("Button Background");
  DescInfoLabel ButtonFgLabel = new DescInfoLabel("Button Foreground");
  DescInfoLabel MenuBgLabel = new DescInfoLabel("Menu Background");
  DescInfoLabel MenuFgLabel = new DescInfoLabel("Menu Foreground");
  DescInfoLabel SelColLabel = new DescInfoLabel("Selected Colour");
  DescInfoLabel HeaderBgLabel = new DescInfoLabel("Header Background");

  /**
   * Each colour has three fields, red, green and blue, in grid columns 1 to 3 of its row. Save
   * reads them with Integer.parseInt, so they must hold plain decimal text.
   */
  JTextField panelColR = new JTextField();
  JTextField panelColG = new JTextField();
  JTextField panelColB = new JTextField();

  JTextField labelFgR = new JTextField();
  JTextField labelFgG = new JTextField();
  JTextField labelFgB = new JTextField();

  JTextField labelBgR = new JTextField();
  JTextField labelBgG = new JTextField();
  JTextField labelBgB = new JTextField();

  JTextField BackgroundColR = new JTextField();
  JTextField BackgroundColG = new JTextField();
  JTextField BackgroundColB = new JTextField();

  JTextField ButtonBgR = new JTextField();
  JTextField ButtonBgG = new JTextField();
  JTextField ButtonBgB = new JTextField();

  JTextField ButtonFgR = new JTextField();
  JTextField ButtonFgG = new JTextField();
  JTextField ButtonFgB = new JTextField();

  JTextField MenuBgR = new JTextField();
  JTextField MenuBgG = new JTextField();
  JTextField MenuBgB = new JTextField();

  JTextField MenuFgR = new JTextField();
  JTextField MenuFgG = new JTextField();
  JTextField MenuFgB = new JTextField();

  JTextField SelColR = new JTextField();
  JTextField SelColG = new JTextField();
  JTextField SelColB = new JTextField();

  JTextField HeaderBgR = new JTextField();
  JTextField HeaderBgG = new JTextField();
  JTextField HeaderBgB = new JTextField();


  /**
   * Holds the ten digits plus backspace, whose key code VK_BACK_SPACE is cast to the char value 8.
   * A single listener built from this array is shared by all thirty colour fields.
   */
  char[] valid_char = { '0','1','2','3','4', '5', '6', '7', '8', '9',(char)KeyEvent.VK_BACK_SPACE };
  InvalidCharListener numOnlyListener = new InvalidCharListener(valid_char);

  /**
   * Swatches for the ten colours. The single space gives each label a text height so it does not
   * collapse, and the colour itself shows through its background once jbInit makes the label
   * opaque.
   */
  JLabel panelColSample = new JLabel(" ");
  JLabel labelFgSample = new JLabel(" ");
  JLabel labelBgSample = new JLabel(" ");
  JLabel BackgroundColSample = new JLabel(" ");
  JLabel ButtonBgSample = new JLabel(" ");
  JLabel ButtonFgSample = new JLabel(" ");
  JLabel MenuBgSample = new JLabel(" ");
  JLabel MenuFgSample = new JLabel(" ");
  JLabel SelColSample = new JLabel(" ");
  JLabel HeaderBgSample = new JLabel(" ");

  /**
   * Column headings placed in row 0 of the grid, above the red, green and blue field columns.
   */
  DescInfoLabel RColor = new DescInfoLabel("R");
  DescInfoLabel GColor = new DescInfoLabel("G");
  DescInfoLabel BColor = new DescInfoLabel("B");

  /**
   * Both are created in jbInit and set to null in RemoveListeners after they are detached from
   * their buttons.
   */
  ActionListener SaveListener = null;
  ActionListener restoreDefaultListener = null;


  //Constructor if invoked without size and location.
  public ColourConfigFrame() {
    // Default size taken from the Sanfinity main frame, limited to the
    // screen and centred on it.
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Copied so that the clamping below does not alter MainApp.frameSize itself, which other code
    // may still read.
    Dimension newFrameSize = new Dimension(MainApp.frameSize);
    if (newFrameSize.height > screenSize.height) {
      newFrameSize.height = screenSize.height;
    }
    if (newFrameSize.width > screenSize.width) {
      newFrameSize.width = screenSize.width;
    }
    // Centres the clamped frame on the screen. For example, an 800x600 frame on a 1024x768 screen
    // gets the corner (112, 84), and a frame clamped to the full screen gets (0, 0).
    Point location = new Point( (screenSize.width - newFrameSize.width) / 2,
                               (screenSize.height - newFrameSize.height) / 2);
    jbInit(newFrameSize,location);
  }


  //Constructor
   public ColourConfigFrame(Dimension frameSize,Point location) {
    // Uses the given size and location exactly as passed, without clamping them to the screen.
    jbInit(frameSize,location);
  }

  //Build initial GUI
  void jbInit(Dimension frameSize, Point location) {
    this.setIconImage(MainApp.sanfinityIcon.getImage());
    contentPane = (JPanel) this.getContentPane();
    Calendar now = Calendar.getInstance();

    // Size and position must be applied before setVisible at the end of this method, so the frame
    // first appears where it was asked to.
    SetSizeAndPosition(frameSize,location);
    // Paired with the removeActionListener call in RemoveListeners.
    helpButton.addActionListener(helpListener);

    // Bevel type 0 is BevelBorder.RAISED, with a light grey highlight and a dark grey shadow.
    borderLabel_t.setBorder(BorderFactory.createBevelBorder(0,new Color(209,209,209), Color.darkGray));
    borderLabel_t.setBackground(AppLookAndFeel.rtBackground);
    smallLabel_t.setBackground(AppLookAndFeel.rtBackground);
    smallLabel_t.setPreferredSize(new Dimension(2,2));
    borderLabel_s.setBorder(BorderFactory.createBevelBorder(0,new Color(209,209,209), Color.darkGray));
    borderLabel_s.setBackground(AppLookAndFeel.rtBackground);
    smallLabel_s.setBackground(AppLookAndFeel.rtBackground);
    smallLabel_s.setPreferredSize(new Dimension(2,2));
    // Only the _d pair is placed in the layout below; borderLabel_d forms a raised divider and
    // smallLabel_d is a 2x2 spacer beside it.
    borderLabel_d.setBorder(BorderFactory.createBevelBorder(0,new Color(209,209,209), Color.darkGray));
    borderLabel_d.setBackground(AppLookAndFeel.rtBackground);
    smallLabel_d.setBackground(AppLookAndFeel.rtBackground);
    smallLabel_d.setPreferredSize(new Dimension(2,2));

    // All thirty fields share numOnlyListener. It takes the field from each event's source, so one
    // instance serves every field without holding per-field state.
    panelColR.addKeyListener(numOnlyListener);
    panelColG.addKeyListener(numOnlyListener);
    panelColB.addKeyListener(numOnlyListener);
    labelFgR.addKeyListener(numOnlyListener);
    labelFgG.addKeyListener(numOnlyListener);
    labelFgB.addKeyListener(numOnlyListener);
    labelBgR.addKeyListener(numOnlyListener);
    labelBgG.addKeyListener(numOnlyListener);
    labelBgB.addKeyListener(numOnlyListener);
    BackgroundColR.addKeyListener(numOnlyListener);
    BackgroundColG.addKeyListener(numOnlyListener);
    BackgroundColB.addKeyListener(numOnlyListener);
    ButtonBgR.addKeyListener(numOnlyListener);
    ButtonBgG.addKeyListener(numOnlyListener);
    ButtonBgB.addKeyListener(numOnlyListener);
    ButtonFgR.addKeyListener(numOnlyListener);
    ButtonFgG.addKeyListener(numOnlyListener);
    ButtonFgB.addKeyListener(numOnlyListener);
    MenuBgR.addKeyListener(numOnlyListener);
    MenuBgG.addKeyListener(numOnlyListener);
    MenuBgB.addKeyListener(numOnlyListener);
    MenuFgR.addKeyListener(numOnlyListener);
    MenuFgG.addKeyListener(numOnlyListener);
    MenuFgB.addKeyListener(numOnlyListener);
    SelColR.addKeyListener(numOnlyListener);
    SelColG.addKeyListener(numOnlyListener);
    SelColB.addKeyListener(numOnlyListener);
    HeaderBgR.addKeyListener(numOnlyListener);
    HeaderBgG.addKeyListener(numOnlyListener);
    HeaderBgB.addKeyListener(numOnlyListener);

    // The grid panel takes its colour from rtPanelCol as it is when the frame is built.
    settingsInfoPanel.setBackground(AppLookAndFeel.rtPanelCol);
    settingsInfoPanel.setLayout(new GridBagLayout());
    settingsInfoPanel.setBorder(BorderFactory.createEtchedBorder());

    //Nested borders management
    flexSettingsPanel.setBackground(AppLookAndFeel.rtBackground);
    flexSettingsPanel.setBorder(BorderFactory.createRaisedBevelBorder());
    flexSettingsPanel.setLayout(new GridBagLayout());

    //Top info panel management
    settingsInfoLabel.setBackground(AppLookAndFeel.rtLabelBg);
    settingsInfoLabel.setBorder(BorderFactory.createEtchedBorder());
    // A JLabel paints its background only when opaque, so without this the label background colour
    // would not show.
    settingsInfoLabel.setOpaque(true);
    settingsInfoLabel.setForeground(AppLookAndFeel.rtLabelFg);
    settingsInfoLabel.setFont(AppLookAndFeel.boldLabelFont);
    // The title strip shows the product name from AppSettings.
    settingsInfoLabel.setText(AppSettings.productName);

    SaveListener = new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  // Each field must hold a number from 0 to 255, because new Color rejects
                  // anything outside that range. All fields are checked first, so an empty field
                  // or a value over 255 shows an error and no colour is changed.
                  for (Component comp : settingsInfoPanel.getComponents()) {
                    if (comp instanceof JTextField && !isValidLevel(((JTextField)comp).getText())) {
                      JOptionPane.showMessageDialog(ColourConfigFrame.this, "Each colour value must be a number from 0 to 255"
                                                    ,"Colour Configuration", JOptionPane.ERROR_MESSAGE);
                      return;
                    }
                  }
                  // Each colour is then built in turn from its three fields; for example, fields
                  // holding 255, 0 and 128 give new Color(255, 0, 128). No parse here can fail,
                  // because the loop above has already accepted every field.
                  AppLookAndFeel.rtPanelCol = new Color(Integer.parseInt(panelColR.getText()),
                                                        Integer.parseInt(panelColG.getText()),
                                                        Integer.parseInt(panelColB.getText()));
                  // Each swatch is updated right after its colour, so the swatches always match
                  // the values that were just stored.
                  panelColSample.setBackground(AppLookAndFeel.rtPanelCol);
                  AppLookAndFeel.rtLabelFg = new Color(Integer.parseInt(labelFgR.getText()),
                                                        Integer.parseInt(labelFgG.getText()),
                                                        Integer.parseInt(labelFgB.getText()));
                  labelFgSample.setBackground(AppLookAndFeel.rtLabelFg);
                  AppLookAndFeel.rtLabelBg = new Color(Integer.parseInt(labelBgR.getText()),
                                                        Integer.parseInt(labelBgG.getText()),
                                                        Integer.parseInt(labelBgB.getText()));
                  labelBgSample.setBackground(AppLookAndFeel.rtLabelBg);
                  AppLookAndFeel.rtBackground = new Color(Integer.parseInt(BackgroundColR.getText()),
                                                        Integer.parseInt(BackgroundColG.getText()),
                                                        Integer.parseInt(BackgroundColB.getText()));
                  BackgroundColSample.setBackground(AppLookAndFeel.rtBackground);
                  AppLookAndFeel.rtButtonBg = new Color(Integer.parseInt(ButtonBgR.getText()),
                                                        Integer.parseInt(ButtonBgG.getText()),
                                                        Integer.parseInt(ButtonBgB.getText()));
                  ButtonBgSample.setBackground(AppLookAndFeel.rtButtonBg);
                  AppLookAndFeel.rtButtonFg = new Color(Integer.parseInt(ButtonFgR.getText()),
                                                        Integer.parseInt(ButtonFgG.getText()),
                                                        Integer.parseInt(ButtonFgB.getText()));
                  ButtonFgSample.setBackground(AppLookAndFeel.rtButtonFg);
                  AppLookAndFeel.rtMenuBg = new Color(Integer.parseInt(MenuBgR.getText()),
                                                        Integer.parseInt(MenuBgG.getText()),
                                                        Integer.parseInt(MenuBgB.getText()));
                  MenuBgSample.setBackground(AppLookAndFeel.rtMenuBg);
                  AppLookAndFeel.rtMenuFg = new Color(Integer.parseInt(MenuFgR.getText()),
                                                        Integer.parseInt(MenuFgG.getText()),
                                                        Integer.parseInt(MenuFgB.getText()));
                  MenuFgSample.setBackground(AppLookAndFeel.rtMenuFg);
                  AppLookAndFeel.rtSelectedCol = new Color(Integer.parseInt(SelColR.getText()),
                                                        Integer.parseInt(SelColG.getText()),
                                                        Integer.parseInt(SelColB.getText()));
                  SelColSample.setBackground(AppLookAndFeel.rtSelectedCol);
                  AppLookAndFeel.rtHeaderBg = new Color(Integer.parseInt(HeaderBgR.getText()),
                                                        Integer.parseInt(HeaderBgG.getText()),
                                                        Integer.parseInt(HeaderBgB.getText()));
                  HeaderBgSample.setBackground(AppLookAndFeel.rtHeaderBg);
                  // The header background is also applied straight to the main window's header
                  // panel, logo panel and header labels, so the new header colour shows there at
                  // once.
                  MainApp.headerPanel.setBackground(AppLookAndFeel.rtHeaderBg);
                  MainApp.logoPanel.setBackground(AppLookAndFeel.rtHeaderBg);
                  MainApp.logo1Label.setBackground(AppLookAndFeel.rtHeaderBg);
                  MainApp.logo2Label.setBackground(AppLookAndFeel.rtHeaderBg);
                  MainApp.centerLabel.setBackground(AppLookAndFeel.rtHeaderBg);
                  MainApp.rightHandLabel.setBackground(AppLookAndFeel.rtHeaderBg);
                  // Shown only after every colour has been assigned; the early return above skips
                  // both the assignments and this message.
                  JOptionPane.showMessageDialog(ColourConfigFrame.this, "Colour Configuration saved successfully"
		                                ,"Colour Configuration", JOptionPane.INFORMATION_MESSAGE);
              }
          };
      // This is the only listener added to Save in this class.
      Save.addActionListener(SaveListener);

      restoreDefaultListener = new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  // The fields, samples and header are refreshed from the AppLookAndFeel values
                  // after initializeCompConfig returns, so a later Save keeps the defaults.
                  MainApp.initializeCompConfig();
                  // setColourFields writes each default back as three decimal strings; a default
                  // of (240, 240, 240), for instance, fills the fields with 240, 240 and 240.
                  setColourFields(panelColR, panelColG, panelColB, AppLookAndFeel.rtPanelCol);
                  setColourFields(labelFgR, labelFgG, labelFgB, AppLookAndFeel.rtLabelFg);
                  setColourFields(labelBgR, labelBgG, labelBgB, AppLookAndFeel.rtLabelBg);
                  setColourFields(BackgroundColR, BackgroundColG, BackgroundColB, AppLookAndFeel.rtBackground);
                  setColourFields(ButtonBgR, ButtonBgG, ButtonBgB, AppLookAndFeel.rtButtonBg);
                  setColourFields(ButtonFgR, ButtonFgG, ButtonFgB, AppLookAndFeel.rtButtonFg);
                  setColourFields(MenuBgR, MenuBgG, MenuBgB, AppLookAndFeel.rtMenuBg);
                  setColourFields(MenuFgR, MenuFgG, MenuFgB, AppLookAndFeel.rtMenuFg);
                  setColourFields(SelColR, SelColG, SelColB, AppLookAndFeel.rtSelectedCol);
                  setColourFields(HeaderBgR, HeaderBgG, HeaderBgB, AppLookAndFeel.rtHeaderBg);
                  // The swatches are recoloured from the same reset values, so they agree with the
                  // fields just filled.
                  panelColSample.setBackground(AppLookAndFeel.rtPanelCol);
                  labelFgSample.setBackground(AppLookAndFeel.rtLabelFg);
                  labelBgSample.setBackground(AppLookAndFeel.rtLabelBg);
                  BackgroundColSample.setBackground(AppLookAndFeel.rtBackground);
                  ButtonBgSample.setBackground(AppLookAndFeel.rtButtonBg);
                  ButtonFgSample.setBackground(AppLookAndFeel.rtButtonFg);
                  MenuBgSample.setBackground(AppLookAndFeel.rtMenuBg);
                  MenuFgSample.setBackground(AppLookAndFeel.rtMenuFg);
                  SelColSample.setBackground(AppLookAndFeel.rtSelectedCol);
                  HeaderBgSample.setBackground(AppLookAndFeel.rtHeaderBg);
                  // The main window's header components get the reset header colour, the same set
                  // that Save recolours.
                  MainApp.headerPanel.setBackground(AppLookAndFeel.rtHeaderBg);
                  MainApp.logoPanel.setBackground(AppLookAndFeel.rtHeaderBg);
                  MainApp.logo1Label.setBackground(AppLookAndFeel.rtHeaderBg);
                  MainApp.logo2Label.setBackground(AppLookAndFeel.rtHeaderBg);
                  MainApp.centerLabel.setBackground(AppLookAndFeel.rtHeaderBg);
                  MainApp.rightHandLabel.setBackground(AppLookAndFeel.rtHeaderBg);
                  JOptionPane.showMessageDialog(ColourConfigFrame.this, "Default Colours Restored Successfully"
		                                ,"Colour Configuration", JOptionPane.INFORMATION_MESSAGE);
              }
          };
      restoreDefault.addActionListener(restoreDefaultListener);
      // Button captions are set here rather than in the field declarations.
      Save.setText("Save");
      restoreDefault.setText("Restore Default");
      // displayPanel fills row 2 and takes all spare space through its weights of 1.0, while the
      // status bar in row 3 has a vertical weight of 0, so it keeps its preferred height and only
      // stretches across.
      contentPane.add(displayPanel,new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
       contentPane.add(statusBar,new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // The title spans both columns of flexSettingsPanel and stretches across the full width.
        flexSettingsPanel.add(settingsInfoLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
              ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 0, 0), 0, 0));
	// Divider row: borderLabel_d stretches across column 0, while smallLabel_d keeps its 2x2 size
	// in column 1.
	flexSettingsPanel.add(borderLabel_d, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
              ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	flexSettingsPanel.add(smallLabel_d, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
              ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	// The colour grid spans both columns and, being the only entry here with a vertical weight,
	// takes all extra height, with 2 pixel insets on the left, right and bottom.
	flexSettingsPanel.add(settingsInfoPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 2, 2, 2), 0, 0));

	// Heading row 0: blank labels in columns 0 and 4 sit above the captions and swatches, leaving
	// the R, G and B headings above columns 1 to 3.
	settingsInfoPanel.add(new JLabel(" "), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(RColor, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(GColor, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(BColor, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(new JLabel(" "), new GridBagConstraints(4, 0, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));

	// Each colour row follows the same pattern: caption in column 0, the R, G and B fields in
	// columns 1 to 3 and the swatch in column 4. Every cell has equal weights, so extra width is
	// shared evenly among the columns.
	settingsInfoPanel.add(panelColLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(panelColR, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(panelColG, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(panelColB, new GridBagConstraints(3, 1, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(panelColSample, new GridBagConstraints(4, 1, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));

        settingsInfoPanel.add(labelFgLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(labelFgR, new GridBagConstraints(1,2, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(labelFgG, new GridBagConstraints(2, 2, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(labelFgB, new GridBagConstraints(3, 2, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(labelFgSample, new GridBagConstraints(4, 2, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));

        settingsInfoPanel.add(labelBgLabel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(labelBgR, new GridBagConstraints(1,3, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(labelBgG, new GridBagConstraints(2, 3, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(labelBgB, new GridBagConstraints(3, 3, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(labelBgSample, new GridBagConstraints(4, 3, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));

        settingsInfoPanel.add(BackgroundLabel, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(BackgroundColR, new GridBagConstraints(1,4, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(BackgroundColG, new GridBagConstraints(2, 4, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(BackgroundColB, new GridBagConstraints(3, 4, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(BackgroundColSample, new GridBagConstraints(4, 4, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));

        settingsInfoPanel.add(ButtonBgLabel, new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(ButtonBgR, new GridBagConstraints(1,5, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(ButtonBgG, new GridBagConstraints(2, 5, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(ButtonBgB, new GridBagConstraints(3, 5, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(ButtonBgSample, new GridBagConstraints(4, 5, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));

        settingsInfoPanel.add(ButtonFgLabel, new GridBagConstraints(0, 6, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(ButtonFgR, new GridBagConstraints(1,6, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(ButtonFgG, new GridBagConstraints(2, 6, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(ButtonFgB, new GridBagConstraints(3, 6, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(ButtonFgSample, new GridBagConstraints(4, 6, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));

        settingsInfoPanel.add(MenuBgLabel, new GridBagConstraints(0, 7, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(MenuBgR, new GridBagConstraints(1,7, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(MenuBgG, new GridBagConstraints(2, 7, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(MenuBgB, new GridBagConstraints(3, 7, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(MenuBgSample, new GridBagConstraints(4, 7, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));

        settingsInfoPanel.add(MenuFgLabel, new GridBagConstraints(0, 8, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(MenuFgR, new GridBagConstraints(1,8, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(MenuFgG, new GridBagConstraints(2, 8, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(MenuFgB, new GridBagConstraints(3, 8, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(MenuFgSample, new GridBagConstraints(4, 8, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));

	// Rows 9 and 12 hold no component, so GridBagLayout gives them no height and this row follows
	// Menu Foreground directly.
	settingsInfoPanel.add(SelColLabel, new GridBagConstraints(0, 10, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(SelColR, new GridBagConstraints(1,10, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(SelColG, new GridBagConstraints(2, 10, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(SelColB, new GridBagConstraints(3, 10, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(SelColSample, new GridBagConstraints(4, 10, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));

        settingsInfoPanel.add(HeaderBgLabel, new GridBagConstraints(0, 11, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(HeaderBgR, new GridBagConstraints(1,11, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(HeaderBgG, new GridBagConstraints(2, 11, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(HeaderBgB, new GridBagConstraints(3, 11, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(HeaderBgSample, new GridBagConstraints(4, 11, 1, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));

	// Save spans columns 0 to 2 and restoreDefault spans columns 3 to 5. With fill set to NONE,
	// each button keeps its preferred size and is centred in its span.
	settingsInfoPanel.add(Save, new GridBagConstraints(0, 13, 3, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 2, 2, 2), 0, 0));
	settingsInfoPanel.add(restoreDefault, new GridBagConstraints(3, 13, 3, 1, 1.0, 1.0
             ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 2, 2, 2), 0, 0));


        // The fields start from the colours currently held in AppLookAndFeel, not from the
        // defaults, so opening the frame shows the colours already in use.
        panelColB.setText(Integer.toString(AppLookAndFeel.rtPanelCol.getBlue()));
        panelColG.setText(Integer.toString(AppLookAndFeel.rtPanelCol.getGreen()));
        panelColR.setText(Integer.toString(AppLookAndFeel.rtPanelCol.getRed()));
        // setOpaque(true) is what lets a JLabel paint its background; without it the swatch would
        // show no colour at all.
        panelColSample.setBackground(AppLookAndFeel.rtPanelCol);panelColSample.setOpaque(true);
        panelColSample.setBorder(BorderFactory.createEtchedBorder());
        panelColSample.setBorder(BorderFactory.createEtchedBorder());panelColSample.setOpaque(true);

        labelFgB.setText(Integer.toString(AppLookAndFeel.rtLabelFg.getBlue()));
        labelFgG.setText(Integer.toString(AppLookAndFeel.rtLabelFg.getGreen()));
        labelFgR.setText(Integer.toString(AppLookAndFeel.rtLabelFg.getRed()));
        labelFgSample.setBackground(AppLookAndFeel.rtLabelFg);labelFgSample.setOpaque(true);
        labelFgSample.setBorder(BorderFactory.createEtchedBorder());
        labelFgSample.setBorder(BorderFactory.createEtchedBorder()); labelFgSample.setOpaque(true);

        labelBgB.setText(Integer.toString(AppLookAndFeel.rtLabelBg.getBlue()));
        labelBgG.setText(Integer.toString(AppLookAndFeel.rtLabelBg.getGreen()));
        labelBgR.setText(Integer.toString(AppLookAndFeel.rtLabelBg.getRed()));
        labelBgSample.setBackground(AppLookAndFeel.rtLabelBg);
        labelBgSample.setBorder(BorderFactory.createEtchedBorder());
        labelBgSample.setOpaque(true);

        BackgroundColB.setText(Integer.toString(AppLookAndFeel.rtBackground.getBlue()));
        BackgroundColG.setText(Integer.toString(AppLookAndFeel.rtBackground.getGreen()));
        BackgroundColR.setText(Integer.toString(AppLookAndFeel.rtBackground.getRed()));
        BackgroundColSample.setBackground(AppLookAndFeel.rtBackground);
        BackgroundColSample.setBorder(BorderFactory.createEtchedBorder());BackgroundColSample.setOpaque(true);

        ButtonBgB.setText(Integer.toString(AppLookAndFeel.rtButtonBg.getBlue()));
        ButtonBgG.setText(Integer.toString(AppLookAndFeel.rtButtonBg.getGreen()));
        ButtonBgR.setText(Integer.toString(AppLookAndFeel.rtButtonBg.getRed()));
        ButtonBgSample.setBackground(AppLookAndFeel.rtButtonBg);
        ButtonBgSample.setBorder(BorderFactory.createEtchedBorder());ButtonBgSample.setOpaque(true);

        ButtonFgB.setText(Integer.toString(AppLookAndFeel.rtButtonFg.getBlue()));
        ButtonFgG.setText(Integer.toString(AppLookAndFeel.rtButtonFg.getGreen()));
        ButtonFgR.setText(Integer.toString(AppLookAndFeel.rtButtonFg.getRed()));
        ButtonFgSample.setBackground(AppLookAndFeel.rtButtonFg);
        ButtonFgSample.setBorder(BorderFactory.createEtchedBorder());ButtonFgSample.setOpaque(true);

        MenuBgB.setText(Integer.toString(AppLookAndFeel.rtMenuBg.getBlue()));
        MenuBgG.setText(Integer.toString(AppLookAndFeel.rtMenuBg.getGreen()));
        MenuBgR.setText(Integer.toString(AppLookAndFeel.rtMenuBg.getRed()));
        MenuBgSample.setBackground(AppLookAndFeel.rtMenuBg);
        MenuBgSample.setBorder(BorderFactory.createEtchedBorder());MenuBgSample.setOpaque(true);

        MenuFgB.setText(Integer.toString(AppLookAndFeel.rtMenuFg.getBlue()));
        MenuFgG.setText(Integer.toString(AppLookAndFeel.rtMenuFg.getGreen()));
        MenuFgR.setText(Integer.toString(AppLookAndFeel.rtMenuFg.getRed()));
        MenuFgSample.setBackground(AppLookAndFeel.rtMenuFg);
        MenuFgSample.setBorder(BorderFactory.createEtchedBorder());MenuFgSample.setOpaque(true);

        SelColB.setText(Integer.toString(AppLookAndFeel.rtSelectedCol.getBlue()));
        SelColG.setText(Integer.toString(AppLookAndFeel.rtSelectedCol.getGreen()));
        SelColR.setText(Integer.toString(AppLookAndFeel.rtSelectedCol.getRed()));
        SelColSample.setBackground(AppLookAndFeel.rtSelectedCol);
        SelColSample.setBorder(BorderFactory.createEtchedBorder());SelColSample.setOpaque(true);

        HeaderBgB.setText(Integer.toString(AppLookAndFeel.rtHeaderBg.getBlue()));
        HeaderBgG.setText(Integer.toString(AppLookAndFeel.rtHeaderBg.getGreen()));
        HeaderBgR.setText(Integer.toString(AppLookAndFeel.rtHeaderBg.getRed()));
        HeaderBgSample.setBackground(AppLookAndFeel.rtHeaderBg);
        HeaderBgSample.setBorder(BorderFactory.createEtchedBorder());HeaderBgSample.setOpaque(true);

        //Add flexible content panel
    displayPanel.setLayout(new GridBagLayout());
    displayPanel.setBackground(AppLookAndFeel.rtBackground);
    // flexSettingsPanel is the only child of displayPanel, so it receives all the space, less a 5
    // pixel inset on the top, left and right.
    displayPanel.add(flexSettingsPanel, new GridBagConstraints(1, 0, 1, 1, 2.0, 2.0,
        GridBagConstraints.CENTER,GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));

    boolean errorFlag = false;

    con = AppSettings.con;

    //Enable tool tips
    SetToolTips();

    // The frame is made visible only after every component and value is in place, so it never
    // appears half built.
    this.setVisible(true);
    Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
    this.setCursor(normalCursor);

    if (errorFlag){
      if (last_message_shown != LICENCE_TREE_ERROR){
        String error = SanfinityFrame.res.getString("Error_retrieving");
        statusBar.setText(error);
        last_message_shown = LICENCE_TREE_ERROR;
        JOptionPane.showMessageDialog(this,error,SanfinityFrame.res.getString("Licence_Setup"), JOptionPane.ERROR_MESSAGE);
      }
    }else {
      if (last_message_shown == LICENCE_TREE_ERROR){
        statusBar.setText(" ");
        last_message_shown = NO_ERROR;
      }
    }


    //Repeat every 5 seconds; nothing to refresh
    timerListener  =  new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
      }
    };

    // The delay is 5 * 1000 = 5000 ms. A Swing Timer repeats by default and fires its listener on
    // the event dispatch thread; RemoveListeners stops it.
    timer = new javax.swing.Timer(5*1000, timerListener); //Update each 5 seconds
    timer.start();
  }





  //Manage home click
  public void home_actionPerformed(ActionEvent e){
    //Call super class
    super.home_actionPerformed(e);
  }


  //Show a colour in its R, G and B fields
  private void setColourFields(JTextField r, JTextField g, JTextField b, Color c){
    // Writes the colour's channels as decimal text, each from 0 to 255, so Save can parse them
    // back unchanged. It is used by Restore Default, while jbInit fills its fields inline with the
    // same three calls for each colour.
    r.setText(Integer.toString(c.getRed()));
    g.setText(Integer.toString(c.getGreen()));
    b.setText(Integer.toString(c.getBlue()));
  }

  //True if the text is a number from 0 to 255
  private boolean isValidLevel(String text){
    // For example, "200" gives true, "256" fails the range check, and an empty string makes
    // parseInt throw, so it returns false. The key filter allows "999", which this method then
    // rejects.
    try {
      int v = Integer.parseInt(text);
      return v >= 0 && v <= 255;
    }
    catch(NumberFormatException ex) {
      return false;
    }
  }

  //Remove private listeners
  public void RemoveListeners(){
    // Each listener is removed before its field is nulled, because removeActionListener needs the
    // same instance that was added.
    Save.removeActionListener(SaveListener); SaveListener = null;
    restoreDefault.removeActionListener(restoreDefaultListener); restoreDefaultListener= null;
    // The null check means the timer is detached and stopped only on the first call.
    if (timerListener!= null){
      timer.removeActionListener(timerListener); timerListener = null;
      timer.stop();
    }
    helpButton.removeActionListener(helpListener);helpListener = null;
    // Removes every component from the content pane, including displayPanel and the status bar.
    contentPane.removeAll();
  }

  //Add tool tip text to commonly used components
  public void SetToolTips(){
    if(!AppSettings.enable_tooltips) return;
  }

  //Remove tool tip text - i.e when left clicked to avoid clutter
  public void ClearToolTips(){
  }

  /**
   * Prepares six statements on AppSettings.con, each scroll-insensitive and read-only. Their ?
   * placeholders are bound by whoever executes them. A failure stops the sequence at that
   * statement, so the fields after it keep their previous values (null on a first run), and the
   * exception is passed to Convert.DisplayStackTrace.
   */
  void  PrepStmts(){
    try {
      //Gets all ip addresses
      ipAddQuery = AppSettings.con.prepareStatement("SELECT DISTINCT ip_address FROM SystemTable ORDER BY ip_address",
            ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);

      // Binds system_id as the first parameter and ip_address as the second.
      sanQuery = AppSettings.con.prepareStatement("SELECT san_wwn FROM SystemTable where system_id = ? AND ip_address = ?",
            ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);

      // Selects every column of SystemTable for one san_wwn.
      sanVerQuery = AppSettings.con.prepareStatement("SELECT * FROM SystemTable WHERE " +
            "san_wwn = ? ",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);

      // Returns system_id and san_wwn for one ip_address, ordered by system_id.
      systemQuery = AppSettings.con.prepareStatement("SELECT system_id, san_wwn from SystemTable " +
                            "WHERE ip_address = ? order by system_id",
                            ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);

      // Reads connection_state for one ip_address from ConnectionTable.
      conQuery = AppSettings.con.prepareStatement("SELECT connection_state FROM ConnectionTable " +
                            "WHERE ip_address = ? ",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);

        // Parameters in order: unique_id, unique_type, then san_wwn.
        friendlyNameQuery = AppSettings.con.prepareStatement("SELECT name FROM FriendlyName WHERE unique_id = ? AND unique_type = ? AND san_wwn = ?",
            ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
    }
    catch(Exception ex) {
      Convert.DisplayStackTrace(ex);
    }
  }

  //Accepts only digits and backspace, at most three characters
  class InvalidCharListener extends KeyAdapter {
    /**
     * The accepted characters passed to the constructor; this listener stores the reference to the
     * caller's array and does not copy it.
     */
    private char[] validChars = null;

    public InvalidCharListener(char[] chars)
    {
        validChars = chars;
    }

    public void keyTyped(KeyEvent e)
    {
        // The cast requires that the listener be attached only to JTextFields, as it is in jbInit;
        // any other source would throw ClassCastException.
        JTextField tf =  (JTextField)e.getSource();
        char c = e.getKeyChar();
        boolean valid_char = false;
        // Linear scan over the accepted characters, which stops at the first match.
        for(int i = 0; i < validChars.length; i++)
        {
            if(c == validChars[i])
            {
                valid_char = true;
                break;
            }
        }

        // A key is refused if it is not in the list or the field already holds three characters
        // outside the selection. For example, with "255" present and nothing selected, typing 7
        // beeps and is dropped. Backspace is always let through so a full field can still be edited.
        if((!valid_char || tf.getText().length() - (tf.getSelectionEnd() - tf.getSelectionStart()) > 2) && c != KeyEvent.VK_BACK_SPACE)
        {
            // Consuming the keyTyped event stops the field from inserting the character, so the
            // beep is the only feedback the user gets.
            Toolkit.getDefaultToolkit().beep();
            e.consume();
        }
    }
  }

}
