/*
 * Parses a RAID performance page. A 16-entry header gives the descriptor count, threshold count,
 * descriptor length and sample period. The threshold values follow, then a skipped 16-entry gap,
 * then the descriptors, each decoded by PerformanceDescriptor with the page's threshold count.
 */
package com.telrazo.rts.ses.performance.raid;

import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.util.ArrayList;

public class PerformanceMonitoring
{
	int page_code;
	int response_code;
	int page_length;
	long generation_code;
	int number_descriptors;
	int number_threshold;
	int len_desc;
	int reserved1;
	int reserved2;
	int sample_period;
	long[] thresholds;
	
	int offset;
	
	ArrayList performance_ArrayList;
	
	public PerformanceMonitoring(UnsignedByteArray performancePage)
	{
		int[] temp_desc = null;
		performance_ArrayList = new ArrayList();
		offset = 0;
		
		int[] page = performancePage.getBytes(offset, 16);

		page_code = page[offset];
		offset++;
		response_code = page[offset];
		offset++;
		page_length = Convert.convertHexArrayToInt(page, 2, offset);
		offset+=2;
		generation_code = Convert.convertHexArrayToLong(page, 4, offset);
		offset +=4; 
		

		number_descriptors = page[offset];
		offset++;			
		number_threshold = page[offset];
		offset++;
		len_desc = Convert.convertHexArrayToInt(page, 2, offset);
		offset+=2;
		
		// Entries 12-13 are skipped, and sample_period is read from entries 14-15, which ends the
		// header at entry 16.
		offset+=2;
		sample_period = Convert.convertHexArrayToInt(page, 2, offset);
		offset+=2;
		
		thresholds = new long[number_threshold];
		for(int x = 0; x < number_threshold; x++)
		{
			// Thresholds lie past the 16-entry header array, so each one is fetched from the page
			// itself.
			int[] temp2 = performancePage.getBytes(offset, 4);
					
			thresholds[x] = Convert.convertHexArrayToLong(temp2, 4, 0);
			offset+=4;
		}

		offset+=16;

		// Descriptors start at 32 + 4 * number_threshold, for example entry 48 for four
		// thresholds. offset steps by len_desc even when getBytes returns null.
		for(int x = 0; x < number_descriptors; x++)
		{
			temp_desc = performancePage.getBytes(offset, len_desc);
			if (temp_desc != null)
			{
				PerformanceDescriptor page_desc = new PerformanceDescriptor(temp_desc, number_threshold);
				performance_ArrayList.add(page_desc);
			}
			offset+=len_desc;
		}
	}
}
