/*
 * Sends a text message to a remote agent by HTTP POST, or by an XML-RPC call in sendNewToServer,
 * and returns the first line of the reply, with a single space for a disabled or failed send. The
 * overloads that take no port look it up in a per-IP table filled by AddPortDetails and
 * ReplacePortDetails, falling back to AppSettings.port. A separate cooperative send flag
 * (cmd_in_progress plus a priority level) is taken and released with SetSendFlag; the send methods
 * neither check nor set it, so callers decide how the two are ordered. All of this state is static
 * and shared across threads.
 */
package com.telrazo.rts.http;

import com.telrazo.rts.http.seeksan.ConnectionList;
import com.telrazo.rts.ses.SesPages;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpVersion;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.xmlrpc.XmlRpcClient;

import sunlabs.brazil.util.http.HttpInputStream;
import sunlabs.brazil.util.http.HttpRequest;

public class HttpSend {

	/**
	 * Loaded when the class is initialised; if the bundle is missing, getBundle throws
	 * MissingResourceException and the class cannot be used at all.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");

	/**
	 * Level of the command that holds the send flag: SetSendFlag sets it when taking the flag and
	 * puts it back to 10 on release when the releasing level is not above it.
	 */
	public static int current_req_level = 10;
	/**
	 * Counts level waits that timed out and returned false; once it reaches 5, the next timeout
	 * resets it to 0 and goes on instead of failing.
	 */
	public static int in_progress_error_count = 0;
	
	/**
	 * When false, every send method returns at once without touching the network.
	 */
	public static volatile boolean send_to_server_enabled = true;
	public static HttpRequest http_req;
	public static HttpInputStream ReadIn = null;
	public static String url_string = "/sanfinity_agent/sanfinity_agent";
	/**
	 * Class name of the current flag holder, used only in timeout log lines; set to a single space
	 * on release.
	 */
	static String current_class = "";
	/**
	 * Incremented once per HTTP send attempt, before the request, whatever its outcome; it wraps
	 * from 1000 back to 0.
	 */
	public static int successful_read = 0;
	/**
	 * Reset to -1 each time successful_read wraps.
	 */
	public static int cur_read = -1;
	static BufferedReader in = null;
	static PrintWriter out = null;
	/**
	 * Raised on each level-wait timeout in SetSendFlag and cleared to 0 on each successful
	 * acquire.
	 */
	public static int error_count = 0;
	/**
	 * The send flag itself: set only through claimSendFlag under sendFlagLock, cleared by a
	 * release.
	 */
	public static volatile boolean cmd_in_progress = false;

	/**
	 * Counter behind GetSendFlagId; written only under sendFlagLock.
	 */
	static volatile int id = 0;

	/**
	 * Makes the test-and-set of cmd_in_progress and the id increment atomic, so two polling
	 * threads cannot both take the flag.
	 */
	private static final Object sendFlagLock = new Object();
	
	// List of all the port numbers, indexed by IP address.
	static ArrayList portList = new ArrayList();

	// List of sockets open to systems, indexed by IP address/port number.
	static ConnectionList connectionList = null;

	
	/**
	 * Uses the shared connectionList; like every static send overload it locks HttpSend.class, so
	 * only one static send runs at a time.
	 */
	public synchronized static String sendToServer(String message, String ip_address, int port, String connection_type, int output_timeout)
	throws Exception {
		return sendToServer(message, ip_address, port, connection_type, output_timeout, connectionList);
	}

	/**
	 * Resolves the port with getPortID, so an unknown IP goes to AppSettings.port.
	 */
	public synchronized static String sendToServer(String message, String ip_address, String connection_type, int output_timeout)
	throws Exception {
		int port = getPortID(ip_address);

		return sendToServer(message, ip_address, port, connection_type, output_timeout, connectionList);
	}

	/**
	 * Same port lookup as above, but with a caller-supplied connection list.
	 */
	public synchronized static String sendToServer(String message, String ip_address, String connection_type, int output_timeout, ConnectionList ipConnectionList)
	throws Exception {
		int port = getPortID(ip_address);

		return sendToServer(message, ip_address, port, connection_type, output_timeout, ipConnectionList);
	}

