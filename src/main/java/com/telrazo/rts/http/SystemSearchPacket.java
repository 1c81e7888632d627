/*
 * Holds one discovered storage system's identity (SAN WWN, name, controller count, service flags)
 * and an array of per-controller packets. ParseSearchPacketReturn fills them from a parsed
 * broadcast reply, choosing the version one or two layout by sender name, and sets packetStateGood
 * from the first controller's state. BuildAssignIpPacket turns one controller's network settings
 * back into a broadcast string, with the layout chosen by packet_version. UpdatePacketInformation
 * merges controllers from a newer packet by serial number, while Copy, RemoveAll and populateDB
 * walk the controller array and skip null slots.
 */
package com.telrazo.rts.http;

import com.telrazo.rts.http.seeksan.SeekSANInterface;
import com.telrazo.rts.ses.SesPages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ResourceBundle;

public class SystemSearchPacket
{
	/**
	 * Passed to every controller packet built during parsing, and told through registerFailure
	 * when version one parsing throws.
	 */
	SeekSANInterface		listener;
	ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
	public static final int	SEARCH_PACKET_VERSION_ONE	= 0;
	public static final int	SEARCH_PACKET_VERSION_TWO	= 1;
	/**
	 * The trailing space is part of the value and MakeBlankIP appends another, so each blank field
	 * is written as the address followed by two spaces.
	 */
	public static final String blankIP = new String("0.0.0.0 ");
	private int				packet_version	= SEARCH_PACKET_VERSION_TWO;
	public String			san_wwn			= "";
	public String			system_name		= "";
	public int				num_ctrls		= 0;
	public boolean			http_enabled	= false;
	public boolean			ftp_enabled		= false;
	public boolean			ssh_enabled		= false;
	public boolean			telnet_enabled	= false;
	/**
	 * Slots may be null: parsePacketVerTwo sizes this by the reported controller count but fills
	 * only slot 0, and Copy packs non-null entries at the front.
	 */
	public ControllerSearchPacket[] ctrlSearchPackets;

	/**
	 * Set from the first controller's GetPacketState after parsing, copied by Copy and cleared by
	 * RemoveAll.
	 */
	private boolean			packetStateGood	= false;
	private String			loginUser = "";
	private String			loginPassword = "";
	
	public SystemSearchPacket( SeekSANInterface newListener )
	{
		this.listener = newListener;
	}

