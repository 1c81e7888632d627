/*
 * On a single click anywhere this listener is attached, commits the cell currently being edited in
 * ModifyLun's WWNlist table by calling stopCellEditing on that cell's editor.
 */
package com.telrazo.rts.raidtecmanager.fcaccess;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellEditor;

/*
 * Stops any cell editing in the host table on a single click
 */
class SelectMouseListener extends MouseAdapter {

    private final ModifyLun owner;


    SelectMouseListener(final ModifyLun owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(final MouseEvent e) {
        // Double clicks are skipped, so they can still start an edit.
        if (e.getClickCount() == 1) {
            final int column = this.owner.WWNlist.getEditingColumn();
            // JTable reports -1 when no cell is being edited.
            if (column != -1) {
                final int row = this.owner.WWNlist.getEditingRow();
                final TableCellEditor ed = this.owner.WWNlist.getCellEditor(row, column);
                ed.stopCellEditing();
            }
        }
    }

}