	/**
	 * Does the actual send. Returns the first line of the response body, an empty string when the
	 * body is empty or an error is caught after the request, and a single space when sending is
	 * disabled or the request itself fails.
	 */
	public synchronized static String sendToServer(
			String message, String ip_address, int port, String connection_type, int output_timeout, ConnectionList ipConnectionList)
					throws Exception {
														
		String myString = new String();
		try {
			// The calling thread keeps MAX_PRIORITY after this method returns.
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
			
			boolean apache_send = true;
			
			boolean xml_rpc = true;		
			
			if (!send_to_server_enabled) {
				System.out.println("Failed to send request to server, the application is quiting.");
				return " ";
			}

			if (apache_send) {

				// Example: after 999 calls the counter holds 999; the 1000th call raises it to
				// 1000, which resets it to 0.
				successful_read++;
				if (successful_read == 1000) {
					successful_read = 0;
					cur_read = -1;
				}

				// A fresh client per call, together with the close header and zero linger below,
				// means no connection is reused between sends.
				HttpClient client = new HttpClient();
				
				// Set timeouts
				client.getParams().setParameter("http.socket.timeout", new Integer(output_timeout));
				client.getParams().setParameter("http.connection.timeout", new Integer(output_timeout));
				
				// The body is sent straight away instead of waiting for a 100 Continue reply.
				client.getParams().setParameter("http.protocol.expect-continue", new Boolean(false));
				
				// No Nagle delay for the small request, and SO_LINGER of 0 makes close drop the
				// socket at once rather than wait for unsent data.
				client.getParams().setParameter("http.tcp.nodelay", new Boolean(true));
				client.getParams().setParameter("http.socket.linger", new Integer(0));
				
				// null or empty connection_type gives HTTP/1.0; EAM, ETH_EAM or anything ending in
				// SCSI-SATA gives HTTP/1.1; any other value keeps the HttpClient default version.
				if (connection_type != null) {
					if (!connection_type.equals("")) {
						if (connection_type.equals("EAM") 
								|| connection_type.equals("ETH_EAM") 
					    		|| connection_type.endsWith("SCSI-SATA")) {
							client.getParams().setVersion(HttpVersion.HTTP_1_1);
						}
					} else {
						client.getParams().setVersion(HttpVersion.HTTP_1_0);
					}
				} else {
					client.getParams().setVersion(HttpVersion.HTTP_1_0);
				}
			    
			    PostMethod postMethod = new PostMethod("http://"+ip_address+":"+port+""+url_string+"");
			    
			    // Any setting not made on the method itself, such as the timeouts and version
			    // above, falls back to the client's parameters.
			    postMethod.getParams().setDefaults(client.getParams());
			    
				postMethod.setRequestHeader("connection", "close");
				
				postMethod.setRequestBody(message);
				
			    int statusCode = -1;
			    
				int content_length = -1;
				
				try {
					
				    statusCode = client.executeMethod(postMethod);
				 
			    } catch (ConnectTimeoutException e) {
					// ConnectTimeoutException is caught first, then ConnectException, then all
					// others; each path logs, raises SesPages.server_error_count and returns a
					// single space, so callers see the same result for every request failure.
					Convert.DisplayStackTrace(e);
					try {
						// The marker exception is thrown and caught at once only to log a second
						// stack trace next to the failure message.
						throw new Exception("cont... ex3");
					} catch (Exception e1) {
						Convert.DisplayStackTrace(e1);
						System.out.println("Failed to send command to ip address : "+ip_address+", connection timed out with timeout.");
						SesPages.server_error_count++;
						return " ";
					}
				} catch (ConnectException e) {
					Convert.DisplayStackTrace(e);
					try {
						throw new Exception("cont... ex4");
					} catch (Exception e1) {
						Convert.DisplayStackTrace(e1);
						System.out.println("Failed to send command to ip address : "+ip_address+", connection timed out with timeout.");
						SesPages.server_error_count++;
						return " ";
					}
				} catch (Exception e) {

					Convert.DisplayStackTrace(e);
					try {
						throw new Exception("cont... ex5");
					} catch (Exception e1) {
						Convert.DisplayStackTrace(e1);						
						System.out.println("Failed to send command to ip address : "+ip_address+", "+e.getLocalizedMessage());
						SesPages.server_error_count++;
						return " ";
					}
				}
			
				content_length = (int) postMethod.getResponseContentLength();
				 
		
				in = new BufferedReader(new InputStreamReader(postMethod.getResponseBodyAsStream()));
	
				// This can only handle single line messages, something would break
				// if this is sent a multi-line response!
				String responseBody = in.readLine();
				// Closing the reader also closes the response body stream; the static in field is
				// reused by every call, which the class lock serialises.
				in.close();
			
				// A null line means the body was empty, and myString then stays the empty string
				// it started as.
				if (responseBody != null) {
					
					myString = responseBody;
					
					// Example: for a line containing "description: <u>Busy</u>", new_str starts at
					// "description", the "<u>" found at 13 gives start_index 16, and the "</u>" at
					// 20 gives end_index 20, so the text is "Busy". If either marker is missing,
					// substring throws and the outer catch logs it; myString already holds the
					// line, so it is still returned.
					if (responseBody.startsWith("<html>") && !connection_type.equals("")) {
						int start_index = responseBody.indexOf("description");					
						String new_str = responseBody.substring(start_index);					
						start_index = new_str.indexOf("<u>") + "<u>".length();
						int end_index = new_str.indexOf("</u>");
						
						// The extracted description is currently not used.
						new_str.substring(start_index, end_index);
					}					
				}
				
				// Frees the connection held by the method once the body has been read.
				postMethod.releaseConnection();
				
			} else {	
				
				http_req = new HttpRequest("http://"+ip_address+":"+port+""+url_string+"");
			
				// Set the proxy if using a proxy
				if (AppSettings.proxy_set) {
					http_req.setProxy(AppSettings.proxy_host, AppSettings.proxy_port);
				} 
				
				String version = HttpRequest.defaultHTTPVersion;
				
				successful_read++;
				if (successful_read == 1000) {
					successful_read = 0;
					cur_read = -1;
				}
			
				if (connection_type != null) {
					if (!connection_type.equals("")) {
						if (connection_type.equals("EAM") 
								|| connection_type.equals("ETH_EAM") 
					    		|| connection_type.endsWith("SCSI-SATA")) {
							http_req.version = "HTTP/1.0"; // Special case for EAMs
						}
					} else {
						http_req.version = "HTTP/1.0";
					}
				} else {
					http_req.version = "HTTP/1.0";
				}
				
				out = new PrintWriter(http_req.getOutputStream());
			    out.write(message);
			    out.close();		
						
				String status = http_req.status;		
				
				// Read the response with a timeout.
				try {
					readBackResponse readRsp = new readBackResponse(http_req, output_timeout);
					ReadIn = readRsp.readResponse();
							
					readRsp.stopRequest();
				} catch (NullPointerException e) {
						e.printStackTrace(System.out);
				}
						
				if (ReadIn != null) {
				
					in = new BufferedReader(new InputStreamReader(ReadIn));
					
					myString = in.readLine();
						
					http_req.disconnect();
					
					if (myString != null && myString.startsWith("<html>") && !connection_type.equals("")) {
						int start_index = myString.indexOf("description");
						String new_str = myString.substring(start_index);					
						start_index = new_str.indexOf("<u>") + "<u>".length();
						int end_index = new_str.indexOf("</u>");
						
						// The extracted description is currently not used.
						new_str.substring(start_index, end_index);
					}
	
					in.close();
					
					ReadIn.close();
					
				} // if readin != null
			} // if !apache_send	
		} catch (Exception e) {						
			
			// Catches anything thrown after the request, such as a failed body read, so this
			// method returns rather than throws in those cases.
			Convert.DisplayStackTrace(e);			
		}

		return myString;
	}
	