	/**
	 * Any packet_version other than the two constants logs a message and uses the version two
	 * layout, matching the default value of packet_version.
	 */
	public String BuildAssignIpPacket( int ctrlIndex )
	{
		try
		{
			if( packet_version == SEARCH_PACKET_VERSION_TWO )
			{
				return BuildAssignIpPacketVerTwo( ctrlIndex );
			}
			else if( packet_version == SEARCH_PACKET_VERSION_ONE )
			{
				return BuildAssignIpPacketVerOne();
			}
			else
			{
				System.out.println( "Unsupported packet version : " + packet_version + " , defaulting to packet version 2" );
				return BuildAssignIpPacketVerTwo( ctrlIndex );
			}
		}
		catch( Exception ex )
		{
			com.telrazo.rts.util.Convert.DisplayStackTrace( ex );
			return null;
		}
	}
	/**
	 * The network_setup body is a space-separated list in fixed order: address, netmask, gateway,
	 * dns1, dns2, domain. A missing field is replaced by a blank address, or by "none" for the
	 * domain, so every field keeps its position for the receiver. An exception is logged and the
	 * text built so far is returned.
	 */
	private String BuildAssignIpPacketVerTwo( int ctrlIndex )
	{
		String messageSend = "";
		try
		{
			messageSend = "<broadcast><sender>Raidtec Manager V2</sender><san_wwn>" + san_wwn + "</san_wwn><system_name>"
					+ system_name + "</system_name>";
					// k picks the controller: ctrlIndex when that slot holds a non-blank serial
					// number, otherwise slot 0; for example, ctrlIndex 1 with a null slot 1 uses
					// controller 0. An index outside the array throws, and only the header part is
					// returned.
					int k = 0;
			if( ctrlSearchPackets[ ctrlIndex ] == null || ( ctrlSearchPackets[ ctrlIndex ].serialNumber.trim().equals( "" ) == true ) )
			{
				if( ctrlSearchPackets[ 0 ] != null )
				{
					k = 0;
				}
			}
			else
				k = ctrlIndex;
			
			messageSend += "<controller_setup><serial_no>" + ctrlSearchPackets[k].serialNumber + "</serial_no>"
					+ "<id>" + ctrlSearchPackets[k].connectionId + "</id><network_setup>";
			if( ctrlSearchPackets[ k ].dhcp_enabled )
			{
				// "dynamic" takes the address position and one blank fills the netmask position.
				messageSend += " dynamic " + MakeBlankIP(1);
			}
			else if( ctrlSearchPackets[ k ].ip_address != null )
			{
				messageSend += ctrlSearchPackets[ k ].ip_address + " ";
				if( ctrlSearchPackets[ k ].netmask != null )
				{
					if( !ctrlSearchPackets[ k ].netmask.trim().equals( "" ) )
						messageSend += ctrlSearchPackets[ k ].netmask + " ";
					else
						messageSend += ( MakeBlankIP(1) );
				}
				else
					messageSend += ( MakeBlankIP(1) );
			}
			else
			{
				// With no address, two blanks fill both the address and the netmask positions.
				messageSend += ( MakeBlankIP(2) );//2 because we have 1 for netmask
			}
			if( ctrlSearchPackets[ k ].gateway != null )
			{
				if( !ctrlSearchPackets[ k ].gateway.trim().equals( "" ) )
					messageSend += ctrlSearchPackets[ k ].gateway + " ";
				else
					messageSend += ( MakeBlankIP(1) );
			}
			else
				messageSend += ( MakeBlankIP(1) );
			if( ctrlSearchPackets[ k ].dns1 != null )
			{
				if( !ctrlSearchPackets[ k ].dns1.trim().equals( "" ) )
					messageSend += ctrlSearchPackets[ k ].dns1 + " ";
				else
					messageSend += ( MakeBlankIP(1) );
			}
			else
				messageSend += ( MakeBlankIP(1) );
			if( ctrlSearchPackets[ k ].dns2 != null )
			{
				if( !ctrlSearchPackets[ k ].dns2.trim().equals( "" ) )
					messageSend += ctrlSearchPackets[ k ].dns2 + " ";
				else
					messageSend += ( MakeBlankIP(1) );
			}
			else
				messageSend += ( MakeBlankIP(1) );
			
			// The domain falls back to the word "none" instead of a blank address.
			if( ctrlSearchPackets[ k ].domain != null )
			{
				if( !ctrlSearchPackets[ k ].domain.trim().equals( "" ) )
					messageSend += ctrlSearchPackets[ k ].domain + " ";
				else
					messageSend += "none ";
			}
			else
				messageSend += "none ";
			
			messageSend += "</network_setup></controller_setup>";
			messageSend += "</broadcast>";
		}
		catch( Exception ex )
		{
			com.telrazo.rts.util.Convert.DisplayStackTrace( ex );
		}
		return messageSend;
	}

	private String MakeBlankIP( int count )
	{
		String tmpBlankIP = "";
		for (int j = 0; j < count; j++ )
			tmpBlankIP += blankIP+" ";
		return( tmpBlankIP );
	}

	/**
	 * Uses controller 0 only, a fixed id of 1 and no SAN WWN or system name. Fields are nested
	 * with no placeholders: the netmask is written only after an address, and the gateway only
	 * after a non-blank netmask, so the list can be shorter than three fields. DHCP writes
	 * "dynamic" with no surrounding spaces.
	 */
	private String BuildAssignIpPacketVerOne()
	{
		String messageSend = "";
		try
		{
			if( ctrlSearchPackets.length < 1 )
			{
				System.out.println( "the number of controllers is less than one. This should not happen." );
				return null;
			}

			messageSend = "<broadcast><sender>Raidtec Manager V2</sender><id>1</id><serial_no>" + ctrlSearchPackets[ 0 ].serialNumber
					+ "</serial_no><network_setup>";
			if( ctrlSearchPackets[ 0 ].dhcp_enabled )
				messageSend += "dynamic";
			else
			{
				String newAddress = ctrlSearchPackets[ 0 ].ip_address;
				if( newAddress != null )
				{
					messageSend += newAddress + " ";
					String newMask = ctrlSearchPackets[ 0 ].netmask;
					if( newMask != null && ( newMask.trim().equals( "" ) == false ) )
					{
						messageSend += newMask + " ";
						String gateway = ctrlSearchPackets[ 0 ].gateway;
						if( gateway != null && ( gateway.trim().equals( "" ) == false ) )
						{
							messageSend += gateway + " ";
						}
					}
				}
			}
			messageSend += "</network_setup></broadcast>";
		}
		catch( Exception ex )
		{
			com.telrazo.rts.util.Convert.DisplayStackTrace( ex );
		}
		return messageSend;
	}
	
