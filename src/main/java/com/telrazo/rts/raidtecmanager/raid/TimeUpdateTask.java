/*
 * Refreshes the time label on RaidVerify's CurrentTimePanel with the selected system's time. act
 * returns true when another frame is current or an exception occurs, and false after a successful
 * update.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.util.Action;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

        class TimeUpdateTask
            implements Action
        {

            private final RaidVerify.CurrentTimePanel panel;

            public boolean act()
            {
                try
                {
                    // myFrameNotYetSet lets updates run before RaidVerify becomes the current
                    // frame. Once the frame is seen as current the flag is cleared, and from then
                    // on another current frame ends the update with true.
                    if (AppSettings.currentFrame != panel.raidVerify && !panel.myFrameNotYetSet)
                        return true;
                    panel.currentTime.setText(MainApp.getSystemTime(MainApp.getSelectedSystem()));
                    if (AppSettings.currentFrame == panel.raidVerify)
                        panel.myFrameNotYetSet = false;
                } catch(Exception ex)
                {
                    Convert.DisplayStackTrace(ex);
                    return true;
                }
                return false;
            }

        TimeUpdateTask(RaidVerify.CurrentTimePanel panel)
        {
          super();
          this.panel = panel;
        }

    }
