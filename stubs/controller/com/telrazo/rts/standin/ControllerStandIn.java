// Stand-in for the RAID controller device (not the device): serves the controller's HTTP agent
// protocol (XML requests POSTed to 127.0.0.1) from a SystemModel, acknowledges every SEND DIAGNOSTIC
// command, answers the data-returning ones and logs one decoded line per request; discovery() answers
// the UDP discovery and assign-IP (network_setup) packets on port 8181.
// Run: java -cp target/test-classes com.telrazo.rts.standin.ControllerStandIn [port | discovery ADDRESS]
package com.telrazo.rts.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static com.telrazo.rts.standin.SystemModel.n;
import static com.telrazo.rts.standin.SystemModel.s;

public class ControllerStandIn {
	public final SystemModel model = new SystemModel();
	private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private final ServerSocket server;
	private byte[] response = reply(0, 0, 12);
	/** While set, each reply is held back (a stalled controller). */
	public volatile boolean stall;

	public ControllerStandIn(int port) throws IOException {
		this("127.0.0.1", port);
	}

	/** On another loopback address (127.x.x.x), e.g. a second system, or one in a test's network namespace. */
	public ControllerStandIn(String loopback, int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName(loopback));
		Thread t = new Thread(this::accept, "controller-standin");
		t.setDaemon(true);
		t.start();
	}

	public int port() { return server.getLocalPort(); }

	public List<String> log() {
		synchronized (log) {
			return new ArrayList<String>(log);
		}
	}

	public void stop() throws IOException { server.close(); }

	public static void main(String[] args) throws Exception {
		if (args.length == 2 && args[0].equals("discovery")) {
			// the UDP discovery alone, on ADDRESS (e.g. in a test's network namespace), which becomes the model's address
			ControllerStandIn c = new ControllerStandIn(args[1], 0);
			System.arraycopy(InetAddress.getByName(args[1]).getAddress(), 0, c.model.tcpip, 4, 4);
			c.discovery(args[1]);
			System.out.println("discovery stand-in on " + args[1]);
		} else {
			int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("standin.port", "0"));
			System.out.println("controller stand-in on 127.0.0.1:" + new ControllerStandIn(port).port());
		}
		Thread.currentThread().join();
	}

	/** Answers on UDP 8181 of the address, to port 8181 of the sender; a network_setup is stored in the model. */
	public void discovery(String address) throws IOException {
		DatagramSocket u = new DatagramSocket(8181, InetAddress.getByName(address));
		Thread t = new Thread(() -> {
			byte[] b = new byte[2024];
			while (!u.isClosed())
				try {
					DatagramPacket p = new DatagramPacket(b, b.length);
					u.receive(p);
					String m = new String(b, 0, p.getLength(), "ISO-8859-1"), r;
					if (!m.contains("<sender>Raidtec Manager"))
						continue;
					synchronized (model) {
						if (m.contains("<network_setup>")) {
							log("NETWORK_SETUP " + tag(m, "network_setup").trim());
							networkSetup(tag(m, "network_setup").trim().split("\\s+"));
						} else
							log("DISCOVERY");
						r = discoveryReply();
					}
					u.send(new DatagramPacket(r.getBytes("ISO-8859-1"), r.length(), p.getAddress(), 8181));
				} catch (Exception e) {
					System.out.println("stand-in: " + e);
				}
		}, "discovery-standin");
		t.setDaemon(true);
		t.start();
	}

	private String discoveryReply() {
		byte[] t = model.tcpip;
		String domain = s(t, 32, 32);
		return "<broadcast><sender>Telrazo Storage Ver 2</sender><san_wwn>" + String.format("%016x", model.sanWwn) + "</san_wwn><system_name>" + model.name
				+ "</system_name><num_ctrls>1</num_ctrls><flags>0</flags><server_connection_state><mac>"
				+ String.format("%02x:%02x:%02x:%02x:%02x:%02x", t[8], t[9], t[10], t[11], t[12], t[13]) + "</mac><serial_no>"
				+ String.format("%016x", model.controllers.get(0).serial) + "</serial_no><ses_version>" + Integer.toHexString(model.sesVersion)
				+ "</ses_version><slot>0</slot><state>AVAIL</state><type>" + model.controllerHardware + "</type><id>01</id><dhcp>"
				+ ((t[3] & 1) != 0 ? "dynamic" : "static") + "</dhcp><ip>" + ip(t, 4) + "</ip><netmask>" + ip(t, 16) + "</netmask><gateway>" + ip(t, 28)
				+ "</gateway><dns1>" + ip(t, 20) + "</dns1><dns2>" + ip(t, 24) + "</dns2><domain>" + (domain.isEmpty() ? "none" : domain)
				+ "</domain></server_connection_state></broadcast>";
	}

	private static String ip(byte[] b, int o) {
		return (b[o] & 255) + "." + (b[o + 1] & 255) + "." + (b[o + 2] & 255) + "." + (b[o + 3] & 255);
	}

	/** The fields of a network_setup: address (or "dynamic"), netmask, gateway, dns1, dns2, domain. */
	private void networkSetup(String[] v) throws IOException {
		byte[] t = model.tcpip;
		t[3] = (byte) (v[0].equals("dynamic") ? t[3] | 1 : t[3] & ~1);
		int[] at = { 4, 16, 28, 20, 24 };
		for (int i = 0; i < at.length; i++)
			if (!v[i].equals("dynamic"))
				System.arraycopy(InetAddress.getByName(v[i]).getAddress(), 0, t, at[i], 4);
		Arrays.fill(t, 32, 64, (byte) 0);
		s(t, 32, v[5].equals("none") ? "" : v[5], 32);
		model.changed(0x9B);
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				new Thread(() -> serve(s)).start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket s) {
		try (Socket sock = s) {
			InputStream in = sock.getInputStream();
			int len = 0;
			for (String line; !(line = line(in)).isEmpty();)
				if (line.toLowerCase().startsWith("content-length:"))
					len = Integer.parseInt(line.substring(15).trim());
			byte[] body = in.readNBytes(len);
			String rsp = handle(new String(body, "ISO-8859-1").trim()) + "\r\n";
			while (stall)
				Thread.sleep(100);
			OutputStream out = sock.getOutputStream();
			out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/xml\r\nContent-Length: " + rsp.length() + "\r\n\r\n" + rsp).getBytes("ISO-8859-1"));
			out.flush();
		} catch (Exception e) {
			System.out.println("stand-in: " + e);
		}
	}

	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c; (c = in.read()) != -1 && c != '\n';)
			if (c != '\r')
				b.write(c);
		return b.toString("ISO-8859-1");
	}

	private static String tag(String s, String t) {
		int a = s.indexOf("<" + t + ">"), b = s.indexOf("</" + t + ">");
		return a < 0 || b < a ? "" : s.substring(a + t.length() + 2, b);
	}

	private void log(String line) {
		System.out.println("stand-in: " + line);
		log.add(line);
	}

	String handle(String body) {
		String id = tag(body, "id"), jj = id.equals("FF") || id.isEmpty() ? "01" : id;
		if (body.startsWith("<server_connection_state>")) {
			log("STATE id=" + id);
			return "<server_connection_state><state>AVAIL</state><type>" + model.connectionType + "</type><id>" + jj + "</id><name>" + model.name + "</name></server_connection_state>";
		}
		if (body.startsWith("<server_connection>")) {
			log("CONNECT " + tag(body, "state") + " id=" + id);
			return "<server_connection><state>AVAIL</state><type>" + model.connectionType + "</type><id>" + jj + "</id></server_connection>";
		}
		String cdb = tag(body, "cdb");
		if (!body.contains("<scsi_cmd>") || cdb.length() < 32) {
			log("UNKNOWN " + body);
			return "<id>" + id + "</id><err_con>unsupported request</err_con>";
		}
		byte[] c = hex(cdb);
		int op = c[0] & 0xff, code = c[2] & 0xff;
		if (op == 0x1d) {
			byte[] page = hex(tag(body, "data"));
			if (page.length < 2)
				page = new byte[2];
			log("SEND page=0x" + hex(new byte[] { page[0] }) + (page[0] == (byte) 0x82 ? " cmd=" + (page[1] & 0xff) : "") + " bytes=" + hex(page));
			if (page[0] == (byte) 0x82)
				synchronized (model) {
					response = command(page[1] & 0xff, page);
				}
			else if (page[0] == 2)
				synchronized (model) {
					int o = 8;
					for (int[] t : model.types())
						if (t[0] != 6)
							o += 4 + 4 * t[1];
						else if ((page[o + 4] & 0x80) != 0) {
							model.alarmMuted = (page[o + 7] & 0x40) != 0;
							model.changed(0x02);
						} else
							break;
				}
			return "<id>" + id + "</id><scsi_rsp><data></data></scsi_rsp>";
		}
		byte[] page = code == 0x82 ? response : model.build(code);
		if (op == 0xef) {
			int off = (int) n(c, 3, 3), len = (int) n(c, 6, 3);
			log("READ ef page=0x" + hex(new byte[] { c[2] }) + " off=" + off + " len=" + len);
			if (page != null) {
				int k = Math.max(0, Math.min(len, page.length - off));
				byte[] x = new byte[16 + k];
				n(x, 0, model.gen(code), 4);
				n(x, 4, x.length, 4);
				System.arraycopy(page, Math.min(off, page.length), x, 16, k);
				page = x;
			}
		} else
			log("READ 1c page=0x" + hex(new byte[] { c[2] }));
		if (page == null || (op != 0x1c && op != 0xef))
			return "<id>" + id + "</id><err_con>page not supported</err_con>";
		return "<id>" + id + "</id><scsi_rsp><data>" + hex(page) + "</data></scsi_rsp>";
	}

	static byte[] reply(int rsp, int arc, int size) {
		byte[] b = new byte[size];
		b[0] = (byte) 0x82;
		b[1] = (byte) rsp;
		n(b, 2, size - 4, 2);
		n(b, 4, 1, 4);
		b[8] = (byte) arc;
		return b;
	}

	private byte[] command(int cmd, byte[] page) {
		SystemModel m = model;
		byte[] p = new byte[Math.max(0, page.length - 8) + 64];
		System.arraycopy(page, 8, p, 0, page.length - 8);
		byte[] r = reply(0, 0, 12);
		switch (cmd) {
		case 1: {
			SystemModel.Raid raid = new SystemModel.Raid();
			int len = (int) n(p, 0, 2);
			raid.id = n(p, 4, 8) != 0 ? n(p, 4, 8) : 0x600050e000000100L + m.raids.size() + m.gen(0x80);
			raid.level = p[16];
			raid.profile = p[29];
			raid.name = s(p, 72, 32);
			for (int i = 0; i < p[31]; i++)
				raid.disks.add(n(p, len + 20 * i, 8));
			raid.sectors = n(capacity(p, len), 3, 8);
			for (long d : raid.disks)
				if (m.disk(d) != null)
					m.disk(d).wizard = 1;
			m.raids.add(raid);
			m.changed(0x80, 0x81, 0x91, 0x99);
			break;
		}
		case 2: {
			long id = n(p, 0, 8);
			SystemModel.Raid raid = m.raid(id);
			if (raid == null)
				return reply(3, 5, 12);
			m.raids.remove(raid);
			for (long d : raid.disks)
				if (m.disk(d) != null)
					m.disk(d).wizard = 0;
			m.volumes.removeIf(v -> v.raid == id);
			m.changed(0x80, 0x81, 0x91, 0x99, 0x9F);
			break;
		}
		case 5:
		case 6: {
			SystemModel.Raid raid = m.raid(n(p, 0, 8));
			if (raid == null)
				return reply(3, 5, 12);
			List<Long> all = new ArrayList<Long>(raid.disks);
			for (int i = 0; i < p[8]; i++)
				all.add(n(p, 12 + 20 * i, 8));
			byte[] q = new byte[40 + 20 * all.size()];
			q[16] = (byte) raid.level;
			q[31] = (byte) all.size();
			for (int i = 0; i < all.size(); i++)
				n(q, 40 + 20 * i, all.get(i), 8);
			byte[] c = capacity(q, 40);
			if (cmd == 6) {
				r = reply(0, 0, 40);
				System.arraycopy(c, 0, r, 9, 27);
				break;
			}
			raid.disks = all;
			raid.sectors = n(c, 3, 8);
			for (long d : all)
				m.disk(d).wizard = 1;
			m.changed(0x80, 0x81, 0x91, 0x99);
			break;
		}
		case 28:
			r = reply(0, 0, 40);
			System.arraycopy(capacity(p, (int) n(p, 0, 2)), 0, r, 9, 27);
			break;
		case 36: {
			SystemModel.Raid raid = m.raid(n(p, 0, 8));
			if (raid == null)
				return reply(3, 5, 12);
			r = reply(0, 0, 40);
			r[12] = (byte) raid.disks.size();
			r[13] = 1;
			r[14] = (byte) raid.disks.size();
			n(r, 15, raid.sectors + n(p, 8, 8), 8);
			n(r, 23, raid.sectors, 8);
			break;
		}
		case 42: {
			SystemModel.Raid raid = m.raid(n(p, 0, 8));
			if (raid == null)
				return reply(3, 5, 12);
			long free = raid.sectors;
			for (SystemModel.Volume v : m.volumes)
				if (v.raid == raid.id)
					free -= v.sectors;
			r = reply(0, 0, 20);
			n(r, 12, free, 8);
			break;
		}
		case 39:
		case 41: {
			SystemModel.Volume v = new SystemModel.Volume();
			v.id = n(p, 0, 8) != 0 ? n(p, 0, 8) : 0x600050e000000200L + m.volumes.size() + m.gen(0x9F);
			v.lun = p[9];
			v.raid = n(p, 16, 8);
			v.sectors = n(p, 24, 8);
			v.name = s(p, 32, 32);
			v.status = p[65];
			v.ports = (int) n(p, 66, 2);
			m.volumes.removeIf(x -> x.id == v.id);
			m.volumes.add(v);
			m.changed(0x9F);
			break;
		}
		case 40:
			long lv = n(p, 0, 8);
			m.volumes.removeIf(x -> x.id == lv);
			m.changed(0x9F);
			break;
		case 24:
		case 25:
			String name = s(p, 0, 16);
			m.users.removeIf(u -> u.name.equals(name));
			if (cmd == 24)
				m.users.add(new SystemModel.User(name, s(p, 16, 16), p[32]));
			m.changed(0x8A);
			break;
		case 26:
			return reply(2, 13, 12);
		case 27:
			return reply(3, 13, 12);
		case 30: {
			Calendar cal = Calendar.getInstance();
			cal.set((int) n(p, 0, 2), p[2] - 1, p[3], p[5], p[6], p[7]);
			m.clockOffset = cal.getTimeInMillis() - System.currentTimeMillis();
			break;
		}
		case 31: {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis() + m.clockOffset);
			r = reply(0, 0, 20);
			n(r, 12, cal.get(Calendar.YEAR), 2);
			r[14] = (byte) (cal.get(Calendar.MONTH) + 1);
			r[15] = (byte) cal.get(Calendar.DAY_OF_MONTH);
			r[16] = (byte) cal.get(Calendar.DAY_OF_WEEK);
			r[17] = (byte) cal.get(Calendar.HOUR_OF_DAY);
			r[18] = (byte) cal.get(Calendar.MINUTE);
			r[19] = (byte) cal.get(Calendar.SECOND);
			break;
		}
		case 16:
			r = reply(0, 0, 20);
			break;
		case 32: {
			int a = (int) (n(p, 0, 4) - 0x80A00000L), k = (int) n(p, 4, 2);
			if (m.memory.length < a + k)
				m.memory = java.util.Arrays.copyOf(m.memory, a + k);
			System.arraycopy(p, 8, m.memory, a, k);
			break;
		}
		case 33: {
			long sum = 0;
			for (int i = 0; i + 4 <= Math.min(n(p, 4, 4), m.memory.length); i += 4)
				sum += n(m.memory, i, 4);
			r = reply(0, 0, 20);
			n(r, 12, sum & 0xffffffffL, 4);
			break;
		}
		case 18: {
			int k = (int) Math.min(n(p, 0, 4), m.trace.length());
			r = reply(0, 0, 20 + k);
			n(r, 12, k, 4);
			n(r, 16, m.trace.length() - k, 4);
			s(r, 20, m.trace.substring(0, k), k);
			m.trace.delete(0, k);
			break;
		}
		case 50: {
			byte[] a = new byte[128];
			System.arraycopy(p, 0, a, 0, 128);
			n(a, 6, m.alerts.size() + 1, 2);
			m.alerts.add(a);
			break;
		}
		case 51: {
			int want = (int) n(p, 0, 2), seq = (int) n(p, 2, 2), k = 0;
			List<byte[]> out = new ArrayList<byte[]>();
			for (byte[] a : m.alerts)
				if (n(a, 6, 2) >= seq && out.size() < want)
					out.add(a);
			for (byte[] a : m.alerts)
				if (n(a, 6, 2) >= seq)
					k++;
			r = reply(0, 0, 16 + 128 * out.size());
			n(r, 12, out.size(), 2);
			n(r, 14, k - out.size(), 2);
			for (int i = 0; i < out.size(); i++)
				System.arraycopy(out.get(i), 0, r, 16 + 128 * i, 128);
			break;
		}
		case 43:
			System.arraycopy(p, 0, m.tcpip, 0, m.tcpip.length);
			m.changed(0x9B);
			break;
		case 46:
			System.arraycopy(p, 4, m.alertSetup, 0, m.alertSetup.length);
			m.changed(0x9D);
			break;
		case 8:
		case 9: {
			SystemModel.Raid raid = m.raid(n(p, 0, 8));
			SystemModel.Disk d = m.disk(n(p, 8, 8));
			if (d == null)
				return reply(3, 5, 12);
			d.wizard = cmd == 8 ? 0 : raid == null ? 3 : 2;
			if (raid != null && (cmd == 9 ? raid.disks.add(d.id) : raid.disks.remove(Long.valueOf(d.id))))
				raid.spares += cmd == 9 ? 1 : -1;
			m.changed(0x80, 0x81, 0x91, 0x99);
			break;
		}
		case 10:
			if (m.raid(n(p, 4, 8)) != null)
				m.raid(n(p, 4, 8)).name = s(p, 72, 32);
		case 12:
			m.changed(0x80, 0x81, 0x91, 0x99);
			break;
		case 14:
			for (int i = 0, o = 4; i < n(p, 0, 2); i++) {
				SystemModel.LunMap x = new SystemModel.LunMap(n(p, o + 8, 8), (int) n(p, o + 6, 2));
				for (int k = 0; k < (p[o + 1] & 0xff); k++)
					x.luns.add(new long[] { p[o + 17 + 12 * k] & 0xff, n(p, o + 20 + 12 * k, 8) });
				m.maps.removeIf(y -> y.host == x.host);
				if (!x.luns.isEmpty() || x.host >>> 48 == 0xf5ff)
					m.maps.add(x);
				o += 16 + 12 * (p[o + 1] & 0xff);
			}
			m.changed(0x83);
			break;
		case 15:
			for (int i = 0, o = 4; i < n(p, 0, 2); i++, o += (int) n(p, o + 2, 2)) {
				byte[] c = java.util.Arrays.copyOfRange(p, o, o + (int) n(p, o + 2, 2));
				if (m.channels.isEmpty())
					m.channels.addAll(m.portChannels());
				if (c[1] != 1)
					m.channels.replaceAll(x -> x[0] == c[0] ? c : x);
				else // FC, id = port + 2 * board: takes the requested hard address, link speed, topology
					for (byte[] x : m.channels)
						if (x[5] == c[5] && x[0] == c[0] - 2 * c[5]) {
							x[12] = c[12];
							x[20] = c[20];
							x[21] = c[21];
						}
			}
			m.changed(0x84);
			break;
		case 20: case 21: m.changed(0x88); break;
		case 37:
			for (int i = 0; i < (p[0] & 0xff); i++)
				m.names.add(java.util.Arrays.copyOfRange(p, 4 + 48 * i, 52 + 48 * i));
			m.changed(0x92);
			break;
		case 38:
			m.names.removeIf(x -> n(p, 0, 8) == -1L || n(x, 0, 8) == n(p, 0, 8));
			m.changed(0x92);
			break;
		case 44:
		case 45:
			m.schedules.removeIf(x -> cmd == 44 ? n(x, 24, 8) == n(p, 28, 8) : n(x, 0, 2) == n(p, 2, 2));
			if (cmd == 44) {
				byte[] x = java.util.Arrays.copyOfRange(p, 4, 92);
				n(x, 0, m.schedules.size() + m.gen(0x9C), 2);
				m.schedules.add(x);
			}
			m.changed(0x9C);
			break;
		case 3: case 4: case 7: case 11: case 13: case 17: case 19: case 22: case 23:
		case 29: case 34: case 47: case 49:
			break;
		default:
			return reply(5, 0, 12);
		}
		return r;
	}

	/** Capacity reply fields from byte 9: disks, rows, columns, net, raw, unusable sectors. */
	private byte[] capacity(byte[] p, int len) {
		int parts = p[31], spares = p[32], data = parts - spares, level = p[16];
		long min = Long.MAX_VALUE, raw = 0;
		for (int i = 0; i < parts; i++) {
			SystemModel.Disk d = model.disk(n(p, len + 20 * i, 8));
			long sz = d == null ? 0 : d.sectors;
			min = Math.min(min, sz);
			raw += sz;
		}
		int useful = level == 0 ? data : level == 1 || level == 10 ? data / 2 : level == 6 ? data - 2 : data - 1;
		long net = parts == 0 ? 0 : min * Math.max(useful, 0);
		byte[] b = new byte[27];
		b[0] = (byte) parts;
		b[1] = 1;
		b[2] = (byte) data;
		n(b, 3, net, 8);
		n(b, 11, raw, 8);
		n(b, 19, raw - (parts == 0 ? 0 : min * data), 8);
		return b;
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02X", x & 0xff));
		return sb.toString();
	}

	static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return b;
	}
}