	/**
	 * Accepts any int; see BuildAssignIpPacket for how unknown values are handled.
	 */
	public void SetPacketVersion(int newPacketVersion)
	{
		this.packet_version = newPacketVersion;
	}
	
	public void SetUserDetails( String user_login, String user_password )
	{
		this.loginUser = user_login;
		this.loginPassword = user_password;
	}
	
	/**
	 * The login name matches ignoring case and surrounding spaces, while the password must match
	 * exactly; a null user_login throws NullPointerException to the caller.
	 */
	public boolean isValidUser( String user_login, String user_password )
	{
		if( user_login.toLowerCase().trim().equals(this.loginUser.toLowerCase().trim()) &&
				user_password.equals( this.loginPassword ) )
			return true;
		return false;
	}
	
	public int GetPacketVersion( )
	{
		return packet_version;
	}
	
	public SeekSANInterface GetListener()
	{
		return listener;
	}
	
	/**
	 * The listener is shared, and each non-null controller is copied through its own copy method
	 * and packed toward the front. The source array must have at least num_ctrls entries, or the
	 * loop throws and the copy is left partly done after logging. packet_version and the login
	 * details are not copied.
	 */
	public void Copy(SystemSearchPacket newSearchPacket)
	{
		try
		{
			this.listener = newSearchPacket.listener;
			this.san_wwn = newSearchPacket.san_wwn;
			this.system_name = newSearchPacket.system_name;
			this.num_ctrls = newSearchPacket.num_ctrls;
			this.http_enabled = newSearchPacket.http_enabled;
			this.ftp_enabled = newSearchPacket.ftp_enabled;
			this.ssh_enabled = newSearchPacket.ssh_enabled;
			this.telnet_enabled = newSearchPacket.telnet_enabled;
			this.ctrlSearchPackets = new ControllerSearchPacket[ num_ctrls ];
			int k = 0;
			for (int i = 0; i < num_ctrls; i++)
			{
				if (newSearchPacket.ctrlSearchPackets[i] != null)
					this.ctrlSearchPackets[k++] = newSearchPacket.ctrlSearchPackets[i].copy();
			}
			this.packetStateGood = newSearchPacket.packetStateGood;
		}
		catch(Exception ex)
		{
			com.telrazo.rts.util.Convert.DisplayStackTrace(ex);
		}
	}
	
	/**
	 * Item 2 of the parsed reply is the sender name and item 3 is the body. Only "telrazo storage
	 * system" (any case, trimmed) selects the version one layout; every other sender is parsed as
	 * version two.
	 */
	public void ParseSearchPacketReturn(ArrayList/*<ObjectProperty>*/ searchPacketRet, String host, int ClientPort)
	{
		try
		{
			// broadcast/sender/xxxx
			// broadcast/sender/Raidtec V2/xxxx
			String senderName = (String)searchPacketRet.get(2);
			if (senderName.trim().toLowerCase().equals("telrazo storage system"))
			{
				this.parsePacketVerOne(SesPages.getData((String)searchPacketRet.get(3)), host, ClientPort);
				return;
			}
			else if (!senderName.trim().toLowerCase().equals("telrazo storage ver 2"))
			{
				// The sender is not one of the two known names, but parsing still goes ahead with
				// the version two layout.
				System.out.println( "Unknown sender name, " + senderName + ", using version 2 formatting by default" );
			}
			this.parsePacketVerTwo(SesPages.getData((String)searchPacketRet.get(3)), host, ClientPort);
			return;
		}
		catch(Exception ex)
		{
			// Any failure, such as a reply list with fewer than four items, is logged with the
			// host and leaves the fields as far as they had been updated.
			System.out.println("Failed to parse packet from host ".concat(String.valueOf(host)));
			com.telrazo.rts.util.Convert.DisplayStackTrace(ex);
		}
	}
	
