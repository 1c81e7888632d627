/*
 * Runs the same discovery listener on port 80, repeating the base setup because the implicit super
 * constructor starts no listener thread.
 */
package com.telrazo.rts.http;

import com.telrazo.rts.http.seeksan.SeekSANInterface;

public class BroadcastRequest80 extends BroadcastRequest
{
	public BroadcastRequest80(SeekSANInterface newListener)
	{
		port_id = 80;

		for(int i = 0; i < broadcastSerialNumber.length; i++)
		{
			broadcastSerialNumber[i] = new String("");
		}

		systemSearchPacket.RemoveAll();
		ipSystemSearchPacket.RemoveAll();
		hostIPInfo.clear();
		listener = newListener;
		Thread t = new Thread(this, "Broadcast Listener");
		t.start();
	}
}
