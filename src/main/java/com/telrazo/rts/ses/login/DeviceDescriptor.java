/*
 * Decodes one login table device descriptor into hex identifier strings, numeric codes and display
 * names. A single offset walks node name (bytes 0-7), port name (8-15), channel id, login status
 * and channel type (16-18), port id (19-21), device type (22), slot id (23) and controller cluster
 * id (24-31).
 */
package com.telrazo.rts.ses.login;

import java.util.ResourceBundle;

/**
 * This class describes a login table diagnostic page device descriptor
 */
public class DeviceDescriptor {
	// PROTECTED REGION ID(com.telrazo.rts.ses.login._Device Descriptor)
	// ENABLED START
	static ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");

	public String node_name = "";

	public String port_name = "";

	public int channel_id;

	public int slot_id;

	public int login_status;

	public int channel_type;

	public String port_id;

	public int device_type;

	public String controller_cluster_id = "";
	
	public String device_type_name = "";
	
	public String login_status_name  = "";

	public DeviceDescriptor(int[] devicedescriptor) {
	    int offset = 0;
	    String str = "";
	    String zero = "0";
	    StringBuffer tempbuffer = new StringBuffer();
		// Node
		
		for (int n = 0; n < 8; n++) {
		  // Each value under 256 becomes two lowercase hex digits, with a leading zero added when
		  // needed, so eight values give a 16-character string; 0x5 gives "05".
		  str = Integer.toHexString(devicedescriptor[offset+n]);
		  if(str.length()==1)
		    tempbuffer.append(zero);
		  tempbuffer.append(str);
		}
		node_name = tempbuffer.toString();
		offset+=8;
		
		//Port
		str ="";
		// Clearing the shared buffer keeps the node name's digits from being prefixed to the port
		// name.
		tempbuffer.setLength(0);
		for (int p = 0; p < 8; p++) {
		  str = Integer.toHexString(devicedescriptor[offset+p]);
		  if(str.length()==1)
		    tempbuffer.append(zero);
		  tempbuffer.append(str);
		}
		port_name = tempbuffer.toString();
		offset+=8;
		
		//Channel Id
		channel_id = devicedescriptor[offset++];
		
		login_status =devicedescriptor[offset++];
		
		// Codes 0 to 3 take their text from the com.telrazo.rts.util.Res bundle, loaded once for
		// the class; any other code uses the Unknown_Status key.
		switch (login_status) {
			case 0:
				login_status_name = res.getString("not_present");
				break;
			case 1:
				login_status_name = res.getString("port_login_in_progress");
				break;
			case 2:
				login_status_name = res.getString("port_logged_in");
				break;
			case 3:
				login_status_name = res.getString("port_unavailable");
				break;
			default:
				login_status_name = res.getString("Unknown_Status");
		}
		channel_type = devicedescriptor[offset++];
		
		str ="";
		tempbuffer.setLength(0);
		for (int p = 0; p < 3; p++) {
		  str = Integer.toHexString(devicedescriptor[offset+p]);
		  if(str.length()==1)
		    tempbuffer.append(zero);
		  tempbuffer.append(str);
		}
		// Three values give six hex digits, uppercased unlike the other identifiers; 0x01, 0x0a,
		// 0xff becomes "010AFF".
		port_id = tempbuffer.toString().toUpperCase();
		offset+=3;
		
		device_type = devicedescriptor[offset++];
		
		// Device type names are fixed English strings, not bundle lookups.
		switch(device_type) {
			case 0:
				device_type_name = "Disk";
				break;
			case 1:
				device_type_name = "HBA";
				break;
			case 2:
				device_type_name = "Switch";
				break;
			case 3:
				device_type_name = "SSC";
				break;
			default:
				device_type_name = "Unknown Device Type";
				break;
		}

		// Slot id is read from byte 23, after device type, although its field is declared earlier.
		slot_id = devicedescriptor[offset++];
		
		str ="";
		tempbuffer.setLength(0);
		for (int c = 0; c < 8; c++) {
		  str = Integer.toHexString(devicedescriptor[offset+c]);
		  if(str.length()==1)
		    tempbuffer.append(zero);
		  tempbuffer.append(str);
		}
		controller_cluster_id = tempbuffer.toString();
		offset+=8;
	}

	// PROTECTED REGION END
}
