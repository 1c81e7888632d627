/*
 * Decodes one RAID performance descriptor from an int array of byte values. It reads header fields
 * and an identifier, then eight 4-entry counters, then six arrays of per-threshold 4-entry
 * counters whose length the caller sets. The layout is purely positional, so each field depends on
 * the running offset advanced after every read. The fields parsed span 43 + 24 * num_thresholds
 * entries, for example 139 for four thresholds.
 */
package com.telrazo.rts.ses.performance.raid;

import com.telrazo.rts.util.Convert;

public class PerformanceDescriptor 
{
	int	type;					
	int	flags;
	int	reserved1;
	String unique_id;
	long total_read_blocks;
	long total_write_blocks;
	long total_read_ios;
	long total_write_ios;
	long avg_read_latency;
	long avg_write_latency;
	long max_read_latency;
	long max_write_latency;

	long reads_less_equal_threshold[];				
	long writes_less_equal_threshold[];			
	long reads_io_count_less_equal_threshold[];			
	long writes_io_count_less_equal_threshold[];			
	long latency_reads_less_equal_threshold[];			
	long latency_writes_less_equal_threshold[];
	
	int 	offset;
	
	/**
	 * Numbered 0 to 5 in the same order as the six per-threshold arrays are parsed below.
	 */
	public static final int	READ					= 0;
	public static final int	WRITE					= 1;
	public static final int	READ_IO					= 2;
	public static final int	WRITE_IO				= 3;
	public static final int LATENCY_READ 			= 4;
	public static final int LATENCY_WRITE 			= 5;
	
	
	public PerformanceDescriptor(int[] perf_desc, int num_thresholds)
	{
		offset = 0;
		
		type = perf_desc[offset];
		offset++;	
		flags = perf_desc[offset];
		offset++;	
		// Entry 2 is skipped, so the identifier starts at entry 3.
		offset++;
		
		
		String str = "";
		String zero = "0";
		StringBuffer tempbuffer = new StringBuffer();
		// Each of the 8 entries becomes two hex digits, and single-digit values get a leading zero
		// (0x0A becomes "0a"), which gives a 16-character identifier.
		for (int n = 0; n < 8; n++) 
		{
			str = Integer.toHexString(perf_desc[offset + n]);
			
			if (str.length() == 1)
				tempbuffer.append(zero);

			tempbuffer.append(str);
		}
		unique_id = tempbuffer.toString();
		offset +=8;
		
		// Eight 4-entry counters follow at entries 11 to 42, which leaves offset at 43.
		total_read_blocks = Convert.convertHexArrayToLong(perf_desc, 4, offset);
		offset+=4;
		total_write_blocks = Convert.convertHexArrayToLong(perf_desc, 4, offset);
		offset+=4;
		total_read_ios = Convert.convertHexArrayToLong(perf_desc, 4, offset);
		offset+=4;
		total_write_ios = Convert.convertHexArrayToLong(perf_desc, 4, offset);
		offset+=4;
		avg_read_latency = Convert.convertHexArrayToLong(perf_desc, 4, offset);
		offset+=4;
		avg_write_latency = Convert.convertHexArrayToLong(perf_desc, 4, offset);
		offset+=4;
		max_read_latency = Convert.convertHexArrayToLong(perf_desc, 4, offset);
		offset+=4;
		max_write_latency = Convert.convertHexArrayToLong(perf_desc, 4, offset);
		offset+=4;
		
		// Each of the six arrays below holds one 4-entry value per threshold, so num_thresholds
		// fixes how far offset moves; zero gives empty arrays and no reads.
		int num = num_thresholds;
		
		reads_less_equal_threshold = new long[num];
		for(int x = 0; x < num; x++)
		{
			reads_less_equal_threshold[x] = Convert.convertHexArrayToLong(perf_desc, 4, offset);
			offset+=4;
		}
		
		
		writes_less_equal_threshold = new long[num];
		for(int x = 0; x < num; x++)
		{
			writes_less_equal_threshold[x] = Convert.convertHexArrayToLong(perf_desc, 4, offset);
			offset+=4;
		}
		
		reads_io_count_less_equal_threshold = new long[num];
		for(int x = 0; x < num; x++)
		{
			reads_io_count_less_equal_threshold[x] = Convert.convertHexArrayToLong(perf_desc, 4, offset);
			offset+=4;
		}

		writes_io_count_less_equal_threshold = new long[num];
		for(int x = 0; x < num; x++)
		{
			writes_io_count_less_equal_threshold[x] = Convert.convertHexArrayToLong(perf_desc, 4, offset);
			offset+=4;
		}
		latency_reads_less_equal_threshold = new long[num];
		for(int x = 0; x < num; x++)
		{
			latency_reads_less_equal_threshold[x] = Convert.convertHexArrayToLong(perf_desc, 4, offset);
			offset+=4;
		}
		latency_writes_less_equal_threshold = new long[num];
		for(int x = 0; x < num; x++)
		{
			latency_writes_less_equal_threshold[x] = Convert.convertHexArrayToLong(perf_desc, 4, offset);
			offset+=4;
		}
		//Set Offset to the next block by moving 20 rows ahead
		offset+=20;		
	}
	
}
