/*
 * Builds a fixed 32-byte licence record from a LicenceDescriptor. It holds the product type byte,
 * the product and SAN identifiers decoded from hex-digit pairs, then the licence number, expiry
 * day, year and flags. Every position after byte 0 moves with the lengths of the two identifiers,
 * and any bytes past the flags stay zero.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.ses.sanlicence.LicenceDescriptor;
import com.telrazo.rts.util.Convert;

import java.util.ArrayList;

class AddNewLicence {
  LicenceDescriptor licence_descriptor = null;
  ArrayList partition_list = new ArrayList();

  public AddNewLicence(LicenceDescriptor ld) {
    licence_descriptor = ld;
  }

  //**************************************************************************************
  //Returns length in bytes of this command
  //**************************************************************************************
  public int getLength() {
    return 32;
  }

  //**************************************************************************************
  // Returns the data buffer containing the bytes for the directive
  //**************************************************************************************
  public byte[] getCommandDataBuffer() {
    byte[] dataBuffer = null;
    int offset = -1;
    char upperNibble = ' ';
    char lowerNibble = ' ';

    dataBuffer = new byte[getLength()];

    dataBuffer[0] =  (byte)licence_descriptor.product_type;
    offset = 1;

    int n = -1;
    //add the product id
    int len = licence_descriptor.product_unique.length() / 2;
    // len is half the string length rounded down, so an odd-length string drops its last
    // character; each pair is folded into one byte of the zeroed buffer.
    for (n = 0; n < len; n++) {
      upperNibble = licence_descriptor.product_unique.charAt(n * 2);
      lowerNibble = licence_descriptor.product_unique.charAt((n * 2) + 1);
      dataBuffer[offset + n] += (Convert.covertCharToHexValue(upperNibble) * 16);
      dataBuffer[offset + n] += (Convert.covertCharToHexValue(lowerNibble));
    }
    offset += len;

    len = licence_descriptor.san_wwn.length() / 2;
    for (n = 0; n < len; n++) {
      upperNibble = licence_descriptor.san_wwn.charAt(n * 2);
      lowerNibble = licence_descriptor.san_wwn.charAt((n * 2) + 1);
      dataBuffer[offset + n] += (Convert.covertCharToHexValue(upperNibble) * 16);
      dataBuffer[offset + n] += (Convert.covertCharToHexValue(lowerNibble));
    }

    offset += len;

    // With two 16-character identifiers the licence number lands at byte 17, expiry at 18-19, year
    // at 20-21 and flags at 22-23, leaving bytes 24-31 zero.
    dataBuffer[offset] =   (byte)licence_descriptor.licence_num;
    offset++;

    Convert.convertIntToHexArray(licence_descriptor.expiry_day, dataBuffer, 2, offset);
    offset += 2;

    Convert.convertIntToHexArray(licence_descriptor.year , dataBuffer , 2 , offset);
    offset += 2;

    Convert.convertIntToHexArray(licence_descriptor.flags , dataBuffer , 2 , offset);
    offset += 2;


    return dataBuffer;
  }
}