	/**
	 * ctrlSearchPackets must be non-null here, because Arrays.asList on a null array throws
	 * NullPointerException, which is not caught.
	 */
	public void populateDB()
	{
		Iterator controllerPktIt = Arrays.asList( ctrlSearchPackets ).iterator();
		while (controllerPktIt.hasNext())
		{
			ControllerSearchPacket ctrlPacket = (ControllerSearchPacket)controllerPktIt.next();
			if (ctrlPacket != null)
				ctrlPacket.populateDB();
		}
	}
	
	/**
	 * Each SES level gives a list whose item 2 is the value and item 3 the rest of the data, so
	 * the code descends serial_no, server, state, type and id to reach the system name under id.
	 * The single controller is built from the whole reply list. On any exception the packet is
	 * marked bad and the listener records a failure for host and port.
	 */
	private void parsePacketVerOne(ArrayList/*<ObjectProperty>*/ searchPacketRet, String host, int clientPort)
	{
		try
		{
			this.ctrlSearchPackets = new ControllerSearchPacket[ 1 ];
			this.num_ctrls = 1;
			this.http_enabled = true;
			this.ftp_enabled = false;
			this.ssh_enabled = false;
			this.telnet_enabled = true;

			// broadcast/xxxxx
			// broadcast/SOFTWARE/xxxxx
			//broadcast/xxxxx/				2
			//broadcast/SOFTWARE/real_pkt/	3
			ArrayList serialNo = SesPages.getData((String)searchPacketRet.get(3));
			// serial_no/
			// serial_no/xxxxx/
			// serial_no/xxxxx/server/
			ArrayList server = SesPages.getData((String)serialNo.get(2));
			// server/
			// server/xxxxx/
			// server/xxxxx/state/xxxxx/
			ArrayList state = SesPages.getData((String)server.get(3));
			// state/
			// state/xxxxx/
			// state/xxxxx/type/xxxxx/
			ArrayList type = SesPages.getData((String)state.get(3));
			// type/
			// type/xxxxx/
			// type/xxxxx/id/xxxxx/
			ArrayList id = SesPages.getData((String)type.get(3));
			// id/
			// id/xxxxx/
			String name = (String)id.get(2);
			// A missing id value gives the fixed name "test_system".
			if (name == null)
				this.system_name = "test_system";
			else
				this.system_name = name;
			
			if (this.system_name.toLowerCase().trim().equals("fx4000"))
			{
				int k = 0;
			}
			this.ctrlSearchPackets[ 0 ] = new ControllerSearchPacket(searchPacketRet, host, clientPort, this.listener);
			if (this.ctrlSearchPackets[0].GetPacketState())
				this.packetStateGood = true;
			else
				this.packetStateGood = false;
		}
		catch(Exception ex)
		{
			this.packetStateGood = false;
			com.telrazo.rts.util.Convert.DisplayStackTrace(ex);
			listener.registerFailure(host, clientPort);
		}
	}
	
	/**
	 * Items are read in order: the SAN WWN, then the system name, then the controller count, and
	 * the rest goes as flags to one FXControllerSearchPacket in slot 0. A count of 0 creates an
	 * empty array, so storing slot 0 throws. That error, like a non-numeric count, is only logged:
	 * packetStateGood keeps its old value and no failure is registered.
	 */
	private void parsePacketVerTwo(ArrayList/*<ObjectProperty>*/ searchPacketRet, String host, int clientPort)
	{
		try
		{
			this.san_wwn = (String)searchPacketRet.get(2);
			ArrayList system_name_arr = SesPages.getData((String)searchPacketRet.get(3));
			this.system_name = (String)system_name_arr.get(2);
			ArrayList numCtrls = SesPages.getData((String)system_name_arr.get(3));
			String tmpStr = (String)numCtrls.get(2);
			this.num_ctrls = Integer.parseInt(tmpStr);
			ArrayList flags = SesPages.getData((String)numCtrls.get(3));
			this.http_enabled = true;
			this.ftp_enabled = false;
			this.ssh_enabled = false;
			this.telnet_enabled = true;
			this.ctrlSearchPackets = new ControllerSearchPacket[ this.num_ctrls ];
			ControllerSearchPacket ctrlSearchPacket = new FXControllerSearchPacket(this.san_wwn, flags, host, clientPort, this.listener);
			this.ctrlSearchPackets[0] = ctrlSearchPacket;
			if (ctrlSearchPacket.GetPacketState())
				this.packetStateGood = true;
			else
				this.packetStateGood = false;
		}
		catch(Exception ex)
		{
			com.telrazo.rts.util.Convert.DisplayStackTrace(ex);
		}
	}
	
