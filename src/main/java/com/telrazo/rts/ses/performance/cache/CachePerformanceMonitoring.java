/*
 * Parses a cache performance page. A 16-entry header gives the descriptor count and descriptor
 * length. Each fixed-length descriptor after it is decoded into a CachePerformanceDescriptor and
 * collected in page order.
 */
package com.telrazo.rts.ses.performance.cache;

import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.util.ArrayList;

public class CachePerformanceMonitoring 
{
	int page_code;
	int response_code;
	int page_length;
	long generation_code;
	int number_descriptors;
	int len_desc;
	int reserved1;
	int reserved2;
	int sample_period;
	long[] thresholds;
	
	int offset;
	
	ArrayList cache_performance_list;
	
	public CachePerformanceMonitoring(UnsignedByteArray performancePage)
	{
		int[] temp_desc = null;
		cache_performance_list = new ArrayList();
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
		// Entries 8-11 are skipped, so the descriptor count sits at entry 12 and the descriptor
		// length at entries 14-15.
		offset +=4;
		

		number_descriptors = page[offset];
		offset++;			
		offset++;
		len_desc = Convert.convertHexArrayToInt(page, 2, offset);
		offset+=2;

		// Descriptors start at entry 16. offset advances by len_desc even when getBytes returns
		// null, so with len_desc 80 the descriptors always sit at 16, 96 and 176.
		for(int x = 0; x < number_descriptors; x++)
		{
			temp_desc = performancePage.getBytes(offset, len_desc);
			if (temp_desc != null)
			{
				CachePerformanceDescriptor page_desc = new CachePerformanceDescriptor(temp_desc);
				cache_performance_list.add(page_desc);
			}
			offset+=len_desc;
		}
		
	}
}
