package com.telrazo.rts.raidtecmanager.administration;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

/**
 * The update server: an FTP server (Apache MINA FtpServer) on 127.0.0.1 whose anonymous user
 * sees the directory given, which holds RaidtecManager/update/updateList.mf and the files it lists.
 * Run: java -cp ... com.telrazo.rts.raidtecmanager.administration.UpdateServer DIR [PORT]
 */
public class UpdateServer
{
	public static FtpServer start(File root, int port) throws Exception
	{
		FtpServerFactory server = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
		server.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("anonymous");
		user.setHomeDirectory(root.getAbsolutePath());
		server.getUserManager().save(user);
		FtpServer ftp = server.createServer();
		ftp.start();
		return ftp;
	}

	/** Puts a file on the server and lists it in the manifest as the given product and version. */
	public static void publish(File root, String name, byte[] data, String product, String version) throws Exception
	{
		File dir = new File(root, "RaidtecManager/update");
		dir.mkdirs();
		Files.write(new File(dir, name).toPath(), data);
		StringBuilder md5 = new StringBuilder();
		for(byte b : MessageDigest.getInstance("MD5").digest(data))
			md5.append(md5.length() > 0 ? "-" : "").append(b & 0xff);
		File mf = new File(dir, "updateList.mf");
		String list = mf.exists() ? Files.readString(mf.toPath()) : "<manifest-version>1.0</manifest-version>\n";
		Files.writeString(mf.toPath(), list + "<file>\n<name>" + name + "</name>\n<transfer_mode>binary</transfer_mode>\n<md5-checksum>" + md5
			+ "</md5-checksum>\n<description>" + name + "</description>\n<product>" + product + "</product>\n<version>" + version + "</version>\n</file>\n");
	}

	public static void main(String[] args) throws Exception
	{
		start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 21);
		System.out.println("update server on 127.0.0.1, serving " + args[0]);
	}
}
