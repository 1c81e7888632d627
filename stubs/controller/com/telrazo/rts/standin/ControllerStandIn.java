// Stand-in for the RAID controller device (not the device): serves the controller's HTTP agent
// protocol (notes/device.md) on 127.0.0.1 from a SystemModel, acknowledges every SEND DIAGNOSTIC
// command, answers the data-returning ones and logs one decoded line per request.
// Run: java -cp target/test-classes com.telrazo.rts.standin.ControllerStandIn [port]
package com.telrazo.rts.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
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

	public ControllerStandIn(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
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
		int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("standin.port", "0"));
		System.out.println("controller stand-in on 127.0.0.1:" + new ControllerStandIn(port).port());
		Thread.currentThread().join();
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
		case 6:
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
		case 33:
			r = reply(0, 0, 20);
			break;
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
		case 8: case 9: case 10: case 12:
			m.changed(0x80, 0x81, 0x91, 0x99);
			break;
		case 14: m.changed(0x83); break;
		case 20: case 21: m.changed(0x88); break;
		case 37: case 38: m.changed(0x92); break;
		case 44: case 45: m.changed(0x9C); break;
		case 3: case 4: case 5: case 7: case 11: case 13: case 15: case 17: case 19: case 22: case 23:
		case 29: case 32: case 34: case 47: case 49:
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