	/**
	 * For each non-null incoming controller: when its serial number is already present, the
	 * matching slot gets a copy of it. Otherwise the copy goes into the first null slot, and an
	 * absent array is first created with the new packet's controller count. When there is no free
	 * slot, every existing entry is cleared and nulled, so the newcomer lands in slot 0. Example:
	 * [A, B] merged with C becomes [C, null].
	 */
	public void UpdatePacketInformation(SystemSearchPacket newSystemSearchPacket)
	{
		try
		{
			SearchLoop : for (int i = 0; i < newSystemSearchPacket.ctrlSearchPackets.length; i++)
			{
				boolean ctrlFound = false;
				if (newSystemSearchPacket.ctrlSearchPackets[i] == null)
					continue SearchLoop;
				int k = 0;
				// if the serial number is in the list, update that controller's information
				if (this.IsSerialNoInPacket(newSystemSearchPacket.ctrlSearchPackets[i].serialNumber))
				{
					for (k = 0; k < this.ctrlSearchPackets.length; k++)
					{
						// This match uses exact equality, unlike the lowercase comparison in
						// IsSerialNoInPacket; if nothing matches exactly, this controller is
						// neither replaced nor added.
						if (this.ctrlSearchPackets[k].serialNumber.equals(newSystemSearchPacket.ctrlSearchPackets[i].serialNumber))
						{
							this.ctrlSearchPackets[k] = newSystemSearchPacket.ctrlSearchPackets[i].copy();
							break;
						}
					}
					continue SearchLoop;
				}
				if (this.ctrlSearchPackets == null) // the ctrlSearchPackets array is initially null
				{
					this.ctrlSearchPackets = new ControllerSearchPacket[ newSystemSearchPacket.num_ctrls ];
				}
				else
				{ //look for an empty slot; if there is none, all entries are cleared
					boolean empty_slot = false;
					for (k = 0; k < this.ctrlSearchPackets.length; k++)
					{
						if (this.ctrlSearchPackets[k] == null)
						{
							empty_slot = true;
							break;
						}
					}
					if (!empty_slot)
					{
						// Both log lines are printed once for each entry removed, from the last
						// slot to the first.
						for (k = this.ctrlSearchPackets.length - 1; k >= 0; k--)
						{
							System.out.println(("Removing all entries as the controller is not present and entries are full(attempt 1) S/N :")
									.concat(String.valueOf(newSystemSearchPacket.ctrlSearchPackets[i].serialNumber))
									.concat(String.valueOf(", san wwn: "))
									.concat(String.valueOf(newSystemSearchPacket.san_wwn)));
							System.out.println(("The old controller entry was(attempt 1) S/N :")
									.concat(String.valueOf(this.ctrlSearchPackets[k].serialNumber))
									.concat(String.valueOf(", san wwn: "))
									.concat(String.valueOf(this.san_wwn)));
							//remove the old entry
							{
								this.ctrlSearchPackets[k].RemoveAll();
								this.ctrlSearchPackets[k] = null;
							}
						}
					}
				}
				//new controller packet is found, add it to the list
				for (k = 0; k < this.ctrlSearchPackets.length; k++)
				{
					if (this.ctrlSearchPackets[k] == null)
					{
						this.ctrlSearchPackets[k] = newSystemSearchPacket.ctrlSearchPackets[i].copy();
						break;
					}
				}
			}
		}
		catch (Exception ex)
		{
			com.telrazo.rts.util.Convert.DisplayStackTrace(ex);
		}
	}
	
	public boolean GetPacketState()
	{
		return this.packetStateGood;
	}
	
