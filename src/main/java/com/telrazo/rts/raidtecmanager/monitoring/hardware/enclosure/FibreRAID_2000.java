/*
 * Shows the state of one enclosure as a strip of image buttons for controllers and power supplies,
 * above a scrollable HTML list of fan states. All of it is read from database tables through
 * prepared statements on the shared application connection. DisplayCurrentEnclosureInfo is the
 * entry point: it stores the SAN and enclosure keys, prepares the statements on first use, and
 * refreshes the controller, PSU and fan images. It then reports failures once through a dialog and
 * the frame's status bar, and calls back_actionPerformed with a null event to redraw the detail
 * text for the last pressed button. A PSU click reaches that same method with a real event, which
 * parses the action command into an index and writes a sentence into the Status pane. Each catch
 * block rebuilds the statements through PrepStmts when the exception carries the closed-connection
 * message.
 */
package com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure;

import com.telrazo.rts.raidtecmanager.monitoring.EnclosureMonitoring;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * Displays the current state of the FibreRAID 2000 enclosure.  The class allows
 * the user to select a specific component to view its state.  The class uses
 * GIFs which represent the current state of the hardware and a scrollable
 * list of the fan states.
 */
public class FibreRAID_2000 extends JPanel {
  /**
   * Receives the one-line description of the selected PSU or fan; each text written here starts
   * with a single space.
   */
  JTextPane Status = new JTextPane();
  /**
   * Supplies every label and message; the PSU, Fan and Controller strings also form the action
   * commands that back_actionPerformed parses, so the command prefixes and the parsing must use
   * the same keys.
   */
  ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");

  // Initial Construction
  JPanel pizzaPanel = new JPanel();
  /**
   * Power supply buttons; DisplayCurrentEnclosureInfo sets their action commands from the
   * enclosure revision and switches their icons between the good and bad images by PSU state.
   */
  JButton pizza_psu1 = new JButton();
  JButton pizza_psu2 = new JButton();
  /**
   * Controller images are disabled buttons, so the user sees the disabled icon, which
   * DisplayCurrentEnclosureInfo swaps to a blank image for slots without a controller row.
   */
  JButton pizza_ctrl1 = new JButton();
  JButton pizza_ctrl2 = new JButton();
  JButton eth = new JButton();

  /**
   * Holds the HTML fan list built in DisplayCurrentEnclosureInfo; it sits in a scroll pane so a
   * long list stays within the pane's size.
   */
  JLabel fanDisplayLabel = new JLabel();
  JScrollPane fanDisplayPane = new JScrollPane(fanDisplayLabel);