	/**
	 * These instance overloads lock the HttpSend object, not the class, so they do not exclude the
	 * static sendToServer calls.
	 */
	public synchronized String sendNewToServer(String message, String ip_address, int port, String connection_type, int output_timeout)
	throws Exception {
		 return sendNewToServer(message, ip_address, port, connection_type, output_timeout, connectionList);
	}

	/**
	 * Port comes from getPortID, falling back to AppSettings.port.
	 */
	public synchronized String sendNewToServer(String message, String ip_address, String connection_type, int output_timeout)
		throws Exception {
			int port = getPortID(ip_address);

			return sendNewToServer(message, ip_address, port, connection_type, output_timeout, connectionList);
	}

	/**
	 * Same lookup, with a caller-supplied connection list.
	 */
	public synchronized String sendNewToServer(String message, String ip_address, String connection_type, int output_timeout, ConnectionList ipConnectionList)
		throws Exception {
			int port = getPortID(ip_address);

			return sendNewToServer(message, ip_address, port, connection_type, output_timeout, ipConnectionList);
	}

	/**
	 * Sends through XML-RPC to the same URL as sendToServer. Unlike sendToServer, failures of the
	 * call are not caught here and reach the caller.
	 */
	public synchronized String sendNewToServer(
			String message, String ip_address, int port, String connection_type, int output_timeout, ConnectionList ipConnectionList)
					throws Exception {

		// As in sendToServer, the thread stays at MAX_PRIORITY afterwards.
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		
		boolean apache_send = true;
			
		boolean xml_rpc = true;		
		
		String myString = new String();

		// Sending disabled gives the same single-space reply as sendToServer.
		if (!send_to_server_enabled) {
			System.out.println("Failed to send request to server, the application is quiting.");
			return " ";
		}

		if (xml_rpc) {
			
			XmlRpcClient server = new XmlRpcClient("http://"+ip_address+":"+port+""+url_string+"");
		
			Vector parameters = new Vector();
			// The result is cast to String, so a reply of any other type throws ClassCastException
			// to the caller.
			String responseBody = (String) server.execute("post", parameters);
			
			if (responseBody != null) {
				
				myString = responseBody;
				
				// A throw here is logged, and the response is still returned.
				try {
				if (responseBody.startsWith("<html>") && !connection_type.equals("")) {
					int start_index = responseBody.indexOf("description");					
					String new_str = responseBody.substring(start_index);					
					start_index = new_str.indexOf("<u>") + "<u>".length();
					int end_index = new_str.indexOf("</u>");
					
					// The extracted description is currently not used.
					new_str.substring(start_index, end_index);
				}
				} catch (Exception e) {
					Convert.DisplayStackTrace(e);
				}
			}
			
		}
		
		// Empty string when the call returned null.
		return myString;
	}
	
/**
 * Prints a fixed set of HttpClient parameters to standard output, first for the client and then
 * for the method, one line each; a parameter with no value prints as null through string
 * concatenation.
 */
static void DisplayHttpLog(String ip_address, PostMethod postMethod, HttpClient client) {
	
	System.out.println("IP address :"+ip_address+". "+"Client values.");		
	System.out.println("Socket timeout :"+client.getParams().getParameter("http.socket.timeout"));
	System.out.println("Connection timeout :"+client.getParams().getParameter("http.connection.timeout"));
	System.out.println("expect continue :"+client.getParams().getParameter("http.protocol.expect-continue"));				
	System.out.println("Protocol Version :"+client.getParams().getParameter("http.protocol.version"));
	System.out.println("Unambiguous status line :"+client.getParams().getParameter("http.protocol.unambiguous-statusline"));
	System.out.println("Single cookie header :"+client.getParams().getParameter("http.protocol.single-cookie-header"));
	System.out.println("Strict transfer encoding :"+client.getParams().getParameter("http.protocol.strict-transfer-encoding"));
	System.out.println("Reject head body :"+client.getParams().getParameter("http.protocol.reject-head-body"));
	System.out.println("Head body timeout :"+client.getParams().getParameter("http.protocol.head-body-timeout"));
	System.out.println("Credential charset :"+client.getParams().getParameter("http.protocol.credential-charset"));
	System.out.println("Element charset :"+client.getParams().getParameter("http.protocol.element-charset"));
	System.out.println("Content charset :"+client.getParams().getParameter("http.protocol.content-charset"));
	System.out.println("Cookie policy :"+client.getParams().getParameter("http.protocol.cookie-policy"));
	System.out.println("Warn extra input :"+client.getParams().getParameter("http.protocol.warn-extra-input"));
	System.out.println("Status Line garbage limit :"+client.getParams().getParameter("http.protocol.status-line-garbage-limit"));
	System.out.println("Retry handler :"+client.getParams().getParameter("http.method.retry-handler"));
	System.out.println("Data parser patterns :"+client.getParams().getParameter("http.dateparser.patterns"));
	System.out.println("Response buffer warn limit :"+client.getParams().getParameter("http.method.response.buffer.warnlimit"));
	System.out.println("Multipart boundary :"+client.getParams().getParameter("http.method.multipart.boundary"));
	System.out.println("Tcp no delay :"+client.getParams().getParameter("http.tcp.nodelay"));
	System.out.println("Socket send buffer"+client.getParams().getParameter("http.socket.sendbuffer"));
	System.out.println("Socket receive buffer :"+client.getParams().getParameter("http.socket.receivebuffer"));
	System.out.println("Socket Linger :"+client.getParams().getParameter("http.socket.linger"));
	System.out.println("Connection timeout :"+client.getParams().getParameter("http.connection.timeout"));
	System.out.println("Connection stale check :"+client.getParams().getParameter("http.connection.stalecheck"));
	System.out.println("Connection mgr, max per host :"+client.getParams().getParameter("http.connection-manager.max-per-host"));
	System.out.println("Connection mgr, total max :"+client.getParams().getParameter("http.connection-manager.max-total"));
	System.out.println("Default headers :"+client.getParams().getParameter("http.default-headers"));
	System.out.println("Connection mgr timeout :"+client.getParams().getParameter("http.connection-manager.timeout"));
	System.out.println("Connection mgr class :"+client.getParams().getParameter("http.connection-manager.class"));
	System.out.println("Authentication prementive :"+client.getParams().getParameter("http.authentication.preemptive"));
	System.out.println("Reject relative redirect :"+client.getParams().getParameter("http.protocol.reject-relative-redirect"));
	System.out.println("Max redirects :"+client.getParams().getParameter("http.protocol.max-redirects"));
	System.out.println("Allow circular redirects :"+client.getParams().getParameter("http.protocol.allow-circular-redirects"));
		
	// The same keys are read from the method's parameters, so the two blocks can be compared line
	// by line.
	System.out.println("IP address :"+ip_address+". "+"Post values.");		
	System.out.println("Socket timeout :"+postMethod.getParams().getParameter("http.socket.timeout"));
	System.out.println("Connection timeout :"+postMethod.getParams().getParameter("http.connection.timeout"));
	System.out.println("expect continue :"+postMethod.getParams().getParameter("http.protocol.expect-continue"));				
	System.out.println("Protocol Version :"+postMethod.getParams().getParameter("http.protocol.version"));
	System.out.println("Unambiguous status line :"+postMethod.getParams().getParameter("http.protocol.unambiguous-statusline"));
	System.out.println("Single cookie header :"+postMethod.getParams().getParameter("http.protocol.single-cookie-header"));
	System.out.println("Strict transfer encoding :"+postMethod.getParams().getParameter("http.protocol.strict-transfer-encoding"));
	System.out.println("Reject head body :"+postMethod.getParams().getParameter("http.protocol.reject-head-body"));
	System.out.println("Head body timeout :"+postMethod.getParams().getParameter("http.protocol.head-body-timeout"));
	System.out.println("Credential charset :"+postMethod.getParams().getParameter("http.protocol.credential-charset"));
	System.out.println("Element charset :"+postMethod.getParams().getParameter("http.protocol.element-charset"));
	System.out.println("Content charset :"+postMethod.getParams().getParameter("http.protocol.content-charset"));
	System.out.println("Cookie policy :"+postMethod.getParams().getParameter("http.protocol.cookie-policy"));
	System.out.println("Warn extra input :"+postMethod.getParams().getParameter("http.protocol.warn-extra-input"));
	System.out.println("Status Line garbage limit :"+postMethod.getParams().getParameter("http.protocol.status-line-garbage-limit"));
	System.out.println("Retry handler :"+postMethod.getParams().getParameter("http.method.retry-handler"));
	System.out.println("Data parser patterns :"+postMethod.getParams().getParameter("http.dateparser.patterns"));
	System.out.println("Response buffer warn limit :"+postMethod.getParams().getParameter("http.method.response.buffer.warnlimit"));
	System.out.println("Multipart boundary :"+postMethod.getParams().getParameter("http.method.multipart.boundary"));
	System.out.println("Tcp no delay :"+postMethod.getParams().getParameter("http.tcp.nodelay"));
	System.out.println("Socket send buffer"+postMethod.getParams().getParameter("http.socket.sendbuffer"));
	System.out.println("Socket receive buffer :"+postMethod.getParams().getParameter("http.socket.receivebuffer"));
	System.out.println("Socket Linger :"+postMethod.getParams().getParameter("http.socket.linger"));
	System.out.println("Connection timeout :"+postMethod.getParams().getParameter("http.connection.timeout"));
	System.out.println("Connection stale check :"+postMethod.getParams().getParameter("http.connection.stalecheck"));
	System.out.println("Connection mgr, max per host :"+postMethod.getParams().getParameter("http.connection-manager.max-per-host"));
	System.out.println("Connection mgr, total max :"+postMethod.getParams().getParameter("http.connection-manager.max-total"));
	System.out.println("Default headers :"+postMethod.getParams().getParameter("http.default-headers"));
	System.out.println("Connection mgr timeout :"+postMethod.getParams().getParameter("http.connection-manager.timeout"));
	System.out.println("Connection mgr class :"+postMethod.getParams().getParameter("http.connection-manager.class"));
	System.out.println("Authentication prementive :"+postMethod.getParams().getParameter("http.authentication.preemptive"));
	System.out.println("Reject relative redirect :"+postMethod.getParams().getParameter("http.protocol.reject-relative-redirect"));
	System.out.println("Max redirects :"+postMethod.getParams().getParameter("http.protocol.max-redirects"));
	System.out.println("Allow circular redirects :"+postMethod.getParams().getParameter("http.protocol.allow-circular-redirects"));

	}

