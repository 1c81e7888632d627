/*
 * Decodes one user entry: 16-byte name and password strings, one byte each for rights and status,
 * a four-byte last-login value after two reserved bytes, and a 16-byte management tool string. A
 * slice therefore needs at least 56 bytes. user_login_node_name is not filled by this decoding.
 */
package com.telrazo.rts.ses.sanuser;

import com.telrazo.rts.util.Convert;

public class UserDescriptor
{
  public String user_name = "";
  public String encrypt_password = "";
  public int user_rights;
  public int user_status;
  int reserved;
  public long user_last_login;
  public String user_login_node_name = "";
  public String management_tool = "";
  
    /**
     * Rights codes stored in user_rights. SANUser gives its default admin the MANAGE right.
     */
    public static int NONE = 0;
    public static int MANAGE = 1;
    public static int MONITOR = 2;
  
  
  public UserDescriptor( )
  {
  }
  
  
  public UserDescriptor( int[] user_descriptor )
  {
    int i = 0;
    int offset = 0;
    
    // user name
    user_name = Convert.convertHexArrayToString(user_descriptor,16,offset);
    offset += 16;
    
    // password
    encrypt_password = Convert.convertHexArrayToString(user_descriptor,16,offset);
    offset += 16;
    
    user_rights = user_descriptor[offset];
    offset++;
    user_status = user_descriptor[offset];
    offset++;
    
    // reserved
    offset+=2;
    
    // last login
    user_last_login = Convert.convertHexArrayToLong(user_descriptor,4,offset);
    offset+=4;
        
    // Management Tool 
    management_tool = Convert.convertHexArrayToString(user_descriptor,16,offset);
    offset+=16;
  }
  


}
