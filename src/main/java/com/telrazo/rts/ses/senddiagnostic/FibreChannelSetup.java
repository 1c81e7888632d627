/*
 * Packs a list of fibre channel descriptors into one byte buffer: a 4-byte header with the
 * descriptor count and a descriptor length, then each descriptor's fields in list order. The
 * constructor walks the list once to total the lengths, and getCommandDataBuffer walks it again to
 * write the bytes. The buffer size is fixed at construction, so the list must not change in
 * between.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.ses.channel.FibreChannelDescriptor;
import com.telrazo.rts.util.Convert;

import java.util.ArrayList;
import java.util.Iterator;

class FibreChannelSetup
{
    ArrayList fibreList;
	int page_length;

	int num_descriptors;
	int descriptor_length;

    /**
     * page_length is the sum of every descriptor_len plus 4 for the header; descriptor_length ends
     * as the last descriptor's length, or 0 for an empty list. Example: two descriptors of length
     * 80 give 164.
     */
    public FibreChannelSetup(ArrayList fibreList)
    {
        this.fibreList = fibreList;

        Iterator i = fibreList.iterator();
        FibreChannelDescriptor next = null; 
        while(i.hasNext())
        {
            next = (FibreChannelDescriptor)i.next(); 
            this.page_length += next.descriptor_len;
            this.descriptor_length = next.descriptor_len;
            this.num_descriptors += 1;
        }
        this.page_length += 4;
    }

	public int getLength()
    {
		return (this.page_length);
	}

	public byte[] getCommandDataBuffer()
    {
		// Sized by the constructor; an empty list yields only the 4-byte header with both counts
		// zero.
		byte[] dataBuffer = new byte[this.page_length];
		int offset = 0;
		Convert.convertIntToHexArray(this.num_descriptors, dataBuffer, 2, offset); offset += 2;
		Convert.convertIntToHexArray(this.descriptor_length, dataBuffer, 2, offset); offset += 2;

		Iterator i = this.fibreList.iterator();          

        FibreChannelDescriptor fibre_channel = null;
        while(i.hasNext())
        {
            fibre_channel = (FibreChannelDescriptor)i.next(); 

			// Each descriptor writes 80 bytes in this order; strings go through
			// convertStringToHexArray at fixed widths of 3 or 8 bytes.
			Convert.convertIntToHexArray(fibre_channel.channel_id, dataBuffer, 1, offset); offset++;
			Convert.convertIntToHexArray(fibre_channel.channel_type, dataBuffer, 1, offset); offset++;
			Convert.convertIntToHexArray(fibre_channel.descriptor_len, dataBuffer, 2, offset); offset += 2;
			Convert.convertIntToHexArray(fibre_channel.initiator_target, dataBuffer, 1, offset); offset++;
			Convert.convertIntToHexArray(fibre_channel.board_id, dataBuffer, 1, offset); offset++;
			Convert.convertIntToHexArray(fibre_channel.link_speed, dataBuffer, 1, offset); offset++;
			Convert.convertIntToHexArray(fibre_channel.link_state, dataBuffer, 1, offset); offset++;
			Convert.convertIntToHexArray(fibre_channel.controller_type, dataBuffer, 1, offset); offset++;
			Convert.convertStringToHexArray(fibre_channel.firmware_revision, dataBuffer, 3, offset); offset += 3;
			Convert.convertIntToHexArray(fibre_channel.hard_address, dataBuffer, 1, offset); offset++;

			Convert.convertStringToHexArray(fibre_channel.actual_address, dataBuffer, 3, offset);
			offset += 3;

			Convert.convertIntToHexArray(fibre_channel.req_frame_size, dataBuffer, 2, offset);
			offset += 2;

			Convert.convertIntToHexArray(fibre_channel.actual_frame_size, dataBuffer, 2, offset);
			offset += 2;

			Convert.convertIntToHexArray(fibre_channel.req_link_speed, dataBuffer, 1, offset);
			offset++;
			Convert.convertIntToHexArray(fibre_channel.req_topology, dataBuffer, 1, offset);
			offset++;
			// Two bytes are skipped and keep the array's zero fill.
			offset += 2;
			
			Convert.convertStringToHexArray(fibre_channel.port_name, dataBuffer, 8, offset);
			offset += 8;

			Convert.convertStringToHexArray(fibre_channel.node_name, dataBuffer, 8, offset);
			offset += 8;
			
			// Eight 4-byte counters follow, written from long values.
			Convert.convertLongToHexArray(fibre_channel.lost_signal_count, dataBuffer, 4, offset);
			offset += 4;

			Convert.convertLongToHexArray(fibre_channel.bad_rx_chars, dataBuffer, 4, offset);
			offset += 4;
			
			Convert.convertLongToHexArray(fibre_channel.link_fail_count, dataBuffer, 4, offset);
			offset += 4;
			
			Convert.convertLongToHexArray(fibre_channel.bad_crc, dataBuffer, 4, offset);
			offset += 4;
			
			Convert.convertLongToHexArray(fibre_channel.timeout_count, dataBuffer, 4, offset);
			offset += 4;
			
			Convert.convertLongToHexArray(fibre_channel.abort_count, dataBuffer, 4, offset);
			offset += 4;
			
			Convert.convertLongToHexArray(fibre_channel.link_up_count, dataBuffer, 4, offset);
			offset += 4;
			
			Convert.convertLongToHexArray(fibre_channel.link_down_count, dataBuffer, 4, offset);
			offset += 4;
			
			Convert.convertStringToHexArray(fibre_channel.controller_cluster_id, dataBuffer, 8, offset);
			offset += 8;

        }

		return dataBuffer;
	}
}