	/**
	 * Acquires (status true) or releases (status false) the shared send flag. It is not
	 * synchronized; it polls the volatile fields and takes the flag under a private lock. A numerically lower
	 * current_req_level makes a higher request_level wait. 10 is the idle level, set at start and
	 * restored on release.
	 */
	public static boolean SetSendFlag(boolean status, int request_level, int cur_id, String source_class) {
		// i counts polls for cmd_in_progress, and x counts polls for the level wait.
		int i = 0;
		int x = 0;

		if (status == true) {
			// Wait while a command with a lower request level is in progress...
			while (current_req_level < request_level) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// An interrupted sleep is logged, and the poll still counts toward the
					// timeout.
					e.printStackTrace(System.out);
				}
				
				x++;
				if (x > 200) {
					// Make sure a lower level item hasn't died. If it takes
					// 20 seconds the user interface freezes up if we continue.
					// If we are getting a lot of timeouts, the program will
					// continue anyway.
					if (in_progress_error_count < 5) {
						System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
						System.out.print("SetSendFlag request level timed out!\n");
						System.out.print("Request Level (class/level): " + source_class + "/" + request_level + ", Request Level of Command in progress (class/level): " + current_class + "/" + current_req_level + "\n");
						// Example: the first five timeouts each return false and raise the count
						// to 5; the sixth resets it to 0 and proceeds to the flag wait anyway.
						in_progress_error_count++;
						error_count++;
						return false;
					} else {
						in_progress_error_count = 0;
						break;
					}
				}
			}

