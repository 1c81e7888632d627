package com.telrazo.rts.raidtecmanager;

import com.telrazo.rts.http.HttpSend;
import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.PopupArrowLabel;
import com.telrazo.rts.raidtecmanager.administration.ContactDetails;
import com.telrazo.rts.raidtecmanager.administration.CreateNewConnection;
import com.telrazo.rts.raidtecmanager.monitoring.EnclosureMonitoring;
import com.telrazo.rts.ses.SesPages;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Object to build menu items, display JPopupMenu. Also maintains data for JPopupMenu
 *
 */
public class MenuLabel 
         extends JLabel
         implements MouseListener, Runnable
{
  /**
   * Bundle for localised strings; clicks are dispatched by comparing item text with its entries,
   * so menu entries have to be added using the same strings.
   */
  ResourceBundle res = 
    ResourceBundle.getBundle("com.telrazo.rts.util.Res");

  /**
   * Second bundle, used in this class only for the Port_Statistics item text.
   */
  ResourceBundle resRM = 
      ResourceBundle.getBundle("com.telrazo.rts.raidtecmanager.Res");

  /**
   * Names of top-level entries that already have a submenu; addSubMenuItem checks it to choose
   * between appending to an existing submenu and creating a new one, and adds a name once, on its
   * first sub item.
   */
  Vector hasSubMenu = new Vector();
  // maintains list of sub menus
  ArrayList subMenuList = new ArrayList();

  // maintains list of labels added to menu
  ArrayList blankLabelArray = new ArrayList();
  /**
   * Arrow labels go on a parent entry when its submenu is created; the text labels are the
   * components at index 1 of each sub item.
   */
  ArrayList arrowLabelArray = new ArrayList();
  ArrayList textLabelArray  = new ArrayList();

  // maintains list of tick labels added to menu
  ImageIcon tickIcon = new ImageIcon(MenuLabel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/tick.gif"));
  /**
   * One tick label per top-level entry, stored in the same order as popUp's components, so the
   * index z of a parent entry in popUp picks its tick. Because Container.add detaches a component
   * from its old parent, moving this single label between sub items leaves at most one item per
   * submenu ticked.
   */
  ArrayList tickLabelArray  = new ArrayList();

  /**
   * Values for connection_return: NOT_STARTED before any check, IN_PROGRESS from CheckConnection
   * until run() ends, then COMPLETED_SUCCESS or COMPLETED_FAILURE.
   */
  final int NOT_STARTED = 0;
  final int IN_PROGRESS = 1;
  final int COMPLETED_SUCCESS = 2;
  final int COMPLETED_FAILURE = 3;

  /**
   * Progress dialog that run() and displayConnectError hide on the event thread and that
   * setDialogPosition places; it must be assigned before CheckConnection is called, since those
   * paths use it without a null check.
   */
  JDialog dialog = null;
  /**
   * selSystem is the submenu text removed after a failed check and, with curSystem, is passed to
   * CreateNewConnection on success; selIp appears in the error message.
   */
  String selSystem = "";
  String curSystem = "";
  String selIp     = "";
  /**
   * Written by CheckConnection and by the checking thread; volatile, so another thread polling it
   * sees each state change without locking.
   */
  volatile int connection_return = NOT_STARTED;

  /**
   * Cleared by the first addPopupEntry call; both branches there add the entry in the same way.
   */
  boolean isFirstEntry = true;
  /**
   * Set by addMenuListners so that lMouseListener is attached to entries only once;
   * removeListeners resets both flags.
   */
  boolean areListenersAdded = false;
  boolean areListenersAdded_sub = false;
  /**
   * Static, so every MenuLabel shares the same 50 by 50 Dimension object.
   */
  static Dimension labelSize = new Dimension(new Dimension(50,50));
  /**
   * Raw text without the space that setText prepends; it is compared with
   * MainApp.lastHighlightedMenu and stays empty when the no-argument constructor is used.
   */
  String labelText = "";
  /**
   * Address passed from CheckConnection to the thread that executes run().
   */
  String IP_to_check = "";
  int ind = 0;

  //Used to build JPopupMenu for current configuration
  JPopupMenu  popUp = new JPopupMenu(); 

  /**
   * Size applied to every top-level entry and to sub items, except that sub items under the parent
   * literally named "System" are widened to 200.
   */
  Dimension menuItemDim = new Dimension(150,22);

  /**
   * Prepared on first use and reused by later calls; checkNameUpdate closes and prepares conQuery
   * and friendlyNameQuery again after any exception.
   */
  PreparedStatement sanQuery = null;
  PreparedStatement friendlyNameQuery = null;
  PreparedStatement conQuery = null;

  /**
   * Listener for the popup itself: leaving it closes the popup and every submenu, and entering it
   * attaches the entry listeners. popup_mouseExited removes it from popUp again.
   */
  MouseListener pMouseListener = new MouseListener()
  {
    public void mouseClicked(MouseEvent e)
    {
    }

    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
      popup_mouseExited();
    }

    public void mouseEntered(MouseEvent e)
    {
      popup_MouseEntered();
    }

    public void mouseReleased(MouseEvent e)
    {
    }
  };

  /**
   * Attached to each submenu when that submenu is created; leaving a submenu hides it, and also
   * closes the main menu unless the pointer is still over the main popup.
   */
  MouseListener tMouseListener = new MouseListener()
  {
    public void mouseClicked(MouseEvent e)
    {
    }

    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
      // The exit point is converted into popUp coordinates so that subPopUp_mouseExited can test
      // it against the main popup's bounds.
      Point pt = SwingUtilities.convertPoint((Component)e.getSource(), e.getPoint(), popUp);
      if (e.getSource() instanceof JPopupMenu)
      {
        subPopUp_mouseExited((JPopupMenu)e.getSource(), pt);
      }
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
    }
  };

  /**
   * Attached by addMenuListners to each entry whose class is exactly JMenuItem.
   */
  MouseListener lMouseListener = new MouseListener()
  {
    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseClicked(MouseEvent e)
    {
      if (e.getSource() instanceof JMenuItem)
      {
        JMenuItem temp = (JMenuItem)e.getSource();
        // Only a named item reaches menuItem_MouseClicked.
        // createMenuItem sets each item's name to its text.
        if (temp.getName() != null)
        {
          menuItem_MouseClicked(temp.getName());
        }
      }
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
      // Entering an entry while the popup is hidden reruns the listener setup, which does nothing
      // once areListenersAdded is true.
      if (!popUp.isVisible())
      {
        popup_MouseEntered();
      }
    }

    public void mouseReleased(MouseEvent e)
    {
    }
  };

  /**
   * Attached to every sub item; a click is forwarded with the owning submenu and the text from the
   * item's label at index 1.
   */
  MouseListener lMouseListener_t = new MouseListener()
  {
    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseClicked(MouseEvent e)
    {
      if (e.getSource() instanceof JMenuItem)
      {
        JMenuItem temp = ((JMenuItem)e.getSource());
        // The parent is the submenu JPopupMenu, which addSubMenuItem names after its parent entry,
        // so items added there pass this test.
        if (temp.getParent().getName() != null)
        {
          JPopupMenu subTemp = (JPopupMenu)temp.getParent();
          subMenu_MouseClicked(subTemp,getMenuItemText(temp));
        }
      }
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
    }
  };


  /**
   * Constructor
   * @param someText
   */
  public MenuLabel(String someText)
  {
    // jbInit runs first, so the setOpaque(false) below wins and the label ends up transparent even
    // though jbInit makes it opaque.
    jbInit();
    setText(someText);
    // The component name is the raw text, while setText stores the displayed text with a leading
    // space.
    setName(someText);
    setBorder(BorderFactory.createEmptyBorder());
    setOpaque(false);
    addMouseListener(this);
    labelText = someText;
    setMinimumSize(labelSize);
  }

  /**
   * Constructor
   */
  public MenuLabel()
  {
    jbInit();
    setBorder(BorderFactory.createEmptyBorder());
    setOpaque(false);
    addMouseListener(this);
    // Without text, the label is held at a fixed 50 by 50 size; the text constructor sets only the
    // minimum size.
    setPreferredSize(labelSize);
    setMaximumSize(labelSize);
    setMinimumSize(labelSize);
  }

  /**
   * Initialize data
   */
  public void jbInit()
  {
    setBackground(AppLookAndFeel.rtMenuBg);
    setForeground(AppLookAndFeel.rtMenuFg);
    setOpaque(true);
    setMinimumSize(labelSize);
    setFocusable(true);
  }

  /**
   * Sets text associated with label.
   * @param text new text to be set.
   */
  public void setText(String text)
  {
    // A space is prepended for padding, so getText returns the padded form and getLabelText trims
    // it off.
    super.setText(" "+text);
  }

  /**
   * Changes font for label.
   * @param font Description of the Parameter
   */
  public void setFont(Font font)
  {
    // The standard label font keeps the normal menu foreground; any other font darkens the
    // foreground three steps, and the colour is recomputed on every call.
    if (font.equals(AppLookAndFeel.LabelFont))
    {
      setForeground(AppLookAndFeel.rtMenuFg);
    }
    else
    {
      setForeground(AppLookAndFeel.rtMenuFg.darker().darker().darker());
    }

    super.setFont(font);
    repaint();
  }

  /**
   * Returns the label text without surrounding spaces.
   */
  public String getLabelText()
  {
    return getText().trim();
  }

  // Overridden Methods //////////////////////////////////////////////////////

  /**
   * Overriden method in MouseListener interface.
   * Empty method.
   * 
   * @param e
   *            The MouseEvent.
   */
  public void mouseClicked(MouseEvent e)
  {
  }

  /**
   * Overriden method in MouseListener interface.
   * Sets border for label and hides the popup.
   * 
   * @param e
   *            The MouseEvent.
   */
  public void mousePressed(MouseEvent e)
  {
    // A press while the popup is visible only hides it and ends here; this method never shows the
    // popup.
    setBorder(BorderFactory.createRaisedBevelBorder());

    if (popUp.isVisible())
    {
      popUp.setVisible(false);
      return;
    }

    // Reached only when the popup is already hidden.
    if (MainApp.lastHighlightedMenu.equals(labelText))
    {
      popUp.setVisible(false);
    }
  }

  /**
   * Overriden method in MouseListener interface.
   * Repaints label when mouse moves out
   * 
   * @param e The MouseEvent.
   */
  public void mouseExited(MouseEvent e)
  {
    repaint();
  }

  /**
   * Overriden method in MouseListener interface.
   * Highlights label and records it as the last highlighted menu.
   * 
   * @param e The MouseEvent.
   */
  public void mouseEntered(MouseEvent e)
  {
    // If this label's popup menu is currently visible, show it again
    if (MainApp.lastHighlightedMenu.equals(labelText) && popUp.isVisible())
    {
      // Setting visibility off and then on again redisplays the popup that is already open for
      // this header.
      popUp.setVisible(false);
      popUp.setVisible(true);
    }

    setBorder(BorderFactory.createRaisedBevelBorder());
    repaint();

    // ClearPopups returns false, so the empty body never runs.
    if (ClearPopups())
    {
    }

    // The header is recorded after the check above, so that check compares against the header
    // entered before this one.
    MainApp.lastHighlightedMenu = labelText;
  }

  /**
   * Overriden method in MouseListener interface.
   * Empty method.
   * 
   * @param e
   *            The MouseEvent.
   */
  public void mouseReleased(MouseEvent e)
  {
  }

  /**
   * Adds a new Menu Item to the JPopupmenu for this Label.
   * @param text  Label for menu item.
   */
  public void addPopupEntry(String text)
  {
    // The popup border is set again each time an entry is added.
    popUp.setBorder(BorderFactory.createLineBorder(Color.black));

    // Each entry gets its own tick label at the index the entry takes in popUp, which
    // setSelectedItem, getSelectedIpAddress, checkNameUpdate and removeSelectedSystem rely on;
    // adding components to popUp by other means would shift that alignment.
    JLabel tickLabel = new JLabel(tickIcon);
    tickLabel.setBackground(AppLookAndFeel.rtMenuBg);
    tickLabel.setOpaque(true);
    tickLabel.setBorder(BorderFactory.createEmptyBorder());
    tickLabelArray.add(tickLabel);

    if (isFirstEntry)
    {
      popUp.add(createMenuItem(text));
      isFirstEntry = false;
    }
    else
    {
      popUp.add(createMenuItem(text));
    }
  }

  /**
   * Returns text for Menu with specified label
   * @param mi  Menu item
   * @return String
   */
  public String getMenuItemText(JMenuItem mi)
  {
    // Index 1 holds the text label only on sub items built by addSubMenuItem; a top-level entry
    // from createMenuItem has a single child, so calling this on it throws.
    JLabel label = (JLabel)mi.getComponent(1);
    return label.getText();
  }

  /**
   * Adds Submenu Item to a particular Menu Item
   * @param parent Name of the Menu Item
   * @param text Name of Submenu Item
   */
  public void addSubMenuItem(String parent, String text)
  {
    int i = 0;
    JMenuItem tempMenuItem;
    JLabel textLabel  = new JLabel(text);
    textLabel.setBackground(AppLookAndFeel.rtMenuBg);
    textLabel.setForeground(AppLookAndFeel.rtMenuFg);
    textLabel.setFont(AppLookAndFeel.NormalFont);
    textLabel.setBorder(BorderFactory.createEmptyBorder());
    textLabelArray.add(textLabel);

    //Used to allign the labels on the menu 
    JLabel blankLabel = new JLabel("  ");
    blankLabel.setBackground(AppLookAndFeel.rtMenuBg);
    blankLabel.setOpaque(true);
    blankLabel.setBorder(BorderFactory.createEmptyBorder());
    blankLabelArray.add(blankLabel);

    JMenuItem newMenuItem = new JMenuItem();
    newMenuItem.setPreferredSize(menuItemDim);
    newMenuItem.setMaximumSize(menuItemDim);
    newMenuItem.setMinimumSize(menuItemDim);
    newMenuItem.setBackground(AppLookAndFeel.rtMenuBg);
    newMenuItem.setBorderPainted(true);
    newMenuItem.setLayout(new GridBagLayout());

    // Find Parent Menu Item
    while(popUp.getComponent(i) != null)
    {
      // Scans popUp for the entry whose text equals parent; getComponent throws once i passes the
      // last entry, so parent must already be a top-level entry.
      tempMenuItem = (JMenuItem)popUp.getComponent(i);
      if (tempMenuItem.getText().equals(parent))
        break;
      i++;
    }

    // A parent seen before reuses its submenu, found by comparing submenu labels; with no match,
    // the loop leaves the last submenu in the list.
    if (hasSubMenu.contains(parent))
    {
      JPopupMenu subMenu = new JPopupMenu();
      for (i=0; i<subMenuList.size(); i++)
      {
        subMenu = (JPopupMenu)subMenuList.get(i);
        if (subMenu.getLabel().equals(parent))
        {
          break;
        }
      }

      // Sub items of the parent literally named "System" are 200 pixels wide instead of 150.
      if (parent.compareTo("System") == 0)
      {
        Dimension tmpItemDim = new Dimension(200,22);

        newMenuItem.setPreferredSize(tmpItemDim);
        newMenuItem.setMaximumSize(tmpItemDim);
        newMenuItem.setMinimumSize(tmpItemDim);
      }

      subMenu.add(newMenuItem);
    }
    else
    {
      // First sub item for this parent: mark the entry with an arrow, create a submenu labelled
      // and named after it, and record the submenu in hasSubMenu and subMenuList.
      PopupArrowLabel arrowLabel = new PopupArrowLabel();
      arrowLabel.setBackground(AppLookAndFeel.rtMenuBg);
      arrowLabel.setForeground(AppLookAndFeel.rtMenuFg);
      arrowLabelArray.add(arrowLabel);

      JMenuItem tempMI = (JMenuItem)popUp.getComponent(i);
      JPopupMenu subMenu = new JPopupMenu(parent);
      subMenu.setName(parent);
      hasSubMenu.add(parent);
      Point pt = tempMI.getLocation();
      // The submenu sits to the right of its entry and overlaps the popup's right edge by 4
      // pixels; for example, an entry at (0,44) in a popup 150 wide gives (146,44).
      int xCorod = pt.x + popUp.getWidth()-4;
      int yCorod = pt.y;
      tempMI.add(arrowLabel,new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                               ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      subMenu.setLocation(xCorod,yCorod);
      subMenu.setVisible(true);
      subMenu.setBackground(AppLookAndFeel.rtMenuBg);
      subMenu.setBorder(BorderFactory.createLineBorder(Color.black));

      if (parent.compareTo("System") == 0)
      {
        Dimension tmpItemDim = new Dimension(200,22);

        newMenuItem.setPreferredSize(tmpItemDim);
        newMenuItem.setMaximumSize(tmpItemDim);
        newMenuItem.setMinimumSize(tmpItemDim);
      }

      subMenu.add(newMenuItem);
      // Only the submenu gets tMouseListener; its items get lMouseListener_t below.
      subMenu.addMouseListener(tMouseListener);
      subMenuList.add(subMenu);
      // The submenu was made visible above only while it was being set up, so it starts out
      // hidden.
      subMenu.setVisible(false);
    }

    // Each sub item is laid out with a blank label in grid column 0 (25 pixels of internal
    // padding) and the text label in column 1, the layout that the index-based lookups expect.
    newMenuItem.addMouseListener(lMouseListener_t);
    newMenuItem.add(blankLabel,new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0
                                                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 25, 0));
    newMenuItem.add(textLabel,new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
                                               ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * Sets specified item as selected Menu Item in JPopupMenu
   * @param parent Name of the Menu Item
   * @param text Name of Submenu Item
   */
  public void setSelectedItem(String parent, String text)
  {
    JMenuItem selectedMenuItem = new JMenuItem();
    JMenuItem parentMenuItem;
    JPopupMenu subPopup = new JPopupMenu();
    JLabel textLabel = new JLabel("");
    textLabel.setBorder(BorderFactory.createEmptyBorder());
    JLabel currentLabel = new JLabel();
    currentLabel.setBorder(BorderFactory.createEmptyBorder());
    JLabel blankLabel = new JLabel("");
    blankLabel.setBorder(BorderFactory.createEmptyBorder());

    int y;
    // Find sub menu corresponding to the parent menu
    for (y=0; y<subMenuList.size(); y++)
    {
      // With no submenu labelled parent, the loop leaves the last one in subPopup; with an empty
      // list, the fresh empty JPopupMenu stays.
      subPopup = (JPopupMenu)subMenuList.get(y);
      if (subPopup.getLabel().equals(parent))
        break;
    }

    // Find matching menu in popup.
    int z;
    for(z=0; z<popUp.getComponentCount();z++)
    {
      // z ends as the index of the parent entry and selects its tick from tickLabelArray; when
      // parent is absent, z equals the entry count and the get below throws.
      parentMenuItem = (JMenuItem)popUp.getComponent(z);
      if (parentMenuItem.getText().equals(parent))
        break;
    }

    // Find matching sub menu in popup.
    int x=0;
    boolean found_entry = false;
    for (; x<subPopup.getComponentCount(); x++)
    {
      // Component 1 of a sub item is its text label, whether component 0 is a blank or the tick.
      selectedMenuItem = (JMenuItem)subPopup.getComponent(x);
      // Find JLabel holding menu text
      JLabel label = (JLabel)selectedMenuItem.getComponent(1);
      if (label.getText().equals(text))
      {
        found_entry=true;
        break;
      }
    }

    // An unknown item is first added through addSubMenuItem and then searched for again, so this
    // method also creates items; the new item is found here only if parent already had a submenu
    // when subPopup was chosen above.
    if (!found_entry)
    {
      addSubMenuItem(parent,text);

      for (x=0; x<subPopup.getComponentCount(); x++)
      {
        selectedMenuItem = (JMenuItem)subPopup.getComponent(x);
        // Find JLabel holding menu text
        JLabel label = (JLabel)selectedMenuItem.getComponent(1);
        if (label.getText().equals(text))
        {
          break;
        }
      }
    }

    // This is the parent's tick label, which may still sit inside the previously selected item.
    JLabel tickLabel = (JLabel)tickLabelArray.get(z);

    // Before the tick moves, the item that currently holds it gets a blank label back.
    Component[] ItemArray = subPopup.getComponents();
    for (int i = 0; i < subPopup.getComponentCount(); i++)
    {
      JMenuItem tempMenuItem = (JMenuItem)ItemArray[i];
      currentLabel = (JLabel)tempMenuItem.getComponent(0);
      textLabel = (JLabel)tempMenuItem.getComponent(1);

      // Picks the first pooled blank label that has no parent; a blank becomes free when a
      // selected item gives up its slot 0 to the tick.
      for (int r=0; r<blankLabelArray.size(); r++)
      {
        blankLabel = (JLabel)blankLabelArray.get(r);
        if (blankLabel.getParent() == null)
          break;
      }

      // Only the tick label has null text, because it is built from an icon alone while blank
      // labels hold spaces, so this matches the item that holds the tick.
      if (currentLabel.getText() == null)
      { 
        // Both children are removed and added again so that the blank lands first and the text
        // label stays at index 1.
        tempMenuItem.remove(currentLabel);
        tempMenuItem.remove(textLabel);
        tempMenuItem.add(blankLabel,new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0
                                                     ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 25, 0));
        tempMenuItem.add(textLabel,new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
                                                    ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        blankLabel.setBackground(AppLookAndFeel.rtMenuBg);
      }
    }

    // The text label is taken first, then index 1 is removed before index 0 so that the second
    // removal still finds the blank at index 0.
    textLabel = (JLabel)selectedMenuItem.getComponent(1);

    selectedMenuItem.remove(1);
    selectedMenuItem.remove(0);
    // Adding the tick detaches it from any earlier item, and it gets 10 pixels of internal padding
    // instead of the blank's 25.
    selectedMenuItem.add(tickLabel,new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0
                                                    ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 10, 0));
    selectedMenuItem.add(textLabel,new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
                                                    ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    tickLabel.setBackground(AppLookAndFeel.rtMenuBg);
    textLabel.setBackground(AppLookAndFeel.rtMenuBg);
    textLabel.setForeground(AppLookAndFeel.rtMenuFg);
  }

  /**
   * Returns selected IP address from JPopupMenu
   * @return String
   */
  public String getSelectedIpAddress()
  {
    JMenuItem selectedMenuItem = new JMenuItem();
    JMenuItem parentMenuItem;
    JPopupMenu subPopup = new JPopupMenu();
    JLabel textLabel = new JLabel("");
    textLabel.setBorder(BorderFactory.createEmptyBorder());
    JLabel currentLabel = new JLabel();
    currentLabel.setBorder(BorderFactory.createEmptyBorder());
    JLabel blankLabel = new JLabel("");
    blankLabel.setBorder(BorderFactory.createEmptyBorder());

    int y;
    // Find sub menu corresponding to the parent menu
    for (y=0; y<subMenuList.size(); y++)
    {
      subPopup = (JPopupMenu)subMenuList.get(y);
      // Finds the submenu and the entry whose label equals the bundle's System text.
      if (subPopup.getLabel().equals(res.getString("System")))
        break;
    }

    // Find matching menu in popup.
    int z;
    for(z=0; z<popUp.getComponentCount();z++)
    {
      parentMenuItem = (JMenuItem)popUp.getComponent(z);
      if (parentMenuItem.getText().equals(res.getString("System")))
        break;
    }

    // The System entry's tick marks the selected system.
    JLabel tickLabel = (JLabel)tickLabelArray.get(z);

    // Find matching sub menu in popup.
    int x=0;
    for (; x<subPopup.getComponentCount(); x++)
    {
      // If no item holds the tick, the loop ends on the last item and that item's text is
      // returned; an empty submenu leaves the fresh JMenuItem, which has no child at index 1.
      selectedMenuItem = (JMenuItem)subPopup.getComponent(x);

      // The selected item holds the tick label
      if (selectedMenuItem.getComponent(0).equals(tickLabel))
        break;
    }

    // The text may be a bare address or "name (address)" as written by checkNameUpdate; it is
    // returned trimmed and is not passed through strip_name.
    return ((JLabel)selectedMenuItem.getComponent(1)).getText().trim();
  }

  /**
   * Returns valid IP addresses in JPopupMenu
   * @return Vector
   */
  public Vector getListofSystems()
  {
    Vector ipList = new Vector();

    JMenuItem selectedMenuItem = new JMenuItem();
    JMenuItem parentMenuItem;
    JPopupMenu subPopup = new JPopupMenu();
    JLabel textLabel = new JLabel("");
    textLabel.setBorder(BorderFactory.createEmptyBorder());
    JLabel currentLabel = new JLabel();
    currentLabel.setBorder(BorderFactory.createEmptyBorder());
    JLabel blankLabel = new JLabel("");
    blankLabel.setBorder(BorderFactory.createEmptyBorder());

    int y;
    // Find sub menu corresponding to the parent menu
    for (y=0; y<subMenuList.size(); y++)
    {
      subPopup = (JPopupMenu)subMenuList.get(y);
      if (subPopup.getLabel().equals(res.getString("System")))
        break;
    }

    // Find matching menu in popup.
    int z;
    for(z=0; z<popUp.getComponentCount();z++)
    {
      parentMenuItem = (JMenuItem)popUp.getComponent(z);
      if (parentMenuItem.getText().equals(res.getString("System")))
        break;
    }

    JLabel tickLabel = (JLabel)tickLabelArray.get(z);

    for (int x=0; x<subPopup.getComponentCount(); x++)
    {
      selectedMenuItem = (JMenuItem)subPopup.getComponent(x);
      // Each System sub item's trimmed text is collected in submenu order, skipping the item that
      // matches the New_Connection string.
      String text = ((JLabel)selectedMenuItem.getComponent(1)).getText().trim();

      if (!text.equals(res.getString("New_Connection")))
        ipList.add(text);
    }

    return ipList;
  }

  /**
   * Updates the text of the selected system entry when its friendly name
   * in the database differs from the given one.
   * @param san_wwn        SAN WWN of the system
   * @param friendly_name  Currently displayed friendly name
   * @param ip_address     IP address of the system
   */
  public void checkNameUpdate(String san_wwn, String friendly_name, String ip_address)
  {
    JMenuItem selectedMenuItem = new JMenuItem();
    JMenuItem parentMenuItem;
    JPopupMenu subPopup = new JPopupMenu();
    JLabel textLabel = new JLabel("");
    textLabel.setBorder(BorderFactory.createEmptyBorder());
    JLabel currentLabel = new JLabel();
    currentLabel.setBorder(BorderFactory.createEmptyBorder());
    JLabel blankLabel = new JLabel("");
    blankLabel.setBorder(BorderFactory.createEmptyBorder());

    int y;
    // Find sub menu corresponding to the parent menu
    for (y=0; y<subMenuList.size(); y++)
    {
      subPopup = (JPopupMenu)subMenuList.get(y);
      if (subPopup.getLabel().equals(res.getString("System")))
        break;
    }

    // Find matching menu in popup.
    int z;
    for(z=0; z<popUp.getComponentCount();z++)
    {
      parentMenuItem = (JMenuItem)popUp.getComponent(z);
      if (parentMenuItem.getText().equals(res.getString("System")))
        break;
    }

    JLabel tickLabel = (JLabel)tickLabelArray.get(z);

    // Find the selected sub menu item
    for (int x=0; x<subPopup.getComponentCount(); x++)
    {
      selectedMenuItem = (JMenuItem)subPopup.getComponent(x);

      // Finds the ticked item the same way getSelectedIpAddress does; its text label is the one
      // renamed below.
      if (selectedMenuItem.getComponent(0).equals(tickLabel))
        break;
    }

    try
    {
      // Scroll-insensitive result sets are requested so that rs.first() can be called.
      if (conQuery == null)
      {
        conQuery = AppSettings.con.prepareStatement(
            "SELECT * FROM ConnectionTable WHERE ip_address = ?",
            ResultSet.TYPE_SCROLL_INSENSITIVE,
            ResultSet.CONCUR_READ_ONLY);
      }

      // Parameters are cleared on each call because the statement is reused.
      conQuery.clearParameters();
      conQuery.setString(1,ip_address);

      ResultSet rs = conQuery.executeQuery();

      // When ConnectionTable has no row for the address, nothing is renamed.
      if (!rs.first())
      {
        rs.close();
        return;
      }
      rs.close();

      if (friendlyNameQuery == null)
      {
        friendlyNameQuery = AppSettings.con.prepareStatement(
            "SELECT * FROM FriendlyName WHERE unique_id = ? AND san_wwn = ?",
            ResultSet.TYPE_SCROLL_INSENSITIVE,
            ResultSet.CONCUR_READ_ONLY);
      }

      friendlyNameQuery.clearParameters();
      friendlyNameQuery.setString(1,san_wwn);
      friendlyNameQuery.setString(2,san_wwn);

      rs = friendlyNameQuery.executeQuery();

      // The label is rewritten as "name (ip)" only when the stored name differs from
      // friendly_name; for example, name Rack and ip node7 give "Rack (node7)", which strip_name
      // reduces back to "node7".
      if (rs.first() && !rs.getString("name").equals(friendly_name))
      {
        ((JLabel)selectedMenuItem.getComponent(1)).setText(rs.getString("name")+" ("+ip_address+")");
      }
      rs.close();
    }
    catch(Exception ex)
    {
      try
      {
        // Errors while closing are reported and then passed over, so the statements are still
        // prepared again below.
        if (conQuery != null) conQuery.close();
        if (friendlyNameQuery != null) friendlyNameQuery.close();
      }
      catch(Exception e)
      {
        Convert.DisplayStackTrace(e);
      }
      // Recreate the statements for the next call
      try
      {
        conQuery = AppSettings.con.prepareStatement(
            "SELECT * FROM ConnectionTable WHERE ip_address = ?",
            ResultSet.TYPE_SCROLL_INSENSITIVE,
            ResultSet.CONCUR_READ_ONLY);
        friendlyNameQuery = AppSettings.con.prepareStatement(
            "SELECT * FROM FriendlyName WHERE unique_id = ? AND san_wwn = ?",
            ResultSet.TYPE_SCROLL_INSENSITIVE,
            ResultSet.CONCUR_READ_ONLY);
      }
      catch(Exception e)
      {
        Convert.DisplayStackTrace(e);
      }
      // The first exception is reported last, and the caller gets no sign that the update failed.
      Convert.DisplayStackTrace(ex);
    }
  }

  /**
   * Removes one of the Submenu items from the JPopupMenu
   * @param parent   Name of the Menu Item
   * @param text     Name of Submenu Item to be removed
   */
  public void removeSelectedSystem(String parent, String text)
  {
    JMenuItem curMenuItem = new JMenuItem();
    JMenuItem parentMenuItem;
    JPopupMenu subPopup = new JPopupMenu();
    JLabel textLabel = new JLabel("");
    textLabel.setBorder(BorderFactory.createEmptyBorder());
    JLabel currentLabel = new JLabel();
    currentLabel.setBorder(BorderFactory.createEmptyBorder());
    JLabel blankLabel = new JLabel("");
    blankLabel.setBorder(BorderFactory.createEmptyBorder());

    int y;
    // Find sub menu corresponding to the parent menu
    for (y=0; y<subMenuList.size(); y++)
    {
      subPopup = (JPopupMenu)subMenuList.get(y);
      if (subPopup.getLabel().equals(parent))
        break;
    }

    // Find matching menu in popup.
    int z;
    for(z=0; z<popUp.getComponentCount();z++)
    {
      parentMenuItem = (JMenuItem)popUp.getComponent(z);
      if (parentMenuItem.getText().equals(parent))
        break;
    }

    JLabel tickLabel = (JLabel)tickLabelArray.get(z);

    // Find matching sub menu in popup.
    int x=0;
    boolean cur_selected = false;
    for (; x<subPopup.getComponentCount(); x++)
    {
      curMenuItem = (JMenuItem)subPopup.getComponent(x);
      // Find JLabel holding menu text
      JLabel label = (JLabel)curMenuItem.getComponent(1);
      if (label.getText().equals(text))
      {

        // Records whether the item to remove is the selected one, by comparing its slot 0 with the
        // parent's tick label through Object identity.
        if (curMenuItem.getComponent(0).equals(tickLabel))
          cur_selected = true;

        break;
      }
    }

    if (cur_selected)
    {
      JMenuItem newSelMenuItem;
      String newText;
      // The tick moves to a neighbour before removal: the next item when the first one is removed,
      // otherwise the previous one. For example, items A, B, C with the tick on C give x = 2, so B
      // at index 1 is selected. A submenu with a single item keeps the tick on that item, and the
      // tick leaves the submenu along with it.
      if ((x == 0) && (subPopup.getComponentCount() > 1))
      {
        newSelMenuItem = (JMenuItem)subPopup.getComponent(x+1);
        // Find JLabel holding menu text
        newText = ((JLabel)newSelMenuItem.getComponent(1)).getText();

        setSelectedItem(parent,newText);
      }
      else if (subPopup.getComponentCount() > 1)
      {
        newSelMenuItem = (JMenuItem)subPopup.getComponent(x-1);
        // Find JLabel holding menu text
        newText = ((JLabel)newSelMenuItem.getComponent(1)).getText();

        setSelectedItem(parent,newText);
      }
    }

    // x equals the count only when no item matched text, in which case nothing is removed.
    if (x < subPopup.getComponentCount())
      subPopup.remove(curMenuItem);
  }

  //Utility method to create new menu item
  JMenuItem createMenuItem(String text)
  {
    JLabel spaceLabel = new JLabel();
    spaceLabel.setBorder(BorderFactory.createEmptyBorder());
    // The JMenuItem's own text is the entry text, which addSubMenuItem and setSelectedItem search
    // by.
    JMenuItem temp = new JMenuItem(text);
    temp.setPreferredSize(menuItemDim);
    temp.setMaximumSize(menuItemDim);
    temp.setMinimumSize(menuItemDim);
    temp.setBackground(AppLookAndFeel.rtMenuBg);
    temp.setForeground(AppLookAndFeel.rtMenuFg);
    temp.setFont(AppLookAndFeel.NormalFont);
    temp.setBorderPainted(true);
    temp.setLayout(new GridBagLayout());
    temp.setName(text);

    spaceLabel.setBackground(AppLookAndFeel.rtMenuBg);
    spaceLabel.setForeground(AppLookAndFeel.rtMenuFg);
    spaceLabel.setOpaque(false);
    spaceLabel.setText("   ");
    // The space label in column 0 with weight 1.0 is the only child, so top-level entries have no
    // component at index 1.
    temp.add(spaceLabel,new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                                         ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    return temp;
  }

  /**
   * Removes listeners common to all JPopupMenu's 
   */
  public void removeListeners()
  {
    // Tears down the popup: popUp is null afterwards, and methods that use it, apart from
    // popup_mouseExited, do not check for null, so this has to be the label's last use of the
    // menu.
    popUp.removeMouseListener(pMouseListener);

    Component[] ItemArray = popUp.getComponents();

    for (int i = 0; i < popUp.getComponentCount(); i++)
    {
      // An exact class match means only plain JMenuItem instances lose the listener, not
      // subclasses; the Class is cached in jMenuItemClass on first use.
      if (ItemArray[i].getClass() == 
            ((jMenuItemClass != null) ? jMenuItemClass : 
              (jMenuItemClass = loadClass("javax.swing.JMenuItem"))))
        ItemArray[i].removeMouseListener(lMouseListener);
    }

    areListenersAdded = false;
    areListenersAdded_sub = false;

    lMouseListener = null;
    pMouseListener = null;
    tMouseListener = null;

    // removeAll drops the entries but leaves subMenuList, tickLabelArray, hasSubMenu and the label
    // lists as they are.
    popUp.removeAll();
    popUp = null;
  }

  /**
   * Contains actions to perform for corresponding JMenuItem
   * @param screenName
   */
  void menuItem_MouseClicked(String screenName)
  {
    // The hourglass is set first, and branches below restore the normal cursor before returning,
    // except where a screen test matches the frame but not the clicked item.
    popUp.setCursor(AppLookAndFeel.hourglassCursor);

    // current is read before any name check, so AppSettings.currentFrame must be non-null for
    // every click.
    Class current = AppSettings.currentFrame.getClass();

    // System and Tooltip entries open submenus, so a click on either only restores the cursor.
    if (screenName.equals(res.getString("System")) ||
        screenName.equals(res.getString("Tooltip")))
    {
      //Ignore clicked when clicked on System label
      popUp.setCursor(AppLookAndFeel.normalCursor);
      return;
    }
    else if (screenName.equals(res.getString("About")+" "+AppSettings.productName))
    {
      // MainApp.contactDetailsDisplayed decides whether a new ContactDetails window is built or
      // the one in MainApp.contactInfo is focused.
      if (!MainApp.contactDetailsDisplayed)
        MainApp.contactInfo = new ContactDetails();
      else
        MainApp.contactInfo.requestFocus();

      popUp.setCursor(AppLookAndFeel.normalCursor);

      setBorder(BorderFactory.createEmptyBorder());
      popUp.setVisible(false);

      return;
    }
    else if (screenName.equals(res.getString("Event_Log")))
    {
      // The current frame is cast to its frame class and asked to show its log, then the popup
      // closes as for About.
      if (AppSettings.currentFrame != null)
      {
        ((SanfinityFrame)AppSettings.currentFrame).DisplayLog();
      }

      popUp.setCursor(AppLookAndFeel.normalCursor);
      setBorder(BorderFactory.createEmptyBorder());
      popUp.setVisible(false);

      return;
    }
    else if (screenName.equals(res.getString("Help")))
    {
      // MainApp.LaunchPDF handles Help, and the popup then closes in the same way.
      MainApp.LaunchPDF();
      popUp.setCursor(AppLookAndFeel.normalCursor);
      setBorder(BorderFactory.createEmptyBorder());
      popUp.setVisible(false);
      return;
    }

    //Closes the popup when the selected screen is already the current screen
    // RAID Group menu labels
    else if (current == 
        ((raidViewClass != null) ? raidViewClass : 
          (raidViewClass = loadClass("com.telrazo.rts.raidtecmanager.raid.RAIDView"))))
    {
      // Each branch compares the current frame's exact class, loaded once into its static field,
      // and closes the popup when the clicked item names that same screen under this header, for
      // example Status under RAID while RAIDView is showing. Because of the else-if chain, only
      // the first matching class is tested; a class match with a different item falls through to
      // the final return with the hourglass still set.
      if (screenName.equals(res.getString("Status"))&&
          getLabelText().equals(res.getString("RAID")))
      {
        popUp.setCursor(AppLookAndFeel.normalCursor);
        setBorder(BorderFactory.createEmptyBorder());
        popUp.setVisible(false);
        return;
      }
    }
    else if (current == 
        ((raidCreateClass != null) ? raidCreateClass : 
          (raidCreateClass = loadClass("com.telrazo.rts.raidtecmanager.raid.RaidCreate"))))
    {
      if (screenName.equals(res.getString("Create"))&&
          getLabelText().equals(res.getString("RAID")))
      {
        popUp.setCursor(AppLookAndFeel.normalCursor);
        setBorder(BorderFactory.createEmptyBorder());
        popUp.setVisible(false);
        return;
      }
    }
    else if (current == 
        ((raidModifyClass != null) ? raidModifyClass : 
          (raidModifyClass = loadClass("com.telrazo.rts.raidtecmanager.raid.RaidModify"))))
    {
      if (screenName.equals(res.getString("Modify"))&&
          getLabelText().equals(res.getString("RAID")))
      {
        popUp.setCursor(AppLookAndFeel.normalCursor);
        setBorder(BorderFactory.createEmptyBorder());
        popUp.setVisible(false);
        return;
      }
    }
    else if (current == 
        ((raidExpandClass != null) ? raidExpandClass : 
          (raidExpandClass = loadClass("com.telrazo.rts.raidtecmanager.raid.RaidExpand"))))
    {
      if (screenName.equals(res.getString("Expand"))&&
          getLabelText().equals(res.getString("RAID")))
      {
        popUp.setCursor(AppLookAndFeel.normalCursor);
        setBorder(BorderFactory.createEmptyBorder());
        popUp.setVisible(false);
        return;
      }
    }
    else if (current == 
        ((raidVerifyClass != null) ? raidVerifyClass : 
          (raidVerifyClass = loadClass("com.telrazo.rts.raidtecmanager.raid.RaidVerify"))))
    {
      if (screenName.equals(res.getString("Verify"))&&
          getLabelText().equals(res.getString("RAID")))
      {
        popUp.setCursor(AppLookAndFeel.normalCursor);
        setBorder(BorderFactory.createEmptyBorder());
        popUp.setVisible(false);
        return;
      }
    }
    else if (current == 
        ((sparingStrategyClass != null) ? sparingStrategyClass : 
          (sparingStrategyClass = loadClass("com.telrazo.rts.raidtecmanager.raid.SparingStrategy"))))
    {
      if (screenName.equals(res.getString("Sparing_Strategy"))&&
          getLabelText().equals(res.getString("RAID")))
      {
        popUp.setCursor(AppLookAndFeel.normalCursor);
        setBorder(BorderFactory.createEmptyBorder());
        popUp.setVisible(false);
        return;
      }
    }
    // Monitoring menu labels
    else if (current == 
        ((systemInformationScreenClass != null) ? systemInformationScreenClass : 
          (systemInformationScreenClass = loadClass("com.telrazo.rts.raidtecmanager.monitoring.SystemInformationScreen"))))
    {
      if (screenName.equals(res.getString("System_Information"))&&
          getLabelText().equals(res.getString("Monitoring")))
      {
        popUp.setCursor(AppLookAndFeel.normalCursor);
        setBorder(BorderFactory.createEmptyBorder());
        popUp.setVisible(false);
        return;
      }
    }
    else if (current == 
        ((enclosureMonitoringClass != null) ? enclosureMonitoringClass : 
          (enclosureMonitoringClass = loadClass("com.telrazo.rts.raidtecmanager.monitoring.EnclosureMonitoring"))))
    {
      if (screenName.equals(res.getString("Enclosure_Front_View"))&&
          getLabelText().equals(res.getString("Monitoring")))
      {
        // When the nav button reads Enclosure_Back_View, the click only closes the popup;
        // otherwise the popup closes and the button is clicked programmatically.
        if (((EnclosureMonitoring)AppSettings.currentFrame).enclNavButton.getText().equals(res.getString("Enclosure_Back_View")))
        {
          popUp.setCursor(AppLookAndFeel.normalCursor);
          setBorder(BorderFactory.createEmptyBorder());
          popUp.setVisible(false);
          return;
        }

        popUp.setCursor(AppLookAndFeel.normalCursor);
        setBorder(BorderFactory.createEmptyBorder());
        popUp.setVisible(false);
        ((EnclosureMonitoring)AppSettings.currentFrame).enclNavButton.doClick();

        return;
      }
      else if (screenName.equals(res.getString("Enclosure_Back_View"))&&
          getLabelText().equals(res.getString("Monitoring")))
      {
        // Mirrors the front-view case: a button reading Enclosure_Front_View means the click only
        // closes the popup.
        if (((EnclosureMonitoring)AppSettings.currentFrame).enclNavButton.getText().equals(res.getString("Enclosure_Front_View")))
        {
          popUp.setCursor(AppLookAndFeel.normalCursor);
          setBorder(BorderFactory.createEmptyBorder());
          popUp.setVisible(false);
          return;
        }

        popUp.setCursor(AppLookAndFeel.normalCursor);
        setBorder(BorderFactory.createEmptyBorder());
        popUp.setVisible(false);
        ((EnclosureMonitoring)AppSettings.currentFrame).enclNavButton.doClick();

        return;
      }
    }
    else if (current == 
        ((diskViewClass != null) ? diskViewClass : 
          (diskViewClass = loadClass("com.telrazo.rts.raidtecmanager.monitoring.DiskView"))))
    {
      if (screenName.equals(res.getString("Disk_View"))&&
          getLabelText().equals(res.getString("Monitoring")))
      {
        popUp.setCursor(AppLookAndFeel.normalCursor);
        setBorder(BorderFactory.createEmptyBorder());
        popUp.setVisible(false);
        return;
      }
    }
    else if (current == 
        ((portStatisticsClass != null) ? portStatisticsClass : 
          (portStatisticsClass = loadClass("com.telrazo.rts.raidtecmanager.monitoring.PortStatistics"))))
    {
      if (screenName.equals(resRM.getString("Port_Statistics"))&&
          getLabelText().equals(res.getString("Monitoring")))
      {
        popUp.setCursor(AppLookAndFeel.normalCursor);
        setBorder(BorderFactory.createEmptyBorder());
        popUp.setVisible(false);
        return;
      }
    }
    // LV menu labels
    else if (current == 
        ((lvViewClass != null) ? lvViewClass : 
          (lvViewClass = loadClass("com.telrazo.rts.raidtecmanager.lv.LVView"))))
    {
      if (screenName.equals(res.getString("View"))&&
          getLabelText().equals(res.getString("LV")))
      {
        popUp.setCursor(AppLookAndFeel.normalCursor);
        setBorder(BorderFactory.createEmptyBorder());
        popUp.setVisible(false);
        return;
      }
    }
    else if (current == 
        ((lvCreateClass != null) ? lvCreateClass : 
          (lvCreateClass = loadClass("com.telrazo.rts.raidtecmanager.lv.LVCreate"))))
    {
      if (screenName.equals(res.getString("Create"))&&
          getLabelText().equals(res.getString("LV")))
      {
        popUp.setCursor(AppLookAndFeel.normalCursor);
        setBorder(BorderFactory.createEmptyBorder());
        popUp.setVisible(false);
        return;
      }
    }
    else if (current == 
        ((modifyLunClass != null) ? modifyLunClass : 
          (modifyLunClass = loadClass("com.telrazo.rts.raidtecmanager.fcaccess.ModifyLun"))))
    {
      if (screenName.equals(res.getString("Host_Mapping"))&&
          getLabelText().equals(res.getString("LV")))
      {
        popUp.setCursor(AppLookAndFeel.normalCursor);
        setBorder(BorderFactory.createEmptyBorder());
        popUp.setVisible(false);
        return;
      }
    }
    else if (current == 
        ((lvModifyClass != null) ? lvModifyClass : 
          (lvModifyClass = loadClass("com.telrazo.rts.raidtecmanager.lv.LVModify"))))
    {
      if (screenName.equals(res.getString("LV_Modify"))&&
          getLabelText().equals(res.getString("LV")))
      {
        popUp.setCursor(AppLookAndFeel.normalCursor);
        setBorder(BorderFactory.createEmptyBorder());
        popUp.setVisible(false);
        return;
      }
    }
    // Administration menu labels
    else if (current == 
        ((serviceOptionsClass != null) ? serviceOptionsClass : 
          (serviceOptionsClass = loadClass("com.telrazo.rts.raidtecmanager.administration.ServiceOptions"))))
    {
      if (screenName.equals(res.getString("Service_Options"))&&
          getLabelText().equals(res.getString("Administration")))
      {
        popUp.setCursor(AppLookAndFeel.normalCursor);
        setBorder(BorderFactory.createEmptyBorder());
        popUp.setVisible(false);
        return;
      }
    }
    else if (current == 
        ((guiWizardClass != null) ? guiWizardClass : 
          (guiWizardClass = loadClass("com.telrazo.rts.raidtecmanager.administration.GUIWizard"))))
    {
      if (screenName.equals(res.getString("Wizard"))&&
          getLabelText().equals(res.getString("Administration")))
      {
        popUp.setCursor(AppLookAndFeel.normalCursor);
        setBorder(BorderFactory.createEmptyBorder());
        popUp.setVisible(false);
        return;
      }
    }
    else if (current == 
        ((updateLogClass != null) ? updateLogClass : 
          (updateLogClass = loadClass("com.telrazo.rts.raidtecmanager.administration.UpdateLog"))))
    {
      if (screenName.equals(res.getString("update"))&&
          getLabelText().equals(res.getString("Administration")))
      {
        popUp.setCursor(AppLookAndFeel.normalCursor);
        setBorder(BorderFactory.createEmptyBorder());
        popUp.setVisible(false);
        return;
      }
    }
    else if (current == 
        ((portScreenClass != null) ? portScreenClass : 
          (portScreenClass = loadClass("com.telrazo.rts.raidtecmanager.administration.PortScreen"))))
    {
      if ((screenName.equals(res.getString("Port_Status")) ||
           screenName.equals(res.getString("Port_Setup")))&&
          getLabelText().equals(res.getString("Administration")))
      {
        popUp.setCursor(AppLookAndFeel.normalCursor);
        setBorder(BorderFactory.createEmptyBorder());
        popUp.setVisible(false);
        return;
      }
    }
    else if (current == 
        ((editPortMappingClass != null) ? editPortMappingClass : 
          (editPortMappingClass = loadClass("com.telrazo.rts.raidtecmanager.administration.EditPortMapping"))))
    {
      if (screenName.equals(res.getString("Edit_Port_Mapping"))&&
          getLabelText().equals(res.getString("Administration")))
      {
        popUp.setCursor(AppLookAndFeel.normalCursor);
        setBorder(BorderFactory.createEmptyBorder());
        popUp.setVisible(false);
        return;
      }
    }
    else if (current == 
        ((systemTimeClass != null) ? systemTimeClass : 
          (systemTimeClass = loadClass("com.telrazo.rts.raidtecmanager.administration.SystemTime"))))
    {
      if (screenName.equals(res.getString("Set_System_Time"))&&
          getLabelText().equals(res.getString("Administration")))
      {
        popUp.setCursor(AppLookAndFeel.normalCursor);
        setBorder(BorderFactory.createEmptyBorder());
        popUp.setVisible(false);
        return;
      }
    }
    else if (current == 
        ((colourConfigFrameClass != null) ? colourConfigFrameClass : 
          (colourConfigFrameClass = loadClass("com.telrazo.rts.raidtecmanager.administration.ColourConfigFrame"))))
    {
      // This item is matched by literal text rather than by a bundle key.
      if (screenName.equals("Colour Config")&&
          getLabelText().equals(res.getString("Administration")))
      {
        popUp.setCursor(AppLookAndFeel.normalCursor);
        setBorder(BorderFactory.createEmptyBorder());
        popUp.setVisible(false);
        return;
      }
    }
    else if (current == 
        ((licenceSetupClass != null) ? licenceSetupClass : 
          (licenceSetupClass = loadClass("com.telrazo.rts.raidtecmanager.administration.LicenceSetup"))))
    {
      if (screenName.equals(res.getString("Licence_Setup"))&&
          getLabelText().equals(res.getString("Administration")))
      {
        popUp.setCursor(AppLookAndFeel.normalCursor);
        setBorder(BorderFactory.createEmptyBorder());
        popUp.setVisible(false);
        return;
      }
    }
    else if (current == 
      ((passwordScreenClass != null) ? passwordScreenClass : 
        (passwordScreenClass = loadClass("com.telrazo.rts.raidtecmanager.administration.PasswordScreen"))))
    {
      if (screenName.equals(res.getString("Change_Password"))&&
          getLabelText().equals(res.getString("Administration")))
      {
        popUp.setCursor(AppLookAndFeel.normalCursor);
        setBorder(BorderFactory.createEmptyBorder());
        popUp.setVisible(false);
        return;
      }
    }
    else if (current == 
        ((notificationScreenClass != null) ? notificationScreenClass : 
          (notificationScreenClass = loadClass("com.telrazo.rts.raidtecmanager.administration.NotificationScreen"))))
    {
      if (screenName.equals(res.getString("E_Mail_Setup"))&&
          getLabelText().equals(res.getString("Administration")))
      {
        popUp.setCursor(AppLookAndFeel.normalCursor);
        setBorder(BorderFactory.createEmptyBorder());
        popUp.setVisible(false);
        return;
      }
    }
    else if (current == 
        ((ipScreenClass != null) ? ipScreenClass : 
          (ipScreenClass = loadClass("com.telrazo.rts.raidtecmanager.administration.IPScreen"))))
    {
      if (screenName.equals(res.getString("IP_Connection"))&&
          getLabelText().equals(res.getString("Administration")))
      {
        popUp.setCursor(AppLookAndFeel.normalCursor);
        setBorder(BorderFactory.createEmptyBorder());
        popUp.setVisible(false);
        return;
      }
    }
    else
    {
      // Any other screen: only restore the cursor and leave the popup as it is.
      popUp.setCursor(AppLookAndFeel.normalCursor);
      return;
    }

    return;
  }

  /**
   * Entering the popup only attaches the entry listeners.
   */
  void popup_MouseEntered()
  {
    addMenuListners();
  }

  public void addMenuListners()
  {
    Component[] ItemArray = popUp.getComponents();

    // Runs once, until removeListeners clears the flag.
    if (!areListenersAdded)
    {
      for (int i=0; i<popUp.getComponentCount(); i++)
      {
        // Plain JMenuItem entries get the click listener, and any other component in the popup is
        // hidden.
        if (ItemArray[i].getClass() == 
          ((jMenuItemClass != null) ? jMenuItemClass : 
            (jMenuItemClass = loadClass("javax.swing.JMenuItem"))))
          ItemArray[i].addMouseListener(lMouseListener);
        else
          ItemArray[i].setVisible(false);
      }
      areListenersAdded = true;
    }
  }

  public void popup_mouseExited()
  {
    // Closes the menu and sets every entry, every sub item, their child labels and every submenu
    // back to the menu colours.
    repaint();
    setBorder(BorderFactory.createEmptyBorder());

    // popUp is null after removeListeners, and in that case only the label's repaint and border
    // reset happen.
    if (popUp != null)
    {
      popUp.setVisible(false);
      popUp.setCursor(AppLookAndFeel.normalCursor);
      // Every popup component is cast to JMenuItem here, so the popup must hold only menu items,
      // unlike addMenuListners, which accepts other components.
      for (int i=0; i<popUp.getComponentCount(); i++)
      {
        JMenuItem tempItem = (JMenuItem)popUp.getComponent(i);

        tempItem.setBackground(AppLookAndFeel.rtMenuBg);
        tempItem.setForeground(AppLookAndFeel.rtMenuFg);

        for (int x=0; x<tempItem.getComponentCount(); x++)
        {
          tempItem.getComponent(x).setBackground(AppLookAndFeel.rtMenuBg);
          tempItem.getComponent(x).setForeground(AppLookAndFeel.rtMenuFg);
        }
      }

      for (int z=0; z<subMenuList.size(); z++)
      {
        JPopupMenu tempSubPopup = (JPopupMenu)subMenuList.get(z);

        for (int w=0; w<tempSubPopup.getComponentCount(); w++)
        {
          JMenuItem tempSubItem = (JMenuItem)tempSubPopup.getComponent(w);

          tempSubItem.setBackground(AppLookAndFeel.rtMenuBg);
          tempSubItem.setForeground(AppLookAndFeel.rtMenuFg);

          for (int r=0; r<tempSubItem.getComponentCount(); r++)
          {
            tempSubItem.getComponent(r).setBackground(AppLookAndFeel.rtMenuBg);
            tempSubItem.getComponent(r).setForeground(AppLookAndFeel.rtMenuFg);
          }
        }
        tempSubPopup.setBackground(AppLookAndFeel.rtMenuBg);
        tempSubPopup.setForeground(AppLookAndFeel.rtMenuFg);
        // Each submenu is hidden as well, so no submenu stays open after its parent popup closes.
        tempSubPopup.setVisible(false);
      }
      // pMouseListener is detached from popUp on every close.
      popUp.removeMouseListener(pMouseListener);
    }
  }

  void subPopUp_mouseExited(JPopupMenu  currentMenu, Point pt)
  {
    // The exited submenu is always hidden, and the main menu also closes when pt lies outside
    // popUp. subMenu_MouseClicked passes (-1,-1), which contains rejects because both coordinates
    // must be at least 0, so a click on a sub item closes the whole menu.
    currentMenu.setVisible(false);
    if (!popUp.contains(pt))
    {
      popup_mouseExited();
      popUp.setCursor(AppLookAndFeel.normalCursor);
    }

    // Then each top-level entry's foreground is reset, and its background too when its class is
    // exactly JMenuItem.
    Component[] ItemArray = popUp.getComponents();

    for (int i=0; i<popUp.getComponentCount(); i++)
    {
      if (ItemArray[i].getClass() == 
          ((jMenuItemClass != null) ? jMenuItemClass : 
            (jMenuItemClass = loadClass("javax.swing.JMenuItem"))))
      {
        ItemArray[i].setBackground(AppLookAndFeel.rtMenuBg);
      }

      ItemArray[i].setForeground(AppLookAndFeel.rtMenuFg);
    }
  }

  void subPopUp_mouseExited()
  {
    // Variant for callers with no exit point: it closes everything unconditionally, then resets
    // entry colours as above.
    popup_mouseExited();
    Component[] ItemArray = popUp.getComponents();

    popUp.setCursor(AppLookAndFeel.normalCursor);

    for (int i=0; i<popUp.getComponentCount(); i++)
    {
      if (ItemArray[i].getClass() == 
          ((jMenuItemClass != null) ? jMenuItemClass : 
            (jMenuItemClass = loadClass("javax.swing.JMenuItem"))))
      {
        ItemArray[i].setBackground(AppLookAndFeel.rtMenuBg);
      }

      ItemArray[i].setForeground(AppLookAndFeel.rtMenuFg);
    }
  }

  void subMenu_MouseClicked(JPopupMenu temp, String text)
  {
    // The submenu's label tells which parent entry the clicked item belongs to.
    if (temp.getLabel().equals(res.getString("Tooltip")))
    {
      // The tooltip choice is saved through MainApp.WriteApplicationSettings before the current
      // frame sets or clears its tooltips.
      if (text.equals(res.getString("Enable")))
      {
        AppSettings.enable_tooltips = true;
        MainApp.WriteApplicationSettings();
        ((SanfinityFrame)AppSettings.currentFrame).SetToolTips();
      }
      else if (text.equals(res.getString("Disable")))
      {
        AppSettings.enable_tooltips = false;
        MainApp.WriteApplicationSettings();
        ((SanfinityFrame)AppSettings.currentFrame).ClearToolTips();
      }
    }
    else if (temp.getLabel().equals(res.getString("System")))
    {
      //Look up the SAN WWN of the chosen system
      getSelectedIpAddress();
      // Submenu text may be "name (address)"; strip_name reduces it to the part inside the
      // parentheses before the lookup.
      String ip_address = strip_name(text.trim());

      try
      {
        // Prepared on first use and then reused, with its parameters cleared on each call.
        if (sanQuery == null)
        {
          sanQuery = AppSettings.con.prepareStatement(
              "SELECT san_wwn FROM SystemTable WHERE ip_address = ?",
              ResultSet.TYPE_SCROLL_INSENSITIVE,
              ResultSet.CONCUR_READ_ONLY);
        }

        sanQuery.clearParameters();
        sanQuery.setString(1,ip_address);

        ResultSet sanRS = sanQuery.executeQuery();

        // With no SystemTable row for the address, MainApp.cur_san_wwn keeps its previous value,
        // and query errors are only reported.
        if (sanRS.first())
        {
          MainApp.cur_san_wwn = sanRS.getString("san_wwn");
        }
        sanRS.close();
      }
      catch(Exception ex)
      {
        Convert.DisplayStackTrace(ex);
      }

    }

    subPopUp_mouseExited(temp, new Point(-1,-1));
  }

  boolean ClearPopups()
  {
    // Returns false, so the if statement in mouseEntered has no effect.
    return false;
  }

  public String strip_name(String ip)
  {
    // Only the first '(' and the first ')' are used. For example, "Rack (node7)" has '(' at 5 and
    // ')' at 11, so substring(6, 11) gives "node7", which is then trimmed.
    int tmp_index = ip.indexOf("(");
    int tmp_index1 = ip.indexOf(")");

    if ((tmp_index != -1 ) && (tmp_index1 != -1))
    {
      String ip_address = ip.substring(tmp_index+1,tmp_index1);
      ip_address = ip_address.trim();
      return (ip_address);
    }
    else
    {
      // Text without both parentheses is returned unchanged and untrimmed.
      return (ip);
    }
  }

  final void CheckConnection(String ip_address)
  {
    // The address is passed through a field because run() takes no arguments.
    IP_to_check = ip_address;

    //Check the connection on a separate thread
    connection_return = IN_PROGRESS;
    // Each call starts a new thread on this same Runnable, so overlapping calls share IP_to_check
    // and connection_return.
    Thread t = new Thread(this, "Check Connection");
    t.start();
  }

  public void run()
  {
    setCursor(AppLookAndFeel.hourglassCursor);

    ArrayList connection_details = new ArrayList();

    boolean reset_setsendflag = false;
    int send_id = -1;

    StringBuffer url_message_buffer = new StringBuffer();
    String inputLine = "";

    try
    {
      // The request body is a small XML message built from fixed tags.
      url_message_buffer.setLength(0);
      url_message_buffer.append("<server_connection_state>");
      url_message_buffer.append("<id>").append("FF").append("</id>");
      url_message_buffer.append("</server_connection_state>");

      inputLine = "";

      // A send-flag id is taken and the flag is set before sending; if setting it fails, the check
      // ends as a failure with the error dialog.
      send_id = HttpSend.GetSendFlagId();
      if (!HttpSend.SetSendFlag(true, 1, send_id, "menu label"))
      {
        displayConnectError();
        connection_return = COMPLETED_FAILURE;
        return;
      }
      // Records that the flag is set, so a failure during the send lets the catch block set it
      // back to false.
      reset_setsendflag = true;

      inputLine = HttpSend.sendToServer(url_message_buffer.toString(),
                                        IP_to_check, "", AppSettings.req_read_timeout);

      // The flag is cleared as soon as the reply arrives, before any parsing.
      HttpSend.SetSendFlag(false, 1, send_id, "menu label-false");
      reset_setsendflag = false;

      // The reply is unpacked level by level with SesPages.getData. Element 2 of the top level is
      // parsed again; at each nested level, element 2 is stored and element 3 is parsed for the
      // next level, which yields three values in connection_details. A reply with fewer elements
      // throws and takes the failure path.
      ArrayList server = SesPages.getData(inputLine);

      ArrayList state = SesPages.getData((String)server.get(2));

      connection_details.add((String)state.get(2));

      ArrayList type = SesPages.getData((String)state.get(3));

      connection_details.add((String)type.get(2));

      ArrayList id_vec = SesPages.getData((String)type.get(3));

      connection_details.add((String)id_vec.get(2));
      }
    catch (Exception ex)
    {
      // Clears the send flag only if this thread set it and had not yet cleared it.
      if (reset_setsendflag)
      {
        HttpSend.SetSendFlag(false, 1, send_id, "menu label-false2");
        reset_setsendflag = false;
      }

      Convert.DisplayStackTrace(ex);
      displayConnectError();
      connection_return = COMPLETED_FAILURE;
      return;
    }

    // Success is published before the event-thread work runs, so a poller can see
    // COMPLETED_SUCCESS while the dialog is still showing.
    connection_return = COMPLETED_SUCCESS;
    // Hiding the dialog and opening the new-connection window happen on the Swing event thread.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        setCursor(AppLookAndFeel.normalCursor);

        dialog.setVisible(false);

        new CreateNewConnection(selSystem, curSystem);
      }
    });
  }

  void displayConnectError()
  {
    // All UI work for a failure runs on the event thread: hide the dialog, report selIp, drop
    // selSystem from the System submenu and close the menus.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        dialog.setVisible(false);

        JOptionPane.showMessageDialog(AppSettings.currentFrame, res.getString("Unable_to_Connect_to")+selIp,
            res.getString("System"), JOptionPane.ERROR_MESSAGE);

        setCursor(AppLookAndFeel.normalCursor);
        // Removing selSystem also moves the tick to a neighbour if that system was the selected
        // one.
        removeSelectedSystem(res.getString("System"), selSystem);
        subPopUp_mouseExited();
      }
    });
  }

  void setDialogPosition()
  {
    // Uses the frame size stored in MainApp.frameSize and the dialog's current size, so the dialog
    // must already have its size.
    Dimension newFrameSize =  MainApp.frameSize;

    Dimension dialogDimension  = dialog.getSize();

    // For example, a frame 900 wide and 600 high with a dialog 300 wide gives x = (900 - 100) / 2
    // = 400 and y = 300.
    Point location =new Point((newFrameSize.width - dialogDimension.width/3)/2,newFrameSize.height/2);

    dialog.setLocation(location);
  }

  // Cached class references for screen comparisons
  static Class diskViewClass;
  /**
   * These fields are filled lazily by the ternary tests in menuItem_MouseClicked and the listener
   * methods; a null field means the class has not been looked up yet, and being static they are
   * shared by every MenuLabel.
   */
  static Class guiWizardClass;
  static Class raidModifyClass;
  static Class portStatisticsClass;
  static Class sparingStrategyClass;
  static Class raidCreateClass;
  static Class lvModifyClass;
  static Class lvViewClass;
  static Class serviceOptionsClass;
  static Class updateLogClass;
  static Class portScreenClass;
  static Class editPortMappingClass;
  static Class systemTimeClass;
  static Class colourConfigFrameClass;
  static Class licenceSetupClass;
  static Class passwordScreenClass;
  static Class notificationScreenClass;
  static Class ipScreenClass;
  static Class modifyLunClass;
  static Class lvCreateClass;
  static Class enclosureMonitoringClass;
  static Class systemInformationScreenClass;
  static Class raidVerifyClass;
  static Class raidExpandClass;
  static Class raidViewClass;
  static Class jMenuItemClass;

  /**
   * Loads a class by name for the cached class comparisons above.
   */
  static Class loadClass(String className){
    try{
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // A missing class surfaces as NoClassDefFoundError, an Error that the catch blocks for
      // Exception in this class do not catch.
      throw new NoClassDefFoundError(e.getMessage());
    }
	}

}