  ImageIcon ethIcon = new ImageIcon(
      FibreRAID_2000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibreraid_2000/blank_side_bg.gif"));
  ImageIcon ctrlPizzaIcon =
      new ImageIcon(
          FibreRAID_2000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibreraid_2000/ctrl_pizza.gif"));
  ImageIcon ctrlPizzaBlankIcon =
      new ImageIcon(
          FibreRAID_2000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibreraid_2000/ctrl_blank.gif"));

  ImageIcon pizza_psuIcon =
      new ImageIcon(
          FibreRAID_2000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibreraid_2000/pwr_pizza.gif"));
  ImageIcon pizza_psuBadIcon =
      new ImageIcon(
          FibreRAID_2000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibreraid_2000/pwr_pizza_bad.gif"));

  /**
   * Shared by the buttons so each click reaches back_actionPerformed with the pressed button's
   * action command.
   */
  ActionListener backEventListener = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      back_actionPerformed(e);
    }
  };

  final int NO_ERROR = -1;
  final int ENCL_INFO_ERROR = 1;
  final int ENCL_TREE_ERROR = 2;
  final int ENCL_TREE_UPDATE_ERROR = 3;

  /**
   * Records which error is on screen, so the error dialog appears once for a run of failed
   * refreshes rather than on every refresh.
   */
  int last_message_shown = NO_ERROR;

  /**
   * Remembers the last action command so a refresh called with a null event redraws the same
   * detail; while it is empty, neither prefix test matches and Status keeps its text.
   */
  String lastButtonPressed = "";

  /**
   * Keys of the enclosure now displayed, set by DisplayCurrentEnclosureInfo and bound as
   * parameters to the PSU and fan queries, including the detail queries run on a click.
   */
  String selected_san_wwn = "";
  String selected_enclosure_unique = "";

  Connection con = AppSettings.con;

  /**
   * Statements stay null until PrepStmts runs, so the detail queries depend on
   * DisplayCurrentEnclosureInfo having run at least once.
   */
  PreparedStatement psuInfoQuery = null;
  PreparedStatement fanInfoQuery = null;
  PreparedStatement enclInfoQuery = null;

  PreparedStatement psuQuery = null;
  PreparedStatement fanQuery = null;
  PreparedStatement ctrlQuery = null;

  /**
   * Builds the fixed layout only; no database work happens here, so the images show their default
   * normal PSU and full-controller look until DisplayCurrentEnclosureInfo runs.
   */
  public FibreRAID_2000() {
    setLayout(new GridBagLayout());
    pizzaPanel.setLayout(new GridBagLayout());
    pizzaPanel.setBackground(Color.white);
    pizzaPanel.setBorder(BorderFactory.createLineBorder(Color.darkGray, 4));

    // Each PSU is 65 by 30, which matches two stacked 15-pixel controllers, so all columns line up
    // in one 30-pixel-high strip; equal minimum, maximum and preferred sizes keep GridBagLayout
    // from resizing the buttons.
    Dimension pizza_psuDim = new Dimension(65, 30);
    pizza_psu1.setForeground(Color.white);
    pizza_psu1.setBorder(BorderFactory.createEmptyBorder());
    pizza_psu1.setMaximumSize(pizza_psuDim);
    pizza_psu1.setMinimumSize(pizza_psuDim);
    pizza_psu1.setPreferredSize(pizza_psuDim);
    pizza_psu1.setIcon(FibreRAID_2000.this.pizza_psuIcon);
    pizza_psu1.addActionListener(this.backEventListener);

    pizza_psu2.setForeground(Color.white);
    pizza_psu2.setBorder(BorderFactory.createEmptyBorder());
    pizza_psu2.setMaximumSize(pizza_psuDim);
    pizza_psu2.setMinimumSize(pizza_psuDim);
    pizza_psu2.setPreferredSize(pizza_psuDim);
    pizza_psu2.setIcon(FibreRAID_2000.this.pizza_psuIcon);
    pizza_psu2.setActionCommand(res.getString("PSU") + " 2");
    pizza_psu2.addActionListener(this.backEventListener);

    Dimension pizza_ctrlDim = new Dimension(65, 15);
    pizza_ctrl1.setForeground(Color.white);
    pizza_ctrl1.setBorder(BorderFactory.createEmptyBorder());
    pizza_ctrl1.setMaximumSize(pizza_ctrlDim);
    pizza_ctrl1.setMinimumSize(pizza_ctrlDim);
    pizza_ctrl1.setPreferredSize(pizza_ctrlDim);
    pizza_ctrl1.setActionCommand(res.getString("Controller") + " 1");
    pizza_ctrl1.setIcon(FibreRAID_2000.this.ctrlPizzaIcon);
    pizza_ctrl1.setDisabledIcon(FibreRAID_2000.this.ctrlPizzaIcon);
    pizza_ctrl1.addActionListener(FibreRAID_2000.this.backEventListener);

    pizza_ctrl2.setForeground(Color.white);
    pizza_ctrl2.setBorder(BorderFactory.createEmptyBorder());
    pizza_ctrl2.setMaximumSize(pizza_ctrlDim);
    pizza_ctrl2.setMinimumSize(pizza_ctrlDim);
    pizza_ctrl2.setPreferredSize(pizza_ctrlDim);
    pizza_ctrl2.setActionCommand(res.getString("Controller") + " 2");
    pizza_ctrl2.setIcon(FibreRAID_2000.this.ctrlPizzaIcon);
    pizza_ctrl2.setDisabledIcon(FibreRAID_2000.this.ctrlPizzaIcon);
    pizza_ctrl2.addActionListener(FibreRAID_2000.this.backEventListener);

    // Controllers stay disabled so clicks on them never fire; only their disabled icon changes
    // later.
    pizza_ctrl1.setEnabled(false);
    pizza_ctrl2.setEnabled(false);

    Dimension ethDim = new Dimension(65, 30);
    eth.setForeground(Color.white);
    eth.setBorder(BorderFactory.createEmptyBorder());
    eth.setMaximumSize(ethDim);
    eth.setMinimumSize(ethDim);
    eth.setPreferredSize(ethDim);
    eth.setActionCommand(res.getString("Controller") + " 1");
    eth.setIcon(FibreRAID_2000.this.ethIcon);
    eth.setDisabledIcon(FibreRAID_2000.this.ethIcon);
    eth.setEnabled(false); // disabled button used as a spacer
    eth.addActionListener(backEventListener);

    fanDisplayPane.setBackground(Color.white);
    fanDisplayPane.setMinimumSize(new Dimension(260, 135));

    fanDisplayLabel.setOpaque(true);
    fanDisplayLabel.setBackground(Color.white);

    // Grid of the strip: column 0 holds controller 1 above controller 2, column 1 holds the spacer
    // spanning both rows, and columns 2 and 3 hold the two PSUs, each spanning both rows.
    pizzaPanel.add(pizza_ctrl1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    pizzaPanel.add(pizza_ctrl2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    pizzaPanel.add(eth, new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));

    pizzaPanel.add(pizza_psu1, new GridBagConstraints(2, 0, 1, 2, 0.0, 0.0, GridBagConstraints.CENTER,
        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    pizzaPanel.add(pizza_psu2, new GridBagConstraints(3, 0, 1, 2, 0.0, 0.0, GridBagConstraints.CENTER,
        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    // The strip sits above the fan list in a single column of the outer panel.
    add(pizzaPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));

    add(fanDisplayPane, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * Turns an action command into a status sentence. The command must be a label followed by one
   * space and a number. Each prefix is compared only when the command is longer than the label, so
   * substring cannot run past the end of the string. With a null event the stored command is
   * reused, which is how DisplayCurrentEnclosureInfo refreshes the text.
   */
  void back_actionPerformed(ActionEvent e) {
    char SPACE = ' ';
    String spaces = "" + SPACE;
    try {

      // Re-reads the shared connection in case it was replaced after the panel was built.
      con = AppSettings.con;
      String button;
      if (e != null) {
        button = e.getActionCommand();
        lastButtonPressed = button;
      } else {
        button = lastButtonPressed;
      }
      int button_length = button.length();
      String psuString = res.getString("PSU");
      if (button_length > psuString.length()) {
        // Parsing skips the label and its following space: a command made of the PSU label plus "
        // 2" yields index 2, which is bound as psu_index directly. A non-numeric tail throws
        // NumberFormatException, which the catch below turns into the error text.
        if (button.substring(0, psuString.length()).equals(psuString)) { // PSU
                                                                         // Info
          int index = Integer.parseInt(button.substring(psuString.length() + 1));

          psuInfoQuery.clearParameters();
          psuInfoQuery.setInt(1, index);
          psuInfoQuery.setString(2, selected_enclosure_unique);
          psuInfoQuery.setString(3, selected_san_wwn);
          ResultSet psuInfo = psuInfoQuery.executeQuery();

          // first() relies on the scroll-insensitive result type chosen in PrepStmts; when no row
          // matches, the unknown-state text is shown.
          if (psuInfo.first()) {
            int state = psuInfo.getInt("state");
            int ac_fail = psuInfo.getInt("ac_fail");
            int dc_fail = psuInfo.getInt("dc_fail");

            // States 2 and 3 are decoded the same way from the fail flags. AC set with DC clear
            // means AC failure, DC set with AC clear means DC failure, and both set or both clear
            // mean not responding. Flag values other than 0 or 1 match no case and leave Status
            // unchanged.
            switch (state) {
            case 1: // Present and OK
              Status.setText("" + spaces + psuString + " " + index + res.getString("operating_normally"));
              break;
            case 2: // Present, but failed
              switch (ac_fail) {
              case 1:
                switch (dc_fail) {
                case 0:
                  Status.setText("" + spaces + psuString + " " + index + res.getString("AC_power_fail"));
                  break;
                case 1:
                  Status.setText("" + spaces + psuString + " " + index + res.getString("not_responding"));
                  break;
                }
                break;
              case 0:
                switch (dc_fail) {
                case 1:
                  Status.setText("" + spaces + psuString + " " + index + res.getString("DC_power_fail"));
                  break;
                case 0:
                  Status.setText("" + spaces + psuString + " " + index + res.getString("not_responding"));
                  break;
                }
                break;
              }
              break;
            case 3: // Present, but AC or DC fail
              switch (ac_fail) {
              case 1:
                switch (dc_fail) {
                case 0:
                  Status.setText("" + spaces + psuString + " " + index + res.getString("AC_power_fail"));
                  break;
                case 1:
                  Status.setText("" + spaces + psuString + " " + index + res.getString("not_responding"));
                  break;
                }
                break;
              case 0:
                switch (dc_fail) {
                case 1:
                  Status.setText("" + spaces + psuString + " " + index + res.getString("DC_power_fail"));
                  break;
                case 0:
                  Status.setText("" + spaces + psuString + " " + index + res.getString("not_responding"));
                  break;
                }
                break;
              }
              break;
            // States 0 and 5 both produce the not-inserted text.
            case 0:
            case 5: // Not Installed
              Status.setText("" + spaces + psuString + " " + index + res.getString("not_inserted"));
              break;
            case 7: // Cable Not Installed
              Status.setText("" + spaces + res.getString("The_cable_from") + " " + psuString + " " + index
                  + res.getString("not_installed"));
              break;
            default:
              Status.setText("" + spaces + psuString + " " + index + res.getString("state_unknown"));
            }
          } else {
            Status.setText("" + spaces + psuString + " " + index + res.getString("state_unknown"));
          }
        } // End Of PSU
      }
      String fanString = res.getString("Fan");
      if (button_length > fanString.length()) {
        if (button.substring(0, fanString.length()).equals(fanString)) {
          // Fan commands number from 1 but fan_index is stored from 0, so a command ending in 3
          // queries index 2, and the text adds 1 back to show 3.
          int index = Integer.parseInt(button.substring(fanString.length() + 1)) - 1;

          fanInfoQuery.clearParameters();
          fanInfoQuery.setInt(1, index);
          fanInfoQuery.setString(2, selected_enclosure_unique);
          fanInfoQuery.setString(3, selected_san_wwn);
          ResultSet fanInfo = fanInfoQuery.executeQuery();

          if (fanInfo.first()) {
            int state = fanInfo.getInt("state");

            // Only states 1, 3 and 5 have their own text; any other state, like a missing row,
            // reads as unknown.
            switch (state) {
            case 1: // present Ok
              Status.setText("" + spaces + fanString + " " + (index + 1) + res.getString("operating_normally"));
              break;
            case 5: // not installed
              Status.setText("" + spaces + fanString + " " + (index + 1) + res.getString("not_inserted"));
              break;
            case 3: // inactive
              Status.setText("" + spaces + fanString + " " + (index + 1) + res.getString("is_inactive"));
              break;
            default:
              Status.setText("" + spaces + fanString + " " + (index + 1) + res.getString("state_unknown"));
            }
          } else {
            Status.setText("" + spaces + fanString + " " + (index + 1) + res.getString("state_unknown"));
          }
        }
      }
    } catch (Exception exception) {

      // A closed-connection message, matched by its exact text, rebuilds every statement on the
      // current AppSettings.con so the next call can succeed; this call still shows the error
      // text.
      String msg = exception.getMessage();

      if (msg != null) {
        if (msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
          // prepare statements again
          PrepStmts();
        }
      }

      Status.setText("" + spaces + res.getString("Error_retrieving_state"));
      Convert.DisplayStackTrace(exception);
    }
  }

  /**
   * Refreshes every image and the fan list for one enclosure, then the detail text. The controller
   * count comes from the controller table by SAN only. PSU and fan rows are read only when a
   * matching enclosure row exists; without one, both PSUs revert to the normal icon and the error
   * flag is set. Any failure sets error_flag, which drives the single dialog at the end.
   */
  void DisplayCurrentEnclosureInfo(String san_wwn, String enclosure_unique) {
    selected_san_wwn = san_wwn;
    selected_enclosure_unique = enclosure_unique;

    boolean error_flag = false;

    try {

      // ctrlQuery acts as the marker that PrepStmts has run. It is prepared last, so if
      // preparation fails part way it stays null and the next call tries again.
      if (ctrlQuery == null) {
        PrepStmts();
      }

      ctrlQuery.clearParameters();
      ctrlQuery.setString(1, san_wwn);
      ResultSet ctrlInfo = ctrlQuery.executeQuery();
      // last() followed by getRow() counts the rows: with two controller rows getRow returns 2,
      // and an empty result gives 0.
      ctrlInfo.last();

      int num_rows = ctrlInfo.getRow();

      // Zero rows blanks both slots, one row blanks only the second slot, and two or more rows
      // show both controllers.
      switch (num_rows) {
      case 0:
        pizza_ctrl1.setDisabledIcon(ctrlPizzaBlankIcon);
        pizza_ctrl2.setDisabledIcon(ctrlPizzaBlankIcon);
        break;
      case 1:
        pizza_ctrl1.setDisabledIcon(ctrlPizzaIcon);
        pizza_ctrl2.setDisabledIcon(ctrlPizzaBlankIcon);
        break;
      default:
        pizza_ctrl1.setDisabledIcon(ctrlPizzaIcon);
        pizza_ctrl2.setDisabledIcon(ctrlPizzaIcon);
        break;
      }

      enclInfoQuery.clearParameters();
      enclInfoQuery.setString(1, selected_enclosure_unique);
      enclInfoQuery.setString(2, selected_san_wwn);
      ResultSet enclosureInfo = enclInfoQuery.executeQuery();

      String prod_rev_level = "";

      // Only the first enclosure row is read; its product revision and its psu_no and fan_no
      // counts guide the checks below.
      if (enclosureInfo.next()) {
        prod_rev_level = enclosureInfo.getString("product_revision_level");

        /*
         * Firmware revisions 2.10 and 1.06 have PSU1 and PSU2 reversed, so the
         * pizza buttons are mapped according to the revision.
         */
        if (prod_rev_level.equals("2.10") || prod_rev_level.equals("1.06")) {
          pizza_psu1.setActionCommand(res.getString("PSU") + " 2");
          pizza_psu2.setActionCommand(res.getString("PSU") + " 1");
        } else {
          pizza_psu1.setActionCommand(res.getString("PSU") + " 1");
          pizza_psu2.setActionCommand(res.getString("PSU") + " 2");
        }

        // Display the power supply status
        num_rows = 0;

        psuQuery.clearParameters();
        psuQuery.setString(1, selected_enclosure_unique);
        psuQuery.setString(2, selected_san_wwn);
        ResultSet psuInfo = psuQuery.executeQuery();

        // Rows are counted and then rewound with beforeFirst so the loop below starts at the first
        // row.
        psuInfo.last(); // count the rows
        num_rows = psuInfo.getRow();
        psuInfo.beforeFirst();

        // An empty PSU table counts as an error only when the enclosure row says PSUs exist; with
        // psu_no 0 the icons just revert to normal and no dialog is raised.
        if (num_rows == 0) {
          int psu_no = enclosureInfo.getInt("psu_no");
          if (psu_no > 0) {
            error_flag = true;
          }

          pizza_psu1.setIcon(pizza_psuIcon);
          pizza_psu2.setIcon(pizza_psuIcon);
        } else {
          try {
            int state = -1;
            int index = -1;

            // Icons are placed by psu_index, so index 1 drives the left button regardless of the
            // revision-based command swap above. Indexes other than 1 or 2 are ignored, and any
            // state other than 1 shows the bad image.
            while (psuInfo.next()) {
              state = psuInfo.getInt("state");
              index = psuInfo.getInt("psu_index");

              ImageIcon newpsuIcon;

              switch (state) {
              case 1:
                newpsuIcon = pizza_psuIcon;
                break;
              case 5:
                newpsuIcon = pizza_psuBadIcon;
                break;
              default:
                newpsuIcon = pizza_psuBadIcon;
              }

              switch (index) {
              case 1:
                pizza_psu1.setIcon(newpsuIcon);
                break;
              case 2:
                pizza_psu2.setIcon(newpsuIcon);
                break;
              }
            }
          } catch (SQLException e) {
            // A failure while reading PSU rows is handled here so the fan list still refreshes;
            // both icons revert to normal and the error is reported at the end.
            String msg = e.getMessage();

            if (msg != null) {
              if (msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
                // prepare statements again
                PrepStmts();
              }
            }

            error_flag = true;
            pizza_psu1.setIcon(pizza_psuIcon);
            pizza_psu2.setIcon(pizza_psuIcon);
          }
        }

        // Display the Fan Status
        num_rows = 0;

        fanQuery.clearParameters();
        fanQuery.setString(1, selected_enclosure_unique);
        fanQuery.setString(2, selected_san_wwn);
        ResultSet fanInfo = fanQuery.executeQuery();

        fanInfo.last(); // count the rows
        num_rows = fanInfo.getRow();
        fanInfo.beforeFirst();

        // As with PSUs, an empty fan table counts as an error only when fan_no is positive, but
        // the label shows the fan retrieval error text either way.
        if (num_rows == 0) {
          int fan_no = enclosureInfo.getInt("fan_no");
          if (fan_no > 0) {
            error_flag = true;
          }

          fanDisplayLabel.setText(res.getString("Error_Retrieving_Fan"));

        } else {
          try {
            StringBuffer fanStatusBuffer = new StringBuffer();

            // The label renders the buffer as HTML. Each fan becomes an image tag pointing at a
            // class-path GIF, then two non-breaking spaces and the text, followed by a line break.
            fanStatusBuffer.append("<HTML>");

            int state = -1;
            String fanString = "";
            int index = -1;

            while (fanInfo.next()) {
              state = fanInfo.getInt("state");
              fanString = res.getString("Fan");
              // fan_index is stored from 0 and shown plus 1, so a row with index 0 reads as fan 1.
              index = fanInfo.getInt("fan_index");

              // States 1, 3 and 5 get an image and a text; any other state adds only the line
              // break, which leaves an empty line in the list.
              switch (state) {
              case 1:
                fanStatusBuffer.append("<IMG src=")
                    .append(FibreRAID_2000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/good.gif"))
                    .append(">&nbsp;&nbsp;").append(fanString).append(" ").append(index + 1)
                    .append(res.getString("operating_normally")).append("");
                break;
              case 3:
                fanStatusBuffer.append("<IMG src=")
                    .append(FibreRAID_2000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/bad.gif"))
                    .append(">&nbsp;&nbsp;").append(fanString).append(" ").append(index + 1)
                    .append(res.getString("is_inactive")).append("");
                break;
              case 5:
                fanStatusBuffer.append("<IMG src=")
                    .append(FibreRAID_2000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/bad.gif"))
                    .append(">&nbsp;&nbsp;").append(fanString).append(" ").append(index + 1)
                    .append(res.getString("not_inserted")).append("");
                break;
              }

              fanStatusBuffer.append("<BR>");
            }

            fanStatusBuffer.append("</HTML>");

            fanDisplayLabel.setText(fanStatusBuffer.toString());

          } catch (Exception e) {
            String msg = e.getMessage();

            if (msg != null) {
              if (msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
                // prepare statements again
                PrepStmts();
              }
            }

            error_flag = true;
          }
        }
      } else {
        pizza_psu1.setIcon(pizza_psuIcon);
        pizza_psu2.setIcon(pizza_psuIcon);
        error_flag = true;
      }
    } catch (Exception exception) {
      String msg = exception.getMessage();

      if (msg != null) {
        if (msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
          // prepare statements again
          PrepStmts();
        }
      }

      pizza_psu1.setIcon(pizza_psuIcon);
      pizza_psu2.setIcon(pizza_psuIcon);

      Convert.DisplayStackTrace(exception);
      error_flag = true;
    }

    // The modal dialog appears only on the change into the error state, so repeated failing
    // refreshes do not stack dialogs; the next clean refresh clears the status bar once.
    // AppSettings.currentFrame must be an EnclosureMonitoring here, because the cast is unchecked.
    if (error_flag) {
      // Only show the error if it is not already being shown
      if (last_message_shown != ENCL_INFO_ERROR) {
        last_message_shown = ENCL_INFO_ERROR;
        String error = res.getString("Error_retrieving_encl_info");
        ((EnclosureMonitoring) (AppSettings.currentFrame)).statusBar.setText(error);
        JOptionPane.showMessageDialog(this, error, res.getString("FibreRaid_2000"), JOptionPane.ERROR_MESSAGE);
      }
    } else {
      if (last_message_shown == ENCL_INFO_ERROR) {
        last_message_shown = NO_ERROR;
        ((EnclosureMonitoring) (AppSettings.currentFrame)).statusBar.setText(" ");
      }
    }
    // Redraws the detail text for the last pressed button against the newly selected keys; this
    // runs even after an error.
    back_actionPerformed(null);
  }

  /**
   * Prepares all six statements on AppSettings.con with scroll-insensitive, read-only results,
   * which the last, beforeFirst and first calls elsewhere need. Failures are only printed and
   * never thrown, so callers find out through null statements or later query errors.
   */
  void PrepStmts() {
    try {
      psuInfoQuery = AppSettings.con.prepareStatement(
          "select state, ac_fail, dc_fail from PSU where psu_index = ? and enclosure_unique = ? and san_wwn = ?",
          ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

      fanInfoQuery = AppSettings.con.prepareStatement(
          "select state from Fan where fan_index = ? and enclosure_unique = ? and san_wwn = ?",
          ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

      enclInfoQuery = AppSettings.con.prepareStatement(
          "SELECT * from Enclosure where enclosure_unique = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE,
          ResultSet.CONCUR_READ_ONLY);

      psuQuery = AppSettings.con.prepareStatement(
          "select * from PSU where enclosure_unique = ? AND san_wwn = ? ORDER BY psu_index",
          ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

      fanQuery = AppSettings.con.prepareStatement(
          "select * from Fan where enclosure_unique = ? AND san_wwn = ? ORDER BY fan_index",
          ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

      // Controllers are selected by SAN alone, not by enclosure, and ordered by slot.
      ctrlQuery = AppSettings.con.prepareStatement(
          "SELECT controller_unique_id, controller_cluster_id, slot_id FROM Controller where san_wwn = ? order by slot_id",
          ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

    } catch (Exception ex) {
      Convert.DisplayStackTrace(ex);
    }
  }
}
