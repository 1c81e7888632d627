/*
 * Steps the RAID-create wizard back by one screen when Previous is pressed. screenDisplayed holds
 * the current screen index on the shared RaidCreate. Going from 1 to 0 shows configPanel and stops
 * the disk refresher. Going from 2 to 1 shows filterPanel again and starts a new refresher thread.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.raidtecmanager.SanfinityFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousListener implements ActionListener {
    private final RaidCreate raidCreate;

    PreviousListener(RaidCreate raidCreate) {
        this.raidCreate = raidCreate;
    }

    public void actionPerformed(ActionEvent e) {
        // On screen 2, Previous leaves screenDisplayed at 1 and passes 1 to SetScreenSelection.
        // Screen 0 has no earlier screen, so the default case does nothing.
        switch (this.raidCreate.screenDisplayed) {
            case 1:
                this.raidCreate.filterPanel.setVisible(false);
                // Raised when leaving the disk screen; case 2 starts a fresh refresher when that
                // screen is shown again.
                this.raidCreate.stopDiskRefresher = true;
                this.raidCreate.diskPanel.removeAll();
                this.raidCreate.advDiskInfoPanel.remove(this.raidCreate.diskPanel);
                this.raidCreate.mainScrollPane.setVisible(true);
                // Screen 0 is the first screen, so Previous stays disabled there until a later
                // screen enables it.
                this.raidCreate.previousButton.setEnabled(false);
                this.raidCreate.mainScrollPane.getViewport().add(this.raidCreate.configPanel);
                this.raidCreate.screenDisplayed--;
                this.raidCreate.configPanel.requestFocusInWindow();
                this.raidCreate.SetScreenSelection(0);
                return;
            case 2:
                // Restores the Next label from the resource bundle with " >>" appended.
                this.raidCreate.nextCreateButton.setText(String.valueOf(SanfinityFrame.res.getString("Next")).concat(" >>"));
                this.raidCreate.nextCreateButton.setEnabled(true);
                this.raidCreate.mainScrollPane.getViewport().remove(this.raidCreate.confirmPanel);
                this.raidCreate.mainScrollPane.setVisible(false);
                this.raidCreate.mainScrollPane.setVisible(false);
                this.raidCreate.filterPanel.setVisible(true);
                this.raidCreate.arrowOne.setIcon(RaidCreate.selarrowIcon);
                this.raidCreate.screenDisplayed--;
                this.raidCreate.filterPanel.requestFocusInWindow();
                this.raidCreate.SetScreenSelection(1);
                // A new Thread is built each time because a Java Thread cannot be started twice.
                this.raidCreate.diskRefresher = new Thread(this.raidCreate);
                this.raidCreate.diskRefresher.start();
                return;
            default:
                return;
        }
    }
}
