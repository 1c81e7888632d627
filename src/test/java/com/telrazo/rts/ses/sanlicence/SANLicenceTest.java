/*
 * Builds a SAN licence page by hand, a 16-byte header followed by two 26-byte descriptors, and
 * checks that SANLicence splits it by the count and size the header gives and decodes the fields
 * of the second descriptor.
 */
package com.telrazo.rts.ses.sanlicence;

import static org.junit.Assert.assertEquals;

import com.telrazo.rts.util.UnsignedByteArray;
import org.junit.Test;

public class SANLicenceTest
{
  @Test
  public void readsEachDescriptorWithTheSizeTheHeaderGives()
  {
    // 68 bytes in all: 16 header bytes plus 2 × 26 descriptor bytes.
    int[] page = new int[16 + 2 * 26];
    page[0] = 0x8b;
    // Byte 3 carries the length after the first four bytes: 68 − 4 = 64.
    page[3] = page.length - 4;
    page[12] = 2;        // two descriptors
    page[15] = 26;       // of 26 bytes each
    int[] wwn = {0x20, 0, 0, 0x50, 0x43, 0, 0, 0x01};
    for (int d = 0; d < 2; d++)
    {
      // Descriptor d starts at 16 + 26·d, which is 16 for the first and 42 for the second.
      int o = 16 + d * 26;
      page[o] = d == 0 ? LicenceDescriptor.SANFINITY_WEB : LicenceDescriptor.NEW_FC_ACCESS;
      page[o + 1] = 0x0a; page[o + 2] = 0x0b; page[o + 3] = 0x0c;
      System.arraycopy(wwn, 0, page, o + 4, 8);
      page[o + 12] = 1;
      page[o + 14] = 40;                           // expiry day
      // Read as one big-endian value, 0x07eb = 7·256 + 235 = 2027.
      page[o + 15] = 0x07; page[o + 16] = 0xeb;    // 2027
      page[o + 18] = 2;                            // trial
    }
    SANLicence lic = new SANLicence(new UnsignedByteArray(page));
    assertEquals(2, lic.licence_descriptor.size());
    // Index 1 is read at offset 42, so it decodes correctly only when the 26-byte size from the
    // header is used.
    LicenceDescriptor fc = (LicenceDescriptor) lic.licence_descriptor.get(1);
    assertEquals(LicenceDescriptor.NEW_FC_ACCESS, fc.product_type);
    assertEquals("0a0b0c", fc.product_unique);
    assertEquals("2000005043000001", fc.san_wwn);
    assertEquals(40, fc.expiry_day);
    assertEquals(2027, fc.year);
    assertEquals(2, fc.flags);
  }
}
