/*
 * Converts one logical volume descriptor between its byte layout and public fields. The array
 * constructor parses it, getCommandDataBuffer writes the same fields back at the same offsets into
 * a buffer of len bytes, and convertLVDevice rederives the SCSI device and LUN from lv_device. The
 * two unique identifiers are kept as hex strings and the port bypass state as a four-entry Boolean
 * map, so both directions must agree on those encodings.
 */
package com.telrazo.rts.ses.lv;

import com.telrazo.rts.util.Convert;

import java.util.ArrayList;

public class LVDescriptor {
    /**
     * 68 bytes is the length when the object is built with the no-argument constructor; the
     * parsing constructor replaces it with the page's descriptor length.
     */
    public int len = 68;
    public String lv_unique = "";
    public int parent_device = 0;
    public int num_discon = 0;
    public int lv_device = 0;
    public int lun_number = 0;
    public int scsi_device_number = 0;
    public String parent_unique = "";
    public long size_in_sectors = 0;
    public String friendly_name = "";
    public int status;
    /**
     * Only the parsing constructor fills this. The entries stay null after the no-argument
     * constructor, yet getCommandDataBuffer reads all four.
     */
    public Boolean[] port_map = new Boolean[4];
    ArrayList lv_discontinuity_descriptor = new ArrayList();

    public LVDescriptor() {
    }

    public LVDescriptor(int[] lvdescriptor, int desc_len) {
        int offset = 0;
        len = desc_len;

        String str = "";
        String zero = "0";
        StringBuffer tempbuffer = null;

        tempbuffer = new StringBuffer();
        // Each of the 8 bytes becomes two lowercase hex digits, padded with a leading zero (10
        // becomes "0a"), giving a 16-character string.
        for (int n = 0; n < 8; n++) {
            str = Integer.toHexString(lvdescriptor[offset + n]);
            if (str.length() == 1) {
                tempbuffer.append(zero);
            }
            tempbuffer.append(str);
        }
        offset += 8;
        lv_unique = tempbuffer.toString();

        scsi_device_number = Convert.convertHexArrayToInt(lvdescriptor, 1, offset);
        offset += 1;
        lun_number = Convert.convertHexArrayToInt(lvdescriptor, 1, offset);
        offset += 1;
        parent_device = Convert.convertHexArrayToInt(lvdescriptor, 2, offset);
        offset += 2;
        num_discon = Convert.convertHexArrayToInt(lvdescriptor, 2, offset);
        offset += 2;
        lv_device = Convert.convertHexArrayToInt(lvdescriptor, 2, offset);
        offset += 2;

        str = "";
        zero = "0";
        tempbuffer.setLength(0);
        for (int n = 0; n < 8; n++) {
            str = Integer.toHexString(lvdescriptor[offset + n]);
            if (str.length() == 1)
                tempbuffer.append(zero);
            tempbuffer.append(str);
        }
        offset += 8;
        parent_unique = tempbuffer.toString();
        size_in_sectors = Convert.convertHexArrayToLong(lvdescriptor, 8, offset);
        offset += 8;
        friendly_name = Convert.convertHexArrayToString(lvdescriptor, 32, offset).trim();
        offset += 32;
        offset += 1; //skip the reserved byte
        status = Convert.convertHexArrayToInt(lvdescriptor, 1, offset);
        offset += 1;

        short number = 0;
        short righnibble = 0;
        short[] bits = null;
        int y = 3;
        // The first port byte fills entries 3 and 2, and the second fills entries 1 and 0, from
        // entries 1 and 0 of parsenibble's result on each right nibble. A clear bit reads as TRUE,
        // and the left nibble is ignored.
        for (int i = 0; i < 2; i++) {
            number = (short) lvdescriptor[offset + i];
            righnibble = Convert.getrightnibble(number);
            bits = Convert.parsenibble(righnibble);

            if (bits[1] == 0) {
                port_map[y--] = Boolean.TRUE;
            }
            else {
                port_map[y--] = Boolean.FALSE;
            }

            if (bits[0] == 0) {
                port_map[y--] = Boolean.TRUE;
            }
            else {
                port_map[y--] = Boolean.FALSE;
            }
        }

    }

