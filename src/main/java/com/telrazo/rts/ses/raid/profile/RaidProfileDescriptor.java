/*
 * Holds one raid profile as public fields and converts it both ways. The int-array constructor
 * decodes the layout field by field, and getCommandDataBuffer encodes the fields back into an
 * array of len bytes at the same offsets. Flags are packed into bits of bytes 16 and 22 to 25 in
 * both directions, so a bit position changed in one place must be changed in the other. The
 * no-argument constructor keeps the defaults, including len 136, for building a profile before
 * encoding it.
 */
package com.telrazo.rts.ses.raid.profile;

import com.telrazo.rts.util.Convert;

/** Raid Profile Descriptor
 * @application RTS
 */
public class RaidProfileDescriptor {

    public static final int WORKSTATION = 1;
    public static final int FILE_SERVER = 2;
    public static final int VIDEO_SERVER = 3;
    public static final int CAD = 4;
    public static final int NFT_LARGE_IOS = 5;
    public static final int NFT_SMALL_IOS = 6;
    public static final int CUSTOM = 7;
    public static final int STREAMING_VIDEO = 8;
    /**
     * Read-ahead sizes matching the values read_ahead_value takes from the 2, 4 and 8 bits of byte
     * 23; 0 means read-ahead is off.
     */
    public static final int READ_AHEAD_NONE = 0;
    public static final int READ_AHEAD_SMALL = 2;
    public static final int READ_AHEAD_MEDIUM = 4;
    public static final int READ_AHEAD_LARGE = 8;
    /**
     * 136 covers bytes 0 to 103 plus the 32-byte owners area at 104 to 135 that
     * getCommandDataBuffer writes.
     */
    public int len = 136;
    public int update;
    public String raid_unique = "";
    public long size_in_blocks;
    public int major_class;
    public boolean raid0 = false;
    public boolean raid1 = false;
    public boolean raid3 = false;
    public boolean raid5 = false;
    public boolean raid6 = false;
    public int minor_class;
    public int num_cols;
    public int num_rows;
    public int stripe_unit_size;
    public boolean disk_cache;
    public boolean read_ahead;
    public int read_ahead_value;
    public boolean read_cache;
    public boolean write_back;
    public boolean write_back_mirroring;
    public boolean global_sparing;
    public boolean automatic_rebuild;
    public int raid_mirror_hint;
    public boolean dual_port_hint;
    public boolean odd_even_disks;
    public boolean raid_on_partial_disks;
    public int percent_read;
    public int percent_sequential;
    public int hl_state;
    public int profile_code;
    public int rebuild_progress;
    public int num_parts;
    public int num_spares;
    public int preferred_port_and_slot;
    public int alternate_port_and_slot;
    public int cache_id;
    public int slow_cmd_threshold;
    public int slow_disk_threshold;
    public String policy_table = "";
    public String friendly_name = "";
    public String owners = "";
    public String dual_port = "";

    public RaidProfileDescriptor() {
    }

