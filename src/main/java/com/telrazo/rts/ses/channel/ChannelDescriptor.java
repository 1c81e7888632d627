/*
 * Parses one channel descriptor from an int array of byte values into numeric fields and display
 * strings. It reads fixed offsets from 0 up to 79 in a single pass, and each read advances offset
 * by its width. Two switches turn codes into text. The firmware revision, address, port name, node
 * name and cluster ID are built as hex strings in one StringBuffer that is cleared before each
 * use. It reads the same layout as FibreChannelDescriptor, but its fields are package-private and
 * its strings start out empty.
 */
package com.telrazo.rts.ses.channel;

import com.telrazo.rts.util.Convert;

public class ChannelDescriptor {
    final static int LINK_DOWN            = 0x80;

    final static int AL    = 0x01;
    final static int FL    = 0x02;
    final static int NN    = 0x03;
    final static int F     = 0x04;
    final static int NO_INFO = 0x00;

    int channel_id;
    int channel_type;
    int descriptor_len;
    int initiator_target;
    int board_id;
    int link_speed;
    int link_state;
    int controller_type;
    String firmware_revision = "";
    int hard_address;
    String actual_address = "";
    int req_frame_size;
    int actual_frame_size;
    int req_link_speed;
    int req_topology;
    String port_name = "";
    String node_name = "";
    long lost_signal_count;
    long bad_rx_chars;
    long link_fail_count;
    long bad_crc;
    long timeout_count;
    long abort_count;
    long link_up_count;
    long link_down_count;
    String controller_cluster_id = "";
    String port_connect = "";
    String port_state = "";

