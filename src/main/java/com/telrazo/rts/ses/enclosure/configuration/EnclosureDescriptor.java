/*
 * Parses one enclosure descriptor into id, vendor, product, revision and serial fields. Which
 * bytes give sub_enclosure_id depends on the length in byte 3: byte 1 when the length is up to
 * 0x30, byte 40 when it is exactly 0x48, and otherwise the last hex digit of byte 7.
 */
package com.telrazo.rts.ses.enclosure.configuration;

import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.util.Convert;

public class EnclosureDescriptor {

  private static final int NORMAL_DESC_LEN = 0x30;
  public int     sub_enclosure_id;
  int     num_elements_supported;
  int     enclosure_desc_length;
  public
  String  Encl_Logicial_Id = "";
  public
  String  Encl_Vendor_Id = "";
  public
  String  Product_Id = "";
  public
  String  Product_Rev_Level = "";
  public
  String  Serial_No = "";
  public int Sub_Id_Firmware;

  public EnclosureDescriptor(int[] enclosureDescriptor) {
    MainApp.getSesVersion();
    int offset = 0;
    int temp_sub_encl = -1;
    int n = 0;
    String hexByte = "";
    String zero = "0";
    StringBuffer tempbuffer = null;
    int tmp_encl_id = -1;

    Sub_Id_Firmware = enclosureDescriptor[1];
    num_elements_supported = enclosureDescriptor[2];
    enclosure_desc_length = enclosureDescriptor[3];

    if (enclosure_desc_length <= NORMAL_DESC_LEN) {
      sub_enclosure_id = enclosureDescriptor[1];
    }
    offset += 4;

    n = 0;
    hexByte = "";
    zero = "0";
    tempbuffer = new StringBuffer();
    // Bytes 4–11 become a 16-character hex string, with each byte padded to two digits. This
    // string is also the fallback serial number.
    for (n = 0; n < 8; n++) {
      hexByte = Integer.toHexString(enclosureDescriptor[offset+n]);
      if (hexByte.length()==1) {
        tempbuffer.append(zero);
      }
      tempbuffer.append(hexByte);
      // The last hex digit of byte 7 is parsed as decimal: 0x12 gives 2. For 0x1a, parsing throws,
      // the trace is shown, and sub_enclosure_id keeps its default 0.
      if (n == 3 && enclosure_desc_length > NORMAL_DESC_LEN && enclosure_desc_length != 0x48) {
        if (hexByte.length()>1) {
          hexByte = hexByte.substring(hexByte.length()-1);
        }
        try {
          sub_enclosure_id = Integer.parseInt(hexByte);
        } catch (NumberFormatException ex) {
          Convert.DisplayStackTrace(ex);
        }
      }
    }
    Encl_Logicial_Id = tempbuffer.toString();
    Serial_No = Encl_Logicial_Id;

    offset += 8;

    Encl_Vendor_Id = Convert.convertHexArrayToString(enclosureDescriptor, 8, offset);
    offset += 8;
    Product_Id = Convert.convertHexArrayToString(enclosureDescriptor, 16, offset);
    offset += 16;
    Product_Rev_Level = Convert.convertHexArrayToString(enclosureDescriptor, 4, offset);
    offset += 4;

    // The fixed fields end at offset 40, so trailing bytes exist only when the length exceeds 36.
    // For 0x48, byte 40 is the sub-enclosure id and the serial is the remaining 32 bytes.
    if (offset < enclosure_desc_length + 4) {
      if (enclosure_desc_length == 0x48) {
        sub_enclosure_id = enclosureDescriptor[offset];
        offset += 4;
      }

      String serialNo = Convert.convertHexArrayToString(enclosureDescriptor, 4 + enclosure_desc_length - offset, offset);

      // When the trailing text is empty, the logical id stays as the serial.
      if (!serialNo.equals(""))
        Serial_No=serialNo;
    }
  }

}
