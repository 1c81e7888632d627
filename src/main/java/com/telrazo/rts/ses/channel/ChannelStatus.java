/*
 * Parses a channel status page: an 8-byte header (page code at 0, channel count at 1, page length
 * at 2-3, generation code at 4-7) followed by descriptors placed back to back. Each descriptor is
 * parsed as a GenericChannelDescriptor and added to generic_descriptor. Depending on its channel
 * type, it is also parsed into fibre_descriptor (type 1) or scsi_descriptor (type 2).
 */
package com.telrazo.rts.ses.channel;

import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.util.ArrayList;

public class ChannelStatus {
    final static public int FC_CHANNEL = 0x01;
    final static public int SCSI_CHANNEL = 0x02;

    int page_code;
    public int number_channels;
    int page_length;
    long generation_code;

    public ArrayList fibre_descriptor = new ArrayList();
    public ArrayList scsi_descriptor = new ArrayList();
    public ArrayList generic_descriptor = new ArrayList();

    public ChannelStatus(UnsignedByteArray channelstatus) {
        int offset = 0;
        int[] channel = null;
        int[] page_header =  channelstatus.getBytes(offset,8);
        offset += 8;
        page_code = page_header[0];
        number_channels = page_header[1];
        page_length = Convert.convertHexArrayToInt(page_header,2,2);
        generation_code = Convert.convertHexArrayToLong(page_header,4,4);
        int[] header = null;
        FibreChannelDescriptor new_fibre_desc = null;
        SCSIChannelDescriptor new_scsi_desc = null;
        GenericChannelDescriptor new_generic_desc = null;
        int desc_length = -1;

        for (int i = 0; i < number_channels; i++){
            header = channelstatus.getBytes(offset, 4);
            desc_length = Convert.convertHexArrayToInt(header, 2, 2);
            // The length at bytes 2-3 of each descriptor covers the whole descriptor and is the
            // step to the next one. A length of 0 would leave offset unchanged, so the loop stops
            // there. For example, a count of 3 with lengths 80 then 0 yields one generic
            // descriptor.
            if (desc_length == 0)
                break;
            channel = channelstatus.getBytes(offset, desc_length);

            new_generic_desc = new GenericChannelDescriptor(channel);
            generic_descriptor.add(new_generic_desc);

            switch(new_generic_desc.channel_type){
                case FC_CHANNEL:
                    new_fibre_desc = new FibreChannelDescriptor(channel);
                    fibre_descriptor.add(new_fibre_desc);
                    break;
                case SCSI_CHANNEL:
                    new_scsi_desc = new SCSIChannelDescriptor(channel);
                    scsi_descriptor.add(new_scsi_desc);
                    break;
                default:
                    break;
            }
            offset = offset + desc_length;
        }
    }
}
