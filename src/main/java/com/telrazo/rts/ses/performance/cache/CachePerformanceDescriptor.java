package com.telrazo.rts.ses.performance.cache;

import com.telrazo.rts.util.Convert;

/**
 *	This class holds a Cache Performance Descriptor contents.
 * 
 */
public class CachePerformanceDescriptor 
{
	int	type;					
	int	flags;
	int 	sampling_interval;

	//Specifies the HANL board on which the cache is interfaced.
	//Valid only when CACHE_FLAG_BOARD_ID_VALID is TRUE
	int 	board_id;
	
	//Specifies the HANL base port to which the cache is interfaced.
	//Valid only when CACHE_FLAG_BOARD_ID_VALID is TRUE
	int	wing;

	int 	block_size;	

	//Board_id and wing specify the server connection of the cache (if cache is interfaced).
	//Unique identifier that is assigned by the RAID server and uniquely identifies the raid it is on.
	String board_unique_id;

	//Number of blocks currently allocated to the cache.
	long cache_size;

	//Number of blocks that are reserved to be used only for write caching.
	long cache_reserve;
	
	//Number of cache read hits since the cache was initialized.
	long read_hit_count;
	
	//Number of cache read misses since the cache was initialized.
	long read_miss_count;

	//Number of write flushes which have occurred 
	//since the cache was initialized.
	long write_flush_count;

	//Number of blocks that were returned to the client as a part of 
	//a read request since the cache was initialized.
	long read_cache_blocks;

	//Number of blocks that had a hit as a part of a read 
	//request since the cache was initialized.
	long read_hit_blocks;

	//Number of blocks that had a miss as a part of a read request 
	//since the cache was initialized.
	long read_miss_blocks;

	//Number of blocks that were cached as a part of a 
	//write request since the cache was initialized.
	long write_cached_blocks;

	//Number of blocks that were flushed as a part of a 
	//write request since the cache was initialized.
	long write_flush_blocks;

	int 	offset;
	
	/**
	 * Decodes one cache descriptor with fields at fixed positions. Entries 0 to 15 hold the
	 * identity fields and entries 16 to 55 hold ten 4-entry counters, so perf_desc needs at least
	 * 56 entries.
	 */
	public CachePerformanceDescriptor(int[] perf_desc)
	{
		offset = 0;
		
		type = perf_desc[offset];
		offset++;	
		flags = perf_desc[offset];
		offset++;	
		// This two-entry field sits at entries 2 and 3. Each step moves offset by the width just
		// read, which keeps the later fields aligned.
		sampling_interval = Convert.convertHexArrayToInt(perf_desc, 2, offset);
		offset+=2;
		board_id = perf_desc[offset];
		offset++;	
		wing = perf_desc[offset];
		offset++;
		block_size = Convert.convertHexArrayToInt(perf_desc, 2, offset);
		offset+=2;
		
		
		String str = "";
		String zero = "0";
		StringBuffer tempbuffer = new StringBuffer();
		// Builds the unique id from entries 8 to 15, each written as two lowercase hex digits. For
		// example, 0x0a then 0xff give "0aff", and the whole id is 16 characters when every entry
		// is 0 to 255.
		for (int n = 0; n < 8; n++) 
		{
			str = Integer.toHexString(perf_desc[offset + n]);
			
			// Single-digit values are padded so each entry keeps a fixed width of two characters.
			if (str.length() == 1)
				tempbuffer.append(zero);

			tempbuffer.append(str);
		}
		board_unique_id = tempbuffer.toString();	
		offset +=8;
		
		// Ten counters of 4 entries each are read in this fixed order, from entry 16 through 55.
		cache_size = Convert.convertHexArrayToLong(perf_desc, 4, offset);
		offset+=4;
		cache_reserve = Convert.convertHexArrayToLong(perf_desc, 4, offset);
		offset+=4;
		read_hit_count = Convert.convertHexArrayToLong(perf_desc, 4, offset);
		offset+=4;
		read_miss_count = Convert.convertHexArrayToLong(perf_desc, 4, offset);
		offset+=4;
		write_flush_count = Convert.convertHexArrayToLong(perf_desc, 4, offset);
		offset+=4;
		read_cache_blocks = Convert.convertHexArrayToLong(perf_desc, 4, offset);
		offset+=4;
		read_hit_blocks = Convert.convertHexArrayToLong(perf_desc, 4, offset);
		offset+=4;
		read_miss_blocks = Convert.convertHexArrayToLong(perf_desc, 4, offset);
		offset+=4;
		write_cached_blocks = Convert.convertHexArrayToLong(perf_desc, 4, offset);
		offset+=4;
		write_flush_blocks = Convert.convertHexArrayToLong(perf_desc, 4, offset);
		offset+=4;
		
		//Set Offset to the next block by moving 8 rows ahead
		offset+=8;
	}
	
}
