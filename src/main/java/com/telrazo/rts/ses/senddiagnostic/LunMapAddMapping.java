/*
 * Serialises a list of MappingDescriptor objects into a LUN mapping command buffer. The
 * constructor sums each descriptor's declared length plus a 4-byte header for getLength.
 * getCommandDataBuffer separately counts 16 bytes per descriptor and 12 per mapping, and sizes the
 * buffer by the larger of the two figures. It then writes a 2-byte descriptor count, and for each
 * descriptor its fields, two port bytes, its 8-byte initiator id and its mappings, in list order.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.ses.lunmapping.Mapping;
import com.telrazo.rts.ses.lunmapping.MappingDescriptor;
import com.telrazo.rts.util.Convert;

import java.util.ArrayList;
import java.util.Iterator;

class LunMapAddMapping
{
	ArrayList mapDesc;

	int length = 0;

	public LunMapAddMapping(ArrayList mapDesc)
	{
		this.mapDesc = mapDesc;

		Iterator i = mapDesc.iterator();
		while (i.hasNext())
		{
			MappingDescriptor item = (MappingDescriptor) i.next();
			length += item.length;
		}
		// add the MapDesc length value
		length += 4;
	}

	public int getLength()
	{
		return length;
	}

	public byte[] getCommandDataBuffer()
	{
		byte[] dataBuffer = null;

		// work out the size of the buffer
		int calcSize = 4;
		MappingDescriptor item;
		Mapping mapping;
		Iterator i = mapDesc.iterator();
		while (i.hasNext())
		{
			// Each descriptor takes 16 bytes: flags, num_luns, a 2-byte length, 2 unused bytes,
			// two port bytes and 8 id bytes; each mapping adds 12. Two descriptors with three
			// mappings in all give 4 + 32 + 36 = 72.
			calcSize += 16;
			item = (MappingDescriptor) i.next();
			Iterator m = item.mappings.iterator();
			while (m.hasNext())
			{
				mapping = (Mapping) m.next();
				calcSize += 12;
			}
		}

		// use the declared length if it is larger than the computed size
		if (getLength() > calcSize)
		{
			calcSize = getLength();
		}

		dataBuffer = new byte[calcSize];

		int offset = -1, subtract = -1;
		offset = 0;

		Convert.convertIntToHexArray(mapDesc.size(), dataBuffer, 2, offset);
		offset += 2;
		offset += 2;

		i = mapDesc.iterator();
		while (i.hasNext())
		{
			item = (MappingDescriptor) i.next();

			Convert.convertIntToHexArray(item.flags, dataBuffer, 1, offset);
			++offset;

			Convert.convertIntToHexArray(item.num_luns, dataBuffer, 1, offset);
			++offset;

			Convert.convertIntToHexArray(item.length, dataBuffer, 2, offset);
			offset += 2;
			offset += 2;

			int[] port = new int[2];
			subtract = 0;
			// port_map entries must be non-null. A true flag takes one bit out of 255: port_map[2]
			// clears 1 and port_map[3] clears 2, so both set gives 252.
			if (item.port_map[2].equals(Boolean.TRUE))
			{
				subtract++;
			}

			if (item.port_map[3].equals(Boolean.TRUE))
			{
				subtract += 2;
			}
			port[0] = 255 - subtract;
			Convert.convertIntToHexArray(port[0], dataBuffer, 1, offset++);

			subtract = 0;
			if (item.port_map[0].equals(Boolean.TRUE))
			{
				subtract++;
			}

			if (item.port_map[1].equals(Boolean.TRUE))
			{
				subtract += 2;
			}
			port[1] = 255 - subtract;
			Convert.convertIntToHexArray(port[1], dataBuffer, 1, offset++);

			int len = item.init_unique_id.length() / 2;
			char upperNibble = ' ', lowerNibble = ' ';
			int n = -1;

			for (n = 0; n < len; ++n)
			{
				upperNibble = item.init_unique_id.charAt(n * 2);
				lowerNibble = item.init_unique_id.charAt(n * 2 + 1);
				dataBuffer[offset + n] += Convert
						.covertCharToHexValue(upperNibble) * 16;
				dataBuffer[offset + n] += Convert
						.covertCharToHexValue(lowerNibble);
			}
			// The initiator id always gets 8 bytes, so a shorter id leaves the remaining bytes
			// zero.
			offset += 8;

			Iterator m = item.mappings.iterator();
			while (m.hasNext())
			{

				mapping = (Mapping) m.next();

				Convert.convertIntToHexArray(mapping.device_id, dataBuffer, 1,
						offset);
				offset++;

				Convert.convertIntToHexArray(mapping.lun, dataBuffer, 1, offset);
				offset++;
				// The two bytes after the LUN stay zero.
				offset += 2;

				len = mapping.lv_unique.length() / 2;

				for (n = 0; n < len; ++n)
				{
					upperNibble = mapping.lv_unique.charAt(n * 2);
					lowerNibble = mapping.lv_unique.charAt(n * 2 + 1);
					dataBuffer[offset + n] += Convert
							.covertCharToHexValue(upperNibble) * 16;
					dataBuffer[offset + n] += Convert
							.covertCharToHexValue(lowerNibble);
				}
				offset += 8;

			}
		}
		return dataBuffer;
	}
}
