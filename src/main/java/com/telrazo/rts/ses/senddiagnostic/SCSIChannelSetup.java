/*
 * Packs a list of SCSI channel descriptors into one page. The constructor counts the descriptors
 * and sets page_length to the sum of their desc_len values plus a 4-byte header.
 * getCommandDataBuffer then writes the header, followed by each descriptor's fields in list order.
 * The list is walked once in the constructor and again when the buffer is built, so it must not
 * change between the two.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.ses.channel.SCSIChannelDescriptor;
import com.telrazo.rts.util.Convert;

import java.util.ArrayList;
import java.util.Iterator;

class SCSIChannelSetup
{
    ArrayList scsiList;
    int page_length;
    int num_descriptors, descriptor_length;

    /** Creates a new instance of SCSIChannelSetup
     * @param scsiList
     */
    public SCSIChannelSetup (ArrayList scsiList)
    {
        this.scsiList = scsiList;
        Iterator i = scsiList.iterator ();

        while (i.hasNext ())
        {
            SCSIChannelDescriptor item = (SCSIChannelDescriptor) i.next ();
            this.page_length += item.desc_len;
            // This is overwritten on every pass, so the header's descriptor length is the last
            // item's desc_len. An empty list leaves it at 0 and the page is just the 4-byte
            // header.
            this.descriptor_length = item.desc_len;
            this.num_descriptors++;
        }

        this.page_length += 4;
    }

    /**
     * @return the length of the page in bytes
     */
    public int getLength ()
    {
        return this.page_length;
    }

    /** 
     * @return the actual command buffer of all the parameters consecutively
     */
    public byte[] getCommandDataBuffer ()
    {
        byte dataBuffer[] = new byte[this.page_length];

        int offset = 0, x = 0, speed = 0;
        // The header is two bytes of descriptor count followed by two bytes of descriptor length.
        Convert.convertIntToHexArray (this.num_descriptors, dataBuffer, 2, offset);

        offset += 2;
        Convert.convertIntToHexArray (this.descriptor_length, dataBuffer, 2, offset);

        offset += 2;

        Iterator i = scsiList.iterator ();

        while (i.hasNext ())
        {
            SCSIChannelDescriptor scsi_channel = (SCSIChannelDescriptor) i.next ();
            Convert.convertIntToHexArray (scsi_channel.channel_id, dataBuffer, 1, offset);
            offset++;
            Convert.convertIntToHexArray (scsi_channel.channel_type, dataBuffer, 1, offset);
            offset++;
            Convert.convertIntToHexArray (scsi_channel.desc_len, dataBuffer, 2, offset);
            offset += 2;
            Convert.convertIntToHexArray (scsi_channel.initiator_target_select, dataBuffer, 1, offset);
            offset++;
            Convert.convertIntToHexArray (scsi_channel.board_id, dataBuffer, 1, offset);
            offset++;
            speed = scsi_channel.link_speed;
            // Starts at -1 and counts halvings while the value is at least 5. So 5 gives 0, 10
            // gives 1, 20 gives 2, 40 gives 3, and anything under 5 stays -1.
            x = -1;

            // encode the speed as a power-of-two step code
            while ((speed / 5) > 0)
            {
                speed /= 2;
                x++;
            }

            Convert.convertIntToHexArray (x, dataBuffer, 1, offset);
            offset++;
            Convert.convertIntToHexArray (scsi_channel.link_state, dataBuffer, 1, offset);
            offset++;
            Convert.convertIntToHexArray (scsi_channel.controller_type, dataBuffer, 1, offset);
            offset++;
            Convert.convertStringToHexArray (scsi_channel.firmware_revision, dataBuffer, 3, offset);
            offset += 3;
            Convert.convertIntToHexArray (scsi_channel.scsi_id, dataBuffer, 1, offset);
            offset++;
            speed = scsi_channel.requested_channel_speed;
            x = -1;

            while ((speed / 5) > 0)
            {
                speed /= 2;
                x++;
            }

            Convert.convertIntToHexArray (x, dataBuffer, 1, offset);
            offset++;
            Convert.convertLongToHexArray (scsi_channel.scsiMap, dataBuffer, 2, offset);
            offset += 2;
            // Each descriptor takes 16 written bytes plus 32 bytes left zero, 48 in all.
            // page_length matches the bytes used only when every desc_len is 48.
            offset += 32;
        }

        return dataBuffer;
    }
}
