package com.telrazo.rts.ses.disk.error;

import com.telrazo.rts.util.Convert;

/**
* Get Disk Error Descriptor Information.
* <P>
* This class is used to parse the Disk Error Log SES Page.
*/

public class DiskErrorDescriptor {
    public String node_name = "";
    public int command_timeouts = 0;
    public int commands_aborted_initiator = 0;
    public int commands_aborted_target = 0;
    public int medium_errors = 0;
    public int slow_commands = 0;
    public int misc_error_count = 0;

    
    /**
     * Parses one 24-byte descriptor: an 8-byte node name, then eight 2-byte counters at offsets 8
     * to 22. The recovered and non-recovered counts at 18 and 20 are read past, not stored. The
     * array needs at least 24 entries.
     */
    public DiskErrorDescriptor(int diskerrordescriptor[]) {
        int offset = 0;
        String str = "";
        String zero = "0";
        StringBuffer tempbuffer = new StringBuffer();
        
        // Node Name
        for (int n = 0; n < 8; n++) {
            // Each value becomes two lowercase hex digits, e.g. 10 gives "0a", so the node name is
            // 16 characters when values are 0-255.
            str = Integer.toHexString(diskerrordescriptor[offset + n]);
            if (str.length() == 1) {
                tempbuffer.append(zero);
            }
            tempbuffer.append(str);
        }
        this.node_name = tempbuffer.toString();
        offset += 8;
        
        //  Commands Timeouts Count
        this.command_timeouts = Convert.convertHexArrayToInt(diskerrordescriptor, 2, offset);
        offset += 2;

        //  Commands Aborted by Initiator Count
        this.commands_aborted_initiator = Convert.convertHexArrayToInt(diskerrordescriptor, 2, offset);
        offset += 2;
        
        //  Commands Aborted by Target Count
        this.commands_aborted_target = Convert.convertHexArrayToInt(diskerrordescriptor, 2, offset);
        offset += 2;
        
        //  Medium Errors Count
        this.medium_errors = Convert.convertHexArrayToInt(diskerrordescriptor, 2, offset);
        offset += 2;
        
        //  Slow Commands Count
        this.slow_commands = Convert.convertHexArrayToInt(diskerrordescriptor, 2, offset);
        offset += 2;
        
        //  Recovered Errors Count (skipped)
        offset += 2;
        
        //  Non Recovered Errors Count (skipped)
        offset += 2;
        
        //  Misc Errors Count
        this.misc_error_count = Convert.convertHexArrayToInt(diskerrordescriptor, 2, offset);
        offset += 2;    
    }
}
