/*
 * Parses one Fibre Channel descriptor into public fields; ChannelStatus hands it the entries whose
 * channel type is 1. Fixed offsets 0 to 79 are read in one pass, two switches map codes to text,
 * and address and name bytes are rendered as hex strings in a reused StringBuffer. The no-argument
 * constructor parses nothing: it leaves descriptor_len at 80, firmware_revision empty, the other
 * strings null and the numbers 0.
 */
package com.telrazo.rts.ses.channel;

import com.telrazo.rts.util.Convert;

public class FibreChannelDescriptor {
    final static int LINK_DOWN            = 0x80;

    final static int AL    = 0x01;
    final static int FL    = 0x02;
    final static int NN    = 0x03;
    final static int F     = 0x04;
    final static int NO_INFO = 0x00;

    public int channel_id;
    public int channel_type;
    /**
     * 80 is the number of bytes the parsing constructor reads. Parsing replaces it with the length
     * found at offsets 2-3.
     */
    public int descriptor_len = 80;
    public int initiator_target;
    public int board_id;
    public int link_speed;
    public int link_state;
    public int controller_type;
    public String firmware_revision = "";
    public int hard_address;
    public String actual_address;
    public int req_frame_size;
    public int actual_frame_size;
    public int req_link_speed;
    public int req_topology;
    public int link_degraded;
    public int port_count;
    public String port_name;
    public String node_name;
    public long lost_signal_count;
    public long bad_rx_chars;
    public long link_fail_count;
    public long bad_crc;
    public long timeout_count;
    public long abort_count;
    public long link_up_count;
    public long link_down_count;
    public String controller_cluster_id;
    public String port_connect;
    public String port_state;

   public FibreChannelDescriptor(){
   }

   /**
    * The array must have at least 80 entries, because offsets 0 to 79 are all read. ChannelStatus
    * builds the array from the descriptor's own length field, so that field needs to be at least
    * 80 for type 1 descriptors.
    */
   public FibreChannelDescriptor(int [] channeldescriptor){

      StringBuffer tempbuffer = new StringBuffer();

      int offset = 0;



      channel_id = channeldescriptor[offset];
      offset++;
      channel_type = channeldescriptor[offset];
      offset++;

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

      // Board ID, link speed, link state and controller type are single bytes at offsets 5 to 8,
      // and only the link state is turned into text.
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

         // The firmware revision comes from offsets 9-11, two hex digits per entry with a leading
         // 0 when needed. For example, 0x02, 0x10, 0x05 gives "021005".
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

         // Address bytes are at offsets 13-15. A 0 in position 0 or 1 is dropped and any other
         // value becomes two digits, so 0x01, 0x00, 0x02 gives "0102" and 0x00, 0x00, 0x00 gives
         // "00".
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

      // Offsets 16-19 hold the requested and actual frame sizes as two-byte values, followed by
      // the requested link speed at 20 and the topology at 21.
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
         // Port name covers offsets 24-31 and node name covers 32-39, each giving 16 lowercase hex
         // digits.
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


      // The eight 4-byte counters occupy offsets 40-71 and are read as longs.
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
      // The cluster ID comes from offsets 72-79, the end of the 80 bytes parsed.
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
