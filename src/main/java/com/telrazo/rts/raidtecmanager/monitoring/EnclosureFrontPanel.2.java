package com.telrazo.rts.raidtecmanager.monitoring;

import com.telrazo.rts.layout.InfoLabel;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.BaseEnclosure;
import com.telrazo.rts.util.Convert;
import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Point;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class EnclosureFrontPanel extends EnclosureMonitoring {

  private String myIconPath = "";

  String enclosure_unique;
  /**
   * Read once at construction. A later change of the selected system does not reach this panel.
   */
  String san_wwn = MainApp.getSelectedSystem();

  JLabel Status = new JLabel();
  JLabel Status16 = new JLabel();
  InfoLabel buzzerInfoLabel = new InfoLabel();

  static ImageIcon buzzerIcon;
  static ImageIcon buzzerMutedIcon;
  static ImageIcon buzzerSoundingIcon;

  PreparedStatement logQuery = null;
  PreparedStatement buzzerQuery = null;

  public void displayBuzzerInfo() {
    String spaces = " ";
    int total_events = 0;
    int active_events = 0;

    ResultSet bzrRs = null;
    ResultSet logRs = null;
    boolean muted = false;
    boolean cur_sounding = false;

    try {
      // Statements are prepared lazily on first use.
      if (buzzerQuery == null) {
        PrepStmts();
      }
      buzzerQuery.clearParameters();
      // The buzzer row is looked up by the controller enclosure's unique id. The event counts
      // below use this panel's own enclosure_unique.
      buzzerQuery.setString(1, BaseEnclosure.getCtrlEnclUnique());
      buzzerQuery.setString(2, san_wwn);
      bzrRs = buzzerQuery.executeQuery();
      // With no buzzer row, all three labels show the unknown status instead.
      if (bzrRs.first()) {
        muted = bzrRs.getBoolean("muted");
        cur_sounding = bzrRs.getBoolean("cur_sound");
        StringBuffer sb = new StringBuffer();
        Status.setText(spaces + SanfinityFrame.res.getString("Buzzer_enabled"));
        Status16.setText(spaces + SanfinityFrame.res.getString("Buzzer_enabled"));
        if (muted == true) {
          sb.append(spaces + SanfinityFrame.res.getString("Buzzer_disabled"));
          sb.append("\n");
        }
        else {
          if (cur_sounding == true) {
            sb.append(spaces + SanfinityFrame.res.getString("Buzzer_sounding"));
          }
          else {
            sb.append(spaces + SanfinityFrame.res.getString("Buzzer_enabled"));
          }
        }
        if (logQuery == null) {
          PrepStmts();
        }
        logQuery.clearParameters();
        logQuery.setString(1,enclosure_unique);
        logQuery.setString(2,san_wwn);
        logRs = logQuery.executeQuery();
        // Event counts are added only when at least one event is active. The total is shown only
        // together with the active count.
        if (logRs.first()) {
          total_events = logRs.getInt("total_events");
          active_events = logRs.getInt("active_events");
          if (active_events != 0)
          {
            sb.append("\n");
            sb.append(spaces + SanfinityFrame.res.getString(
                "Number_Events_Log") + " : " + total_events);
            sb.append("\n");
            sb.append(spaces + SanfinityFrame.res.getString(
                "Number_Active_Events_Log") + " : " + active_events);
          }
        }
        if (sb.length() > 0) {
          Status.setText(sb.toString());
          Status16.setText(sb.toString());
          buzzerInfoLabel.setText(sb.toString());
        }
      }
      else {
        Status.setText(spaces +
                       SanfinityFrame.res.getString("Buzzer_status_unknown"));
        Status16.setText(spaces +
                       SanfinityFrame.res.getString("Buzzer_status_unknown"));
        buzzerInfoLabel.setText(spaces +
                       SanfinityFrame.res.getString("Buzzer_status_unknown"));
      }
    }
    catch (Exception ex) {
      Status.setText(spaces +
                     SanfinityFrame.res.getString("Buzzer_status_unknown"));
      Status16.setText(spaces +
                     SanfinityFrame.res.getString("Buzzer_status_unknown"));
      buzzerInfoLabel.setText(spaces +
                     SanfinityFrame.res.getString("Buzzer_status_unknown"));
      Convert.DisplayStackTrace(ex);
    }
  }

  public EnclosureFrontPanel() {
    super();
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    //determine max. frame size
    java.awt.Toolkit toolkit = java.awt.Toolkit.getDefaultToolkit();
    java.awt.Dimension screenSize = toolkit.getScreenSize();
    // This is the same Dimension object as MainApp.frameSize, so clamping it here also changes the
    // shared size.
    java.awt.Dimension newFrameSize=MainApp.frameSize;
    if (newFrameSize.height > screenSize.height) {
      newFrameSize.height = screenSize.height;
    }
    if (newFrameSize.width > screenSize.width) {
      newFrameSize.width = screenSize.width;
    }
    // Centres the clamped frame. For example, a 1024x768 screen and a 1200x700 frame give 1024x700
    // at (0,34).
    java.awt.Point location=new java.awt.Point(
                              (screenSize.width - newFrameSize.width) / 2,
                              (screenSize.height - newFrameSize.height) / 2);
    jbInit(newFrameSize,location);
  }

  public EnclosureFrontPanel(Dimension frameSize,Point location) {
    super();
    jbInit(frameSize,location);
  }

  void jbInit(){jbInit(null,null);}
  public void initBuzzerIcons() {
    try {
        // With an empty icon path the shared static icons are cleared rather than loaded. They are
        // static, so the last call from any instance decides them.
        if (myIconPath.equals("")) {
          buzzerIcon = null;
          buzzerMutedIcon = null;
          buzzerSoundingIcon = null;
        }
        else {
          Class c=EnclosureFrontPanel.class;
          c.getResource(myIconPath + "/buzzer.gif");
          buzzerIcon = new ImageIcon(c.getResource(myIconPath + "/buzzer.gif"));
          buzzerMutedIcon = new ImageIcon(c.getResource(myIconPath + "/buzzermuted.gif"));
          buzzerSoundingIcon = new ImageIcon(c.getResource(myIconPath + "/buzzersounding.gif"));
        }
    }
    catch(Exception ex) {Convert.DisplayStackTrace(ex);}
  }

}
