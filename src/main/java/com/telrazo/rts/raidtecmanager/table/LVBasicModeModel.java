/*
 * Holds a Swing table model listing the logical volumes of one SAN (chosen with setSanWWN), with
 * one row per volume showing the LUN it maps to on each of four controller ports, read through
 * JDBC statements on AppSettings.con. readLVData, for all volumes or for one RAID, sets
 * printMultipleLVs and clears the rows, then calls readMappedLVDataByLV once per lv_unique. Each
 * such call runs four per-port queries plus an lvtable lookup, builds an LVBasicModeListEntry,
 * inserts it and re-sorts. Each entry keeps a JComboBox per port column plus a plain-string copy
 * of the same LUN text for the four read-only mirror columns. Statements are prepared lazily by
 * PrepStmts and closed by RemoveListeners, and user edits go through setValueAt, which notifies
 * the ModifyLun updater.
 */
package com.telrazo.rts.raidtecmanager.table;

import com.telrazo.rts.raidtecmanager.fcaccess.ModifyLun;
import com.telrazo.rts.raidtecmanager.lv.LVSettings;
import com.telrazo.rts.raidtecmanager.lv.LVView;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.awt.Component;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * A class that provides the how the actual data will be structured in the JTable.
 * It is important, even though it seems wasteful, to ensure that each column
 * of data is assigned to a proper matching field in the object that it creates.
 */
public class LVBasicModeModel extends RMDefaultSortingTableModel {
    /**
     * Localized headers built in the static initializer at the end of the class, and read by
     * getColumnCount and getColumnName; array positions must match the index constants below.
     */
    public static final String[] columnNames;
    /**
     * Column indexes. Columns 2 to 5 hold a JComboBox per port, and columns 6 to 9 hold the same
     * LUN text as a String; getData, setData, GetColClass and isCellEditable all switch on these
     * values.
     */
    public static final int LV_NAME=0;
    public static final int HOST_NAME=1;
    public static final int CONTROLLER_1_PORT_A=2;
    public static final int CONTROLLER_1_PORT_B=3;
    public static final int CONTROLLER_2_PORT_A=4;
    public static final int CONTROLLER_2_PORT_B=5;
    public static final int CONTROLLER_1_PORT_A_TEXTFIELD=6;
    public static final int CONTROLLER_1_PORT_B_TEXTFIELD=7;
    public static final int CONTROLLER_2_PORT_A_TEXTFIELD=8;
    public static final int CONTROLLER_2_PORT_B_TEXTFIELD=9;
    /**
     * Loaded once in the static initializer, before columnNames is built from them.
     */
    static ResourceBundle res;
    static ResourceBundle resTT;
    static ResourceBundle resRM;


    //These must follow the columns
    final Object longestValues[] = {
            "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW",
            "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW",
            new JComboBox(),  //LUN column
            new JComboBox(),  //LUN column
            new JComboBox(),  //LUN column
            new JComboBox(),  //LUN column
            "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW",  //LUN column
            "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW",  //LUN column
            "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW",  //LUN column
            "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW",  //LUN column
    };
    /**
     * Each per-port query returns the LUN for one volume, counting only mapping descriptors that
     * enable that single port and no other. All statements stay null until PrepStmts runs, and
     * RemoveListeners sets them back to null.
     */
    PreparedStatement port1aQuery=null;
    PreparedStatement port1bQuery=null;
    PreparedStatement port2aQuery=null;
    PreparedStatement port2bQuery=null;
    PreparedStatement lvQuery=null;
    PreparedStatement allLVsQuery=null;
    PreparedStatement allLVsInRaidQuery=null;
    /**
     * Binds the SAN plus four port-enabled flags and returns the matching LUNs in ascending order.
     */
    PreparedStatement lunQuery=null;
    /**
     * An empty value means the SAN is unknown; readMappedLVDataByLV then returns true without
     * touching the database or the rows.
     */
    String san_wwn = "";
    /**
     * Row counts from the latest readMappedLVDataByLV call, overwritten on every call.
     */
    int num_rows_port1a = 0;
    int num_rows_port1b = 0;
    int num_rows_port2a = 0;
    int num_rows_port2b = 0;
    int num_rows_lvname = 0;
    private ModifyLun myUpdater = null;
    /**
     * While true, readMappedLVDataByLV appends to the existing rows instead of clearing them.
     * readLVData sets it before its loop and resets it to false on every exit path.
     */
    private boolean printMultipleLVs = false;

    /** Associates a RMPanel with this table model.
     *
     * @param pScreen The screen to update.
     */
    public LVBasicModeModel setUpdater(ModifyLun pScreen) {
        myUpdater = pScreen;
        return this;
    }

