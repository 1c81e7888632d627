/*
 * Parses a user page into UserDescriptor objects. When the page lists no users in normal
 * connection mode, it also asks the controller to add a default admin user. The page has a
 * four-byte header, a generation code in bytes 4 to 7, a count in byte 12, a descriptor length in
 * bytes 14 and 15, and descriptors from byte 16 onward.
 */
package com.telrazo.rts.ses.sanuser;

import com.telrazo.rts.ses.SesPages;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.DefaultValues;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.util.ArrayList;

public class SANUser
{
  int page_code;
  int response_code;
  int page_length;
  long generation_code;
  int reserved;
  public int number_descriptors;
  int descriptor_length;
  public ArrayList user_descriptor = new ArrayList();

  public SANUser( UnsignedByteArray san_user, String ip_address )
  {
    UserDescriptor user_desc = null;
    int offset = 0;
    int[] page_header = san_user.getBytes(0,4);
    page_code = page_header[0];
    response_code = page_header[1];
    page_length = Convert.convertHexArrayToInt(page_header,2,2);
    // An empty page returns before the default-user check, so no admin user is requested for it.
    if (page_length == 0 ) return;
    offset += 4;
    
    int[] temp_gen = san_user.getBytes(offset,4);
    generation_code = Convert.convertHexArrayToLong(temp_gen,4,0);
    offset += 4;
    
    // reserved
    offset += 4;
    
    int[] temp_num = san_user.getBytes(offset,1);
    number_descriptors = temp_num[0];
    offset++;

    // there's no user configured -> create the default admin (only in connection mode 0)
    if ((number_descriptors == 0) && (AppSettings.connectionMode==DefaultValues.NORMAL_CONNECTION)) 
    {
      UserDescriptor ud = new UserDescriptor();
      ud.user_name = "admin";
      ud.encrypt_password = "admin";
      ud.user_rights = UserDescriptor.MANAGE;
      ud.user_status = 0;
      RaidCommand add_user = new RaidCommand(RaidCommand.ADD_USER,ud, null, SesPages.this_ctrl_wwn, ip_address);
      CommandThread userThread = new CommandThread(add_user);
      // run() is called directly, so the constructor waits for the add-user command to return. The
      // user list parsed here stays empty either way, because the count read from this page is
      // still zero.
      userThread.run();
    }
    
    // Byte 13 is skipped before the descriptor length.
    offset ++;
    
    int[] temp_len = san_user.getBytes(offset,2);
    descriptor_length = Convert.convertHexArrayToInt(temp_len,2,0);
    offset += 2;
    
    int[] temp_user = null;
    for( int i=0; i<number_descriptors; i++)
    {
      temp_user = san_user.getBytes(offset, descriptor_length);
      user_desc = new UserDescriptor( temp_user );
      user_descriptor.add(user_desc);
      offset += descriptor_length;
    }
  }
    
  
  
}
