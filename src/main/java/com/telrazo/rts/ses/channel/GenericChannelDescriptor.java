/*
 * Reads the first six bytes shared by every channel descriptor. ChannelStatus uses its
 * channel_type to choose the specific parser.
 */
package com.telrazo.rts.ses.channel;

import com.telrazo.rts.util.Convert;

public class GenericChannelDescriptor {
    public int channel_id;
    public int channel_type;
    public int desc_len;
    public int initiator_target_select;
    public int board_id;

    public GenericChannelDescriptor(int[] channel_descriptor) {
        // Any exception from a read is printed and swallowed, so the fields from the failing read
        // onward stay 0. A channel_type of 0 makes ChannelStatus keep only this generic entry.
        try {
            int offset = 0;

            channel_id = Convert.convertHexArrayToInt(channel_descriptor, 1, offset);
            offset++;

            channel_type = Convert.convertHexArrayToInt(channel_descriptor, 1, offset);
            offset++;

            desc_len = Convert.convertHexArrayToInt(channel_descriptor, 2, offset);
            offset += 2;

            initiator_target_select = Convert.convertHexArrayToInt(channel_descriptor, 1, offset);
            offset++;

            board_id = Convert.convertHexArrayToInt(channel_descriptor, 1, offset);
            offset++;
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
    }
}