    /**
     * Initialization constructor.
     */
    public LVBasicModeModel() {
        super();

    } // end Default constructor.

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return data.size();
    }

    /**
     * col must be 0 to 9, otherwise the array lookup throws ArrayIndexOutOfBoundsException.
     */
    public String getColumnName(int col) {
        return columnNames[col];
    }

    /**
     * Only the four combo-box columns change colour; the entry's switch ignores any other column.
     */
    public void setCellBackground(int row, int col, Color bgColor) {
        LVBasicModeListEntry d = (LVBasicModeListEntry)data.elementAt(row);
        d.SetCellBackground(col, bgColor);
    }

    public void setCellForeground(int row, int col, Color fgColor) {
        LVBasicModeListEntry d = (LVBasicModeListEntry)data.elementAt(row);
        d.SetCellForeground(col, fgColor);
    }

    /**
     * For port columns this returns the combo's selected item, or "" when nothing is selected
     * (index -1); other columns return the stored value. A null combo throws inside the try, which
     * prints the trace and returns null. A bad row index fails in elementAt, which is outside the
     * try.
     */
    public Object getSelectedValueAt(int row, int col){
        LVBasicModeListEntry d = (LVBasicModeListEntry)data.elementAt(row);
        try {
            if ( col != CONTROLLER_1_PORT_A && col != CONTROLLER_1_PORT_B && col != CONTROLLER_2_PORT_A && col != CONTROLLER_2_PORT_B) {
                return d.getData(col);
            }
            else {
                if (((JComboBox) d.getData(col)).getSelectedIndex() == -1)
                    return "";
                else
                    return ((JComboBox) d.getData(col)).getSelectedItem();
            }
        }
        catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
        return null;

    }
    /**
     * For port columns this returns the JComboBox itself rather than its selection; use
     * getSelectedValueAt to get the chosen LUN text.
     */
    public Object getValueAt(int row, int col) {
        LVBasicModeListEntry d = (LVBasicModeListEntry)data.elementAt(row);
        try {
            return d.getData(col);
        }
        catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
        return null;
    }
    /**
     * Answers from row 0, so at least one row must exist; with an empty table elementAt(0) throws.
     * Name and LUN-text columns report the runtime class of row 0's value, and combo columns ask
     * the entry, which gives the JComboBox class.
     */
    public Class getColumnClass(int c) {
        if ( c == LV_NAME || c == HOST_NAME ||  c == CONTROLLER_1_PORT_A_TEXTFIELD || c == CONTROLLER_1_PORT_B_TEXTFIELD || c == CONTROLLER_2_PORT_A_TEXTFIELD || c == CONTROLLER_2_PORT_B_TEXTFIELD )
            return getValueAt(0,c).getClass();
        else {
            LVBasicModeListEntry d = (LVBasicModeListEntry)data.elementAt(0);
            return d.GetColClass(c);
        }
    }

    /**
     * Gives the row's combo box for columns 2 to 5 and null for every other column.
     */
    public Component getColumnComponent(int row, int column) {
        LVBasicModeListEntry d = (LVBasicModeListEntry)data.elementAt(row);
        return d.GetColumnComponent(column);
    }

    /** This will be called when the user enters text into the
     * drop-down and hits enter, or when the user selects something from
     * the drop-down list.
     *
     * @param value The value of the text they selected or entered.
     * @param row The row that has been modified.
     * @param col The column that has been modified.
     */
    public void setValueAt(Object value, int row, int col) {
        // A JComboBox value replaces the cell's combo outright. Any other value for a port column
        // is passed to setSelectedItem on the existing combo, and Swing leaves the selection
        // unchanged if a non-editable combo does not contain it. Other columns are stored through
        // setData.
        LVBasicModeListEntry d = (LVBasicModeListEntry)data.elementAt(row);
        if ( col == CONTROLLER_1_PORT_A || col == CONTROLLER_1_PORT_B || col == CONTROLLER_2_PORT_A || col == CONTROLLER_2_PORT_B) {
            if (value instanceof JComboBox)
                d.setData(col, value);
            else {
                JComboBox tmpbox = (JComboBox)d.getData(col);
                tmpbox.setSelectedItem(value);
            }
        }
        else
            d.setData(col, value);
        // The updater runs before the table event fires, so it sees the new value but the view may
        // not yet be repainted.
        if (myUpdater != null)
            myUpdater.update();
        fireTableCellUpdated(row, col);
    }

    /**
     * Builds at most one row for the volume lv_unique and returns false only when an exception is
     * caught. With printMultipleLVs false the table is cleared first, so a single call shows just
     * this volume.
     */
    public synchronized boolean readMappedLVDataByLV(String lv_unique) {
        LVBasicModeListEntry d;
        int row = 0;

        // Do not attempt to read anything if the SAN WWN is unknown.
        if("".equals(san_wwn))
            return true;

        // Every query in this call binds this one local value, even if setSanWWN changes the field
        // meanwhile; setSanWWN is not synchronized.
        String copy_of_san = san_wwn;
        if ( !printMultipleLVs)
            data.removeAllElements();
        try{
            // If any of these five statements is missing, PrepStmts re-prepares all eight.
            if (port1aQuery==null || port1bQuery==null || port2aQuery==null  || port2bQuery==null  || lvQuery==null)
                PrepStmts();
            port1aQuery.clearParameters();
            port1aQuery.setString(1, copy_of_san);
            port1aQuery.setString(2, lv_unique);
            ResultSet rsPort1a = port1aQuery.executeQuery();

            // Scrolling to the last row and reading its number counts the results, which needs the
            // scroll-insensitive type set in PrepStmts. Zero rows gives "Unmapped"; otherwise only
            // the first row's LUN is used, so LUN 5 becomes LVSettings.lun + "5".
            rsPort1a.last();
            num_rows_port1a = rsPort1a.getRow();
            String lun_port1a = "";
            if (num_rows_port1a == 0) { //it's unmapped .. fills in the part that shows what's mapped
                lun_port1a = "Unmapped";
            }
            else { //get the lun that it maps to
                rsPort1a.beforeFirst();
                rsPort1a.next();

                lun_port1a = LVSettings.lun + rsPort1a.getString("lun");
            }
            rsPort1a.close();

            // Same count-then-read pattern for port 1b; the 2a and 2b blocks below repeat it.
            port1bQuery.clearParameters();
            port1bQuery.setString(1, copy_of_san);
            port1bQuery.setString(2, lv_unique);
            ResultSet rsPort1b = port1bQuery.executeQuery();

            rsPort1b.last();
            num_rows_port1b = rsPort1b.getRow();
            String lun_port1b = "";
            if (num_rows_port1b == 0) { //it's unmapped .. fills in the part that shows what's mapped
                lun_port1b = "Unmapped";
            }
            else { //get the lun that it maps to
                rsPort1b.beforeFirst();
                rsPort1b.next();

                lun_port1b = LVSettings.lun + rsPort1b.getString("lun");
            }
            rsPort1b.close();

            port2aQuery.clearParameters();
            port2aQuery.setString(1, copy_of_san);
            port2aQuery.setString(2, lv_unique);
            ResultSet rsPort2a = port2aQuery.executeQuery();

            rsPort2a.last();
            num_rows_port2a = rsPort2a.getRow();
            String lun_port2a = "";
            if (num_rows_port2a == 0) //it's unmapped .. fills in the part that shows what's mapped
                lun_port2a = "Unmapped";
            else { //get the lun that it maps to
                rsPort2a.beforeFirst();
                rsPort2a.next();

                lun_port2a = LVSettings.lun + rsPort2a.getString("lun");
            }
            rsPort2a.close();

            port2bQuery.clearParameters();
            port2bQuery.setString(1, copy_of_san);
            port2bQuery.setString(2, lv_unique);
            ResultSet rsPort2b = port2bQuery.executeQuery();

            rsPort2b.last();
            num_rows_port2b = rsPort2b.getRow();
            String lun_port2b = "";
            if (num_rows_port2b == 0) //it's unmapped .. fills in the part that shows what's mapped
                lun_port2b = "Unmapped";
            else { //get the lun that it maps to
                rsPort2b.beforeFirst();
                rsPort2b.next();

                lun_port2b = LVSettings.lun + rsPort2b.getString("lun");
            }
            rsPort2b.close();

            String lv_name = "";

            // Order is port 1a, 1b, 2a, 2b, matching ControllerPort indexes 0 to 3 and columns 2
            // to 5.
            String[] newControllerPorts = {lun_port1a, lun_port1b, lun_port2a, lun_port2b};


            //Get the names of the LVs as well, since they are unique.
            lvQuery.clearParameters();
            // Fetches the lvtable row for its friendly_name and status columns.
            lvQuery.setString(1, copy_of_san);
            lvQuery.setString(2, lv_unique);
            ResultSet lvNameRs = lvQuery.executeQuery();
            lvNameRs.last();
            num_rows_lvname = lvNameRs.getRow();
            if (num_rows_lvname == 0)
            {   //if for whatever reason the LV doesn't have an entry, just use their name.
                // With no lvtable row, the raw unique id is shown as the name.
                lv_name = lv_unique;
            }
            else //get the friendly name of the LV
            {
                lvNameRs.beforeFirst();
                lvNameRs.next();

                // possible that this lv was just deleted
                int lvStatus = 0;
                lv_name = lvNameRs.getString("friendly_name");
                // Status 1 returns true without adding a row. In single-volume mode the rows were
                // already cleared, so the table is left empty.
                lvStatus = lvNameRs.getInt("status");
                // status 1: skip this LV
                if (lvStatus == 1){
                    return true;
                }
            }

            try {
                // The host column is always "All" for rows built here.
                d = new LVBasicModeListEntry(lv_name, "All", newControllerPorts);
                // make sure we are not deleting and/or don't show non-LUN mapped lvs
                if (!LVView.hide_unmapped_lvs) {
                    data.insertElementAt(d, row);
                }
                else {
                    if (!(newControllerPorts[0].equals("Unmapped") && newControllerPorts[1].equals("Unmapped") && newControllerPorts[2].equals("Unmapped") && newControllerPorts[3].equals("Unmapped")))
                        data.insertElementAt(d, row);
                }
                // row is always 0 here. The identity check fires the insert event only when this
                // entry was actually inserted, not when the hide rule dropped it.
                if (data.size() > row && data.elementAt(row) == d)
                    fireTableRowsInserted(row, row);
            }
            catch(NumberFormatException e) {
                Convert.DisplayStackTrace(e);
            }
            // sort_rows_by of -1 means no column was chosen, so rows fall back to ascending name
            // order. This runs once per call, so a bulk load re-sorts after each volume.
            if (sort_rows_by != -1)
                sortAllRowsBy(sort_rows_by, ascending);
            else
                sortAllRowsBy(LV_NAME, true);
            return true;
        }
        catch(Exception e){
            Convert.DisplayStackTrace(e);
            return false;
        }
    }

    /**
     * Reloads every volume recorded for the current SAN. It does not check san_wwn itself, but
     * each per-volume call returns early when the SAN is empty.
     */
    public synchronized boolean readLVData() {
        int num_rows = 0;
        String lv_unique_id = "";
        // Set before clearing so the per-volume calls in the loop append rows instead of wiping
        // each other's.
        printMultipleLVs = true;
        data.removeAllElements();
        try{
            // Only this statement is checked here; the per-port and name statements are checked
            // inside readMappedLVDataByLV.
            if (allLVsQuery==null)
                PrepStmts();
            allLVsQuery.clearParameters();
            allLVsQuery.setString(1, san_wwn);
            ResultSet rs = allLVsQuery.executeQuery();
            // Zero volumes leaves an empty table and still returns true.
            rs.last();
            num_rows = rs.getRow();
            if (num_rows == 0){
                printMultipleLVs = false;
                rs.close();
                return true;
            }

            rs.beforeFirst();
            while( rs.next() ) {
                lv_unique_id = rs.getString("lv_unique");
                // The per-volume result is ignored, so one volume failing does not stop the loop
                // or change the return value.
                readMappedLVDataByLV(lv_unique_id);
            }

            // Reset so later single-volume calls clear the table again.
            printMultipleLVs = false;
            rs.close();
            return true;
        }
        catch (Exception ex) {
            // Reset on failure too; otherwise later single-volume reads would keep appending.
            printMultipleLVs = false;
            Convert.DisplayStackTrace(ex);
        }
        return false;
    }
    /**
     * Same as readLVData(), but limited to volumes whose parent_unique equals raid_unique.
     */
    public synchronized boolean readLVData(String raid_unique) {
        int num_rows = 0;
        printMultipleLVs = true;
        data.removeAllElements();
        try {
            if (allLVsInRaidQuery==null)
                PrepStmts();
            allLVsInRaidQuery.clearParameters();
            allLVsInRaidQuery.setString(1, san_wwn);
            allLVsInRaidQuery.setString(2, raid_unique);
            ResultSet rs = allLVsInRaidQuery.executeQuery();
            rs.last();
            num_rows = rs.getRow();
            if (num_rows == 0) {
                printMultipleLVs = false;
                rs.close();
                return true;
            }
            rs.beforeFirst();
            while( rs.next() ) {
                String lv_unique_id = rs.getString("lv_unique");
                readMappedLVDataByLV(lv_unique_id);
            }
            printMultipleLVs = false;
            rs.close();
            return true;
        }
        catch (Exception ex) {
            printMultipleLVs = false;
            Convert.DisplayStackTrace(ex);
        }
        return false;
    }

    /**
     * One table row: name, host and four port LUNs, each port held both as a combo box and as a
     * text copy.
     */
    class LVBasicModeListEntry extends AbstractTableEntry {
        private String LvName;
        private String HostName;
        private JComboBox ControllerPort[]; //ctrl1 A (A) , ctrl 1 A(B), ctrl 1 B (A), and ctrl 1B (B))
        /**
         * Text copy of each port's LUN for columns 6 to 9; a slot stays null when the
         * constructor's value for that port is null.
         */
        private String ControllerPortTextField[];

        /**
         * Leaves both port arrays null, so getData on any port column throws NullPointerException
         * until they are set.
         */
        public LVBasicModeListEntry() {
        }
        /**
         * When newControllerPorts is non-null it must have at least four entries, one per port, in
         * the order of the ControllerPort indexes.
         */
        public LVBasicModeListEntry(String newLvName, String newHostName, String[] newControllerPorts) {
            this.LvName = newLvName;
            this.HostName = newHostName;
            this.ControllerPort = new JComboBox[4];
            ControllerPortTextField = new String[4];

            // With a null array the combos are never created, so getData returns null for port
            // columns.
            if (newControllerPorts != null) { //remember 4 slots for ports

                for (int i = 0; i < 4; i++) {
                    // The combo starts empty, so the scan below finds nothing and the value is
                    // inserted at index 0.
                    ControllerPort[i] = initializeCtrlPortCombo();
                    ControllerPort[i].setEnabled(true);
                    if (newControllerPorts[i] != null) {
                        DefaultComboBoxModel lunModel = (DefaultComboBoxModel) this.ControllerPort[i].getModel();
                        // Insert items in alphabetical order.
                        boolean entry_found = false;
                        int e = 0;
                        // Inserts in ascending string order, never before an "Unmapped" item, and
                        // skips values already present. For example, with items LUN 3 and LUN 7,
                        // LUN 5 is inserted at index 1. The comparison is by character, so LUN 10
                        // sorts before LUN 9.
                        for (e = 0; e < lunModel.getSize(); e++) {
                            String list_value_string = lunModel.getElementAt(e).toString();
                            String new_value_string = newControllerPorts[i];
                            if (list_value_string.equals(new_value_string)) {
                                entry_found = true;
                                break;
                            } else if (!list_value_string.equalsIgnoreCase("Unmapped") &&
                                    list_value_string.compareTo(new_value_string) > 0) {
                                lunModel.insertElementAt(newControllerPorts[i], e);
                                entry_found = true;
                                break;
                            }
                        }

                        // The scan ran to the end, so e equals the model size and the value is
                        // appended.
                        if (!entry_found)
                            lunModel.insertElementAt(newControllerPorts[i], e);


                        // Selects the value just inserted and sets the tooltip from the "lun_tt"
                        // key of resTT.
                        ControllerPort[i].setSelectedItem(newControllerPorts[i]);
                        ControllerPort[i].setToolTipText(resTT.getString("lun_tt"));
                        ControllerPortTextField[i] = newControllerPorts[i];
                    } else
                        ControllerPort[i].setSelectedIndex(0);
                }
            }
        } // end initialization constructor.

        /**
         * Combos that were never created are skipped, so a colour on an empty entry does nothing.
         */
        public void SetCellBackground(int col, Color bgColor) {
            switch (col) {
                case CONTROLLER_1_PORT_A:
                    if (this.ControllerPort[0] != null) {
                        this.ControllerPort[0].setBackground(bgColor);
                    }
                    break;
                case CONTROLLER_1_PORT_B:
                    if (this.ControllerPort[1] != null) {
                        this.ControllerPort[1].setBackground(bgColor);
                    }
                    break;
                case CONTROLLER_2_PORT_A:
                    if (this.ControllerPort[2] != null) {
                        this.ControllerPort[2].setBackground(bgColor);
                    }
                    break;
                case CONTROLLER_2_PORT_B:
                    if (this.ControllerPort[3] != null) {
                        this.ControllerPort[3].setBackground(bgColor);
                    }
                    break;
                default:
                    break;
            }
        }

        public void SetCellForeground(int col, Color fgColor) {
            switch (col) {
                case CONTROLLER_1_PORT_A:
                    if (this.ControllerPort[0] != null) {
                        this.ControllerPort[0].setForeground(fgColor);
                    }
                    break;
                case CONTROLLER_1_PORT_B:
                    if (this.ControllerPort[1] != null) {
                        this.ControllerPort[1].setForeground(fgColor);
                    }
                    break;
                case CONTROLLER_2_PORT_A:
                    if (this.ControllerPort[2] != null) {
                        this.ControllerPort[2].setForeground(fgColor);
                    }
                    break;
                case CONTROLLER_2_PORT_B:
                    if (this.ControllerPort[3] != null) {
                        this.ControllerPort[3].setForeground(fgColor);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Name and text columns report their value's class. For combo columns the try turns a null
         * combo's NullPointerException into a printed trace and a null result.
         */
        public Class GetColClass(int col) {
            JComboBox tempControllerPort;
            switch (col) {
                case LV_NAME:
                    return this.LvName.getClass();
                case HOST_NAME:
                    return this.HostName.getClass();
                case CONTROLLER_1_PORT_A:
                    tempControllerPort = this.ControllerPort[0];
                    break;
                case CONTROLLER_1_PORT_B:
                    tempControllerPort = this.ControllerPort[1];
                    break;
                case CONTROLLER_2_PORT_A:
                    tempControllerPort = this.ControllerPort[2];
                    break;
                case CONTROLLER_2_PORT_B:
                    tempControllerPort = this.ControllerPort[3];
                    break;
                case CONTROLLER_1_PORT_A_TEXTFIELD:
                    return this.ControllerPortTextField[0].getClass();
                case CONTROLLER_1_PORT_B_TEXTFIELD:
                    return this.ControllerPortTextField[1].getClass();
                case CONTROLLER_2_PORT_A_TEXTFIELD:
                    return this.ControllerPortTextField[2].getClass();
                case CONTROLLER_2_PORT_B_TEXTFIELD:
                    return this.ControllerPortTextField[3].getClass();
                default:
                    return null;
            }
            try {
                return tempControllerPort.getClass();
            } catch (Exception ex) {
                Convert.DisplayStackTrace(ex);
                return null;
            }
        }


        /**
         * Only the four port columns have an editor component; every other column gives null.
         */
        public Component GetColumnComponent(int col) {
            switch (col) {
                // Shouldn't use the first 2 columns.
                case LV_NAME:
                    return null;
                case HOST_NAME:
                    return null;
                case CONTROLLER_1_PORT_A:
                    return this.ControllerPort[0];
                case CONTROLLER_1_PORT_B:
                    return this.ControllerPort[1];
                case CONTROLLER_2_PORT_A:
                    return this.ControllerPort[2];
                case CONTROLLER_2_PORT_B:
                    return this.ControllerPort[3];
                default:
                    return null;
            }
        }

        /**
         * A port column whose combo is null breaks out of the switch and returns null.
         */
        public Object getData(int col) {
            switch (col) {
                case LV_NAME:
                    return this.LvName;
                case HOST_NAME:
                    return this.HostName;
                case CONTROLLER_1_PORT_A:
                    if (ControllerPort[0] != null)
                        return this.ControllerPort[0];
                    break;
                case CONTROLLER_1_PORT_B:
                    if (ControllerPort[1] != null)
                        return this.ControllerPort[1];
                    break;
                case CONTROLLER_2_PORT_A:
                    if (ControllerPort[2] != null)
                        return this.ControllerPort[2];
                    break;
                case CONTROLLER_2_PORT_B:
                    if (ControllerPort[3] != null)
                        return this.ControllerPort[3];
                    break;
                case CONTROLLER_1_PORT_A_TEXTFIELD:
                    return this.ControllerPortTextField[0];
                case CONTROLLER_1_PORT_B_TEXTFIELD:
                    return this.ControllerPortTextField[1];
                case CONTROLLER_2_PORT_A_TEXTFIELD:
                    return this.ControllerPortTextField[2];
                case CONTROLLER_2_PORT_B_TEXTFIELD:
                    return this.ControllerPortTextField[3];
            }
            return null;
        }

        /**
         * Name and text columns take a cast String, so any other type throws ClassCastException.
         * An unknown column prints a message and changes nothing.
         */
        public void setData(int col, Object newData) {
            JComboBox tempControllerPort;
            switch (col) {
                case LV_NAME:
                    this.LvName = (String) newData;
                    return;
                case HOST_NAME:
                    this.HostName = (String) newData;
                    return;
                case CONTROLLER_1_PORT_A:
                    tempControllerPort = this.ControllerPort[0];
                    break;
                case CONTROLLER_1_PORT_B:
                    tempControllerPort = this.ControllerPort[1];
                    break;
                case CONTROLLER_2_PORT_A:
                    tempControllerPort = this.ControllerPort[2];
                    break;
                case CONTROLLER_2_PORT_B:
                    tempControllerPort = this.ControllerPort[3];
                    break;
                case CONTROLLER_1_PORT_A_TEXTFIELD:
                    this.ControllerPortTextField[0] = (String) newData;
                    return;
                case CONTROLLER_1_PORT_B_TEXTFIELD:
                    this.ControllerPortTextField[1] = (String) newData;
                    return;
                case CONTROLLER_2_PORT_A_TEXTFIELD:
                    this.ControllerPortTextField[2] = (String) newData;
                    return;
                case CONTROLLER_2_PORT_B_TEXTFIELD:
                    this.ControllerPortTextField[3] = (String) newData;
                    return;
                default:
                    System.out.println("Unrecognised column in table.");
                    return;
            }
            // For port columns an Integer selects that item in the existing combo. A JComboBox
            // replaces the slot at col minus 2, so column 4 writes index 2. Any other type, a
            // String included, is ignored.
            if (newData instanceof Integer) {
                tempControllerPort.setSelectedItem(newData);
            } else if (newData instanceof JComboBox)
                this.ControllerPort[col - CONTROLLER_1_PORT_A] = (JComboBox) newData;
        }
    }

    /**
     * Only the four combo-box port columns (2 to 5) can be edited; names and LUN text copies are
     * read-only.
     */
    public boolean isCellEditable(int row, int column) {
        // I override the default definition, since each DataListEntry
        // class will respond differently as to whether the cell is
        // editable or not.
        switch (column) {
            case LV_NAME:
                return false;
            case HOST_NAME:
                return false;
            case CONTROLLER_1_PORT_A:
                return true;
            case CONTROLLER_1_PORT_B:
                return true;
            case CONTROLLER_2_PORT_A:
                return true;
            case CONTROLLER_2_PORT_B:
                return true;
            case CONTROLLER_1_PORT_A_TEXTFIELD:
                return false;
            case CONTROLLER_1_PORT_B_TEXTFIELD:
                return false;
            case CONTROLLER_2_PORT_A_TEXTFIELD:
                return false;
            case CONTROLLER_2_PORT_B_TEXTFIELD:
                return false;
            default:
                return false;
        }
    }

    /**
     * Prepares all eight statements as scroll-insensitive and read-only, so the callers' last,
     * getRow and beforeFirst calls work. If one prepare throws, the trace is printed and the
     * remaining statements keep their previous values.
     */
    void PrepStmts() {
        try {
            // Joins lunmap to its descriptor by SAN and initiator, keeping descriptors with only
            // port 1a enabled. A descriptor enabling several ports matches none of the four
            // per-port queries.
            port1aQuery = AppSettings.con.prepareStatement(
                    "SELECT lm.lun "+
                    "FROM lunmappingdescriptor lmd, lunmap lm "+
                    "WHERE lmd.san_wwn = ? AND lm.lv_unique_id = ? "+
                    "AND lm.san_wwn = lmd.san_wwn "+
                    "AND lm.init_unique_id = lmd.init_unique_id "+
                    "AND lmd.port_1a_enabled = true "+
                    "AND lmd.port_1b_enabled = false "+
                    "AND lmd.port_2a_enabled = false "+
                    "AND lmd.port_2b_enabled = false ",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            port1bQuery = AppSettings.con.prepareStatement(
                    "SELECT lm.lun "+
                    "FROM lunmappingdescriptor lmd, lunmap lm "+
                    "WHERE lmd.san_wwn = ? AND lm.lv_unique_id = ? "+
                    "AND lm.san_wwn = lmd.san_wwn "+
                    "AND lm.init_unique_id = lmd.init_unique_id "+
                    "AND lmd.port_1a_enabled = false "+
                    "AND lmd.port_1b_enabled = true "+
                    "AND lmd.port_2a_enabled = false "+
                    "AND lmd.port_2b_enabled = false ",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            port2aQuery = AppSettings.con.prepareStatement(
                    "SELECT lm.lun "+
                    "FROM lunmappingdescriptor lmd, lunmap lm "+
                    "WHERE lmd.san_wwn = ? AND lm.lv_unique_id = ? "+
                    "AND lm.san_wwn = lmd.san_wwn "+
                    "AND lm.init_unique_id = lmd.init_unique_id "+
                    "AND lmd.port_1a_enabled = false "+
                    "AND lmd.port_1b_enabled = false "+
                    "AND lmd.port_2a_enabled = true "+
                    "AND lmd.port_2b_enabled = false ",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            port2bQuery = AppSettings.con.prepareStatement(
                    "SELECT lm.lun "+
                    "FROM lunmappingdescriptor lmd, lunmap lm "+
                    "WHERE lmd.san_wwn = ? AND lm.lv_unique_id = ? "+
                    "AND lm.san_wwn = lmd.san_wwn "+
                    "AND lm.init_unique_id = lmd.init_unique_id "+
                    "AND lmd.port_1a_enabled = false "+
                    "AND lmd.port_1b_enabled = false "+
                    "AND lmd.port_2a_enabled = false "+
                    "AND lmd.port_2b_enabled = true ",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            // SELECT * supplies the friendly_name and status columns read in readMappedLVDataByLV.
            lvQuery = AppSettings.con.prepareStatement(
                    "SELECT * "+
                    "FROM lvtable "+
                    "WHERE san_wwn = ? AND lv_unique = ? ",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            // Get ALL lv_uniques from the database
            allLVsQuery = AppSettings.con.prepareStatement(
                    "SELECT lv_unique "+
                    "FROM lvtable "+
                    "WHERE san_wwn = ? ",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            // Get all of the LVs in the selected raid.
            allLVsInRaidQuery = AppSettings.con.prepareStatement(
                    "SELECT * "+
                    "FROM lvtable "+
                    "WHERE san_wwn = ? AND parent_unique = ? ",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            // Get all of the LUNs mapped on a particular combination of ports.
            lunQuery = AppSettings.con.prepareStatement(
                    "SELECT lun "+
                    "FROM LunMap lm, lunmappingdescriptor lmd "+
                    "WHERE lm.san_wwn = ? AND lmd.san_wwn = lm.san_wwn "+
                    "AND port_1a_enabled = ? AND port_1b_enabled = ? "+
                    "AND port_2a_enabled = ? AND port_2b_enabled = ? "+
                    "AND lmd.init_unique_id = lm.init_unique_id "+
                    "ORDER by lun ",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
        } catch(Exception ex){
            Convert.DisplayStackTrace(ex);
        }
    }

    public JComboBox initializeCtrlPortCombo() {
        JComboBox tempControllerPort = new JComboBox();
        return tempControllerPort;
    }

    public void setSanWWN(String new_san) {
        this.san_wwn = new_san;
    }

    public String getSanWWN() {
        return this.san_wwn;
    }

    /**
     * Closes each statement and sets it to null, so the next read prepares fresh ones. If a close
     * throws, the statements after it are left as they were. When the message is the
     * connection-closed text, all eight are re-prepared from AppSettings.con.
     */
    public void RemoveListeners(){
        try {
            if (port1aQuery != null) {
                port1aQuery.close();
                port1aQuery = null;
            }
            if (port1bQuery != null) {
                port1bQuery.close();
                port1bQuery = null;
            }
            if (port2aQuery != null) {
                port2aQuery.close();
                port2aQuery = null;
            }
            if (port2bQuery != null) {
                port2bQuery.close();
                port2bQuery = null;
            }
            if (lvQuery!=null){
                lvQuery.close();
                lvQuery=null;
            }
            if (allLVsQuery!=null){
                allLVsQuery.close();
                allLVsQuery=null;
            }
            if (allLVsInRaidQuery!=null){
                allLVsInRaidQuery.close();
                allLVsInRaidQuery=null;
            }
            if (lunQuery!=null){
                lunQuery.close();
                lunQuery=null;
            }
        } catch(Exception ex){
            String msg=ex.getMessage();
            if(msg!=null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")){
                PrepStmts();
            }
            Convert.DisplayStackTrace(ex);
        }
    }
	/**
	 * Clears all rows without firing a table event.
	 */
	public void removeall(){
		data.removeAllElements();
	}

    static { // Force creation of the localized text to read from the Properties file.
        // Runs at class load. A missing bundle or key throws MissingResourceException and fails
        // class initialization.
        res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
        resTT = ResourceBundle.getBundle("com.telrazo.rts.util.ResTT");
        resRM = ResourceBundle.getBundle("com.telrazo.rts.raidtecmanager.Res");

        // Order must match the index constants. Columns 6 to 9 reuse the port labels wrapped as
        // "LUN (" + label + ")".
        columnNames =
                new String[] {res.getString("Name"), res.getString("Initiator_Name"),
                        resRM.getString("Port_A_Ctrl_A"), resRM.getString("Port_B_Ctrl_A"), resRM.getString("Port_A_Ctrl_B"), resRM.getString("Port_B_Ctrl_B"),
                        "LUN (" + resRM.getString("Port_A_Ctrl_A") + ")",
                        "LUN (" + resRM.getString("Port_B_Ctrl_A") + ")",
                        "LUN (" + resRM.getString("Port_A_Ctrl_B") + ")",
                        "LUN (" + resRM.getString("Port_B_Ctrl_B") + ")"};
    }

} // end LVBasicModeModel class
