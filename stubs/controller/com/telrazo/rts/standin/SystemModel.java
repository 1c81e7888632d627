// Stand-in for the RAID controller device (not the device): the model of one storage system and
// the SES pages built from it, in the byte layouts the program's ses.* parsers read.
package com.telrazo.rts.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemModel {
	public static class Disk {
		public long id, sectors = 976773168L;
		public int status, wizard;
		public boolean present = true;
		public String vendor = "SEAGATE", model = "ST3500320NS", serial;
		public Disk(long id) { this.id = id; serial = "SN" + Long.toHexString(id & 0xffff); }
	}
	public static class Part {
		public int status = 1, value;
		public Part(int value) { this.value = value; }
	}
	public static class Ctrl {
		public long serial, cluster;
		public int slot;
		public String model = "STANDIN-CTRL", firmware = "0100";
		public Ctrl(int slot) { this.slot = slot; serial = 0x5000504300000100L + slot; cluster = 0x5000504300000200L + slot; }
	}
	public static class Raid {
		public long id, sectors;
		public String name = "";
		public int level = 5, state = 3, progress, profile = 2, spares;
		public List<Long> disks = new ArrayList<Long>();
	}
	public static class Volume {
		public long id, raid, sectors;
		public String name = "";
		public int lun, ports = 0xFCFC, status;
	}
	/** A LUN map descriptor (0x83): initiator or global port id, port bits (cleared = mapped), {lun, lv} pairs. */
	public static class LunMap {
		public long host;
		public int ports;
		public final List<long[]> luns = new ArrayList<long[]>();
		public LunMap(long host, int ports) { this.host = host; this.ports = ports; }
	}
	/** A host login (0x85): node and port name, login status (2 logged in). */
	public static class Login {
		public long node, port;
		public int status = 2;
		public Login(long node, long port) { this.node = node; this.port = port; }
	}
	public static class User {
		public String name, password;
		public int rights = 1;
		public User(String n, String p, int r) { name = n; password = p; rights = r; }
	}

	public long sanWwn = 0x2000005043000001L, enclosureId = 0x5000504300000001L;
	public int sesVersion = 21, controllerHardware = 3;
	public String connectionType = "ETH_EAM", name = "STANDIN-16", vendor = "TELRAZO", product = "STANDIN-16", revision = "0100";
	public final List<Disk> disks = new ArrayList<Disk>();
	public final List<Part> psus = new ArrayList<Part>(), fans = new ArrayList<Part>(), temps = new ArrayList<Part>();
	public final List<Ctrl> controllers = new ArrayList<Ctrl>();
	public final List<Raid> raids = new ArrayList<Raid>();
	public final List<Volume> volumes = new ArrayList<Volume>();
	public final List<User> users = new ArrayList<User>();
	/** Raw channel descriptors of page 0x84 (when empty, the ports below); RC 15 fills them from the ports, then replaces one by channel id (FC: sets its requested values). */
	public final List<byte[]> channels = new ArrayList<byte[]>();
	/** Host port (channel) ids of each controller: FC ports, or SCSI when controllerHardware is 0. */
	public int[] ports = { 0, 1 };
	public final List<LunMap> maps = new ArrayList<LunMap>();
	public final List<Login> logins = new ArrayList<Login>();
	public final List<byte[]> names = new ArrayList<byte[]>();
	public final List<byte[]> alerts = new ArrayList<byte[]>(), schedules = new ArrayList<byte[]>();
	public final StringBuilder trace = new StringBuilder();
	public String[] profiles = { "Workstation", "File Server" };
	public boolean alarmMuted;
	public long clockOffset;
	public byte[] memory = new byte[0];
	public byte[] tcpip = new byte[64], alertSetup = new byte[428];
	final Map<Integer, Integer> upd = new HashMap<Integer, Integer>();
	static final int[] PAGES = { 0x00, 0x01, 0x02, 0x05, 0x07, 0x80, 0x91, 0x99, 0x9F, 0x87, 0x97, 0x8A, 0x88, 0x8B, 0x92, 0x83, 0x84, 0x85, 0x9B, 0x9C, 0x9D };

	public SystemModel() {
		for (int i = 0; i < 16; i++)
			disks.add(new Disk(0x50000c5000000000L + i));
		for (int i = 0; i < 2; i++) {
			psus.add(new Part(0));
			fans.add(new Part(3));
			controllers.add(new Ctrl(i));
		}
		for (int i = 0; i < 3; i++)
			temps.add(new Part(35));
		Raid r = new Raid();
		r.id = 0x600050e0000000a1L;
		r.name = "Array0";
		for (int i = 0; i < 4; i++) {
			r.disks.add(disks.get(i).id);
			disks.get(i).wizard = 1;
		}
		r.sectors = 3 * disks.get(0).sectors;
		raids.add(r);
		Volume v = new Volume();
		v.id = 0x600050e0000000b1L;
		v.raid = r.id;
		v.name = "Volume0";
		v.sectors = r.sectors;
		volumes.add(v);
		for (int i = 0; i < 4; i++) {
			LunMap g = new LunMap(0xf5ff000000000000L + i, 0xFFFF & ~(i < 2 ? 1 << i : 1 << (i + 6)));
			g.luns.add(new long[] { 0, v.id });
			maps.add(g);
		}
		users.add(new User("admin", "admin", 1));
		byte[] ip = { 127, 0, 0, 1, 0, 0x11, 0x22, 0x33, 0x44, 0x55, 0, 0, (byte) 255, 0, 0, 0 };
		System.arraycopy(ip, 0, tcpip, 4, ip.length);
	}

	/** Bumps the update counters of the given pages (0x01, 0x02, 0x05 and 0x07 share one). */
	public synchronized void changed(int... pages) {
		for (int p : pages)
			upd.put(key(p), gen(p) + 1);
	}

	/** Adds an alert to the log that READ_ALERTS returns (type 0 warning, 1 notification). */
	public synchronized void alert(int type, String message) {
		byte[] a = new byte[128];
		java.util.Calendar c = java.util.Calendar.getInstance();
		a[0] = (byte) type;
		n(a, 6, alerts.size() + 1, 2);
		n(a, 8, c.get(java.util.Calendar.YEAR), 2);
		a[10] = (byte) (c.get(java.util.Calendar.MONTH) + 1);
		a[11] = (byte) c.get(java.util.Calendar.DAY_OF_MONTH);
		a[12] = (byte) c.get(java.util.Calendar.DAY_OF_WEEK);
		a[13] = (byte) c.get(java.util.Calendar.HOUR_OF_DAY);
		a[14] = (byte) c.get(java.util.Calendar.MINUTE);
		a[15] = (byte) c.get(java.util.Calendar.SECOND);
		s(a, 16, message, 112);
		alerts.add(a);
	}

	static int key(int p) { return p == 2 || p == 5 || p == 7 ? 1 : p; }

	synchronized int gen(int p) {
		Integer g = upd.get(key(p));
		return g == null ? 1 : g;
	}

	public synchronized Disk disk(long id) {
		for (Disk d : disks)
			if (d.id == id)
				return d;
		return null;
	}

	public synchronized Raid raid(long id) {
		for (Raid r : raids)
			if (r.id == id)
				return r;
		return null;
	}

	static void n(byte[] b, int off, long v, int len) {
		for (int i = len - 1; i >= 0; i--, v >>= 8)
			b[off + i] = (byte) v;
	}

	static void s(byte[] b, int off, String v, int len) {
		for (int i = 0; i < len && v != null && i < v.length(); i++)
			b[off + i] = (byte) v.charAt(i);
	}

	static long n(byte[] b, int off, int len) {
		long v = 0;
		for (int i = 0; i < len; i++)
			v = v << 8 | (b[off + i] & 0xff);
		return v;
	}

	static String s(byte[] b, int off, int len) {
		StringBuilder sb = new StringBuilder();
		for (int i = off; i < off + len && b[i] != 0; i++)
			sb.append((char) b[i]);
		return sb.toString().trim();
	}

	byte[] page(int code, int size) {
		byte[] b = new byte[size];
		b[0] = (byte) code;
		n(b, 2, size - 4, 2);
		n(b, 4, gen(code), 4);
		return b;
	}

	byte[] table(int code, int count, int len, int header) {
		byte[] b = page(code, header + count * len);
		n(b, header - 4, count, 2);
		n(b, header - 2, len, 2);
		return b;
	}

	int[][] types() {
		return new int[][] { { 0x02, psus.size() }, { 0x03, fans.size() }, { 0x04, temps.size() }, { 0x06, 1 }, { 0x07, controllers.size() }, { 0x17, disks.size() } };
	}

	/** Channel descriptors of the ports: SCSI (48 bytes, 40 MB/s, id 7, all ids) or FC (80 bytes, 4 Gb point to point). */
	public List<byte[]> portChannels() {
		List<byte[]> l = new ArrayList<byte[]>();
		boolean scsi = controllerHardware == 0;
		for (Ctrl c : controllers)
			for (int p : ports) {
				byte[] d = new byte[scsi ? 48 : 80];
				d[0] = (byte) p;
				d[1] = (byte) (scsi ? 2 : 1);
				d[3] = (byte) d.length;
				d[4] = 2;
				d[5] = (byte) c.slot;
				d[6] = (byte) (scsi ? 3 : 4);
				d[7] = (byte) (scsi ? 1 : 3);
				if (scsi) {
					s(d, 9, "100", 3);
					d[12] = 7;
					d[13] = 3;
					n(d, 14, 0xFFFF, 2);
				} else {
					d[9] = 1;
					d[12] = d[15] = (byte) (1 + 2 * c.slot + p);
					n(d, 16, 0x08000800L, 4);
					n(d, 24, 0x2100005043000000L + 16 * c.slot + p, 8);
					n(d, 32, sanWwn, 8);
					n(d, 72, c.cluster, 8);
				}
				l.add(d);
			}
		return l;
	}

	int elements() {
		int n = 0;
		for (int[] t : types())
			n += 1 + t[1];
		return n;
	}

	/** The page with the given code, or null when the stand-in does not serve it. */
	public synchronized byte[] build(int code) {
		byte[] b;
		int o = 0;
		switch (code) {
		case 0x00:
			b = new byte[5 + PAGES.length];
			n(b, 2, PAGES.length + 1, 2);
			for (int p : PAGES)
				b[4 + o++] = (byte) p;
			b[4 + o] = (byte) 0x8C;
			return b;
		case 0x8C:
			b = page(code, 16);
			n(b, 8, sanWwn, 8);
			return b;
		case 0x90:
		case 0x8F:
			int dl = code == 0x90 ? 12 : 8, h = code == 0x90 ? 20 : 12;
			b = page(code, h + dl * PAGES.length);
			b[8] = (byte) PAGES.length;
			b[9] = (byte) dl;
			b[10] = (byte) sesVersion;
			for (int p : PAGES) {
				b[h + o] = (byte) p;
				n(b, h + o + dl - 4, gen(p), 4);
				if (dl == 12)
					n(b, h + o + 4, gen(p), 4);
				o += dl;
			}
			return b;
		case 0x8A:
			b = table(code, users.size(), 64, 16);
			b[12] = (byte) users.size();
			b[13] = 0;
			for (User u : users) {
				s(b, 16 + o, u.name, 16);
				s(b, 32 + o, u.password, 16);
				b[48 + o] = (byte) u.rights;
				o += 64;
			}
			return b;
		case 0x01:
			int[][] t = types();
			b = page(code, 48 + 4 * t.length);
			b[10] = (byte) t.length;
			b[11] = 0x24;
			n(b, 12, enclosureId, 8);
			s(b, 20, vendor, 8);
			s(b, 28, product, 16);
			s(b, 44, revision, 4);
			for (int[] x : t) {
				b[48 + o++] = (byte) x[0];
				b[48 + o++] = (byte) x[1];
				o += 2;
			}
			return b;
		case 0x02:
		case 0x05:
			b = page(code, 8 + 4 * elements());
			o = 8;
			for (int[] x : types())
				for (int i = -1; i < x[1]; i++, o += 4) {
					if (code == 0x05) {
						if (x[0] == 4 && i >= 0)
							n(b, o, 0x4B412414L, 4);
						continue;
					}
					b[o] = 1;
					if (i < 0)
						continue;
					if (x[0] == 0x17) {
						Disk d = disks.get(i);
						b[o] = (byte) (d.present ? d.status == 0 ? 1 : d.status == 2 ? 2 : 3 : 5);
						b[o + 1] = (byte) i;
					} else if (x[0] == 2 || x[0] == 3) {
						Part p = (x[0] == 2 ? psus : fans).get(i);
						b[o] = (byte) p.status;
						b[o + 3] = (byte) (0x20 | p.value | (p.status == 2 ? 0x40 : 0));
					} else if (x[0] == 4) {
						b[o] = (byte) temps.get(i).status;
						b[o + 2] = (byte) (temps.get(i).value + 20);
					} else if (x[0] == 6)
						b[o + 3] = (byte) (alarmMuted ? 0x40 : 0);
					else if (x[0] == 7)
						b[o + 2] = (byte) (i == 0 ? 1 : 0);
				}
			return b;
		case 0x07:
			int size = 8;
			for (int[] x : types())
				size += 4 + x[1] * (x[0] == 0x17 ? 64 : x[0] == 7 ? 68 : 8);
			b = page(code, size);
			o = 8;
			for (int[] x : types()) {
				o += 4;
				for (int i = 0; i < x[1]; i++) {
					int len = x[0] == 0x17 ? 60 : x[0] == 7 ? 64 : 4;
					n(b, o + 2, len, 2);
					if (x[0] == 0x17) {
						Disk d = disks.get(i);
						s(b, o + 4, d.vendor, 8);
						s(b, o + 12, d.model, 16);
						s(b, o + 28, "0001", 4);
						s(b, o + 32, d.serial, 8);
						s(b, o + 40, String.format("%016x", d.id), 16);
						s(b, o + 56, "0", 4);
						n(b, o + 60, d.sectors, 4);
					} else if (x[0] == 7) {
						Ctrl c = controllers.get(i);
						s(b, o + 4, vendor, 8);
						s(b, o + 12, c.model, 16);
						s(b, o + 28, c.firmware, 4);
						s(b, o + 32, String.format("%016x", c.serial), 16);
						s(b, o + 48, "" + c.slot, 4);
						s(b, o + 52, i == 0 ? "Master" : "Good", 8);
						s(b, o + 60, "1024", 8);
					} else
						s(b, o + 4, "STD", 4);
					o += 4 + len;
				}
			}
			return b;
		case 0x80:
			size = 8;
			for (Raid r : raids)
				size += 136 + 20 * r.disks.size();
			b = page(code, size);
			b[1] = (byte) raids.size();
			o = 8;
			for (Raid r : raids) {
				n(b, o, 136, 2);
				n(b, o + 2, gen(0x80), 2);
				n(b, o + 4, r.id, 8);
				b[o + 16] = (byte) r.level;
				b[o + 18] = (byte) (r.disks.size() - r.spares);
				b[o + 19] = 1;
				n(b, o + 20, 0x80, 2);
				b[o + 22] = 8;
				b[o + 23] = 1;
				b[o + 24] = 1;
				b[o + 25] = (byte) 0x80;
				b[o + 28] = (byte) r.state;
				b[o + 29] = (byte) r.profile;
				b[o + 30] = (byte) r.progress;
				b[o + 31] = (byte) r.disks.size();
				b[o + 32] = (byte) r.spares;
				b[o + 33] = 0x11;
				n(b, o + 40, r.sectors, 8);
				s(b, o + 72, r.name, 32);
				o += 136;
				for (long id : r.disks) {
					Disk d = disk(id);
					n(b, o, id, 8);
					n(b, o + 12, d == null ? 0 : d.sectors, 4);
					b[o + 16] = 3;
					o += 20;
				}
			}
			return b;
		case 0x81:
			b = page(code, 8 + 4 * raids.size());
			b[1] = (byte) raids.size();
			for (Raid r : raids) {
				b[8 + o] = (byte) r.state;
				b[9 + o] = (byte) r.progress;
				n(b, 10 + o, gen(0x81), 2);
				o += 4;
			}
			return b;
		case 0x91:
			b = page(code, 16 + 64 * raids.size());
			b[1] = (byte) raids.size();
			n(b, 8, controllers.isEmpty() ? 0 : controllers.get(0).cluster, 8);
			for (Raid r : raids) {
				n(b, 16 + o, r.id, 8);
				b[24 + o] = (byte) r.state;
				b[25 + o] = (byte) r.progress;
				n(b, 26 + o, gen(0x91), 2);
				o += 64;
			}
			return b;
		case 0x99:
			b = table(code, disks.size(), 96, 12);
			o = 12;
			for (Disk d : disks) {
				n(b, o, d.id, 8);
				s(b, o + 8, d.vendor, 8);
				s(b, o + 16, d.model, 16);
				s(b, o + 32, "0001", 4);
				s(b, o + 36, d.serial, 16);
				b[o + 52] = 1;
				b[o + 54] = (byte) disks.indexOf(d);
				b[o + 55] = (byte) (d.present ? d.status : 4);
				b[o + 56] = (byte) d.wizard;
				b[o + 57] = 2;
				n(b, o + 60, enclosureId, 8);
				n(b, o + 72, d.sectors, 4);
				o += 96;
			}
			return b;
		case 0x9F:
			b = table(code, volumes.size(), 68, 12);
			o = 12;
			for (Volume v : volumes) {
				n(b, o, v.id, 8);
				b[o + 9] = (byte) v.lun;
				n(b, o + 16, v.raid, 8);
				n(b, o + 24, v.sectors, 8);
				s(b, o + 32, v.name, 32);
				b[o + 65] = (byte) v.status;
				n(b, o + 66, v.ports, 2);
				o += 68;
			}
			return b;
		case 0x97:
			b = table(code, controllers.size(), 116, 12);
			o = 12;
			for (Ctrl c : controllers) {
				n(b, o, c.serial, 8);
				n(b, o + 8, c.cluster, 8);
				b[o + 16] = (byte) c.slot;
				b[o + 17] = (byte) (o == 12 ? 1 : 0);
				b[o + 18] = (byte) controllerHardware;
				n(b, o + 20, 0x01010102L, 4);
				s(b, o + 24, c.model, 16);
				s(b, o + 40, "STANDIN", 8);
				s(b, o + 48, "CPU", 8);
				n(b, o + 56, 800, 2);
				n(b, o + 58, 1024, 2);
				n(b, o + 60, 512, 2);
				s(b, o + 80, c.firmware, 4);
				s(b, o + 92, vendor, 8);
				s(b, o + 100, product, 16);
				o += 116;
			}
			return b;
		case 0x88:
			b = page(code, 8 + 136 * profiles.length);
			b[1] = (byte) profiles.length;
			for (int i = 0; i < profiles.length; i++, o += 136) {
				n(b, 8 + o, 136, 2);
				b[24 + o] = 0x0F;
				b[32 + o] = 1;
				b[37 + o] = (byte) (i + 1);
				s(b, 80 + o, profiles[i], 32);
			}
			return b;
		case 0x92:
			b = table(code, names.size(), 48, 16);
			for (byte[] x : names)
				System.arraycopy(x, 0, b, 16 + 48 * o++, 48);
			return b;
		case 0x8B:
			return table(code, 0, 0, 16);
		case 0x83:
			size = 12;
			for (LunMap x : maps)
				size += 16 + 12 * x.luns.size();
			b = page(code, size);
			n(b, 8, maps.size(), 2);
			o = 12;
			for (LunMap x : maps) {
				b[o + 1] = (byte) x.luns.size();
				n(b, o + 2, 16 + 12 * x.luns.size(), 2);
				n(b, o + 6, x.ports, 2);
				n(b, o + 8, x.host, 8);
				o += 16;
				for (long[] l : x.luns) {
					b[o + 1] = (byte) l[0];
					n(b, o + 4, l[1], 8);
					o += 12;
				}
			}
			return b;
		case 0x9C:
			b = table(code, schedules.size(), 88, 12);
			for (byte[] x : schedules)
				System.arraycopy(x, 0, b, 12 + 88 * o++, 88);
			return b;
		case 0x87:
			b = table(code, controllers.size(), 24, 12);
			b[9] = (byte) controllers.size();
			o = 12;
			for (Ctrl c : controllers) {
				n(b, o, c.cluster, 8);
				n(b, o + 8, c.serial, 8);
				b[o + 16] = (byte) c.slot;
				b[o + 18] = 3;
				o += 24;
			}
			return b;
		case 0x84:
			List<byte[]> ch = channels.isEmpty() ? portChannels() : channels;
			for (byte[] c : ch)
				o += c.length;
			b = page(code, 8 + o);
			b[1] = (byte) ch.size();
			o = 8;
			for (byte[] c : ch) {
				System.arraycopy(c, 0, b, o, c.length);
				o += c.length;
			}
			return b;
		case 0x85:
			b = page(code, 12 + 32 * logins.size());
			b[8] = (byte) logins.size();
			n(b, 9, 32, 3);
			o = 12;
			for (Login l : logins) {
				n(b, o, l.node, 8);
				n(b, o + 8, l.port, 8);
				b[o + 17] = (byte) l.status;
				b[o + 22] = 1;
				n(b, o + 24, controllers.isEmpty() ? 0 : controllers.get(0).cluster, 8);
				o += 32;
			}
			return b;
		case 0x9B:
			b = table(code, 1, tcpip.length, 12);
			System.arraycopy(tcpip, 0, b, 12, tcpip.length);
			return b;
		case 0x9D:
			b = table(code, 1, alertSetup.length, 12);
			System.arraycopy(alertSetup, 0, b, 12, alertSetup.length);
			return b;
		}
		return null;
	}
}
