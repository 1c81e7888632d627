/*
 * Probes a host to see whether it answers a connection-state query, storing a host name on success
 * or a message in err on failure. sniff opens a raw socket, posts an XML query over HTTP/1.0 and
 * starts a second thread running run, which reads the reply while the caller polls in
 * WaitForResponse until requestComplete is set or the timeout counted from startTime runs out.
 * in_path, requestComplete, err and host_name are shared by the two threads. send_connection_check
 * sends the same query through HttpSend while holding its send flag. getResult formats host_name
 * or err, so it belongs after one of these checks.
 */
package com.telrazo.rts.raidtecmanager.sniffer;

import com.telrazo.rts.http.HttpSend;
import com.telrazo.rts.http.seeksan.ConnectionList;
import com.telrazo.rts.ses.SesPages;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

/**
 * The SANSniffer class connects to a host by its address and checks
 * whether it answers as a SAN host.
 */
public class SANSniffer implements Sniffer, Runnable
{
	ResourceBundle resRM = ResourceBundle.getBundle("com.telrazo.rts.raidtecmanager.Res");
	ResourceBundle res   = ResourceBundle.getBundle("com.telrazo.rts.util.Res");

	/**
	 * Milliseconds when sniff began connecting; WaitForResponse measures the timeout from here, so
	 * connect time counts against the same budget.
	 */
	volatile long startTime = 0;

	boolean    haveSniffed = false;
	boolean    isSAN  	   = false;
	/**
	 * Written by the reader thread and polled by the calling thread; volatile so the polling loop
	 * sees the change.
	 */
	volatile boolean    requestComplete  	   = false;
	String	   version   = null;
	/**
	 * Null means success; getResult picks its success or failure text from this alone.
	 */
	String	   err    = null;
	String 	   host   = null;
	int 		port	   = 80;
	int 		timeout;
	String		host_name	= "";
	/**
	 * Set in sniff before the reader thread starts, then read by ReadResponse on that thread.
	 */
	BufferedReader in_path = null;

	final String snifferCommand = res.getString("QUERY");
	final String errUnknownHost = res.getString("dont_know_about_host");
	final String errIOConnection = res.getString("couldnt_get_io_for_connection") + " ";
	final String errQuery 	= res.getString("couldnt_sniff_host") + " ";
	final String errSniff	= res.getString("couldnt_get_sniffing_result") + " ";
	final String errHost	= res.getString("not_a_telrazo_system") + " ";
	final String matchPrefix	= res.getString("telrazo_system");
	/**
	 * The prefixes end with a space so the text appended to them in getResult stays separated.
	 */
	final String successPrefix  = res.getString("success") + " ";
	final String failurePrefix  = res.getString("failure") + " ";
	private ConnectionList ipList = null;
  /**
   * Constructor for the SAN Sniffer class.
   * @param host - the host name
   * @param timeout - the connection timeout
   */
  public SANSniffer (String host, int port, int timeout, ConnectionList ipList)
  {
  	this.host = host;
  	this.port = port;
  	this.timeout = timeout;
  	this.ipList = ipList;
  }
  
  /**
   * Sniff - sniff this host to see if it responds to a command.
   */
  public void sniff(int plevel) {
	Socket sock = null;
	BufferedReader in  = null;
	PrintWriter out = null;
	// Cleared so that results of an earlier sniff on this object do not carry over.
	version = null;
	err = null;
	
	//Send command to see if we get any messages back
	try {
		requestComplete = false;  // reset before trying
		//Create Socket connection.
		Date tmpDate = new Date();
		startTime = tmpDate.getTime();
		sock = new Socket();
		// A connect failure only records err; control still falls through to the second try, which
		// sends nothing unless the socket is connected.
		sock.connect(new InetSocketAddress(host, port ),timeout);
	} catch (UnknownHostException e) {
		err = errUnknownHost + host;
	} catch (IOException e) {
		err = errIOConnection + host;
	}

	try {
		if (!sock.isClosed())
		{
			if (sock.isConnected())
			{
				// Content-Length 26+36 is 62, the length of the XML body appended below (25 + 11 +
				// 26 characters).
				String url_message = 
				"POST /sanfinity_agent/sanfinity_agent HTTP/1.0\r\n"+
	 			"Content-Length: "+(26+36)+"\r\n"+
	 			"Connection: Keep-Alive\r\n"+
	 			"Host: " + host+":"+port +
	 			"\r\n\r\n";
	 			url_message+="<server_connection_state>";
	 			url_message+="<id>FF</id>";
	 			url_message+="</server_connection_state>";
	 			// Autoflush is on, so println pushes the whole request out at once.
	 			PrintWriter out_path = new PrintWriter (sock.getOutputStream(),true);
				in_path = new BufferedReader(new InputStreamReader(sock.getInputStream()));
				out_path.println(url_message); //send command
				// Reading on a separate thread keeps a blocking readLine from holding the caller
				// past the timeout; WaitForResponse returns either way.
				Thread t = new Thread(this,"Get response from socket."); // Get response from thread
				t.setPriority(Thread.MAX_PRIORITY);
				t.start();
				WaitForResponse(); // wait for response, or timeout.
			}
			// Closing the socket also ends a read still blocked on the reader thread, which then
			// reaches its finally block.
			sock.close(); //close socket
		}
	} catch (IOException ex) {
		ex.printStackTrace(System.out);
	} catch (Exception ex) {
		ex.printStackTrace(System.out);
	}

	if (err == null) {
	}
  }




