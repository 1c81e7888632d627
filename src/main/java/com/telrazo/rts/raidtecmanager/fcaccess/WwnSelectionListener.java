/*
 * Once the host table's selection settles, reloads the mapped-volume model for the host id held in
 * ModifyLun.host_unique_id. It installs the first model of lvAllModelList as lvList's model,
 * collapses columns 3 and 5, and gives column 4 a LUN combo editor. It then calls addToLvAll and
 * addToMappedModel for that host and repaints both tables. The host id comes from the static
 * field, not from the event; an empty selection only clears prev_init_id.
 */
package com.telrazo.rts.raidtecmanager.fcaccess;

import com.telrazo.rts.raidtecmanager.table.LVFCTableModel;
import com.telrazo.rts.raidtecmanager.table.renderer.ComboBoxRenderer;
import com.telrazo.rts.util.Convert;

import javax.swing.JComboBox;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*
 * Build LVFC table and listener for table
 */
class WwnSelectionListener implements ListSelectionListener {

    private final ModifyLun owner;

    WwnSelectionListener(final ModifyLun owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(final ListSelectionEvent e) {
        //Ignore extra messages.
        if (e.getValueIsAdjusting()) {
            return;
        }

        // The cast requires this listener to be registered on a ListSelectionModel.
        final ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        String init_unique;
        if (!lsm.isSelectionEmpty()) {
            try {
                // prev_init_id records the host id that the tables are now loaded for.
                init_unique = ModifyLun.host_unique_id;
                this.owner.prev_init_id = init_unique;
                ((LVFCTableModel)this.owner.lvMappedList.getModel()).readUnMappedLVData(init_unique);
                ((LVFCTableModel)this.owner.lvMappedList.getModel()).setHostUnique(init_unique);
                boolean hostFound = false;

                // Use the first model in the list, if there is one
                int n = 0;
                // n is 0, so the first model is used only when the list is non-empty. The same
                // index is read from lvMappedModelList, which must hold at least as many entries.
                if (n < this.owner.lvAllModelList.size()) {
                    final LVFCTableModel r = (LVFCTableModel)this.owner.lvAllModelList.elementAt(n);
                    this.owner.lvAllModel = r;
                    this.owner.lvList.setModel(this.owner.lvAllModel);

                    // Hide some columns
                    this.owner.lvList.setDefaultRenderer(JComboBox.class, new ComboBoxRenderer());
                    // Column 3 is hidden while staying in the model: both its max and min widths
                    // are set to 0, on the table's column model and on the header's column model.
                    this.owner.lvList.getColumnModel().getColumn(this.owner.lvAllModel.findColumnIndex(LVFCTableModel.columnNames[3])).setMaxWidth(0);
                    this.owner.lvList.getColumnModel().getColumn(this.owner.lvAllModel.findColumnIndex(LVFCTableModel.columnNames[3])).setMinWidth(0);
                    this.owner.lvList.getTableHeader().getColumnModel().getColumn(this.owner.lvAllModel.findColumnIndex(LVFCTableModel.columnNames[3])).setMaxWidth(0);
                    this.owner.lvList.getTableHeader().getColumnModel().getColumn(this.owner.lvAllModel.findColumnIndex(LVFCTableModel.columnNames[3])).setMinWidth(0);

                    // Column 4 is edited through a ModifyLun.MyComboEditor built from
                    // initializeLUNCombo.
                    this.owner.lvList.getTableHeader().getColumnModel().getColumn(this.owner.lvAllModel.findColumnIndex(LVFCTableModel.columnNames[4])).setCellEditor(new ModifyLun.MyComboEditor(this.owner, this.owner.initializeLUNCombo()));
                    this.owner.lvList.getColumnModel().getColumn(this.owner.lvAllModel.findColumnIndex(LVFCTableModel.columnNames[5])).setMaxWidth(0);
                    this.owner.lvList.getColumnModel().getColumn(this.owner.lvAllModel.findColumnIndex(LVFCTableModel.columnNames[5])).setMinWidth(0);
                    this.owner.lvList.getTableHeader().getColumnModel().getColumn(this.owner.lvAllModel.findColumnIndex(LVFCTableModel.columnNames[5])).setMaxWidth(0);
                    this.owner.lvList.getTableHeader().getColumnModel().getColumn(this.owner.lvAllModel.findColumnIndex(LVFCTableModel.columnNames[5])).setMinWidth(0);

                    this.owner.lvMappedModel = (LVFCTableModel)this.owner.lvMappedModelList.elementAt(n);
                    this.owner.lvMappedList.setModel(this.owner.lvMappedModel);
                }
                // hostFound stays false here, so both add calls run on every non-empty selection.
                if (!hostFound) {
                    this.owner.addToLvAll(init_unique);
                    this.owner.addToMappedModel(init_unique);
                }

                // fireTableDataChanged makes the mapped table re-read its rows, and updateUI
                // repaints both tables.
                this.owner.lvMappedModel.fireTableDataChanged();

                this.owner.lvList.updateUI();
                this.owner.lvMappedList.updateUI();

            } catch (Exception ex) {
                final String msg = ex.getMessage();
                if (msg != null) {
                    // The exception message is compared as an exact string. On a match, the
                    // statements are prepared again, but the current selection is not reloaded,
                    // and the stack trace is shown either way.
                    if (msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
                        this.owner.PrepStmts();
                    }
                }
                Convert.DisplayStackTrace(ex);
            }

        } else {
            // With no selection, the tables are left as they are and only the host id record is
            // cleared.
            init_unique = "";
            this.owner.prev_init_id = init_unique;
        }

    }

}