    void AddDiscontinuity(LVDiscontinuityDescriptor lv_disc_desc) {
        lv_discontinuity_descriptor.add(lv_disc_desc);
    }

    /**
     * Splits lv_device by eight: an lv_device of 19 gives device 2 and LUN 3.
     */
    public void convertLVDevice() {
        scsi_device_number = lv_device / 8;
        lun_number = lv_device % 8;
    }

    public byte[] getCommandDataBuffer() {
        byte[] dataBuffer = null;
        int offset = 0;
        dataBuffer = new byte[len];

        offset = 0;
        char upperNibble = ' ';
        char lowerNibble = ' ';

        int temp_len = lv_unique.length() / 2;
        //first convert lv_unique to a byte array
        for (int n = 0; n < temp_len; n++) {
            upperNibble = lv_unique.charAt(n * 2);
            lowerNibble = lv_unique.charAt(n * 2 + 1);
            dataBuffer[offset + n] += Convert.covertCharToHexValue(upperNibble) * 16;
            dataBuffer[offset + n] += Convert.covertCharToHexValue(lowerNibble);
        }
        offset += 8;

        Convert.convertIntToHexArray(scsi_device_number, dataBuffer, 1, offset);
        offset += 1;
        Convert.convertIntToHexArray(lun_number, dataBuffer, 1, offset);
        offset += 1;
        Convert.convertIntToHexArray(parent_device, dataBuffer, 2, offset);
        offset += 2;
        Convert.convertIntToHexArray(num_discon, dataBuffer, 2, offset);
        offset += 2;
        Convert.convertIntToHexArray(lv_device, dataBuffer, 2, offset);
        offset += 2;

        upperNibble = ' ';
        lowerNibble = ' ';
        temp_len = parent_unique.length() / 2;
        //then convert parent_unique to a byte array
        for (int n = 0; n < temp_len; n++) {
            upperNibble = parent_unique.charAt(n * 2);
            lowerNibble = parent_unique.charAt(n * 2 + 1);
            dataBuffer[offset + n] += Convert.covertCharToHexValue(upperNibble) * 16;
            dataBuffer[offset + n] += Convert.covertCharToHexValue(lowerNibble);
        }
        offset += 8;

        Convert.convertLongToHexArray(size_in_sectors, dataBuffer, 8, offset);
        offset += 8;
        Convert.convertStringToHexArray(friendly_name, dataBuffer, 32, offset);
        offset += 32;
        // The reserved byte before status is left zero.
        offset += 1;
        Convert.convertIntToHexArray(status, dataBuffer, 1, offset);
        offset += 1;

        // find the bypass bits from left to right
        //then convert is to a number and subtract from 255
        int[] port = new int[2];
        // Each port byte starts at 255. A TRUE in the lower-indexed entry clears the low bit, and
        // a TRUE in the other clears the next bit. For example, port_map[2] TRUE with port_map[3]
        // FALSE gives 254, and both TRUE gives 252.
        int subtract = 0;
        if (port_map[2].equals(Boolean.TRUE))
            subtract += 1;
        if (port_map[3].equals(Boolean.TRUE))
            subtract += 2;
        port[0] = 255 - subtract;

        Convert.convertIntToHexArray(port[0], dataBuffer, 1, offset++);

        subtract=0;
        if (port_map[0].equals(Boolean.TRUE))
            subtract += 1;
        if (port_map[1].equals(Boolean.TRUE))
            subtract += 2;
        port[1] = 255 - subtract;
        Convert.convertIntToHexArray(port[1], dataBuffer, 1, offset++);
        offset += 2; //skip the reserved bytes (2)

        return dataBuffer;
    }
}