			// The level is claimed before waiting on cmd_in_progress. If the wait below times
			// out, the previous level is put back before false is returned.
			int prev_req_level = current_req_level;
			current_req_level = request_level;

			// i < 100 is tested first, so once 100 polls have failed no further claim is tried
			// that could take the flag after a failure is reported.
			while (i < 100 && !claimSendFlag()) {
				try {
					// An interrupted sleep skips i++, so interrupts do not use up the 100 polls of
					// about 10 seconds.
					Thread.sleep(100);
					i++;
				} catch (InterruptedException e) {
				}
			}

			// i below 100 means claimSendFlag succeeded and the flag now belongs to this caller.
			if (i < 100) {
				current_class = source_class;
				error_count = 0;
				return true;
			} else {
				System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
				System.out.print("SetSendFlag timed out!\n");
				System.out.print("Request Level (class/level): " + source_class + "/" + request_level + ", Request Level of Command in progress (class/level): " + current_class + "/" + current_req_level + "\n");
				// The level is restored only if no other thread changed it during the wait.
				if (current_req_level == request_level) {
					current_req_level = prev_req_level;
				}
				return false;
			}
		} else {
			// Release takes no lock: cmd_in_progress is a single volatile write.
			current_class = " ";
			cmd_in_progress = false;
			// Example: releasing at level 3 while the current level is 5 resets it to 10;
			// releasing at level 7 while it is 5 leaves 5 in place.
			if (request_level <= current_req_level) {
				current_req_level = 10;
			}
			return true;
		}
	}

	/**
	 * Test-and-set of the flag: returns true only to the caller that changed it from false to
	 * true.
	 */
	private static boolean claimSendFlag() {
		synchronized (sendFlagLock) {
			if (cmd_in_progress) {
				return false;
			}
			cmd_in_progress = true;
			return true;
		}
	}

	/**
	 * Runs under a private lock. Values run 1..999, and the 1000th call returns 0.
	 */
	public static int GetSendFlagId() {
		synchronized (sendFlagLock) {
		id++;

		// After 0 the next call returns 1 again, so the sequence repeats every 1000 calls.
		if (id == 1000) id = 0;

		return id;
		}
	}

	/**
	 * Linear scan comparing ip_address with equals; true on the first match.
	 */
	public static boolean CheckForPortEntry(String ip_address) {
		Iterator i = portList.iterator();
		IPAddressPort portDetails;
		boolean result = false;

		i = portList.iterator();
		while (i.hasNext()) {
			portDetails = (IPAddressPort) i.next();
			if (portDetails.ip_address.equals (ip_address)) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Updates the port of the first entry for ip_address in place; an IP with no entry is not
	 * added.
	 */
	public static void ReplacePortDetails(String ip_address, int port) {
		Iterator i = portList.iterator();
		IPAddressPort portDetails;

		i = portList.iterator();
		while (i.hasNext()) {
			portDetails = (IPAddressPort) i.next();
			if (portDetails.ip_address.equals (ip_address)) {
				portDetails.port = port;
				break;
			}
		}
	}

	/**
	 * Keeps one entry per IP: example, adding (h, 8080) and then (h, 9090) leaves 8080, and
	 * ReplacePortDetails is needed to change it.
	 */
	public static void AddPortDetails(String ip_address, int port) {
		Iterator i = portList.iterator();
		IPAddressPort portDetails;
		boolean found_port = false;

		i = portList.iterator();
		while (i.hasNext()) {
			portDetails = (IPAddressPort) i.next();
			if (portDetails.ip_address.equals (ip_address)) {
				// If it already exists in the list, we don't need to do anything.
				found_port = true;
				break;
			}
		}

		if (found_port == false) {
			portList.add(new IPAddressPort(ip_address, port));
		}
	}

	/**
	 * Returns the port of the first matching entry, or AppSettings.port when the IP has no entry.
	 */
	public static int getPortID(String ip_address) {
		Iterator i = portList.iterator();
		IPAddressPort portDetails;

		i = portList.iterator();
		while (i.hasNext()) {
			portDetails = (IPAddressPort) i.next();
			if (portDetails.ip_address.equals (ip_address)) {
				return portDetails.port;
			}
		}

		return AppSettings.port;
	}

	/**
	 * Returns the list the overloads without a connection list pass on; it is null until
	 * SetConnectionClass is called.
	 */
	public static ConnectionList GetConnectionClass() {
		return connectionList;
	}

	/**
	 * Replaces the shared default for every later call that uses it.
	 */
	public static void SetConnectionClass(ConnectionList newConnectionList) {
		connectionList = newConnectionList;
	}

}
