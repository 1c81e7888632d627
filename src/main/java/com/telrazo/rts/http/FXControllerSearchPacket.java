/*
 * A search packet that also carries a SAN WWN and parses a longer reply chain. The implicit
 * super() call runs only the empty base constructor, so each constructor sets the shared fields
 * itself, optionally parses, and then calls populateDB. Storage goes through the overridden
 * getArgs, which is how san_wwn reaches the database. ParseController reads MAC, serial, SES
 * version, slot, state, type, connection id, DHCP mode, IP, netmask, gateway, two DNS servers and
 * domain in that order, with each entry's index 3 leading to the next.
 */
package com.telrazo.rts.http;

import com.telrazo.rts.http.seeksan.SeekSANInterface;
import com.telrazo.rts.raidtecmanager.dbrequests.SQLArgs;
import com.telrazo.rts.ses.SesPages;
import com.telrazo.rts.ses.tcpsettings.TCPIPArgs;
import com.telrazo.rts.ses.tcpsettings.TCPIPDescriptor;
import com.telrazo.rts.util.Convert;

import java.util.ArrayList;

public class FXControllerSearchPacket extends ControllerSearchPacket
{
	public FXControllerSearchPacket()
	{
		super();
	}

	/**
	 * No WWN is given, so san_wwn keeps its inherited default when stored.
	 */
	public FXControllerSearchPacket(String hostIP, int clientPortID, SeekSANInterface newListener) 
	{
		try 
		{
			packetStateGood = false;
			listener = newListener;
			host = hostIP;
			clientPort = clientPortID;
			ip_address = hostIP;
			populateDB();
		} 
		catch (Exception ex) 
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	public FXControllerSearchPacket(String pSanWWN, ArrayList ctrlSetupInfo, String hostIP, int clientPortID, SeekSANInterface newListener) 
	{
		try 
		{
			packetStateGood = false;
			listener = newListener;
			host = hostIP;
			clientPort = clientPortID;
			san_wwn = pSanWWN;
			ParseController(ctrlSetupInfo);
			populateDB();
		} 
		catch (Exception ex) 
		{
			Convert.DisplayStackTrace(ex);
		}
	}
	
	public FXControllerSearchPacket(String pSanWWN, String hostIP, int clientPortID, SeekSANInterface newListener) 
	{
		try 
		{
			packetStateGood = false;
			listener = newListener;
			host = hostIP;
			ip_address = hostIP;
			clientPort = clientPortID;
			san_wwn = pSanWWN;
			populateDB();
		} 
		catch (Exception ex) 
		{
			Convert.DisplayStackTrace(ex);
		}
	}
	
	public ControllerSearchPacket copy()
	{
		// Here this has the FX type, so the FX fillIn overload runs and san_wwn is copied as well.
		return new FXControllerSearchPacket().fillIn(this);
	}	
	
	/**
	 * An overload, not an override: a call whose argument is typed as ControllerSearchPacket runs
	 * the base version, which leaves san_wwn out.
	 */
	public FXControllerSearchPacket fillIn(FXControllerSearchPacket pPacket)
	{
		super.fillIn(pPacket);
		san_wwn = pPacket.san_wwn;
		return this;
	}

	protected void ParseController(ArrayList ctrlSetupInfo)
	{
		try 
		{
			//{Server Description, supported target driver types, serial number, system controller connected to system parameter control block}

			ArrayList servConnectionArr = SesPages.getData((String) ctrlSetupInfo.get(3));
			
			// The chain starts from index 2 of the first entry rather than index 3, which every
			// later step uses.
			ArrayList macAddArr = SesPages.getData((String) servConnectionArr.get(2));
			macAddress = (String) macAddArr.get(2);
			
			ArrayList serNumperArr =  SesPages.getData((String) macAddArr.get(3));
			serialNumber = (String) serNumperArr.get(2);
			

			ArrayList sesVerArr =  SesPages.getData((String) serNumperArr.get(3));
			String sesVerStr = (String) sesVerArr.get(2);
			// The SES version is hexadecimal ("1F" gives 31), while slot and type below are
			// decimal; a bad number drops to the outer catch and marks the packet failed.
			sesVersion = Integer.parseInt(sesVerStr, 16);

			ArrayList ctrlSlotArr =  SesPages.getData((String) sesVerArr.get(3));
			String ctrlSlotStr = (String) ctrlSlotArr.get(2);
			ctrlSlot = Integer.parseInt(ctrlSlotStr);
			
			//server state
			ArrayList stateArr =  SesPages.getData((String) ctrlSlotArr.get(3));
			state = (String) stateArr.get(2);

			//system controller type
			ArrayList typeArr =  SesPages.getData((String) stateArr.get(3));
			String ctrlTypeStr = (String) typeArr.get(2);
			controllerType = Integer.parseInt(ctrlTypeStr);

			//system controller network args
			ArrayList connectionArr =  SesPages.getData((String) typeArr.get(3));
			String temp_id = (String) connectionArr.get(2);
			try
			{
				// Same two-character rule as the base class, and an empty string gives 0.
				int con_id = 0;
				//two hex digits give the connection id
				if (temp_id.length() > 1)
				{
					char upperNibble = temp_id.charAt(0);
					char lowerNibble = temp_id.charAt(1);
	
					con_id = (Convert.covertCharToHexValue(upperNibble)) * 16;
					con_id += (Convert.covertCharToHexValue(lowerNibble));
				}
				else if (temp_id.length() == 1)
				{
					
					char onlyNibble = temp_id.charAt(0);
					
					con_id = (Convert.covertCharToHexValue(onlyNibble));
				} 
				else
				{
					//this is invalid, however malformed packets do come back
					con_id = 0;
				}
				
				connectionId = con_id;
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace(System.out);
				
				packetStateGood = false;
				listener.registerFailure(host, clientPort);
				return;
			}
			
			ArrayList dhcpArr  = SesPages.getData((String) connectionArr.get(3));
					
			ArrayList system_ip;

			String dhcpString = (String) dhcpArr.get(2);
			// Case-insensitive "dynamic" means DHCP, where the base reply format uses "on".
			if (dhcpString.toLowerCase().equals("dynamic"))
			{
				dhcp_enabled = true;
			}
			else
			{
				dhcp_enabled = false;
			}
			system_ip = SesPages.getData((String) dhcpArr.get(3));
			ip_address = (String) system_ip.get(2);
				
			ArrayList system_netmask = SesPages.getData((String) system_ip.get(3));
			netmask = (String) system_netmask.get(2);

			ArrayList system_gateway = SesPages.getData((String) system_netmask.get(3));
			gateway = (String) system_gateway.get(2);
			
			ArrayList dns1Arr =  SesPages.getData((String) system_gateway.get(3));
			dns1 = (String) dns1Arr.get(2);
			
			ArrayList dns2Arr =  SesPages.getData((String) dns1Arr.get(3));
			dns2 = (String) dns2Arr.get(2);
			
			ArrayList domainArr =  SesPages.getData((String) dns2Arr.get(3));
			domain = (String) domainArr.get(2);
			
			// Reached only if every entry through the domain was present and well formed; no step
			// checks for null.
			packetStateGood = true;
		} 
		catch (Exception ex) 
		{
			listener.registerFailure(host, clientPort);
			packetStateGood = false;
			Convert.DisplayStackTrace(ex);
		}
	}
	
	protected SQLArgs getArgs()
	{
		// Same fields as the base version, except that the tenth argument carries san_wwn.
		return TCPIPArgs.getArgs(
				dhcp_enabled, 
				ip_address,
				macAddress,
				netmask,
				dns1,
				dns2,
				gateway,
				domain,
				new TCPIPDescriptor().length,
				san_wwn,
				serialNumber);
	}
}