    /**
     * Reads at fixed offsets up to byte 103, so the array needs at least 104 entries; len is only
     * stored and does not limit what is read.
     */
    public RaidProfileDescriptor(int[] raidprofiledescriptor) {
        int offset = -1;
        String str = "";
        String zero = "0";
        StringBuffer tempbuffer = new StringBuffer();

        offset = 0;
        len = Convert.convertHexArrayToInt(raidprofiledescriptor, 2, offset);
        if (len == 0) {
            len = 136; //if not specified, then take this as default.
        }
        offset += 2;
        update = Convert.convertHexArrayToInt(raidprofiledescriptor, 2, offset);
        offset += 2;
        str = "";
        zero = "0";
        tempbuffer.setLength(0);

        for (int r = 0; r < 8; r++) {
            str = Integer.toHexString(raidprofiledescriptor[offset + r]);
            if (str.length() == 1) {
                tempbuffer.append(zero);
            }
            tempbuffer.append(str);
        }

        raid_unique = tempbuffer.toString();
        offset += 8;
        size_in_blocks = Convert.convertHexArrayToLong(raidprofiledescriptor, 4, offset);
        offset += 4;
        major_class = raidprofiledescriptor[offset];
        offset++;

        if (major_class == 0) {
            raid0 = false;
            raid1 = false;
            raid5 = false;
            raid6 = false;
        } else {
            // getCommandDataBuffer packs these flags back with 1, 2, 4 and 8 for raid0, raid1,
            // raid5 and raid6, so a major_class of 0x05 decodes to raid0 and raid5.
            short rightnibble = Convert.getrightnibble((short) major_class);
            short[] bits = Convert.parsenibble(rightnibble);
            if (bits[0] > 0) //value '1'
            {
                raid0 = true;
            }
            if (bits[1] > 0) //value '2'
            {
                raid1 = true;
            }
            if (bits[2] > 0) //value '4'
            {
                raid5 = true;
            }
            if (bits[3] > 0) //value '8'
            {
                raid6 = true;
            }
        }
        minor_class = raidprofiledescriptor[offset];
        offset++;
        num_cols = raidprofiledescriptor[offset];
        offset++;
        num_rows = raidprofiledescriptor[offset];
        offset++;
        stripe_unit_size = Convert.convertHexArrayToInt(raidprofiledescriptor, 2, offset);
        offset += 2;

        Convert.convertHexArrayToInt(raidprofiledescriptor, 2, 22);

        // offset is 22 here, so the fixed indices 22 and 23 are the two bytes after
        // stripe_unit_size; offset is still advanced to keep the later sequential reads in step.
        int[] caching_strategy = null; // 2 bytes
        caching_strategy = new int[2];
        caching_strategy[0] = raidprofiledescriptor[22];
        caching_strategy[1] = raidprofiledescriptor[23];
        offset += 2;
        short number = (short) caching_strategy[0];
        short[] bits = null;
        short rightnibble = Convert.getrightnibble(number);
        bits = Convert.parsenibble(rightnibble);

        // Mirroring is only taken from the 4 bit when write-back (the 8 bit) is set, so a byte 22
        // of 0x04 decodes to both flags false.
        if (bits[3] > 0) {
            write_back = true;
            if (bits[2] > 0) {
                write_back_mirroring = true;
            } else {
                write_back_mirroring = false;
            }
        } else {
            write_back = false;
            write_back_mirroring = false;
        }

        number = (short) caching_strategy[1];
        rightnibble = Convert.getrightnibble(number);
        bits = Convert.parsenibble(rightnibble);

        if (bits[0] > 0) //value '1'
        {
            read_cache = true;
        } else {
            read_cache = false;
        }

        // Read-ahead takes the first set bit of 2, 4 and 8. A byte 23 of 0x0D therefore decodes to
        // read_cache true with read_ahead_value 4, and its 8 bit is dropped.
        if (bits[1] > 0) //value 2
        {
            read_ahead = true;
            read_ahead_value = 2;
        } else if (bits[2] > 0) //value 4
        {
            read_ahead = true;
            read_ahead_value = 4;
        } else if (bits[3] > 0) //value 8
        {
            read_ahead = true;
            read_ahead_value = 8;
        } else {
            read_ahead = false;
            read_ahead_value = 0;
        }

        int[] disk_options = null; // 2 bytes
        disk_options = new int[2];
        disk_options[0] = raidprofiledescriptor[24];
        disk_options[1] = raidprofiledescriptor[25];
        offset += 2;
        number = (short) disk_options[1];
        rightnibble = Convert.getrightnibble(number);
        bits = Convert.parsenibble(rightnibble);
        // In byte 25 the 1 bit is global sparing; in the high nibble the 8 bit (0x80) is automatic
        // rebuild and the 2 bit (0x20) is odd/even disks, the same weights the encoder adds.
        if (bits[0] > 0) {
            global_sparing = true;
        } else {
            global_sparing = false;
        }

        bits = null;
        short leftnibble = Convert.getleftnibble(number);
        bits = Convert.parsenibble(leftnibble);
        if (bits[3] > 0) {
            automatic_rebuild = true;
        } else {
            automatic_rebuild = false;
        }

        if (bits[1] > 0) {
            odd_even_disks = true;
        } else {
            odd_even_disks = false;
        }

        // In byte 24, 1 is raid on partial disks, 2 is the dual port hint, and 0x80 clear means
        // the disk cache is on; the bits from 4 to 64 carry raid_mirror_hint.
        number = (short) disk_options[0];
        rightnibble = Convert.getrightnibble(number);
        bits = Convert.parsenibble(rightnibble);
        if (bits[0] > 0) // value 1
        {
            raid_on_partial_disks = true;
        } else {
            raid_on_partial_disks = false;
        }
        if (bits[1] > 0) //value 2
        {
            dual_port_hint = true;
        } else {
            dual_port_hint = false;
        }

        // raid_mirror_hint is the five bits above the two low flags: the high nibble's low three
        // bits times 4, plus the low nibble divided by 4. The encoder writes hint 15 as 60 (0x3C),
        // which decodes back as (3 & 7) * 4 + 12 / 4 = 15.
        int temp_mirror = rightnibble / 4; // bit values '4' and '8'
        leftnibble = Convert.getleftnibble(number);
        bits = Convert.parsenibble(leftnibble);
        if (bits[3] > 0) { // value 8
            disk_cache = false;
        } else {
            disk_cache = true;
        }

        int temp = (leftnibble & 0x7) * 4;
        temp += temp_mirror;
        raid_mirror_hint = temp;

        percent_read = raidprofiledescriptor[offset];
        offset++;
        percent_sequential = raidprofiledescriptor[offset];
        offset++;
        hl_state = raidprofiledescriptor[offset];
        offset++;
        profile_code = raidprofiledescriptor[offset];
        offset++;
        rebuild_progress = raidprofiledescriptor[offset];
        offset++;
        num_parts = raidprofiledescriptor[offset];
        offset++;
        num_spares = raidprofiledescriptor[offset];
        offset++;
        preferred_port_and_slot = raidprofiledescriptor[offset];
        offset++;
        alternate_port_and_slot = raidprofiledescriptor[offset];
        offset++;
        // Byte 35 is skipped on read, while getCommandDataBuffer writes cache_id there.
        offset++;
        slow_cmd_threshold = Convert.convertHexArrayToInt(raidprofiledescriptor, 2, offset);
        offset += 2;
        slow_disk_threshold = Convert.convertHexArrayToInt(raidprofiledescriptor, 2, offset);
        offset += 2;

        // Bytes 40 to 71 and 72 to 103 are decoded as 32-byte strings; the owners area from byte
        // 104 is not read, so owners stays empty after decoding.
        policy_table = Convert.convertHexArrayToString(raidprofiledescriptor, 32, offset);
        offset += 32;
        friendly_name = Convert.convertHexArrayToString(raidprofiledescriptor, 32, offset);
        offset += 32;
    }

