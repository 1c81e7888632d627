package com.telrazo.rts.ses;

import com.telrazo.rts.http.HttpSend;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.ses.generationcode.GenerationCode;
import com.telrazo.rts.ses.generationcode.PageDescriptor;
import com.telrazo.rts.util.Convert;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ResourceBundle;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class SesPages {
	static ResourceBundle res;

	public static PrepStatement prepStmt;
	ResultSet rs = null;

	int hba_id = 0;
	int bus_id = 0;
	int target_id = 0;
	int lun_id = 0;
	PageDescriptor page_desc = null;
	int page_number = -1;
	long gen_code = -1;

	static String str;
	static String zero;
	
	static byte[] CDB;
	static StringBuffer cdbData;
	
	public static void delete_table_entries() throws Exception {
		try {
			// Each statement field is checked before use, and a null one causes the whole shared
			// PrepStatement to be rebuilt.
			if (prepStmt.raidDelAll == null) prepStmt = new PrepStatement();
			prepStmt.raidDelAll.execute();
			if (prepStmt.mapDelAll == null) prepStmt = new PrepStatement();
			prepStmt.mapDelAll.execute();
			if (prepStmt.lun_del_all == null ) prepStmt = new PrepStatement();
			prepStmt.lun_del_all.execute();
			if (prepStmt.login_del_all == null) prepStmt = new PrepStatement();
			prepStmt.login_del_all.execute();
			if (prepStmt.fibrechannel_del_all == null) prepStmt = new PrepStatement();
			prepStmt.fibrechannel_del_all.execute();
			if (prepStmt.disk_error_del_all == null) prepStmt = new PrepStatement();
			prepStmt.disk_error_del_all.execute();
			if (prepStmt.ctrlDelAll == null) prepStmt = new PrepStatement();
			prepStmt.ctrlDelAll.execute();
			if (prepStmt.encl_del_all == null) prepStmt = new PrepStatement();
			prepStmt.encl_del_all.execute();
			if (prepStmt.disk_del_all == null) prepStmt = new PrepStatement();
			prepStmt.disk_del_all.execute();
			if (prepStmt.eam_del_all == null) prepStmt = new PrepStatement();
			prepStmt.eam_del_all.execute();
			if (prepStmt.fan_del_all == null) prepStmt = new PrepStatement();
			prepStmt.fan_del_all.execute();
			if (prepStmt.pbm_del_all == null) prepStmt = new PrepStatement();
			prepStmt.pbm_del_all.execute();
			if (prepStmt.psu_del_all == null) prepStmt = new PrepStatement();
			prepStmt.psu_del_all.execute();
			if (prepStmt.probe_del_all == null) prepStmt = new PrepStatement();
			prepStmt.probe_del_all.execute();
			if (prepStmt.alarm_del_all == null) prepStmt = new PrepStatement();
			prepStmt.alarm_del_all.execute();
			if (prepStmt.target_del_all == null) prepStmt = new PrepStatement();
			prepStmt.target_del_all.execute();
			if (prepStmt.log_del_all == null) prepStmt = new PrepStatement();
			prepStmt.log_del_all.execute();
			if (prepStmt.ProfDelAll == null) prepStmt = new PrepStatement();
			prepStmt.ProfDelAll.execute();
			if (prepStmt.sesDelAll == null) prepStmt = new PrepStatement();
			prepStmt.sesDelAll.execute();
			if (prepStmt.systemDelAll == null) prepStmt = new PrepStatement();
			prepStmt.systemDelAll.executeUpdate();
			if (prepStmt.genDelAll == null) prepStmt = new PrepStatement();
			prepStmt.genDelAll.execute();
			if (prepStmt.user_del_all == null) prepStmt = new PrepStatement();
			prepStmt.user_del_all.execute();
			if (prepStmt.part_del_all == null) prepStmt = new PrepStatement();
			prepStmt.part_del_all.execute();
			if (prepStmt.elem_del_all == null) prepStmt = new PrepStatement();
			prepStmt.elem_del_all.execute();
			if (prepStmt.comm_del_all == null) prepStmt = new PrepStatement();
			prepStmt.comm_del_all.execute();
			if (prepStmt.bbu_del_all == null) prepStmt = new PrepStatement();
			prepStmt.bbu_del_all.execute();
			// With every table empty the next refresh must reload all pages, so the flag is raised
			// and both stored generation codes are invalidated.
			refresh_all = true;
			raid_generation_code = -1;
			env_generation_code = -1;
		} catch (SQLException e) {
			System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
			e.printStackTrace(System.out);
		}
	}


	public static boolean refresh_all;
	public static GenerationCode generationcode;
	static long env_generation_code;
	static long raid_generation_code;
	public static String this_ctrl_wwn;
	
	String reportBadDisksInRaid(String raid_unique) {
		String messageOutput = new String(" " + res.getString("Bad_disks") + ": ");
		int state = -1;
		int num_parts = 0;
		String disk_name = "";
		
		boolean diskListed = false;
		
		ResultSet partitionInfo = null;
		try {
			if (prepStmt.partraidSelect == null) prepStmt = new PrepStatement();
			prepStmt.partraidSelect.clearParameters();
			prepStmt.partraidSelect.setString(1, raid_unique);
			prepStmt.partraidSelect.setString(2, this_ctrl_wwn);
			ResultSet partRs = prepStmt.partraidSelect.executeQuery();
			while (partRs.next()) {
				disk_name = partRs.getString("unique_id");
				disk_name = disk_name.toLowerCase();
				try {
					if (prepStmt.diskInfo == null) prepStmt = new PrepStatement();
					prepStmt.diskInfo.clearParameters();
					prepStmt.diskInfo.setString(1, disk_name);
					partitionInfo = prepStmt.diskInfo.executeQuery();
					if (partitionInfo.first()) {
						state = partitionInfo.getInt("state");
						// States 2, 3, 4, 5 and 7 put the disk on the bad list. Any other state is
						// skipped.
						switch (state) {
							case 2:
							case 3:
							case 4:
							case 5:
							case 7:
								messageOutput += disk_name + ", ";
								diskListed = true;
								break;
							default:
								break;
						}
					} else {
						// a disk without a disk record is reported as bad
						messageOutput += disk_name + ", ";
						diskListed = true;
					}
					partitionInfo.close();
				} catch (SQLException e) {
					System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
					e.printStackTrace(System.out);
				}
			}
			partRs.close();
		} catch (Exception ex) {
			Convert.DisplayStackTrace(ex);
		}	
		
		if (diskListed) {
			// drop the trailing ", "
			messageOutput = messageOutput.substring(0, (messageOutput.length() - 2));
			System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
			System.out.println(messageOutput + "\n");
			return messageOutput;
		}
		// An empty string means no disk was listed.
		return new String("");
	}


	static String convertConnectionIdToStr(int connection_id) {
		String str_con_id = "";
		String temp = "";

		try {
			temp = Integer.toHexString(connection_id);
			StringBuffer tmpStrCon = new StringBuffer(0);
			// Pads to at least two digits using the static zero, which the CDB builders set to
			// "0", e.g. 10 gives "0A" and 4096 gives "1000".
			if (temp.length() == 1) tmpStrCon.append(zero);
			tmpStrCon.append(temp.toUpperCase());

			str_con_id = tmpStrCon.toString();
			tmpStrCon.setLength(0);
			tmpStrCon = null;
		} catch (Exception ex) {
			Convert.DisplayStackTrace(ex);
		}
		return str_con_id;
	}

	public static String BuildCDBXMLMessage(int connection_id, int hba_id, int bus_id, int target_id, int lun_id, String cdb_data) {
		String zero = "0";

		String str_con_id = convertConnectionIdToStr(connection_id);

		StringBuffer url_message_buffer = new StringBuffer();
		url_message_buffer.setLength(0);
		// Values are inserted as given, without escaping. The eam and data elements are always
		// sent empty.
		url_message_buffer.append("<id>").append(str_con_id).append("</id>");
		url_message_buffer.append("<scsi_cmd>");
		url_message_buffer.append("<agent>");
		url_message_buffer.append("<hba>").append(hba_id).append("</hba>");
		url_message_buffer.append("<bus>").append(bus_id).append("</bus>");
		url_message_buffer.append("<target>").append(target_id).append("</target>");
		url_message_buffer.append("<lun>").append(lun_id).append("</lun>");
		url_message_buffer.append("</agent>");
		url_message_buffer.append("<eam>");
		url_message_buffer.append("</eam>");
		url_message_buffer.append("<cdb>").append(cdb_data).append("</cdb>");
		url_message_buffer.append("<data></data>");
		url_message_buffer.append("</scsi_cmd>");

		String returnString = url_message_buffer.toString();
		url_message_buffer.setLength(0);
		url_message_buffer = null;
		return returnString;
	}

	public static String BuildReceiveDiagCDB(int page_code) {
		// The CDB builders share the static CDB and cdbData buffers, which must already exist,
		// with CDB holding at least 16 bytes. Every call overwrites them, so keep only the
		// returned String.
		cdbData.setLength(0);
		CDB[0] = (byte)0x1C;
		CDB[1] = (byte)0x01;
		// Only the low 8 bits of page_code fit in this byte.
		CDB[2] = (byte)page_code;
		CDB[3] = 0x0;
		CDB[4] = 0x0;
		CDB[5] = 0x0;
		CDB[6] = 0x0;
		CDB[7] = 0x0;
		CDB[8] = 0x0;
		CDB[9] = 0x0;
		CDB[10] = 0x0;
		CDB[11] = 0x0;
		CDB[12] = 0x0;
		CDB[13] = 0x0;
		CDB[14] = 0x0;
		CDB[15] = 0x0;

		str = "";
		zero = "0";
		int num = -1;
		int cdb_len = CDB.length;
		byte cdb_byte = -1;

		// render each CDB byte as two hex digits
		for (int i=0; i<cdb_len; i++) {
			cdb_byte = CDB[i];
			if (cdb_byte < 0) {
				// Maps a negative byte to its unsigned value, e.g. (byte)0xEF is -17, giving 256 -
				// 17 = 239 and "ef". Output is lowercase hex with two digits per byte, so a
				// 16-byte CDB yields 32 characters.
				num = 256 - Math.abs(cdb_byte);
				str = Integer.toHexString(num);
			} else {
				str = Integer.toHexString(cdb_byte);
			}
			if (str.length() == 1) cdbData.append(zero);
			cdbData.append(str);
		}
		return cdbData.toString();
	}
	public static String BuildExtendedReceiveDiagCDB(int page_code, long offset, long length) {
		cdbData.setLength(0);
		CDB[0] = (byte)0xEF;
		CDB[1] = (byte)0x0;
		CDB[2] = (byte)page_code;
		Convert.convertLongToHexArray(offset, CDB, 3, 3);
		Convert.convertLongToHexArray(length, CDB, 3, 6);
		CDB[9] = 0x0;
		CDB[10] = 0x0;
		CDB[11] = 0x0;
		CDB[12] = 0x0;
		CDB[13] = 0x0;
		CDB[14] = 0x0;
		CDB[15] = 0x0;

		str = "";
		zero = "0";
		int num = -1;
		int cdb_len = CDB.length;
		byte cdb_byte = -1;

		for (int i=0; i<cdb_len; i++) {
			cdb_byte = CDB[i];
			if (cdb_byte < 0) {
				num = 256 - Math.abs(cdb_byte);
				str = Integer.toHexString(num);
			} else {
				str = Integer.toHexString(cdb_byte);
			}
			if (str.length() == 1) cdbData.append(zero);
			cdbData.append(str);
		}
		return cdbData.toString();
	}
	
	public static String SendDiagCDB(int page_code, int page_length) {
		cdbData.setLength(0);
		CDB[0] = (byte)0x1D;
		CDB[1] = (byte)0x10;
		CDB[2] = (byte)0x0;
		// Page length goes big-endian into bytes 3 and 4, e.g. 300 gives 0x01 then 0x2C. Anything
		// above 0xFFFF loses its high bits.
		CDB[3] = (byte)( (page_length>>8) & 0xff );
		CDB[4] = (byte)( page_length & 0xff);
		CDB[5] = 0x0;
		CDB[6] = 0x0;
		CDB[7] = 0x0;
		CDB[8] = 0x0;
		CDB[9] = 0x0;
		CDB[10] = 0x0;
		CDB[11] = 0x0;
		CDB[12] = 0x0;
		CDB[13] = 0x0;
		CDB[14] = 0x0;
		CDB[15] = 0x0;

		str = "";
		zero = "0";
		int num = -1;
		int cdb_len = CDB.length;
		byte cdb_byte = -1;

		for (int i=0; i<cdb_len; i++) {
			cdb_byte = CDB[i];
			if (cdb_byte < 0) {
				num = 256 - Math.abs(cdb_byte);
				str = Integer.toHexString(num);
			} else {
				str = Integer.toHexString(cdb_byte);
			}
			if (str.length() == 1) cdbData.append(zero);
			cdbData.append(str);
		}
		return cdbData.toString();
	}

	public static byte[] makeGZip(byte[] dataBuffer) throws FileNotFoundException, IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(dataBuffer.length);
		GZIPOutputStream gos = new GZIPOutputStream( baos  );
		gos.write( dataBuffer );
		String gzip_string = "";
		// The stream must be closed before toByteArray so that the gzip trailer is in baos.
		gos.close();
		byte []buf = baos.toByteArray();
		
		int x=0;
		return buf;
	}	
	public static byte[] makeGUnZip(byte[] dataBuffer, int buf_len) throws FileNotFoundException, IOException {
		ByteArrayInputStream bain = new ByteArrayInputStream( dataBuffer );
		GZIPInputStream gin = new GZIPInputStream( bain );
		// buf_len must be the uncompressed size. Shorter data leaves zero bytes at the end of buf,
		// and longer data is cut off at buf_len.
		byte []buf = new byte[buf_len];
		// a single read may return fewer bytes than requested
		int offset = 0;
		while (offset < buf_len) {
			int count = gin.read( buf, offset, buf_len - offset );
			if (count < 0) break;
			offset += count;
		}
		gin.close();

		return buf;
	}
	
	public boolean RefreshLunMapping(int system_id, String sanwwn) {
		String ipaddress = MainApp.getSelectedIpAddress();
		boolean reset_setsendflag = false;
		int send_id = -1;
		boolean raid_ok = false;
		boolean lun_ok = false;
		long raid_gen_code = -1;
		long lun_gen_code = -1;
		try {
			if (prepStmt.sesInfo == null) prepStmt = new PrepStatement();
			prepStmt.sesInfo.clearParameters();
			prepStmt.sesInfo.setString(1, sanwwn);
			ResultSet rs = prepStmt.sesInfo.executeQuery();
			if (rs.first()) {
				int hba_id = rs.getInt("hba_id");
				int target_id = rs.getInt("target_id");
				int bus_id = rs.getInt("bus_id");
				int lun_id = rs.getInt("lun_id");

				send_id = HttpSend.GetSendFlagId();
				try {
					// If the send flag cannot be taken, nothing is fetched and the refresh reports
					// failure.
					if (HttpSend.SetSendFlag(true, 0, send_id, "Refresh Lun Mapping1") == false) {
						return false;
					} else {
						// Tells the outer handlers that the flag is still held and must be
						// released there.
						reset_setsendflag = true;
					}

					// fetch the generation code page, retrying once
					boolean gen_ok = GetPage(143, hba_id, bus_id, target_id, lun_id, system_id, sanwwn, ipaddress, -1);
					if (gen_ok == false) {
						gen_ok = GetPage(143, hba_id, bus_id, target_id, lun_id, system_id, sanwwn, ipaddress, -1);
					}
						
					if (gen_ok) {
						PageDescriptor page_desc = null;
						ResultSet genrs = null;
						int page_number = -1;
						long gen_code = -1;

						if (prepStmt.genSelectPage == null) prepStmt = new PrepStatement();

						// For each descriptor the code stored for this page and wwn is passed to
						// GetPage. Only pages 0x80 and 0x83 are fetched here.
						for (int x=0; x<generationcode.number_descriptors; x++) {
							page_desc = (PageDescriptor)generationcode.page_descriptor.get(x);
							prepStmt.genSelectPage.clearParameters();
							prepStmt.genSelectPage.setInt(1, page_desc.page_number);
							prepStmt.genSelectPage.setString(2, sanwwn);
							genrs = prepStmt.genSelectPage.executeQuery();
							if (genrs.first()) {
								page_number = genrs.getInt("page_number");
								gen_code = genrs.getLong("generation_code");

								if (page_number == 0x80) {
									raid_ok = GetPage(page_number, hba_id, bus_id, target_id, lun_id, system_id, sanwwn, ipaddress, gen_code);
									// Keeps the code from the fresh descriptor so it can be stored
									// after the database update.
									raid_gen_code = page_desc.generation_code;
								}
								if (page_number == 0x83) {
									lun_ok = GetPage(page_number, hba_id, bus_id, target_id, lun_id, system_id, sanwwn, ipaddress, gen_code);
									lun_gen_code = page_desc.generation_code;
								}
							}
							genrs.close();
						}
					}
					
					HttpSend.SetSendFlag(false, 1, send_id, "Refresh Lun Mapping1-false");
					reset_setsendflag = false;
				} catch (Exception Ex) {
					HttpSend.SetSendFlag(false, 1, send_id, "Refresh Lun Mapping1-false2");
					reset_setsendflag = false;
				}
			}
			rs.close();

			// reportBadDisksInRaid filters partitions by this_ctrl_wwn, so it is set before the
			// database is populated.
			this_ctrl_wwn = sanwwn;
			
			if (raid_ok) {
				PopulateDatabase(0x80);
			}
			if (lun_ok) {
				PopulateDatabase(0x83);
			}

			boolean update_batch = false;
			if (prepStmt.genUpdate == null) prepStmt = new PrepStatement();
			prepStmt.genUpdate.clearBatch();
			if (lun_gen_code != -1) {
				prepStmt.genUpdate.clearParameters();
				prepStmt.genUpdate.setLong(1, lun_gen_code);
				// 131 and 128 are the page numbers 0x83 and 0x80 in decimal.
				prepStmt.genUpdate.setInt(2, 131);
				prepStmt.genUpdate.setLong(3, lun_gen_code);
				prepStmt.genUpdate.setString(4, sanwwn);
				update_batch = true;
				prepStmt.genUpdate.addBatch();
			}
			if (raid_gen_code != -1) {
				prepStmt.genUpdate.clearParameters();
				prepStmt.genUpdate.setLong(1, raid_gen_code);
				prepStmt.genUpdate.setInt(2, 128);
				prepStmt.genUpdate.setLong(3, raid_gen_code);
				prepStmt.genUpdate.setString(4, sanwwn);
				update_batch = true;
				prepStmt.genUpdate.addBatch();
			}
			// Runs only when at least one code was added to the batch.
			if (update_batch) prepStmt.genUpdate.executeBatch();
		} catch (Exception ex) {
			if (reset_setsendflag) HttpSend.SetSendFlag(false, 1, send_id, "Refresh Lun Mapping1-false3");
			System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
			ex.printStackTrace(System.out);
			return false;
		} catch (OutOfMemoryError em) {
			if (reset_setsendflag) HttpSend.SetSendFlag(false, 1, send_id, "Refresh Lun Mapping1-false4");
			System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
			em.printStackTrace(System.out);
			System.runFinalization();
			System.gc();
			return false;
		}

		// Success needs both the raid page and the lun page to have been fetched.
		if (raid_ok && lun_ok) {
			return true;
		} else {
			return false;
		}
	}

}
