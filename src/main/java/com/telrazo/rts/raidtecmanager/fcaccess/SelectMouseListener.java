package com.telrazo.rts.raidtecmanager.fcaccess;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellEditor;

/*
 * Stops any cell editing in the host table on a single click
 */
class SelectMouseListener extends MouseAdapter {

    /* synthetic */ private final ModifyLun this$0;


    SelectMouseListener(final ModifyLun this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void mouseClicked(final MouseEvent e) {
        // A single click commits any edit in progress so its value reaches the model.
        // getEditingColumn is -1 when nothing is being edited.
        if (e.getClickCount() == 1) {
            final int column = this.this$0.WWNlist.getEditingColumn();
            if (column != -1) {
                final int row = this.this$0.WWNlist.getEditingRow();
                final TableCellEditor ed = this.this$0.WWNlist.getCellEditor(row, column);
                ed.stopCellEditing();
            }
        }
    }

}