   /**
    * The array must hold at least 80 entries, since the last read, the cluster ID, covers offsets
    * 72 to 79. Direct indexing past the end throws ArrayIndexOutOfBoundsException.
    */
   public ChannelDescriptor(int [] channeldescriptor){

      StringBuffer tempbuffer = new StringBuffer();

      int offset = 0;



      channel_id = channeldescriptor[offset];
      offset++;
      channel_type = channeldescriptor[offset];
      offset++;

      // The length sits at offsets 2-3. The next byte, at offset 4, is the initiator/target code,
      // and any value other than 0 to 3 becomes "Unknown".
      descriptor_len = Convert.convertHexArrayToInt(channeldescriptor, 2, offset);
      offset+=2;

      initiator_target = channeldescriptor[offset];
           switch(initiator_target) {
              case 0:
                 port_connect = "Off";
                 break;
              case 1:
                 port_connect = "Initiator";
                 break;
              case 2:
                 port_connect = "Target";
                 break;
              case 3:
                 port_connect = "Both";
                 break;
              default:
                 port_connect = "Unknown";
                 break;
           }
      offset++;

      board_id = channeldescriptor[offset];
      offset++;

      link_speed = channeldescriptor[offset];
      offset++;

      link_state = channeldescriptor[offset];
      offset++;
      // Any other value gives "Unknown state".
      switch(link_state) {
          case NO_INFO:
             port_state = "N/A";
             break;
          case AL:
             port_state = "Private Loop";
             break;
          case FL:
             port_state = "Public Loop";
             break;
          case NN:
             port_state = "Point to Point";
             break;
          case F:
             port_state = "Fabric";
             break;
          case LINK_DOWN:
             port_state = "Down";
             break;
          default:
             port_state = "Unknown state";
             break;
      }
      controller_type = channeldescriptor[offset];

      offset++;

      String str = "";
      String zero = "0";
      tempbuffer.setLength(0);

      for(int f = 0; f < 3; f++) {

         // Each entry is written as two lowercase hex digits, with a 0 added when toHexString
         // returns one digit. For example, entries 0x01, 0x0A, 0xFF at offsets 9-11 give "010aff".
         str = Integer.toHexString(channeldescriptor[offset+f]);
         if(str.length()==1)
            tempbuffer.append(zero);

         tempbuffer.append(str);
      }
      firmware_revision = tempbuffer.toString();

      offset += 3;

      hard_address = channeldescriptor[offset];

      offset++;
      str = "";
      zero = "0";
      tempbuffer.setLength(0);
      // zero bytes are left out, except the last one
      for(int f = 0; f < 3; f++) {

         // Only a value of exactly 0 is dropped, and position 2 is always kept. So entries 0x00,
         // 0x01, 0xE8 give "01E8" after upper-casing, and 0x00, 0x00, 0x00 give "00".
         str = Integer.toHexString(channeldescriptor[offset+f]);
         if(str.equals("0") && (f!=2))
         {}
         else
         {
            if(str.length()==1)
               tempbuffer.append(zero);
            tempbuffer.append(str);
         }
      }
      actual_address = tempbuffer.toString().toUpperCase();


      offset += 3;

      // The frame sizes are two-byte values at offsets 16-17 and 18-19, followed by single bytes
      // for requested link speed at 20 and topology at 21.
      req_frame_size = Convert.convertHexArrayToInt(channeldescriptor, 2, offset);
      offset+=2;

      actual_frame_size = Convert.convertHexArrayToInt(channeldescriptor, 2, offset);
      offset+=2;

      req_link_speed = channeldescriptor[offset];

      offset++;

      req_topology = channeldescriptor[offset];
      offset++;

      // skip 2 bytes
      offset = offset + 2;

      //Write the port identifier
      tempbuffer.setLength(0);
        String p;
      for(int port_index3 = 0; port_index3 < 8;port_index3++){
         // Port name (offsets 24-31) and node name (32-39) are 8 entries each, written as 16 hex
         // digits with no separators. Unlike the address, they are not upper-cased.
         p = Integer.toHexString(channeldescriptor[offset+port_index3]);
         if(p.length()==1)
           tempbuffer.append(zero);
         tempbuffer.append(p);
      }
      port_name = tempbuffer.toString();

      offset = offset + 8;

      //Write the node name wwn
      tempbuffer.setLength(0);
      for(int port_index3 = 0; port_index3 < 8;port_index3++){
         p = Integer.toHexString(channeldescriptor[offset+port_index3]);
         if(p.length()==1)
           tempbuffer.append(zero);
         tempbuffer.append(p);
      }
      node_name = tempbuffer.toString();


      offset = offset + 8;


      // Eight counters follow, each 4 bytes read as a long, from offset 40 to 71: lost signal, bad
      // characters, link failures, CRC, timeouts, aborts, link up and link down.
      lost_signal_count = Convert.convertHexArrayToLong(channeldescriptor, 4, offset);
      offset+=4;


      bad_rx_chars = Convert.convertHexArrayToLong(channeldescriptor, 4, offset);
      offset+=4;


      link_fail_count = Convert.convertHexArrayToLong(channeldescriptor, 4, offset);
      offset+=4;


      bad_crc  = Convert.convertHexArrayToLong(channeldescriptor, 4, offset);
      offset+=4;


      timeout_count  = Convert.convertHexArrayToLong(channeldescriptor, 4, offset);
      offset+=4;


      abort_count  = Convert.convertHexArrayToLong(channeldescriptor, 4, offset);
      offset+=4;


      link_up_count  = Convert.convertHexArrayToLong(channeldescriptor, 4, offset);
      offset+=4;


      link_down_count  = Convert.convertHexArrayToLong(channeldescriptor, 4, offset);
      offset+=4;


      //write the cluster ID
      tempbuffer.setLength(0);
      // The cluster ID is built the same way as the port name, from offsets 72-79, the last bytes
      // this constructor reads.
      for(int c = 0; c < 8; c++){
         p = Integer.toHexString(channeldescriptor[offset+c]);
         if(p.length()==1)
           tempbuffer.append(zero);
         tempbuffer.append(p);
      }
      controller_cluster_id = tempbuffer.toString();

      offset+=8;
    }
}
