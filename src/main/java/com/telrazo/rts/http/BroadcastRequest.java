/*
 * Discovers storage systems over UDP: a background thread bound to port_id receives XML replies,
 * filters them by sender name, parses them into SystemSearchPacket objects and reports each
 * through the SeekSANInterface listener. The send methods broadcast a discovery or IP-assignment
 * packet to broadcastAddress on the same port. A caller that needs one specific reply first calls
 * SendBroadcastRequest or SendIPSaveRequest, which clear shared state and set the request flags,
 * and then calls GetBroadcastResponse, which polls until the listener thread sets
 * broadcastReceived. The two threads share the packets, the awaited serial numbers and SAN WWN,
 * and the flags, all declared volatile. AssignSettingsUsingTCP sends the same assign packets over
 * TCP through HttpSend instead.
 */
package com.telrazo.rts.http;

import com.telrazo.rts.http.seeksan.SeekSANInterface;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.SesVersion;
import com.telrazo.rts.raidtecmanager.administration.IPScreen;
import com.telrazo.rts.ses.SesPages;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class BroadcastRequest implements Runnable
{
	/**
	 * Localized messages for the failure texts built in run.
	 */
	ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");

	public static final String BROADCAST_PACKET = "<broadcast><sender>Raidtec Manager</sender>"
			+ "<id>1</id>"
			+ "<server_connection_state><id>1</id></server_connection_state>" + "</broadcast>";
	/**
	 * Size of the receive buffer in run; DatagramPacket cuts a longer datagram to this many bytes.
	 */
	static final int packetSize = 2024;
	/**
	 * Set by stopThreadRequest and checked by the listener loop before each receive; the loop ends
	 * on the next pass once it is true.
	 */
	volatile boolean stop_thread_flag = false;
	/**
	 * Set by the listener thread when an awaited reply has been copied into ipSystemSearchPacket;
	 * GetBroadcastResponse polls it and clears it when it returns that packet.
	 */
	volatile boolean broadcastReceived = false;
	/**
	 * These two flags mark which request is pending; run uses them to decide whether a reply is
	 * kept for GetBroadcastResponse, which clears both.
	 */
	volatile boolean broadcastRequestSent = false;
	volatile boolean broadcastAssignIPRequestSent = false;
	/**
	 * Host address given to SendBroadcastRequest; while broadcastRequestSent is set, a reply
	 * coming from it counts as awaited.
	 */
	volatile InetAddress broadcastIPaddress;
	/**
	 * Serial numbers of controllers awaited after an IP assignment; a null or blank slot is free.
	 * AssignSettingsUsingBroadcast fills the slots and run blanks them again when a matching reply
	 * arrives.
	 */
	volatile String[] broadcastSerialNumber = new String[2];
	volatile String broadcastSanWwn = "";
	/**
	 * Latest valid system seen by the listener; both packets here are built while listener is
	 * still null, because field initializers run before the constructor assigns it.
	 */
	protected volatile SystemSearchPacket systemSearchPacket = new SystemSearchPacket(this.listener);
	/**
	 * Copy of the awaited reply that GetBroadcastResponse returns.
	 */
	protected volatile SystemSearchPacket ipSystemSearchPacket = new SystemSearchPacket(this.listener);

	protected volatile ArrayList hostIPInfo = new ArrayList();
	/**
	 * Shared by the send methods, each of which creates, uses and closes it within one call.
	 */
	DatagramSocket socket;
	DatagramSocket socketRecv = null;
	SeekSANInterface listener;
	/**
	 * UDP port used both for sending and for the listener socket: 8181 here, 80 in
	 * BroadcastRequest80.
	 */
	protected int port_id;
	/** Destination of the discovery packets, a setting read in MainApp.main. */
	public static String broadcastAddress = "255.255.255.255";

	/**
	 * Starts no listener thread and leaves port_id at 0.
	 */
	public BroadcastRequest()
	{
	}

	/**
	 * Port and state must be set before the thread starts, because run binds port_id first and
	 * then reads the shared fields.
	 */
	public BroadcastRequest(SeekSANInterface newListener)
	{
		port_id = 8181;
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

	/**
	 * The listener thread reads listener for every packet, so replies after this call go to the
	 * new callback.
	 */
	public void ChangeListener(SeekSANInterface newListener)
	{
		listener = newListener;
	}

	public void SendBroadcast()
	{
		byte b[] = GetBroadcastIPAddr();
		try
		{
			SendBroadcast(InetAddress.getByAddress(b));
		}
		catch(Exception ex)
		{
			System.out.println(" Exception occurred :" + (ex.getMessage()));
		}
	}

	/**
	 * Sends the fixed discovery XML once from a fresh ephemeral socket; send and socket errors are
	 * only logged, and the socket is closed and nulled in every case.
	 */
	public void SendBroadcast(InetAddress address)
	{
		try
		{
			socket = new DatagramSocket();
			byte[] data = new byte[packetSize];
			String messageSend = BROADCAST_PACKET;
			data = messageSend.getBytes();
			DatagramPacket packet = new DatagramPacket(data, data.length, address, port_id);

			try
			{
				socket.send(packet);
			}
			catch (IOException ie)
			{
				System.out.println("Could not Send :" + (ie.getMessage()));
			}
		}
		catch (SocketException eSock)
		{
			System.out.println(" Socket Exception :" + (eSock.getMessage()));
		}
		catch (Exception ex)
		{
			System.out.println(" Exception occurred :" + (ex.getMessage()));
		}
		finally
		{
			if(socket != null)
			{
				try
				{
					socket.close();
				}
				catch(Exception ex)
				{
				}
				finally
				{
					socket = null;
				}
			}
		}
	}

	/**
	 * For each controller in HostInfo, sends its assign-IP packet and records that controller's
	 * serial in the first free slot of broadcastSerialNumber, so run can recognise the system when
	 * it answers. With two slots, a third controller's serial is not recorded.
	 */
	public void AssignSettingsUsingBroadcast(InetAddress address, SystemSearchPacket HostInfo)
	{
		for(int k = 0; k < HostInfo.ctrlSearchPackets.length; k++)
		{
			try
			{
				socket = new DatagramSocket();
				byte[] data = new byte[packetSize];
				String messageSend = HostInfo.BuildAssignIpPacket(k);
				data = messageSend.getBytes();
				DatagramPacket packet = new DatagramPacket(data, data.length, address, port_id);
				for(int m = 0; m < broadcastSerialNumber.length; m++)
				{
					if(broadcastSerialNumber[m] == null)
					{
						broadcastSerialNumber[m] = new String(HostInfo.ctrlSearchPackets[k].serialNumber);
						break;
					}
					else if(broadcastSerialNumber[m].trim().equals(""))
					{
						broadcastSerialNumber[m] = HostInfo.ctrlSearchPackets[k].serialNumber;
						break;
					}
				}
				// Set before the send, so a reply that arrives at once is already treated as
				// awaited.
				broadcastAssignIPRequestSent = true;
				try
				{
					socket.send(packet);
				}
				catch (IOException ie)
				{
					System.out.println("Could not Send :" + (ie.getMessage()));
				}
			}
			catch (SocketException eSock)
			{
				System.out.println(" Socket Exception :" + (eSock.getMessage()));
			}
			catch (Exception ex)
			{
				System.out.println(" Exception occurred :" + (ex.getMessage()));
			}
			finally
			{
				if(socket != null)
				{
					try
					{
						socket.close();
					}
					catch(Exception ex)
					{
					}
					finally
					{
						socket = null;
					}
				}
			}
		}
		if(socket != null)
		{
			try
			{
				socket.close();
			}
			catch(Exception ex)
			{
			}
			finally
			{
				socket = null;
			}
		}
	}

	/**
	 * Sends each controller's assign packet over TCP through HttpSend and holds HttpSend's send
	 * flag around each exchange. Returns false as soon as the flag cannot be taken or a send
	 * throws, and true after all controllers, even if a response was empty.
	 */
	public boolean AssignSettingsUsingTCP(String address, SystemSearchPacket HostInfo)
	{
		for(int k = 0; k < HostInfo.ctrlSearchPackets.length; k++)
		{
			boolean reset_setsendflag = false;
			int send_id = -1;
			try
			{
				String messageSend = HostInfo.BuildAssignIpPacket(k);
				System.out.println("Sending packet :" + (messageSend));
				String inputLine = "";
				String connection_type = "";
				send_id = HttpSend.GetSendFlagId();
				if(HttpSend.SetSendFlag(true,1,
						send_id, "send tcp packet for ip") == false)
				{
					HttpSend.SetSendFlag(false,1, send_id, "send tcp packet fail for ip-false1");
					JOptionPane.showMessageDialog(null, "KM REMOVE, failed to send TCP request",
							"IP configuration", JOptionPane.ERROR_MESSAGE);
					return false;
				}
				// Records that the flag is held, so the catch block releases it only when this
				// call took it.
				reset_setsendflag = true;
				inputLine = HttpSend.sendToServer(messageSend, address, port_id,
						connection_type, AppSettings.req_read_timeout);
				HttpSend.SetSendFlag(false,1, send_id, "send tcp packet for ip-false1");
				reset_setsendflag = false;
				
				if (inputLine.equals(""))
				{
					System.out.println("the response from the command is empty");
				}
				else
				{
					System.out.println("KM REMOVE, message returned : " + (inputLine));
				}
			}
			catch(Exception ex)
			{
				if(reset_setsendflag)
				{
					HttpSend.SetSendFlag(false,1, send_id, "send tcp packet for ip-false2 in exception");
					reset_setsendflag = false;
				}
				Convert.DisplayStackTrace(ex);
				return false;
			}
		}
		return true;
	}

	/**
	 * Binds the listener socket with req_startup_timeout so that receive wakes periodically and
	 * the stop flag is checked; if binding fails, the thread ends and no system is ever reported.
	 */
	public void run()
	{
		try
		{
			socketRecv = new DatagramSocket(port_id);
			socketRecv.setSoTimeout(AppSettings.req_startup_timeout);
		}
		catch (Exception ex)
		{
			System.out.println(" Exception occurred :" + (ex.getMessage()));
			System.out.println(" Cannot continue searching for systems.\n");
			{
				if(socketRecv != null)
				{
					try
					{
						socketRecv.close();
					}
					catch(Exception e)
					{
					}
					finally
					{
						socketRecv = null;
					}
				}
				return;
			}
		}
		try
		{
			// Each pass handles one datagram; a reply that fails any check ends the pass with
			// continue, so registerSuccess is reached only by a parsed, valid system packet.
			while (true)
			{
				try
				{
					if(!stop_thread_flag)
					{
						byte[] dataRecv = null;
						String received = "";
						String host = "";
						String err = "";
						String host_name = "";
						String netmask = "";
						String gateway = "";
						String dhcp = "";
						int clientPort = 0;
						try
						{
							dataRecv = new byte[packetSize];
							DatagramPacket packet = new DatagramPacket(dataRecv, dataRecv.length);
							try
							{
								socketRecv.receive(packet);
							}
							catch(SocketTimeoutException sEx)
							{
								// A timeout is the normal idle case: loop again and recheck
								// stop_thread_flag.
								continue;
							}
							catch(IOException ie)
							{
								System.out.println(" Could not Receive :" + (ie.getMessage()));
								continue;
							}
							InetAddress address = packet.getAddress();
							{
								ArrayList sender;
								clientPort = packet.getPort();
								received = new String(dataRecv, 0, packet.getLength());
								host = address.getHostAddress();
								if(received == null)
								{
									err = res.getString("host_not_telrazo_storage_system") + " " +
										host;
									System.out.println(err);
									listener.registerFailure(host,clientPort);
									continue;
								}
								else
								{
									// Datagrams without this element are reported as failures,
									// unlike packets from other senders below, which are dropped
									// silently.
									if(received.indexOf("<server_connection_state>") == -1)
									{
										err = res.getString("host_not_telrazo_storage_system") + " " +
											host;
										listener.registerFailure(host,clientPort);
										continue;
									}
									else
									{
										// Takes element 2 of the top-level list as the sender
										// block and element 2 of that as the name; a reply with
										// another layout throws and is reported as an unknown host
										// by the catch below.
										ArrayList broadcast = SesPages.getData(received.trim());
										sender = SesPages.getData((String) broadcast.get(2));
										String senderName = (String) sender.get(2);
										if(!senderName.trim().toLowerCase().equals("telrazo storage system") &&
											!senderName.trim().toLowerCase().equals("telrazo storage ver 2"))
										{
											continue;
										}
									}
								}
								SystemSearchPacket newSystemSearchPacket = new SystemSearchPacket(listener);
								newSystemSearchPacket.ParseSearchPacketReturn(sender, host, clientPort);
								// An invalid packet leaves the previous systemSearchPacket in
								// place.
								if(!newSystemSearchPacket.GetPacketState())
								{
									continue;
								}
								SystemSearchPacket tmpPkt = systemSearchPacket;
								tmpPkt.RemoveAll();
								systemSearchPacket = newSystemSearchPacket;
								// Read before the matched serials are blanked below.
								boolean awaited = newSystemSearchPacket.IsSerialNoInPacket(broadcastSerialNumber);

								// Only while a SAN WWN is awaited: a reply with that WWN or an
								// awaited serial gets a copy sent to registerIpPacketSetup. Its
								// matched serials are then blanked, which frees those slots and
								// stops later replies from matching by serial.
								if(!broadcastSanWwn.trim().equals("") &&
										((broadcastSanWwn.trim().equals(systemSearchPacket.san_wwn)) ||
										(systemSearchPacket.IsSerialNoInPacket(broadcastSerialNumber))))
								{
									SystemSearchPacket tmpSearchPkt = new SystemSearchPacket(systemSearchPacket.listener);
									tmpSearchPkt.Copy(systemSearchPacket);
									listener.registerIpPacketSetup(tmpSearchPkt);
									tmpSearchPkt = null;
									for(int p = 0; p < systemSearchPacket.ctrlSearchPackets.length; p++)
									{
										if(systemSearchPacket.ctrlSearchPackets[p] != null &&
											!systemSearchPacket.ctrlSearchPackets[p].serialNumber.trim().equals(""))
										{
											for(int d = 0; d < broadcastSerialNumber.length; d++)
											{
												if((broadcastSerialNumber[d] != null)&&
													(systemSearchPacket.ctrlSearchPackets[p].serialNumber.trim().equals(broadcastSerialNumber[d].trim())))
												{
													broadcastSerialNumber[d] = "";
												}
											}
										}
									}
								}
								// && binds tighter than ||, so a reply is kept when a discovery
								// request is pending and the reply came from broadcastIPaddress or
								// carries an awaited serial, or when an assign request is pending
								// and the reply carries an awaited serial.
								if((broadcastRequestSent &&
										(broadcastIPaddress.equals(address) || awaited)) ||
										broadcastAssignIPRequestSent && awaited)
								{
									SystemSearchPacket replyPkt = new SystemSearchPacket(listener);
									// GetBroadcastResponse gets its own copy, so later replies
									// that replace systemSearchPacket do not change it.
									replyPkt.Copy(newSystemSearchPacket);
									ipSystemSearchPacket = replyPkt;
									broadcastReceived = true;
								}
							}
						}
						catch(Exception ex)
						{
							err = res.getString("unknown_host_type") + " " + host;
							listener.registerFailure(host,clientPort);
							continue;
						}
						String result = "";
						String hostIpStr = "";
						if(systemSearchPacket.ctrlSearchPackets != null)
						{
							for(int k = 0; k < systemSearchPacket.ctrlSearchPackets.length; k++)
							{
								if(systemSearchPacket.ctrlSearchPackets[k] != null)
								{
									hostIpStr += systemSearchPacket.ctrlSearchPackets[k].ip_address;
								}
							}
						}
						if(hostIpStr.trim().equals(""))
						{
							// If the ip address is not present in the search packet, use
							// the address it came from.
							hostIpStr = host;
						}
						result = "Success: Host Name (" + systemSearchPacket.system_name + ")Host (" + hostIpStr + ")";
						if(!systemSearchPacket.san_wwn.trim().equals(""))
						{
							result += "SAN WWN [" + systemSearchPacket.san_wwn + "]";
						}
						listener.registerSuccess(hostIpStr,systemSearchPacket.system_name,port_id,result,systemSearchPacket);
					}
					else
					{
						System.out.println("Stopping broadcast request thread... ");
						break;
					}
				}
				catch(Exception ex)
				{
					Convert.DisplayStackTrace(ex);
				}
			}
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		// Reached after the stop flag ends the loop; the socket is closed and the field nulled, so
		// stopThreadRequest no longer touches it.
		if(socketRecv != null)
		{
			try
			{
				socketRecv.setSoTimeout(1);
				socketRecv.close();
			}
			catch(Exception e)
			{
			}
			finally
			{
				socketRecv = null;
			}
		}
	}

	/**
	 * Converts the broadcastAddress setting into four bytes; a conversion error is only logged,
	 * and the array is returned as far as it was filled.
	 */
	private byte[] GetBroadcastIPAddr()
	{
		byte[] b = new byte[4];
		try
		{
			Convert.convertIpAddressToHexArray(broadcastAddress, b, 4, 0);
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		return b;
	}

	private byte[] convertToByteArray(String HostIPString)
	{
		byte[] HostIP = new byte[4];
		try
		{
			String[] Quads = HostIPString.split("[.]", 4);
			HostIP[0] = Byte.parseByte(Quads[0]);
			HostIP[1] = Byte.parseByte(Quads[1]);
			HostIP[2] = Byte.parseByte(Quads[2]);
			HostIP[3] = Byte.parseByte(Quads[3]);
		}
		catch(Exception ex)
		{
			System.out.print("\n[ TIME : "
					+ Convert.getDateString()
					+ " " + Convert.getTimeString() + "]");
			System.out.print("Invalid format for host IP address\n");
		}
		return HostIP;
	}

	/**
	 * Starts a search for one known host. Its address and SAN WWN are stored and old results
	 * cleared before the broadcast goes out, so the listener thread, which may see a reply at
	 * once, matches against the new values; the reply is then collected with GetBroadcastResponse.
	 */
	public void SendBroadcastRequest(String HostIPString, String sanWwn)
	{
		byte[] HostIP = new byte[4];
		Convert.convertIpAddressToHexArray(HostIPString,HostIP,4,0);
		try
		{
			broadcastRequestSent = true;
			broadcastIPaddress = InetAddress.getByAddress(HostIP);
			systemSearchPacket.RemoveAll();
			ipSystemSearchPacket.RemoveAll();
			hostIPInfo.clear();
			broadcastSanWwn = sanWwn;
			SendBroadcast();
		}
		catch (UnknownHostException ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Sends to the configured broadcast address through the overload below.
	 */
	public void SendIPSaveRequest(SystemSearchPacket newHostInfo)
	{
		byte[] broadcastIP = GetBroadcastIPAddr();
		try
		{
			SendIPSaveRequest(broadcastIP, newHostInfo);
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Arms the assign-IP wait and clears old results, then sends the assignment by UDP broadcast,
	 * except when the current screen is IPScreen with a selected address and TCP via SES is
	 * enabled; in that case this method sends nothing.
	 */
	public void SendIPSaveRequest(byte[] address, SystemSearchPacket newHostInfo)
	{
		try
		{
			broadcastAssignIPRequestSent = true;
			broadcastIPaddress = InetAddress.getByAddress(address);
			broadcastSanWwn = newHostInfo.san_wwn;
			hostIPInfo.clear();
			systemSearchPacket.RemoveAll();
			ipSystemSearchPacket.RemoveAll();
			String ip = MainApp.getSelectedIpAddress();
			if(!((SanfinityFrame) AppSettings.currentFrame instanceof IPScreen)
					|| ip.equals("") || SesVersion.TCP_VIA_SES.isDisabled())
			{
				AssignSettingsUsingBroadcast(InetAddress.getByAddress(address), newHostInfo);
			}
		}
		catch (UnknownHostException ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Polls every 300 ms for at most req_startup_timeout / 150 rounds, so a 3000 ms timeout gives
	 * 20 rounds, about 6 seconds. Both request flags are cleared either way, so replies after the
	 * return are no longer kept; returns null when nothing arrived.
	 */
	public SystemSearchPacket GetBroadcastResponse()
	{
		int timeout_value = AppSettings.req_startup_timeout / 150;
		int timeout_count = 0;
		while(!broadcastReceived && timeout_count < timeout_value)
		{
			timeout_count++;
			try
			{
				Thread.sleep(300);
			}
			catch(InterruptedException e)
			{
			}
		}
		broadcastRequestSent = false;
		broadcastAssignIPRequestSent = false;
		if(broadcastReceived)
		{
			broadcastReceived = false;
			return ipSystemSearchPacket;
		}
		return null;
	}

	private boolean IsInLocalSubnet(InetAddress networkAddress, String netmaskStr)
	{
		try
		{
			InetAddress.getLocalHost();
			byte[] address = networkAddress.getAddress();
			byte[] mask = null;
			int masklen = networkAddress.getAddress().length;
			if (masklen == 4)
			{
				mask = new byte[] { (byte) 255, (byte) 255, (byte) 255, 0 };
			}
			else
			{
				mask = new byte[masklen];
				Arrays.fill(mask, (byte) 0xff);
			}
			InetAddress subnetMask = InetAddress.getByAddress(mask);
			mask = subnetMask.getAddress();
			if (address[3] > mask[3])
			{
				return false;
			}
			else if (address[2] > mask[2])
			{
				return false;
			}
			else if (address[1] > mask[1])
			{
				return false;
			}
			return true;
		}
		catch (UnknownHostException ignore)
		{
		}
		return false;
	}

	/**
	 * A 1 ms timeout makes a blocked receive return almost at once, so run sees the flag and exits
	 * without waiting out req_startup_timeout.
	 */
	public void stopThreadRequest()
	{
		stop_thread_flag = true;
		if(socketRecv != null)
		{
			try
			{
				socketRecv.setSoTimeout(1);
			}
			catch(Exception e)
			{
			}
		}

	}
}