  public void run() {
  
   ReadResponse();

  }
	
  /**
   * Discards four lines and passes the fifth to check_connection_return; if the reply ends sooner,
   * readLine yields null and the host is reported as not a storage system.
   */
  private void ReadResponse() {
  	try {
  	if (in_path != null) {
  			String inputLine = in_path.readLine();
			inputLine = in_path.readLine();
			inputLine = in_path.readLine();
			inputLine = in_path.readLine();
			inputLine = in_path.readLine(); // this is where we should have the correct connection state.

			check_connection_return(inputLine);
  	}
  	} catch (IOException ex) {
  		ex.printStackTrace(System.out); 
  	} catch (Exception e){
  		e.printStackTrace(System.out);
  	} finally {
  		// Set even after an exception, so WaitForResponse stops waiting instead of running to the
  		// full timeout.
  		requestComplete = true;
  	}
  	
  }
 
  /**
   * Polls every 5 ms; with a timeout of 3000 the loop ends about 3000 ms after startTime at the
   * latest, and if no reply arrived err is overwritten with the timeout message.
   */
  public void WaitForResponse() 
  {
		Date tmpDate = new Date();
		long curTime = tmpDate.getTime();
		int 	time_count	= 0;
		int time_slice = timeout/5;

		while ( requestComplete == false &&
				(curTime - startTime < timeout)){
			try { Thread.sleep(5);} catch (InterruptedException iEx) {iEx.printStackTrace(System.out); }
			curTime = new Date().getTime();
		}
		if (requestComplete == false) {
			 System.out.println("[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString()+"], timeout occurred for address: " + host);
			 err = res.getString("timeout_to_command_from_host")+" "+host;
		}
  }
  /**
   * A null line or one with neither marker fails; the charset marker wins even when the state tag
   * is also present and yields the web-only label; otherwise the XML is parsed for id and name.
   */
  private boolean check_connection_return(String inputLine) {
  	try {
  		if (inputLine == null)
  		{
  			err = res.getString("host_not_telrazo_storage_system")+" "+host;
  			return false;
  		}
  	int server_index = inputLine.indexOf("<server_connection_state>");
  	int charset_index = inputLine.indexOf("charset=ISO-8859-1");
  	if ( server_index == -1 && charset_index == -1 )
  	{
  		err = res.getString("host_not_telrazo_storage_system")+" "+host;
  		return false;
  	}
  	else
  	{
  		if (charset_index == -1)
  		{
	  		//parse the XML
			ArrayList server = SesPages.getData(inputLine);
			// Each step hands entry 2 or 3 of one getData result back to SesPages.getData to
			// descend to the id element and then the name element.
			ArrayList state = SesPages.getData((String) server.get(2));
			ArrayList type = SesPages.getData((String) state.get(3));
			ArrayList id = SesPages.getData((String) type.get(3));
			String temp_id = (String) id.get(2);
			try {
				int i = 0;
				int con_id = 0;
				// Only the first two characters of the id are read as high and low hex digits; an
				// id shorter than two characters throws and is reported as an unknown response.
				char upperNibble = temp_id.charAt(i); 
				char lowerNibble = temp_id.charAt(i+=1); 
				con_id +=  Convert.covertCharToHexValue(upperNibble) * 16;
				con_id +=  Convert.covertCharToHexValue(lowerNibble);
			} catch (Exception ex) {
				ex.printStackTrace(System.out);
				err = res.getString("unknown_response_from_host")+" "+host;
				return false;
			}
			ArrayList name = SesPages.getData((String) id.get(3));
			// When no name element can be parsed, host_name falls back to "test_system".
			if (name == null)
				host_name = "test_system";
			else
				host_name = (String) name.get(2);
		}
		else
		{
			host_name = resRM.getString("web_only");
		}
		return true;
  	}
  	} catch (Exception ex) {
  		ex.printStackTrace(System.out);
  		err =  res.getString("unknown_host_type")+" "+host;
  	}
	return false;
  }
  /**
   * Get the result from this host (should be telrazo system and host name)
   */
  public String getResult(int plevel) {
	// plevel is not used; the text depends only on err, host_name and host.
	if (err == null)
	{
	  return new StringBuffer(successPrefix)
		  .append(res.getString("Host_Name")+" (").append(host_name).append(")")	
		  .append(res.getString("Host")+" (").append(host).append(")")
		  .toString();
	}
  	else
  	{
  	  return failurePrefix + err;
  	}
  }

