/*
 * Callbacks through which a scan reports back: SeekSANThread calls registerSuccess or
 * registerFailure for each host, SeekSANMultiThread sends registerMessage progress and
 * registerFinished, and MessageThread calls registerConnectionCheck.
 */
package com.telrazo.rts.http.seeksan;

import com.telrazo.rts.http.SystemSearchPacket;

public abstract interface SeekSANInterface {

	public abstract void registerSuccess(String host, String host_name, int port, String description, SystemSearchPacket system_search_packet );

	public abstract void registerFailure(String host, int port);

	public abstract void registerMessage(String message);

	public abstract void registerFinished(boolean display_message);

	public abstract void registerConnectionCheck(String http_address, boolean display_message); 
	
	public abstract void registerIpPacketSetup(SystemSearchPacket packet);
}
