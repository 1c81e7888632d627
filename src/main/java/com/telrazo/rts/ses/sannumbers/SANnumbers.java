/*
 * Reads a page header and, unless the page length is zero, an eight-byte SAN WWN, which it turns
 * into a 16-character hex string in san_id.
 */
package com.telrazo.rts.ses.sannumbers;

import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

public class SANnumbers
{
  int page_code, page_length;
  long generation_code;
  public String san_id = "";
  
  public SANnumbers( UnsignedByteArray san_numbers )
  {
    int offset = 0;
    int[] page_header = san_numbers.getBytes(offset,8);
    page_code = page_header[offset];
    offset++;
    // Byte 1 is skipped because the page length sits in bytes 2 and 3.
    offset++;
    page_length = Convert.convertHexArrayToInt(page_header,2, offset);
    offset += 2;
    // With a zero length, san_id stays the empty string it started as.
    if (page_length == 0) return;

    generation_code = Convert.convertHexArrayToLong(page_header,4,offset);
    offset+=4;
    
    int[] san_wwn = san_numbers.getBytes(offset,8);
    String str = "";
    String zero = "0";
    

    for( int c = 0; c < 8; c++ )
    {   
      str = "";
      str = String.valueOf(str).concat(String.valueOf(Integer.toHexString(san_wwn[c])));
      // Pads single-digit bytes, so a byte of 5 adds "05" and every byte contributes two
      // characters.
      if (str.length() == 1)
      {
        san_id = String.valueOf(san_id).concat(String.valueOf(zero));
      }
      san_id = String.valueOf(san_id).concat(String.valueOf(str));
    }
    offset+=8;     
  }

}
