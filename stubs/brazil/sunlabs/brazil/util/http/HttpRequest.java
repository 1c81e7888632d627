// Stand-in for the outside Sun Labs Brazil HTTP library (not on any package registry):
// only what com.telrazo.rts.http uses. One request over a plain socket: the body written to
// getOutputStream() is POSTed (GET when none) on the first getInputStream(), which then
// reads the status line and headers and returns the body.
package sunlabs.brazil.util.http;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;

public class HttpRequest
{
	public static String defaultHTTPVersion = "HTTP/1.0";

	public String host;
	private int port;
	public String version = defaultHTTPVersion;
	public String status;

	private URL url;
	private String proxyHost;
	private int proxyPort;
	private ByteArrayOutputStream body;
	private Socket socket;
	private InputStream in;

	public HttpRequest(String url)
	{
		try
		{
			this.url = new URL(url);
		}
		catch (IOException e)
		{
			throw new IllegalArgumentException(url);
		}
		host = this.url.getHost();
		port = this.url.getPort() == -1 ? 80 : this.url.getPort();
	}

	public void setProxy(String proxyHost, int proxyPort)
	{
		this.proxyHost = proxyHost;
		this.proxyPort = proxyPort;
	}

	public OutputStream getOutputStream()
	{
		if (body == null)
			body = new ByteArrayOutputStream();
		return body;
	}

	public synchronized HttpInputStream getInputStream() throws IOException
	{
		if (in == null)
		{
			connect();
		}
		return new HttpInputStream(in);
	}

	private void connect() throws IOException
	{
		socket = proxyHost != null ? new Socket(proxyHost, proxyPort) : new Socket(host, port);
		String file = url.getFile().length() == 0 ? "/" : url.getFile();
		byte[] data = body == null ? new byte[0] : body.toByteArray();
		StringBuffer head = new StringBuffer();
		head.append(body == null ? "GET " : "POST ").append(proxyHost != null ? url.toString() : file)
			.append(' ').append(version).append("\r\n");
		head.append("Host: ").append(host).append(':').append(port).append("\r\n");
		if (body != null)
			head.append("Content-Length: ").append(data.length).append("\r\n");
		head.append("Connection: close\r\n\r\n");
		OutputStream out = socket.getOutputStream();
		out.write(head.toString().getBytes("ISO-8859-1"));
		out.write(data);
		out.flush();
		in = new BufferedInputStream(socket.getInputStream());
		status = readLine();
		if (status == null)
			throw new java.io.EOFException("no response from " + host);
		String line;
		while ((line = readLine()) != null && line.length() > 0)
			;
	}

	private String readLine() throws IOException
	{
		StringBuffer sb = new StringBuffer();
		int c;
		while ((c = in.read()) != -1 && c != '\n')
			if (c != '\r')
				sb.append((char) c);
		return c == -1 && sb.length() == 0 ? null : sb.toString();
	}

	public void disconnect()
	{
		try
		{
			if (socket != null)
				socket.close();
		}
		catch (IOException e)
		{
		}
	}
}
