/*
 * Decodes a licence descriptor from a byte slice handed over by SANLicence. It reads the product
 * type from byte 0, the product identifier and WWN as hex text, and the licence number. Expiry,
 * year and flags follow only when the slice is long enough. The empty constructor leaves every
 * field at its default, for callers that fill the fields in themselves.
 */
package com.telrazo.rts.ses.sanlicence;

import com.telrazo.rts.util.Convert;

public class LicenceDescriptor
{
  public static final int SANFINITY = 1;
  public static final int SANFINITY_WEB = 3;
  public static final int MODE_EDITOR = -1;
  public static final int FC_ACCESS = 5;
  public static final int NEW_FC_ACCESS = 7;
  
  public int product_type = 0;
  public String product_unique = "";
  public String san_wwn = "";
  public int licence_num = 0;
  public int flags = 0;
  public int expiry_day;
  public int year;
  
  public LicenceDescriptor( )
  {
  }
  
  public LicenceDescriptor( int[] licence_descriptor, int licence_desc_size )
  {
      // start at the first element of the array
    int offset = -1;
    
    String str = "";
    String zero = "0";
    StringBuffer tempbuffer = null;
    
    // product type
    offset = 0;
    product_type = licence_descriptor[offset];
    offset++;
    
    // product unique
    str = "";
    zero = "0";
    tempbuffer = new StringBuffer();
    // Bytes 1 to 3 become six hex digits. Single-digit values get a leading zero, so 10 becomes
    // "0a" rather than "a" and every byte stays two characters wide.
    for( int n = 0; n < 3; n++ )
    {
      str = Integer.toHexString(licence_descriptor[offset+n]);

      if (str.length() == 1)
      {
        tempbuffer.append(zero);
      }
      tempbuffer.append(str);
    }
    product_unique = tempbuffer.toString();
    offset +=3;
    
    // san wwn id
    str = "";
    zero = "0";
    tempbuffer.setLength(0);
    // Bytes 4 to 11 become the 16-digit WWN string, using the same zero padding.
    for( int n = 0; n < 8; n++ )
    {
      str = Integer.toHexString(licence_descriptor[4+n]);
      if (str.length() == 1)
      {
        tempbuffer.append(zero);
      }
      tempbuffer.append(str);
    }
    san_wwn = tempbuffer.toString();
    offset +=8;
    
    // licence number
    licence_num = licence_descriptor[offset];
offset++;
    
    // the descriptor may end after the licence number
    if (licence_desc_size <= offset) return;
    
    // expiry day
    expiry_day = Convert.convertHexArrayToInt(licence_descriptor,2,offset);
    offset += 2;
    
    // year
    year = Convert.convertHexArrayToInt(licence_descriptor,2,offset);
    offset += 2;
    
    // flags are only read from a long enough descriptor
    if ((licence_descriptor.length) < (offset + 8)) return;

    flags = Convert.convertHexArrayToInt(licence_descriptor,2,offset);
    offset += 2;
  }
}
