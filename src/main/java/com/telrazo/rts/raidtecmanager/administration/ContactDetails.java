package com.telrazo.rts.raidtecmanager.administration;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.layout.SubtleSquareBorder;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ContactDetails extends JFrame {
  /**
   * Bundle for tooltip texts, read only by SetToolTips; res below supplies the visible label
   * texts.
   */
  ResourceBundle resTT = ResourceBundle.getBundle("com.telrazo.rts.util.ResTT");
	ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
  static String compName;
  JPanel contentPane = null;

	/**
	 * Inner panel that holds every row below the banner; rows are stacked with row_count, and
	 * contentPane places it at row 2.
	 */
	JPanel displayPanel = new  JPanel();

  PanelHeaderLabel panelHeader = new PanelHeaderLabel();

  /**
   * Location 1 widgets: a title label, plus an info panel that holds the address, phone and
   * business labels. The Second and Third groups below have the same shape.
   */
  JPanel FirstPanel = new JPanel();
  JLabel FirstAddressLabel = new JLabel();
  JLabel FirstLabel = new JLabel();
  JPanel FirstInfoPanel = new JPanel();
  JLabel FirstPhoneLabel = new JLabel();
  JLabel FirstEmailLabel = new JLabel();

  JPanel SecondPanel = new JPanel();
  JLabel SecondAddressLabel = new JLabel();
  JLabel SecondLabel = new JLabel();
  JPanel SecondInfoPanel = new JPanel();
  JLabel SecondPhoneLabel = new JLabel();
  JLabel SecondEmailLabel = new JLabel();

  JPanel ThirdPanel = new JPanel();
  JLabel ThirdAddressLabel = new JLabel();
  JLabel ThirdLabel = new JLabel();
  JPanel ThirdInfoPanel = new JPanel();
  JLabel ThirdPhoneLabel = new JLabel();
  JLabel ThirdEmailLabel = new JLabel();

  //Header info
  // Panel
  JPanel logoPanel = null;

  // Labels
  JLabel logo1Label = null;
  /**
   * Created by addBanners; only logo2Label is placed on logoPanel there.
   */
  JLabel logo2Label = null;
  JLabel rightHandLabel = null;
  JLabel centerLabel = null;
  /**
   * Banner panel placed at row 0 of contentPane, above the coloured strip at row 1.
   */
  JPanel headerPanel = null;
  /**
   * Static, so each new window overwrites the values of the one before; addBanners computes it
   * from the two icon sizes.
   */
  public static Dimension headerSize;
  public static Dimension headerLabelSize;
  /**
   * Company logo chosen by the CompanyId switch in jbInit and read by addBanners.
   */
  public static ImageIcon telrazoCompIcon = null;
  /**
   * Loaded once when the class is initialised and shared by all instances. telrazoCompIcon, by
   * contrast, is replaced on each jbInit.
   */
  public static ImageIcon telrazoYellowDiskIcon = new ImageIcon(ContactDetails.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/logo0.gif"));


  //Global Vars
  int numberOfAddresses = 0;
  /**
   * Next free GridBagLayout row in displayPanel; each added row uses row_count++, so rows are 0,
   * 1, 2 and so on in the order they are added.
   */
  int row_count=0;

  //Construct the application
  public ContactDetails() {
    // Any exception from building the window is only printed, so a failure can leave a partly
    // built frame.
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

//Component initialization
  private void jbInit() throws Exception  {
    // Cleared again in processWindowEvent when the window is closing.
    MainApp.contactDetailsDisplayed = true;
    // This local hides the field of the same name, so the address counter used by the parser
    // starts at 0 for each window.
    int numberOfAddresses = 0;

    this.setTitle("Contact Details");
    // Uses the application icon held by MainApp.
    this.setIconImage(MainApp.sanfinityIcon.getImage());
    Dimension contactSize = new Dimension(400, 455);
    try {
      // Selects the window size and logo by company id: 1, 4 and 7 give 400x455 with logo1.gif; 2
      // and 3 give 300x300 with the OEM logo; 5, 6 and 9 give 400x510; 8 gives 600x510; any other
      // id falls back to the 1/4/7 settings and logs a message.
      switch (AppSettings.CompanyId){
        case 1:
        case 4:
        case 7:
          contactSize = new Dimension(400, 455);
          telrazoCompIcon = new ImageIcon(ContactDetails.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/logo1.gif"));
          break;
        case 2:
        case 3:
          contactSize = new Dimension(300, 300);
          telrazoCompIcon = new ImageIcon(ContactDetails.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/oem/oem_logo1.gif"));
          break;
        case 5:
        case 6:
        case 9:
          contactSize = new Dimension(400, 510);
          telrazoCompIcon = new ImageIcon(ContactDetails.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/oem/oem_logo1.gif"));
          break;
        case 8:
        contactSize = new Dimension(600, 510);
          telrazoCompIcon = new ImageIcon(ContactDetails.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/oem/oem_logo1.gif"));
          break;
         default:
           System.out.println("Unknown company name : " +  MainApp.companyName + " , defaulting to Telrazo images in the contact screen.");
           contactSize = new Dimension(400, 455);
           telrazoCompIcon = new ImageIcon(ContactDetails.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/logo1.gif"));
           break;
      }
    }
    catch (Exception ex) {
      // If loading the icon throws, contactSize keeps the value it had before the failing step,
      // and telrazoCompIcon keeps its earlier value.
      System.out.println("Error while trying to initialise template for the about box.");
      Convert.DisplayStackTrace(ex);
    }
    this.setSize(contactSize);
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Centres the window on the screen; for example, a 1920x1080 screen and a 400x455 window give
    // location (760, 312), using integer division.
    this.setLocation((screenSize.width - contactSize.width) / 2, (screenSize.height - contactSize.height) / 2);
    contentPane = (JPanel)this.getContentPane();
    // Rows of contentPane: addBanners fills rows 0 and 1 with the header and strip, and
    // displayPanel goes at row 2.
    contentPane.setLayout(new GridBagLayout());
    contentPane.setBackground(AppLookAndFeel.rtBackground);


    //Display Panel
    displayPanel.setLayout(new GridBagLayout());
    displayPanel.setBackground(AppLookAndFeel.rtPanelCol);
    displayPanel.setBorder(new SubtleSquareBorder(true));

    //Panel Header
    panelHeader.setText(res.getString("About") + " " + AppSettings.productName);
    panelHeader.setBackground(AppLookAndFeel.rtLabelBg);
    panelHeader.setForeground(AppLookAndFeel.rtLabelFg);
    panelHeader.setBorder(BorderFactory.createEmptyBorder());
    panelHeader.setOpaque(true);
    panelHeader.setFont(AppLookAndFeel.boldLabelFont);
    // First row of displayPanel (row 0), spanning both grid columns.
    displayPanel.add(panelHeader, new GridBagConstraints(0, row_count++, 2, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 0));

    // Must run after the company switch, which sets telrazoCompIcon, and after contentPane is
    // assigned, because addBanners reads the icon's size and adds the header to contentPane. It
    // also creates rightHandLabel, which is used further down.
    addBanners();

    JLabel productLabel = new JLabel();
    // Use user friendly application title here. eg 'CopalsXL' instead of 'copalsXL'
    productLabel.setText(AppSettings.product_GUI_Title + " " + res.getString("Release_Version") +":   "+AppSettings.GUI_version);
    productLabel.setFont(AppLookAndFeel.NormalFont);
    productLabel.setBackground(AppLookAndFeel.rtPanelCol);
    productLabel.setOpaque(false);

    // For OEM companies other than id 9, an extra splash image row is inserted between the header
    // and the product line.
    if (oem()) {
      try {
        if( AppSettings.CompanyId != 9) {
          ImageIcon splash = new ImageIcon(ContactDetails.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/oem/about.jpg"));
          displayPanel.add(new JLabel(splash),
            new GridBagConstraints(0, row_count++, 2, 1, 0.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.CENTER, new Insets(5, 0, 5, 0), 0, 0));
        }
      } catch (Exception ex) {
        Convert.DisplayStackTrace(ex);
      }
    }

    // The product line goes after the optional splash row, so its row index is 1 or 2.
    displayPanel.add(productLabel, new GridBagConstraints(0, row_count++, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 14, 0, 4), 0, 0));
    BufferedReader brContact = null;
    try {
      // If the resource is missing, getResourceAsStream returns null and the InputStreamReader
      // constructor throws NullPointerException, so control goes to the catch block and the fixed
      // default addresses are used.
      InputStream path = ContactDetails.class.getResourceAsStream("/com/telrazo/rts/raidtecmanager/config/AddressDetails.txt");
      brContact = new BufferedReader(new InputStreamReader(path));

      // Primes the loop; the outer loop ends when readLine returns null at end of stream.
      String currentLineCont = brContact.readLine();

      // Resource layout: each location starts with a "<Head>" line followed by its title line. Tag
      // lines such as "<Tel>" are each followed by their value line. Location 1 ends at
      // "<business>", and locations 2 and 3 end at "<email>".
      while (currentLineCont != null) {
        // search for the <Head> tag to determine if we are still looking at information
        // reguarding the next address.
        while (currentLineCont != null && !currentLineCont.trim().equals("<Head>")) {
          currentLineCont = brContact.readLine();
        }
        // this should be the line with the value after the <Head> tag whitch
        // will descibe the location
        if (currentLineCont != null) {
          // The counter is incremented before the case is chosen, so the first "<Head>" goes to
          // case 1, the second to case 2, and so on. The fourth and later locations fall to
          // default, which skips a line and lets the outer loop look for the next "<Head>".
          switch (++numberOfAddresses) {
            case 1:

              // 1st Panel configuration

              FirstPanel.setBackground(AppLookAndFeel.rtPanelCol);
              FirstPanel.setLayout(new GridBagLayout());

              FirstInfoPanel.setBorder(BorderFactory.createEmptyBorder());
              FirstInfoPanel.setLayout(new GridBagLayout());
              FirstInfoPanel.setBackground(AppLookAndFeel.rtPanelCol);

              FirstLabel.setHorizontalAlignment(SwingConstants.CENTER);
              FirstLabel.setForeground(AppLookAndFeel.rtLabelFg);
              FirstLabel.setBackground(AppLookAndFeel.rtLabelBg);
              FirstLabel.setFont(new Font("sans-serif", Font.BOLD, 18));
              FirstLabel.setBorder(BorderFactory.createEmptyBorder());

              //set 1st location descriptor label
              currentLineCont = brContact.readLine();
              // The line right after "<Head>" becomes the location title. It is also the first
              // line the tag loop below tests.
              FirstLabel.setText(currentLineCont);
              FirstLabel.setOpaque(true);


              String lineToPrint = "<HTML>";
              lineToPrint = addHeadStyle(lineToPrint);
              lineToPrint = lineToPrint.concat("<BODY>");
              // Scans tag lines until "<business>". A readLine returning null before that throws
              // NullPointerException on trim, which sends control to the fallback in the catch
              // block.
              while (!currentLineCont.trim().equals("<business>")) {

                // 1st address
                if (currentLineCont.trim().equals("<Address>")) {
                  String addressLine = "<HTML>";
                  addressLine = addHeadStyle(addressLine);
                  addressLine = addressLine.concat("<BODY>");
                  addressLine = addressLine.concat("<B>&nbsp;Address:</B>");
                  // After this inner loop, currentLineCont is "</Address>", which matches none of
                  // the tags below; the read at the loop's end then moves past it.
                  currentLineCont = brContact.readLine();
                  // Every line up to </Address> becomes one line of the label. For example, lines
                  // "A" and "B" give "<B>&nbsp;Address:</B><BR>A<BR>B".
                  while (!currentLineCont.trim().equals("</Address>")) {
                    addressLine = addressLine.concat("<BR>");
                    addressLine = addressLine.concat(currentLineCont);
                    currentLineCont = brContact.readLine();
                  }
                  addressLine = addressLine.concat("</BODY>");
                  addressLine = addressLine.concat("</HTML>");
                  FirstAddressLabel.setText(addressLine);
                  FirstInfoPanel.add(FirstAddressLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
                }


                // toll free phone number
                if (currentLineCont.trim().equals("<Toll>")) {
                  // Each tag consumes its value line. For example, "<Tel>" followed by "123"
                  // appends "<BR>&nbsp;Tel:" plus padding and "123" to the phone label.
                  currentLineCont = brContact.readLine();
                  lineToPrint = lineToPrint.concat("<BR>&nbsp;Toll Free:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                  lineToPrint = lineToPrint.concat(currentLineCont);
                }
                if (currentLineCont.trim().equals("<Tel>")) {
                  currentLineCont = brContact.readLine();
                  lineToPrint = lineToPrint.concat("<BR>&nbsp;Tel:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                  lineToPrint = lineToPrint.concat(currentLineCont);
                }
                if (currentLineCont.trim().equals("<Fax>")) {
                  currentLineCont = brContact.readLine();
                  lineToPrint = lineToPrint.concat("<BR>&nbsp;Fax:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                  lineToPrint = lineToPrint.concat(currentLineCont);
                }
                if (currentLineCont.trim().equals("<Voice>")) {
                  currentLineCont = brContact.readLine();
                  lineToPrint = lineToPrint.concat("<BR>&nbsp;Voice:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                  lineToPrint = lineToPrint.concat(currentLineCont);
                }

                if(currentLineCont.trim().equals("<web>")) {
                  currentLineCont = brContact.readLine();
                  lineToPrint = lineToPrint.concat("<BR>&nbsp;web:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                  lineToPrint = lineToPrint.concat(currentLineCont);
                }

                if(currentLineCont.trim().equals("<email>")) {
                  currentLineCont = brContact.readLine();
                  lineToPrint = lineToPrint.concat("<BR>&nbsp;Email:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                  lineToPrint = lineToPrint.concat(currentLineCont);
                }
                // Advances past the current line, whether it was a tag value or an unmatched line.
                currentLineCont = brContact.readLine();
              }

              lineToPrint = lineToPrint.concat("</BODY>");
              lineToPrint = lineToPrint.concat("</HTML>");
              FirstPhoneLabel.setText(lineToPrint);

              // Reads the line that follows "<business>" as the business value.
              currentLineCont = brContact.readLine();

              lineToPrint = "<HTML>";
              lineToPrint = addHeadStyle(lineToPrint);
              lineToPrint = lineToPrint.concat("<BODY>");
              lineToPrint = lineToPrint.concat("&nbsp;Business:");
              lineToPrint = lineToPrint.concat(currentLineCont);
              lineToPrint = lineToPrint.concat("</BODY>");
              lineToPrint = lineToPrint.concat("</HTML>");
              FirstEmailLabel.setText(lineToPrint);

              // Reads one more line. The outer loop then searches from this line for the next
              // "<Head>", so a "<Head>" directly here is still found.
              currentLineCont = brContact.readLine();

              FirstInfoPanel.add(FirstPhoneLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
              FirstInfoPanel.add(FirstEmailLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

              FirstPanel.add(FirstLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));

              // OEM companies other than id 9 show only the location title for the first location,
              // not its address and phone details.
              if (!oem() || AppSettings.CompanyId==9) {
                FirstPanel.add(FirstInfoPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
              }


              // gridx is numberOfAddresses-1, so location 1 sits at column 0, location 2 at column
              // 1 and location 3 at column 2, each on its own row and two columns wide.
              displayPanel.add(FirstPanel, new GridBagConstraints(numberOfAddresses-1, row_count++, 2, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));


              break;
            case 2:
              // Panel Configuration

              SecondPanel.setBackground(AppLookAndFeel.rtPanelCol);
              SecondPanel.setBorder(BorderFactory.createEmptyBorder());
              SecondPanel.setLayout(new GridBagLayout());

              SecondInfoPanel.setBorder(BorderFactory.createEmptyBorder());
              SecondInfoPanel.setLayout(new GridBagLayout());
              SecondInfoPanel.setBackground(AppLookAndFeel.rtPanelCol);

              SecondLabel.setHorizontalAlignment(SwingConstants.CENTER);
              SecondLabel.setForeground(AppLookAndFeel.rtLabelFg);
              SecondLabel.setBackground(AppLookAndFeel.rtLabelBg);
              SecondLabel.setFont(new Font("sans-serif", Font.BOLD, 18));
              SecondLabel.setBorder(BorderFactory.createEmptyBorder());
              //set 2nd Label
              currentLineCont = brContact.readLine();
              SecondLabel.setText(currentLineCont);
              SecondLabel.setOpaque(true);
              // 2nd Address
              lineToPrint = "<HTML>";
              lineToPrint = addHeadStyle(lineToPrint);
              lineToPrint = lineToPrint.concat("<BODY>");

              // Location 2 ends at "<email>" rather than "<business>" and has no "<Toll>" tag; a
              // null line here also ends in the fallback.
              while (!currentLineCont.trim().equals("<email>")) {
                if (currentLineCont.trim().equals("<Address>")) {
                  String addressLine = "<HTML>";
                  addressLine = addHeadStyle(addressLine);
                  addressLine = addressLine.concat("<BODY>");
                  addressLine = addressLine.concat("<B>&nbsp;Address:</B>");
                  currentLineCont = brContact.readLine();
                  while (!currentLineCont.trim().equals("</Address>")) {
                    addressLine = addressLine.concat("<BR>");
                    addressLine = addressLine.concat(currentLineCont);
                    currentLineCont = brContact.readLine();
                  }
                  // Unlike location 1, the address HTML gets a trailing paragraph tag.
                  addressLine = addressLine.concat("<P>");
                  addressLine = addressLine.concat("</BODY>");
                  addressLine = addressLine.concat("</HTML>");
                  SecondAddressLabel.setText(addressLine);
                  SecondInfoPanel.add(SecondAddressLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
                }


                if (currentLineCont.trim().equals("<Tel>")) {
                  currentLineCont = brContact.readLine();
                  lineToPrint = lineToPrint.concat("<BR>&nbsp;Tel:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                  lineToPrint = lineToPrint.concat(currentLineCont);
                }
                if (currentLineCont.trim().equals("<Fax>")) {
                  currentLineCont = brContact.readLine();
                  lineToPrint = lineToPrint.concat("<BR>&nbsp;Fax:&nbsp;&nbsp;&nbsp;&nbsp;");
                  lineToPrint = lineToPrint.concat(currentLineCont);
                }
                if (currentLineCont.trim().equals("<Voice>")) {
                  currentLineCont = brContact.readLine();
                  lineToPrint = lineToPrint.concat("<BR>&nbsp;Voice:&nbsp;&nbsp;&nbsp;");
                  lineToPrint = lineToPrint.concat(currentLineCont);
                }


                if(currentLineCont.trim().equals("<web>")) {
                  currentLineCont = brContact.readLine();
                  lineToPrint = lineToPrint.concat("<BR>&nbsp;WEB:&nbsp;&nbsp;&nbsp;");
                  lineToPrint = lineToPrint.concat(currentLineCont);
                }
                currentLineCont = brContact.readLine();
              }
              lineToPrint = lineToPrint.concat("<P></HTML>");
              SecondPhoneLabel.setText(lineToPrint);
              // The line after "<email>" is the email value, set as plain text without an HTML
              // wrapper.
              currentLineCont = brContact.readLine();
              lineToPrint = " email:    ";
              lineToPrint = lineToPrint.concat(currentLineCont);
              SecondEmailLabel.setText(lineToPrint);
              // Skips one line, as in location 1, before the outer loop scans for the next
              // "<Head>".
              currentLineCont = brContact.readLine();

              // 2nd Address Information Panel Config

              SecondInfoPanel.add(SecondPhoneLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
              SecondInfoPanel.add(SecondEmailLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

              // 2nd Address Panel Configuration

              SecondPanel.add(SecondLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
              SecondPanel.add(SecondInfoPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 2, 2, 2), 0, 0));
              // Placed at column 1, spanning columns 1 and 2, on a new row.
              displayPanel.add(SecondPanel, new GridBagConstraints(numberOfAddresses-1, row_count++, 2, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(4, 4, 4, 4), 0, 0));


              break;
            case 3:

              //3rd Address Panel Configuration

              ThirdPanel.setBackground(AppLookAndFeel.rtPanelCol);
              ThirdPanel.setBorder(BorderFactory.createEmptyBorder());
              ThirdPanel.setLayout(new GridBagLayout());

              ThirdInfoPanel.setBorder(BorderFactory.createEmptyBorder());
              ThirdInfoPanel.setLayout(new GridBagLayout());
              ThirdInfoPanel.setBackground(AppLookAndFeel.rtPanelCol);

              ThirdLabel.setHorizontalAlignment(SwingConstants.CENTER);
              ThirdLabel.setForeground(AppLookAndFeel.rtLabelFg);
              ThirdLabel.setBackground(AppLookAndFeel.rtLabelBg);
              ThirdLabel.setFont(new Font("sans-serif", Font.BOLD, 18));
              ThirdLabel.setBorder(BorderFactory.createEmptyBorder());
              //set 3rd Label
              currentLineCont = brContact.readLine();
              ThirdLabel.setText(currentLineCont);
              ThirdLabel.setOpaque(true);
              // 3rd Address
              lineToPrint = "<HTML>";
              lineToPrint = addHeadStyle(lineToPrint);
              lineToPrint = lineToPrint.concat("<BODY>");

              // Location 3 uses the same tag set and end marker as location 2.
              while (!currentLineCont.trim().equals("<email>")) {
                if (currentLineCont.trim().equals("<Address>")) {
                  String addressLine = "<HTML>";
                  addressLine = addHeadStyle(addressLine);
                  addressLine = addressLine.concat("<BODY>");
                  addressLine = addressLine.concat("<B>&nbsp;Address:</B>");
                  currentLineCont = brContact.readLine();
                  while (!currentLineCont.trim().equals("</Address>")) {
                    addressLine = addressLine.concat("<BR>");
                    addressLine = addressLine.concat(currentLineCont);
                    currentLineCont = brContact.readLine();
                  }
                  // Unlike locations 1 and 2, this address HTML has no closing BODY tag before the
                  // closing HTML tag.
                  addressLine = addressLine.concat("<P></HTML>");
                  ThirdAddressLabel.setText(addressLine);
                  ThirdInfoPanel.add(ThirdAddressLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
                }


                // Like the other tags, this comparison trims surrounding whitespace.
                if (currentLineCont.trim().equals("<Tel>")) {
                  currentLineCont = brContact.readLine();
                  lineToPrint = lineToPrint.concat("<BR>&nbsp;Tel:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                  lineToPrint = lineToPrint.concat(currentLineCont);
                }
                if (currentLineCont.trim().equals("<Fax>")) {
                  currentLineCont = brContact.readLine();
                  lineToPrint = lineToPrint.concat("<BR>&nbsp;Fax:&nbsp;&nbsp;&nbsp;&nbsp;");
                  lineToPrint = lineToPrint.concat(currentLineCont);
                }
                if (currentLineCont.trim().equals("<Voice>")) {
                  currentLineCont = brContact.readLine();
                  lineToPrint = lineToPrint.concat("<BR>&nbsp;Voice:&nbsp;&nbsp;&nbsp;");
                  lineToPrint = lineToPrint.concat(currentLineCont);
                }
                if(currentLineCont.trim().equals("<web>")) {
                  currentLineCont = brContact.readLine();
                  lineToPrint = lineToPrint.concat("<BR>&nbsp;WEB:&nbsp;&nbsp;&nbsp;");
                  lineToPrint = lineToPrint.concat(currentLineCont);
                }
                currentLineCont = brContact.readLine();
              }

              lineToPrint = lineToPrint.concat("<P></HTML>");
              ThirdPhoneLabel.setText(lineToPrint);
              // Reads the email value that follows "<email>".
              currentLineCont = brContact.readLine();
              lineToPrint = "&nbsp;email:    ";
              lineToPrint = lineToPrint.concat(currentLineCont);
              ThirdEmailLabel.setText(lineToPrint);
              currentLineCont = brContact.readLine();

              // 3rd Address Information Panel Config
              ThirdInfoPanel.add(ThirdPhoneLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
              ThirdInfoPanel.add(ThirdEmailLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

              // 3rd Address Panel Configuration

              ThirdPanel.add(ThirdLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
              ThirdPanel.add(ThirdInfoPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 2, 2, 2), 0, 0));

              // Adding to display Panel
              displayPanel.add(ThirdPanel, new GridBagConstraints(numberOfAddresses-1, row_count++, 2, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(4, 4, 4, 4), 0, 0));
              break;
            default:
              // Locations beyond the third are skipped: one line is read, and the outer loop
              // resumes scanning for "<Head>".
              currentLineCont = brContact.readLine();
              break;
          }
        }
      }

    }
    catch (Exception e) {
      // Any exception during parsing, such as a missing resource or a file that ends inside a
      // location, switches to the built-in addresses. Panels already added before the failure stay
      // in displayPanel.
      resetDefaultAddresses();
    }
    finally {
      if (brContact != null) {
        try {
          // The reader is closed on both the success and the failure path; an error on close is
          // ignored.
          brContact.close();
        } catch (IOException ignored) {
        }
      }
    }

    // Wrapped in HTML tags so that Swing renders the text as HTML.
    JLabel hsqlCopyrightLabel = new JLabel();
    // Use user friendly application title here. eg 'CopalsXL' instead of 'copalsXL'
    hsqlCopyrightLabel.setText("<HTML>" + AppSettings.product_GUI_Title + " " +
      res.getString("hsql_copyright_notice")+ "</HTML>");
    hsqlCopyrightLabel.setFont(AppLookAndFeel.NormalFont);
    hsqlCopyrightLabel.setBackground(AppLookAndFeel.rtPanelCol);
    hsqlCopyrightLabel.setOpaque(false);
    hsqlCopyrightLabel.setBorder(BorderFactory.createEmptyBorder());

    // Placed after the address rows, with a larger top inset separating it from them.
    displayPanel.add(hsqlCopyrightLabel, new GridBagConstraints(0, row_count++, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 14, 8, 4), 0, 0));

    JLabel copyrightLabel = new JLabel();
    copyrightLabel.setText(res.getString("copyright_notice"));
    copyrightLabel.setFont(AppLookAndFeel.NormalFont);
    copyrightLabel.setBackground(AppLookAndFeel.rtPanelCol);
    copyrightLabel.setOpaque(false);
    copyrightLabel.setBorder(BorderFactory.createEmptyBorder());

    if (!oem()) {
      displayPanel.add(copyrightLabel, new GridBagConstraints(0, row_count, 1, 1, 1.0, 1.0, GridBagConstraints.LAST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(4, 14, 4, 4), 4, 4));
      displayPanel.add(rightHandLabel,  new GridBagConstraints(1, row_count++, 1, 1, 0.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4, 0, 3, 6), 0, 0));
    }

    // Row 2 of contentPane, below the header and strip that addBanners placed at rows 0 and 1.
    contentPane.add(displayPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
    // Runs after all label fields have been configured, so every label that SetToolTips touches
    // exists.
    SetToolTips();
    // Shown last, once the whole layout is built.
    this.setVisible(true);
  }


  /**
   * Returns true if client is an OEM, ie if the company id is not 1, 4 or 7.
   * @return true if an OEM false if not
   */
  private boolean oem() {
    // Starts as true, so every company value other than 1, 4 or 7, including unexpected ones,
    // counts as OEM. The switch reads MainApp.companyName, while jbInit switches on
    // AppSettings.CompanyId.
    boolean isOEM = true;
    switch (MainApp.companyName) {
      case 1:
      case 4:
      case 7:
        isOEM = false;
        break;
    }
    return isOEM;
  }

  /**
   * Appends a fixed HEAD block whose CSS sets the body text to 11pt sans-serif. For example,
   * "<HTML>" becomes "<HTML><HEAD><STYLE TYPE ="text/css">BODY {font: 11pt
   * sans-serif}</STYLE></HEAD>", and the caller then adds BODY.
   */
  private String addHeadStyle(String lineToPrint) {
    lineToPrint = lineToPrint.concat("<HEAD>");
    lineToPrint = lineToPrint.concat("<STYLE TYPE =\"text/css\">");
    lineToPrint = lineToPrint.concat("BODY {font: 11pt sans-serif}");
    lineToPrint = lineToPrint.concat("</STYLE>");
    lineToPrint = lineToPrint.concat("</HEAD>");
    return lineToPrint;
  }

  /**
   * Replaces the parsed locations with two fixed ones built from literal texts. It resets the
   * title and icon and resizes the window to 400x300.
   */
  private void resetDefaultAddresses() throws Exception {
    this.setTitle("Contact Details");
    this.setIconImage(MainApp.sanfinityIcon.getImage());
    Dimension contactSize = new Dimension(400, 300);
    this.setSize(contactSize);
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Centred as in jbInit; for example, a 1920x1080 screen gives location (760, 390).
    this.setLocation((screenSize.width - contactSize.width) / 2, (screenSize.height - contactSize.height) / 2);
    // This local refers to the same content pane object as the field, so the layout and background
    // are applied to the visible frame.
    JPanel contentPane = (JPanel)this.getContentPane();
    contentPane.setLayout(new GridBagLayout());
    contentPane.setBackground(AppLookAndFeel.rtBackground);
    FirstPanel.setBackground(AppLookAndFeel.rtPanelCol);
    FirstPanel.setBorder(BorderFactory.createEmptyBorder());
    FirstPanel.setLayout(new GridBagLayout());

    FirstInfoPanel.setBorder(BorderFactory.createEmptyBorder());
    FirstInfoPanel.setLayout(new GridBagLayout());
    FirstInfoPanel.setBackground(AppLookAndFeel.rtPanelCol);

    FirstLabel.setHorizontalAlignment(SwingConstants.CENTER);
    FirstLabel.setForeground(AppLookAndFeel.rtLabelFg);
    FirstLabel.setBackground(AppLookAndFeel.rtLabelBg);
    FirstLabel.setFont(new Font("sans-serif", Font.BOLD, 18));
    FirstLabel.setBorder(BorderFactory.createEmptyBorder());

    FirstLabel.setText("Europe");
    FirstLabel.setOpaque(true);

    // Texts start with "<HTML>" so that Swing renders them as HTML, but they skip the CSS head
    // that addHeadStyle adds.
    FirstAddressLabel.setText("<HTML><B>Address</B><BR>Example Corporation<BR>1 Sample Road,<BR>Sample Park<BR>Sampletown<BR>Exampleland.<P></HTML>");
    FirstPhoneLabel.setText("<HTML>Tel:&nbsp;&nbsp;&nbsp;(+000) 00 0000 000<BR>Fax:&nbsp;&nbsp;&nbsp;(+000) 00 0000 001<P></HTML>");
    FirstEmailLabel.setText("email:    contact@eu.example");

    FirstInfoPanel.add(FirstAddressLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    FirstInfoPanel.add(FirstPhoneLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    FirstInfoPanel.add(FirstEmailLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

    FirstPanel.add(FirstLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
    FirstPanel.add(FirstInfoPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));

    SecondPanel.setBackground(AppLookAndFeel.rtPanelCol);
    SecondPanel.setBorder(BorderFactory.createEmptyBorder());
    SecondPanel.setLayout(new GridBagLayout());

    SecondInfoPanel.setBorder(BorderFactory.createEmptyBorder());
    SecondInfoPanel.setLayout(new GridBagLayout());
    SecondInfoPanel.setBackground(AppLookAndFeel.rtPanelCol);

    SecondLabel.setHorizontalAlignment(SwingConstants.CENTER);
    SecondLabel.setForeground(AppLookAndFeel.rtLabelFg);
    SecondLabel.setBackground(AppLookAndFeel.rtLabelBg);
    SecondLabel.setFont(new Font("sans-serif", Font.BOLD, 18));
    SecondLabel.setBorder(BorderFactory.createEmptyBorder());

    SecondLabel.setText("USA");
    SecondLabel.setOpaque(true);

    SecondAddressLabel.setText("<HTML><B>Address</B><BR>Example Corporation<BR>100 Sample Avenue<BR>Sample City<BR>ST 00000-0000<P></HTML>");
    SecondPhoneLabel.setText("<HTML>Tel:&nbsp;&nbsp;&nbsp;(555) 555-0100<BR>Fax:&nbsp;&nbsp;&nbsp;(555) 555-0101<P></HTML>");
    SecondEmailLabel.setText("email:    contact@us.example");

    SecondInfoPanel.add(SecondAddressLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    SecondInfoPanel.add(SecondPhoneLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    SecondInfoPanel.add(SecondEmailLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

    SecondPanel.add(SecondLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));

    SecondPanel.add(SecondInfoPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 2, 2, 2), 0, 0));

    // The second location is placed at column 0 and the first at column 1, each on a new row after
    // any rows already added.
    displayPanel.add(SecondPanel, new GridBagConstraints(0, row_count++, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(4, 4, 4, 4), 0, 0));
    displayPanel.add(FirstPanel, new GridBagConstraints(1, row_count++, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(4, 4, 4, 4), 0, 0));


  }

  /**
   * Needs telrazoCompIcon to be set and contentPane to be assigned before it is called; jbInit
   * arranges both.
   */
  public void addBanners() {
    // Width is the sum of both icon widths, and height is the company icon's height; for example,
    // icons 40 and 200 pixels wide with the company icon 50 high give (240, 50).
    headerLabelSize = new Dimension(telrazoYellowDiskIcon.getIconWidth() + telrazoCompIcon.getIconWidth(), telrazoCompIcon.getIconHeight());
    headerSize = new Dimension(telrazoCompIcon.getIconWidth(), telrazoCompIcon.getIconHeight());

    logoPanel = new JPanel();
    logo1Label = new JLabel(telrazoYellowDiskIcon);
    logo2Label = new JLabel(telrazoCompIcon);
    logo1Label.setBackground(AppLookAndFeel.rtHeaderBg);
    logo2Label.setBackground(AppLookAndFeel.rtHeaderBg);

    logoPanel.setLayout(new GridBagLayout());
    // A fill value of 0 is GridBagConstraints.NONE, so the logo keeps its preferred size and is
    // anchored west in its cell.
    logoPanel.add(logo2Label, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,GridBagConstraints.WEST, 0, new Insets(0, 0, 0, 0), 0, 0));
    logoPanel.setBackground(AppLookAndFeel.rtHeaderBg);

    rightHandLabel = new JLabel();
    rightHandLabel.setHorizontalAlignment(SwingConstants.RIGHT);

    centerLabel = new JLabel();
    centerLabel.setIcon(MainApp.sanfinityTitleIcon);
    centerLabel.setHorizontalAlignment(SwingConstants.CENTER);
    centerLabel.setBackground(AppLookAndFeel.rtHeaderBg);
    headerPanel = new JPanel();
    headerPanel.setLayout(new GridBagLayout());
    headerPanel.setBackground(AppLookAndFeel.rtHeaderBg);

    // Coloured strip placed below the header.
    JPanel yellowPanel = new JPanel();
    yellowPanel.setBackground(AppLookAndFeel.rtMenuBg);

    // centerLabel has weightx 1.0, so it takes the extra width, while logoPanel is held at the
    // east edge with an 8-pixel right inset.
    headerPanel.add(centerLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, 0, new Insets(0, 6, 0, 0), 0, 0));
    headerPanel.add(logoPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, 0, new Insets(0, 0, 0, 8), 0, 0));
    // An ipady of 18 adds internal padding to the header's height, and the header spans both
    // columns of row 0.
    contentPane.add(headerPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 18));
    // The strip sits at row 1, directly below the header and above displayPanel at row 2.
    contentPane.add(yellowPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

  }

  /**
   * Sets the tooltips for the contact details dialog
   */
 public void SetToolTips() {
    try {
      // When tooltips are disabled, the method returns before changing anything.
      if (!AppSettings.enable_tooltips) {
        return;
      }
      // A missing key throws, and the empty catch then skips the remaining labels; labels set
      // before the missing key keep their tooltips.
      this.FirstAddressLabel.setToolTipText(resTT.getString("first_address_label_tt"));
      this.FirstLabel.setToolTipText(resTT.getString("first_label_tt"));
      this.FirstPhoneLabel.setToolTipText(resTT.getString("first_phone_tt"));
      this.FirstEmailLabel.setToolTipText(resTT.getString("first_email_tt"));
      this.SecondAddressLabel.setToolTipText(resTT.getString("second_address_label_tt"));
      this.SecondLabel.setToolTipText(resTT.getString("second_label_tt"));
      this.SecondPhoneLabel.setToolTipText(resTT.getString("second_phone_tt"));
      this.SecondEmailLabel.setToolTipText(resTT.getString("second_email_tt"));
      this.ThirdAddressLabel.setToolTipText(resTT.getString("third_address_label_tt"));
      this.ThirdLabel.setToolTipText(resTT.getString("third_label"));
      this.ThirdPhoneLabel.setToolTipText(resTT.getString("third_phone_label_tt"));
      this.ThirdEmailLabel.setToolTipText(resTT.getString("third_email_label_tt"));
    }
    catch (Exception e) {
    }
  }
  /**
   * Sets the tooltips for the contact details dialog to null.
   */
  public void ClearToolTips() {
    // Passing null removes each tooltip; this undoes SetToolTips for all twelve labels.
    this.FirstAddressLabel.setToolTipText(null);
    this.FirstLabel.setToolTipText(null);
    this.FirstPhoneLabel.setToolTipText(null);
    this.FirstEmailLabel.setToolTipText(null);
    this.SecondAddressLabel.setToolTipText(null);
    this.SecondLabel.setToolTipText(null);
    this.SecondPhoneLabel.setToolTipText(null);
    this.SecondEmailLabel.setToolTipText(null);
    this.ThirdAddressLabel.setToolTipText(null);
    this.ThirdLabel.setToolTipText(null);
    this.ThirdPhoneLabel.setToolTipText(null);
    this.ThirdEmailLabel.setToolTipText(null);

  }

  protected void processWindowEvent(WindowEvent e) {
    // The superclass is called first, so normal window handling and listeners still run.
    super.processWindowEvent(e);
    // Only WINDOW_CLOSING clears the flag that jbInit set.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
        MainApp.contactDetailsDisplayed = false;
    }
  }
}
