package com.telrazo.rts.http.seeksan;

import java.util.ArrayList;

/**
 * Each entry in AllIpStored is an ArrayList whose element 0 is the IP string. Entries are matched
 * by exact string equality on that element, so at most one entry per IP can be added through
 * IP_START.
 */
public class ConnectionList
{
	public volatile boolean beingModified = false;
	
	//request types
	public static final int IP_START = 1;
	public static final int IP_FINISH = 2;
	public static final int IP_HTTP_UPDATE = 3;
	public static final int IP_QUERY = 4;
	
	//arraylist of ips which either have http running or are already added to
	//the gui.
	public ArrayList AllIpStored = null;
	
	
	public ConnectionList()
	{
		AllIpStored = new ArrayList();
		AllIpStored.clear();
	}
	
	
	/**
	 * Returns true when the list was changed. For IP_QUERY it returns whether the IP is present.
	 */
	public boolean modifyIpList(ArrayList ipList,int request_type)
	{
		return modifyList(ipList,request_type);
	}
	
	//retries the request up to 30 times, waiting briefly between attempts.
	private synchronized boolean modifyList(ArrayList ipList, int request_type)
	{
		boolean return_val = false;
		int error_count;
		
		// A false result is retried up to 30 times. wait(5) releases the monitor between attempts,
		// so other callers can get in.
		for (error_count=0; return_val == false && error_count < 30;error_count++)

			try
			{
				return_val = checkList(ipList,request_type);
				
				if (return_val == false)
					wait(5);
			}
			catch (InterruptedException ie)
			{
			
			}
			
	return return_val;
	}

	
	//check the list of ip addresses for an ip address.
	private synchronized boolean checkList(ArrayList ipList, int request_type)
	{
		beingModified = true;

		ArrayList tmp_array = null;
		boolean return_val = false; 
		String compare_ip;
		boolean ip_address_found = false;

		int entry_index = 0;

		int ip_count = AllIpStored.size();
		
		for (int i = 0; i < ip_count; i++)
		{
		  tmp_array = (ArrayList) AllIpStored.get(i);//this is the arraylist for a single ip
		  
		  String tmp_ip = (String) tmp_array.get(0);//this should get the first in the list
		  
		  // ipList must hold the IP string at index 0. It is not read when AllIpStored is empty.
		  compare_ip = (String) ipList.get(0);//this should get the first in the list

		  if (tmp_ip.compareTo(compare_ip) == 0)
		  {
			  ip_address_found = true;
			  entry_index = i;
			  break;
		  }
		}//end for loop
		
		// Every exit clears beingModified and calls notify(), which wakes one thread waiting in
		// modifyList.
		if (request_type == IP_START)//ip should be added
		{
			if (ip_address_found)//ip is already present so can't do anything.
			{
				beingModified = false;
				notify();
				return return_val;
			}
			else
			{
				AllIpStored.add(ipList);
			}
		}
		else if (request_type == IP_FINISH)//ip should be removed
		{
			if (ip_address_found)//ip is present so can be removed
			{
				AllIpStored.remove(entry_index);
			}
			else//ip not present so nothing to be done
			{
				beingModified = false;
				notify();
				return return_val;
			}
		}
		else if (request_type == IP_HTTP_UPDATE)//ip should has http running
		{
			if (ip_address_found)//ip is present so set http
			{
				AllIpStored.set(entry_index, ipList);
			}
			else//ip not present so nothing to be done
			{
				beingModified = false;
				notify();
				return return_val;
			}		
		}
		else //query only
		{	
			// Any request type other than the three above is handled as a query, and the list is
			// left unchanged.
			beingModified = false;
			notify();
			return ip_address_found;
		}
		
		beingModified = false;
		notify();
		return_val = true;
		return return_val;
	}

}