    /**
     * Starts from a zeroed array of len bytes, so each += below on an untouched byte sets it. len
     * must reach the last byte written, which is 135 for a full owners string, or an
     * ArrayIndexOutOfBoundsException follows.
     */
    public byte[] getCommandDataBuffer() {
        int length = len;
        byte[] dataBuffer = new byte[length];//first 2 bytes is for size
        int offset = 0;
        Convert.convertIntToHexArray(len, dataBuffer, 2, offset);
        offset += 2;
        Convert.convertIntToHexArray(update, dataBuffer, 2, offset);
        offset += 2;

        char upperNibble = ' ', lowerNibble = ' ';

        // raid_unique is turned back into bytes 4 to 11 at two hex characters per byte; an odd
        // trailing character is ignored.
        int tmp_len = raid_unique.length() / 2;

        for (int n = 0; n < tmp_len; n++) {
            upperNibble = raid_unique.charAt(n * 2);
            lowerNibble = raid_unique.charAt((n * 2) + 1);

            dataBuffer[offset + n] += (Convert.covertCharToHexValue(upperNibble)) * 16;
            dataBuffer[offset + n] += Convert.covertCharToHexValue(lowerNibble);
        }
        offset += 8;

        Convert.convertLongToHexArray(size_in_blocks, dataBuffer, 4, offset);
        offset += 4;

        // The OR updates the major_class field itself, so a bit already set stays set. Clearing
        // raid0 on a profile decoded with it still writes the 1 bit.
        if (raid0) {
            major_class |= 1;
        }
        if (raid1) {
            major_class |= 2;
        }
        if (raid5) {
            major_class |= 4;
        }
        if (raid6) {
            major_class |= 8;
        }

        dataBuffer[offset] = (byte) major_class;
        dataBuffer[offset + 1] = (byte) minor_class;
        dataBuffer[offset + 2] = (byte) num_cols;
        dataBuffer[offset + 3] = (byte) num_rows;

        offset += 4;

        Convert.convertIntToHexArray(stripe_unit_size, dataBuffer, 2, offset);
        offset += 2;

        // caching strategy (bytes 22 and 23)
        if (write_back) {
            dataBuffer[offset] += 8;
        }

        if (write_back_mirroring) {
            dataBuffer[offset] += 4;
        }

        offset++;

        // Byte 23 holds read cache (1) plus one read-ahead size. read_ahead_value is added as it
        // stands, and read-ahead with value 0 is written as 8, the large size.
        if (read_cache) {
            dataBuffer[offset] += 1;
        }

        if (read_ahead) {
            if (read_ahead_value != 0) {
                dataBuffer[offset] += read_ahead_value;
            } else {
                dataBuffer[offset] += 8; //READ_AHEAD_LARGE
            }
        }
        offset++;

        // Mirrors the decoding: hint 15 becomes 60 (0x3C), then the dual port hint adds 2, partial
        // disks 1 and a disabled disk cache 128. The hint must stay within 0 to 31 to keep clear
        // of the 0x80 bit.
        int temp_mirror = raid_mirror_hint;

        temp_mirror *= 4;
        dataBuffer[offset] = (byte) temp_mirror;
        if (dual_port_hint) {
            dataBuffer[offset] += 2;
        }

        if (raid_on_partial_disks) {
            dataBuffer[offset] += 1;
        }

        if (!disk_cache) {
            dataBuffer[offset] += 128;
        }

        offset++;

        if (global_sparing) {
            dataBuffer[offset] += 1;
        }


        // odd_even_disks is written only together with the dual port hint, so a profile decoded
        // with odd/even set but no dual port hint loses the 0x20 bit when encoded.
        if (dual_port_hint && odd_even_disks) {
            dataBuffer[offset] += 32;
        }

        if (automatic_rebuild) {
            dataBuffer[offset] += 128;
        }

        offset++;

        dataBuffer[offset] = (byte) percent_read;
        offset++;
        dataBuffer[offset] = (byte) percent_sequential;
        offset++;
        dataBuffer[offset] = (byte) hl_state;
        offset++;
        dataBuffer[offset] = (byte) profile_code;
        offset++;
        dataBuffer[offset] = (byte) rebuild_progress;
        offset++;
        dataBuffer[offset] = (byte) num_parts;
        offset++;
        dataBuffer[offset] = (byte) num_spares;
        offset++;
        dataBuffer[offset] = (byte) preferred_port_and_slot;
        offset++;
        dataBuffer[offset] = (byte) alternate_port_and_slot;
        offset++;
        dataBuffer[offset] = (byte) cache_id;
        offset++;
        Convert.convertIntToHexArray(slow_cmd_threshold, dataBuffer, 2, offset);
        offset += 2;
        Convert.convertIntToHexArray(slow_disk_threshold, dataBuffer, 2, offset);
        offset += 2;

        // Bytes 40 to 71 are left zero; policy_table is not written back.
        offset += 32;

        Convert.convertStringToHexArray(friendly_name, dataBuffer, 32, offset);

        offset += 32;

        // owners is a hex string put two characters per byte into bytes 104 onward; 64 characters
        // fill the 32-byte area.
        tmp_len = owners.length() / 2;

        for (int n = 0; n < tmp_len; n++) {
            upperNibble = owners.charAt(n * 2);
            lowerNibble = owners.charAt((n * 2) + 1);

            dataBuffer[offset + n] += (Convert.covertCharToHexValue(upperNibble)) * 16;
            dataBuffer[offset + n] += Convert.covertCharToHexValue(lowerNibble);
        }
        offset += 32;
        return dataBuffer;
    }
}
