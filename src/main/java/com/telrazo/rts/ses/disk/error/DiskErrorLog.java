package com.telrazo.rts.ses.disk.error;

import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.util.ArrayList;

/**
* Get Disk Error Log.
* <P>
* This class is used to parse the Disk Error Log SES Page.
*/

public class DiskErrorLog {
    int page_code;                          // Page Code
    int response_code;                      // Response Code
    int page_length;                        // Page Length
    long generation_code;                   // Generation Code
    public int number_descriptors;          // Number of Disk Error Descriptors
    int types_of_errors;                    // Number of Types of Error
    public ArrayList diskerrordescriptor = new ArrayList(); // Disk Error Descriptor
    

    /**
    * DiskErrorLog Constructor.
    * <P>
    * Parse Disk Error Log.
    * <P>
    * Fill up an ArrayList diskerrordescriptors with DiskErrorDescriptor objects
    * The DiskErrorDescriptor object represents information for one disk error log entry     
    */

    public DiskErrorLog(UnsignedByteArray diskerrorlog) {
        // The header is 12 bytes: page code, response code, 2-byte length at 2, 4-byte generation
        // code at 4, descriptor count at 8, error type count at 9, then two unused bytes.
        int offset = 0;
        int page_header[] = null;
        DiskErrorDescriptor new_diskerror = null;
        
        // Read the 12 byte page header
        page_header = diskerrorlog.getBytes(0, 12);
        
        this.page_code = page_header[0];
        this.response_code = page_header[1];
        this.page_length = Convert.convertHexArrayToInt(page_header, 2, 2);
        this.generation_code = Convert.convertHexArrayToLong(page_header, 4, 4);
        offset += 8;
        
        this.number_descriptors = page_header[offset];
        offset++;
        this.types_of_errors = page_header[offset];
        offset++;
        
        // Skip two bytes
        offset += 2;
        
        // Fill up an ArrayList diskerrordescriptors with DiskErrorDescriptor objects
        for (int d = 0; d < this.number_descriptors; d++) {
            // Go to the DiskErrorDescriptor    
            new_diskerror = new DiskErrorDescriptor(diskerrorlog.getBytes(offset, 24));
            // Descriptors follow the header back to back, so descriptor d starts at 12 + 24d, e.g.
            // the third (d = 2) at 60.
            offset += 24;
            this.diskerrordescriptor.add(new_diskerror);
        }
    }
}