  /**
   * Return SANSniffer help
   */
  public String help() {
	String help = res.getString("constructor_sansniffer")+");\n";
	help += res.getString("telrazo_product_found")+"\n";
	help += successPrefix+"...\n";
	help += res.getString("telrazo_product_not_found")+"\n";
	help += failurePrefix+"...\n";
	return help;
  }

  /**
   * Sends the same query through HttpSend instead of a raw socket; reset_setsendflag tracks
   * whether the send flag is still held, so the catch paths release it only then.
   */
  public boolean send_connection_check() {
	String 	inputLine = "";

	res.getString("Unable_to_Connect_to_Server");
	res.getString("Check_connection_settings");
	String url_string = "";
	int  send_id = -1;
	boolean reset_setsendflag = false;
	try {
			String url_message = "<server_connection_state>"; // check_connection_state
			url_message += "<id>FF</id>";
			url_message += "</server_connection_state>";
			inputLine = "";
			HttpSend.cmd_in_progress = false;
			
			send_id = HttpSend.GetSendFlagId();
			// If the flag cannot be taken the method returns false without setting err.
			if (! HttpSend.SetSendFlag(true,0, send_id,"check connection"))
				return false;
			reset_setsendflag = true;
			HttpSend httpSend = new HttpSend();
			inputLine = httpSend.sendNewToServer(url_message,host,"", AppSettings.req_startup_timeout, ipList);			
			Thread thisThread = Thread.currentThread();
			thisThread.setPriority(Thread.NORM_PRIORITY);
			// The flag is released as soon as the reply is in, before parsing, so later parse
			// failures find reset_setsendflag false and do not release it again.
			HttpSend.SetSendFlag(false,0, send_id,"check connection-false");
			reset_setsendflag = false;
			// sendNewToServer signals a timeout with this literal string instead of an exception.
			if (inputLine.equals("CMD_TIMEOUT"))
			{
				System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString()+"]");
				System.out.print( res.getString("Command Timeout: open_connection") + "\n");
				err = res.getString("timeout_to_command_from_host")+" "+host;
				return false;
			}
			if (inputLine.indexOf("<server_connection_state>") == -1)
			{
				err = res.getString("host_not_telrazo_storage_system")+" "+host;
				return false;
			}
			ArrayList server = SesPages.getData(inputLine);
			ArrayList state = SesPages.getData((String) server.get(2));
			String server_state = (String) state.get(2);
			ArrayList type = SesPages.getData((String) state.get(3));
			String connection_type = (String) type.get(2);
			if (AppSettings.lvd_sata_GUI) {
			}
			ArrayList id = SesPages.getData((String) type.get(3));
			String temp_id = (String) id.get(2);
			try {
				int i = 0;
				int con_id = 0;
				char upperNibble = temp_id.charAt(i); 
				char lowerNibble = temp_id.charAt(i+=1); 
				con_id +=  Convert.covertCharToHexValue(upperNibble) * 16;
				con_id +=  Convert.covertCharToHexValue(lowerNibble);
			} catch (Exception ex) {
				if (reset_setsendflag)
					HttpSend.SetSendFlag(false,0, send_id,"check connection-false2");
				ex.printStackTrace(System.out);
				err = res.getString("unknown_response_from_host")+" "+host;
				return false;
			}
			ArrayList name = SesPages.getData((String) id.get(3));
			if (name == null)
				host_name = "test_system";
			else
				host_name = (String) name.get(2);
			return true;
	} catch (Exception ex) {
		ex.printStackTrace(System.out);
		if (reset_setsendflag)
			HttpSend.SetSendFlag(false,0, send_id,"check connection-false3");
		err =  res.getString("unknown_host_type")+" "+host;
	}
	return false;
}


}
