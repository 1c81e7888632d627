/*
 * Splits a diagnostic page into header and body: the page code is byte 0, the body length is the 2
 * bytes at offset 2, and that many bytes after the 4-byte header become supported_pages.
 */
package com.telrazo.rts.ses;

import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

public class SupportedDiagnostics
{
    int page_code;
    int reserved;
    int page_length;
    int[] supported_pages = null;

    public SupportedDiagnostics(UnsignedByteArray diagnostics) {
        int offset = 0;

        int[] page_header = diagnostics.getBytes(offset,4);
        page_code = page_header[0];

        page_length = Convert.convertHexArrayToInt(page_header,2,2);
        offset = offset + 4;

        supported_pages = diagnostics.getBytes(offset,page_length);
    }
}
