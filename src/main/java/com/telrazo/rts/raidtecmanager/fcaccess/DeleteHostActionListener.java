/*
 * Delete-host handler for ModifyLun. It takes the host name from the selected WWN table row,
 * resolves its unique id, and refuses to delete a host that the logged-in query still finds on
 * this SAN. After a warning confirmation, it fills mapDescList with the delete mappings for that
 * host, sends them, reports the result and reloads the host list.
 */
package com.telrazo.rts.raidtecmanager.fcaccess;

import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.ses.friendlyname.FriendlyName;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

class DeleteHostActionListener implements ActionListener {

    private final ModifyLun owner;


    DeleteHostActionListener(final ModifyLun owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        String host_unique_id = "";
        String host_name = "";
        // Starts as true, so a failed lookup leaves the host treated as logged in and blocks the
        // delete.
        boolean host_logged_in = true;
        int row;

        // A value of -1 means no row is selected; that is checked only after the SES spec check.
        row = this.owner.WWNlist.getSelectedRow();

        if (!ModifyLun.checkSesSpecVersion(SanfinityFrame.res.getString("Host_Mapping"), SanfinityFrame.res.getString("LOGICAL_VOLUME"), 3)) {
            return;
        }
        if (row == -1) {
            JOptionPane.showMessageDialog(AppSettings.currentFrame, SanfinityFrame.res.getString("Please_select_a_Host"), SanfinityFrame.res.getString("Modify_Host_Mapping"), JOptionPane.WARNING_MESSAGE);
            return;
        }

        host_name = (String)this.owner.WWNlist.getModel().getValueAt(row, 0);
        host_unique_id = this.owner.getUniqueIdFromFriendlyName(host_name, FriendlyName.INIT_UNIQUE);

        // Check to make sure the host to be deleted is not currently logged in.
        try {
            if (this.owner.hostLoggedInQuery == null) {
                this.owner.PrepStmts();
            }
            // The parameters are the SAN WWN shared through ModifyLun and the host's unique id;
            // the statements are prepared on first use.
            this.owner.hostLoggedInQuery.clearParameters(); // Prepared Statement
            this.owner.hostLoggedInQuery.setString(1, ModifyLun.san_wwn);
            this.owner.hostLoggedInQuery.setString(2, host_unique_id);
            final ResultSet rs = this.owner.hostLoggedInQuery.executeQuery();
            try {
            // Moving to the last row makes getRow the row count: 0 means there are no login rows,
            // so the host may be deleted.
            rs.last();
            final int num_rows = rs.getRow();

            if (num_rows == 0) {
                host_logged_in = false;
            }
            } finally {
                rs.close();
            }
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }

        if (host_logged_in) {
            JOptionPane.showMessageDialog(AppSettings.currentFrame, "Host \"" + host_name + "\" is currently logged in and cannot be deleted.\nPlease disconnect the host from the system before deleting it.",
                    SanfinityFrame.res.getString("Modify_Host_Mapping"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        int yesNo = JOptionPane.showConfirmDialog(AppSettings.currentFrame, "Deleting this host (\"" + host_name + "\") will remove all mappings from the host.\n"
                + "Are you sure you want to delete host \"" + host_name + "\" ?\n", SanfinityFrame.res.getString("Modify_Host_Mapping"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        if (yesNo != JOptionPane.YES_OPTION) {
            return;
        }

        // Cleared first so that only this host's delete entries are sent, not entries left from
        // earlier edits.
        this.owner.mapDescList.clear();

        this.owner.buildMappingDescForDeleteHost(host_unique_id);

        RaidCommand modifyLunmap = this.owner.sendMappingCommands(this.owner.mapDescList);

        // A delete involves no volume command, so null goes in its place.
        this.owner.HandleResponse(null, modifyLunmap);

        this.owner.HostList.readData();

    }
}
