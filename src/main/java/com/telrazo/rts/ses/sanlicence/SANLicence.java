/*
 * Parses a licence page: an eight-byte header, then a descriptor count and a per-descriptor size,
 * then that many fixed-size slices. Each slice is decoded by LicenceDescriptor and added to
 * licence_descriptor in page order.
 */
package com.telrazo.rts.ses.sanlicence;

import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.util.ArrayList;

public class SANLicence
{
  int page_code, response_code;
  int page_length;
  long generation_code;
  public int num_licence_desc;
  int licence_size;
  public ArrayList overall_licence_descriptor = new ArrayList();
  public ArrayList licence_descriptor = new ArrayList();
  
  public SANLicence( UnsignedByteArray san_licence )
  {
    int[] licence_desc = null;
    LicenceDescriptor new_licence_desc = null;
    
    int offset = 0;
    int[] page_header = san_licence.getBytes(0,8);
    page_code = page_header[0];
    response_code = page_header[1];
    page_length = Convert.convertHexArrayToInt(page_header,2,2);
    // A zero page length means an empty page, so the object keeps a count of 0 and no descriptors.
    if( page_length == 0 )
      return;
    
    generation_code = Convert.convertHexArrayToLong(page_header,4,4);
    
    offset+=8;
    

    // skip four bytes
    offset+=4;
    // number of licence descriptors
    int[] temp_num = san_licence.getBytes(offset,1);
    num_licence_desc = temp_num[0];
    offset++;
    
    // reserved
    offset++;
    
    // licence descriptor size (there are different sizes therefore this is important)
    int[] temp_size = san_licence.getBytes(offset,2);
    // Bytes 14 and 15 give the size used to cut each slice. Through licence_desc_size it also
    // tells LicenceDescriptor which optional fields exist.
    licence_size = Convert.convertHexArrayToInt(temp_size,2,0);
    offset += 2;
    
    // Descriptors start at byte 16, so two descriptors of size 25 occupy bytes 16 to 40 and 41 to
    // 65.
    for( int d=0; d<num_licence_desc; d++)
    {
      licence_desc = san_licence.getBytes(offset,licence_size);
      new_licence_desc = new LicenceDescriptor(licence_desc, licence_size);
      offset += licence_size;
      licence_descriptor.add( new_licence_desc );
    }
  }
    
  
  
}
