/*
 * Packs a list of NameDescriptor entries into one byte block: a 4-byte header whose first byte is
 * the entry count, then one fixed 48-byte record per entry. The list comes from the constructor
 * argument and is measured again each time the buffer is built. getLength uses that same count, so
 * the two stay in step.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.ses.friendlyname.NameDescriptor;
import com.telrazo.rts.util.Convert;

import java.util.ArrayList;

class AddFriendlyName {
  ArrayList friendly_vec = null;
  ArrayList partition_list = new ArrayList();
  int num_descriptors = -1;

  public AddFriendlyName(Object fn) {
    friendly_vec = (ArrayList)fn;
    num_descriptors = friendly_vec.size();
  }
  
  //**************************************************************************************
  //Returns length in bytes of this command
  //**************************************************************************************
  public int getLength() {
    return 4 + (num_descriptors * 48);
  }

  //**************************************************************************************
  // Returns the data buffer containing the bytes for the directive
  //**************************************************************************************
  public byte[] getCommandDataBuffer() {
    byte[] dataBuffer = null;
    int offset = -1;
    char upperNibble = ' ';
    char lowerNibble = ' ';

    // Reading the size again here picks up entries added to the list after construction, and
    // getLength on the next line depends on this updated count: 2 entries give 4 + 2*48 = 100
    // bytes.
    num_descriptors = friendly_vec.size();
    dataBuffer = new byte[getLength()];

    offset = 0;

    // Only the low 8 bits of the count are kept, and bytes 1-3 stay zero.
    dataBuffer[offset] = (byte)num_descriptors;
                offset++;
                offset += 3; //pad bytes

    int len = -1;

    for (int x = 0; x < num_descriptors; x++)
    {
      NameDescriptor name_desc = (NameDescriptor)friendly_vec.get(x);
      len = name_desc.uniqueID.length() / 2;

      for (int n = 0; n < len; n++) 
      {
        upperNibble = name_desc.uniqueID.charAt(n * 2);
        lowerNibble = name_desc.uniqueID.charAt((n * 2) + 1);
        // The buffer starts zeroed, so the two additions leave upper*16+lower; characters that map
        // to 3 and 15 give 63.
        dataBuffer[offset + n] += (Convert.covertCharToHexValue(upperNibble) * 16);
        dataBuffer[offset + n] += (Convert.covertCharToHexValue(lowerNibble));
      }
      // The ID field is counted as 8 bytes whatever the string length, so each record is 8 ID
      // bytes, 4 pad, 3 tag, 1 type and 32 name.
      offset += 8;
      offset += 4; //pad bytes

      Convert.convertLongToHexArray(name_desc.managementTag, dataBuffer, 3, offset);
      offset += 3;

      dataBuffer[offset] = (byte)name_desc.unique_type;
      offset++;

      Convert.convertStringToHexArray(name_desc.Name , dataBuffer , 32 , offset);
      offset += 32;

    }

    return dataBuffer;
  }

}