	/**
	 * Returns true if any element matches through the single-string overload; a null array gives
	 * false.
	 */
	public boolean IsSerialNoInPacket(String[] serNumber)
	{
		try
		{
			if (serNumber == null)
				return false;
			// check if the serial number is in any of the serial number entries
			for (int i = 0; i < serNumber.length; i++)
			{
				if (this.IsSerialNoInPacket(serNumber[i]))
					return true;
			}
		}
		catch (Exception ex)
		{
			com.telrazo.rts.util.Convert.DisplayStackTrace(ex);
		}
		return false;
	}
	
	/**
	 * The stored serial number is lowercased and trimmed, but the argument is not, so the argument
	 * has to be lowercase already. For example, a stored " AB12" matches "ab12" but not "AB12".
	 * Null or blank arguments give false.
	 */
	public boolean IsSerialNoInPacket(String serNumber)
	{
		try
		{
			if (serNumber == null)
				return false;
			if (serNumber.trim().equals(""))
				return false;
			if (this.ctrlSearchPackets == null)
				return false;
			for (int i = 0; i < this.ctrlSearchPackets.length; i++)
			{
				if (this.ctrlSearchPackets[i] != null)
				{
					ControllerSearchPacket tmpPacket = this.ctrlSearchPackets[i];
					if (tmpPacket.serialNumber.toLowerCase().trim().equals(serNumber))
						return true;
				}
			}
		}
		catch (Exception ex)
		{
			com.telrazo.rts.util.Convert.DisplayStackTrace(ex);
		}
		return false;
	}
	
	/**
	 * Every non-blank entry is compared with each controller's trimmed address, but the entries
	 * themselves are not trimmed. A controller with a null address throws, and the catch logs it
	 * and returns false.
	 */
	public boolean IsIpAddressInPacket(ArrayList/*<String>*/ host_ip_arr)
	{
		try
		{
			if (this.ctrlSearchPackets == null)
				return false;
			for (int i = 0; i < this.ctrlSearchPackets.length; i++)
			{
				if (this.ctrlSearchPackets[i] != null)
				{
					ControllerSearchPacket tmpPacket = this.ctrlSearchPackets[i];
					for (int k = 0; k < host_ip_arr.size(); k++)
					{
						String compareIpAddr = (String)host_ip_arr.get(k);
						if (compareIpAddr == null || compareIpAddr.trim().equals(""))
							continue; // skip missing or blank addresses
						if (tmpPacket.ip_address.trim().equals(compareIpAddr))
							return true;
					}
				}
			}
		}
		catch (Exception ex)
		{
			com.telrazo.rts.util.Convert.DisplayStackTrace(ex);
		}
		return false;
	}
	
	/**
	 * Both sides are trimmed before comparing; a null host_ip throws, and the catch logs it and
	 * returns false.
	 */
	public boolean IsIpAddressInPacket(String host_ip)
	{
		try
		{
			if (this.ctrlSearchPackets == null)
				return false;
			if (host_ip.trim().equals(""))
				return false;
			for (int i = 0; i < this.ctrlSearchPackets.length; i++)
			{
				if (this.ctrlSearchPackets[i] != null)
				{
					ControllerSearchPacket tmpPacket = this.ctrlSearchPackets[i];
					if (tmpPacket == null)
						continue;
					if (host_ip.trim().equals(tmpPacket.ip_address.trim()))
						return true;
				}
			}
		}
		catch (Exception ex)
		{
			com.telrazo.rts.util.Convert.DisplayStackTrace(ex);
		}
		return false;
	}
	
	/**
	 * Each controller clears itself before its slot is nulled, and then identity, flags and state
	 * are reset. packet_version, the listener and the login details are kept.
	 */
	public void RemoveAll()
	{
		try
		{
			if (this.ctrlSearchPackets != null)
			{
				for (int i = 0; i < this.ctrlSearchPackets.length; i++)
				{
					if (this.ctrlSearchPackets[i] != null)
					{
						this.ctrlSearchPackets[ i ].RemoveAll();
						this.ctrlSearchPackets[ i ] = null;
					}
				}
				this.ctrlSearchPackets = null;
			}
			this.san_wwn = "";
			this.system_name = "";
			this.num_ctrls = 0;
			this.http_enabled = false;
			this.ftp_enabled = false;
			this.ssh_enabled = false;
			this.telnet_enabled = false;
			
			this.packetStateGood = false;
		}
		catch (Exception ex)
		{
			com.telrazo.rts.util.Convert.DisplayStackTrace(ex);
		}
	}
}
