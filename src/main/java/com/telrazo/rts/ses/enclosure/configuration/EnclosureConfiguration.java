/*
 * Decodes an enclosure configuration page made of an 8-byte header, one enclosure descriptor per
 * sub-enclosure, and then 4-byte type descriptors. The constructor moves a single offset through
 * the page. While reading enclosure descriptors, it records how firmware sub-enclosure ids map to
 * the ids each descriptor resolves. Type descriptors are built afterwards and look up that mapping
 * through getRealSubIdFromSubId, so the enclosure loop must finish first. The map keyed by logical
 * id is static, so every instance and getRealSubId share it.
 */
package com.telrazo.rts.ses.enclosure.configuration;

import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EnclosureConfiguration {

    int		page_code;
    public int		num_sub_enclosures;
    int		page_length;
    public long   generation_code;
    public int total_num_elements;
    public
    ArrayList type_descriptors = new ArrayList();
    public
    ArrayList enclosure_descriptors = new ArrayList();
    
    public EnclosureConfiguration(UnsignedByteArray EnclosureConfigurationPage) {
        int[] page_header = null;
        int offset = 0;
        page_header = EnclosureConfigurationPage.getBytes(offset, 8);
        offset += 8;

        page_code = page_header[0];
        num_sub_enclosures = page_header[1];
        // Header bytes are 0 for the page code, 1 for the sub-enclosure count, 2–3 for the page
        // length and 4–7 for the generation code.
        page_length = Convert.convertHexArrayToInt(page_header, 2, 2);
        generation_code = Convert.convertHexArrayToLong(page_header, 4, 4);
        
        int[] enclosure = null;
        int[] type = null;
        int index = 0;
        total_num_elements = 0;
        EnclosureDescriptor new_encl = null;
        TypeDescriptor new_type = null;

        int[] encl_header = null;
        int len = -1;
        // The bound is inclusive, so num_sub_enclosures + 1 descriptors are read: a count of 1
        // reads two.
        for (int x=0; x<=num_sub_enclosures; x++) {
            encl_header = EnclosureConfigurationPage.getBytes(offset, 4);
            // Byte 3 gives the number of bytes after the descriptor's 4-byte header. For example,
            // 0x24 makes len 40 and moves offset from 8 to 48.
            len = 4 + encl_header[3];
            enclosure = EnclosureConfigurationPage.getBytes(offset, len);
            offset += len;
            new_encl = new EnclosureDescriptor(enclosure);
            enclosure_descriptors.add(new_encl);
            this.updateSubId(new_encl.Encl_Logicial_Id, new_encl.Sub_Id_Firmware, new_encl.sub_enclosure_id);
            // The type descriptor count is the sum of every descriptor's element count. Counts of
            // 3 and 2 give 5 type descriptors, which take 20 bytes.
            total_num_elements += new_encl.num_elements_supported;
       }
        new_encl = null;
        for (int d=0; d<total_num_elements; d++) {
            index++;
            type = EnclosureConfigurationPage.getBytes(offset, 4);
            new_type = new TypeDescriptor(type, this);
            type_descriptors.add(new_type);
            offset += 4;
       }

       new_type = null;
}
    
    private static Map uniques = new HashMap();
    private static void updateUnique(String pFirmwareUnique, String pRealUnique) {
        uniques.put(pFirmwareUnique, pRealUnique);
    }

    private Map subIdToSubIds = new HashMap();
    private static Map uniqueToSubIds = new HashMap();
    /**
     * Maps both the logical id and the firmware sub-id to the resolved id. A diagnostic is printed
     * when the logical id is new or was mapped to a different id. A later entry with the same key
     * overwrites the earlier one, across instances for the static map.
     */
    private void updateSubId(String pFirmwareUnique, int pFirmwareSubId, int pRealSubId) {
        Integer realSubId = new Integer(pRealSubId);
        Integer firmwareSubId = new Integer(pFirmwareSubId);
        if (uniqueToSubIds.get(pFirmwareUnique) == null
             || !uniqueToSubIds.get(pFirmwareUnique).equals(realSubId)) {
            System.out.println("10 uniqueToSubIds: " + uniqueToSubIds.toString()
                    + " subIdToSubIds: " + subIdToSubIds.toString()
                    + " pFirmwareUnique: " + pFirmwareUnique
                    + " pFirmwareSubId: " + pFirmwareSubId
                    + " pRealSubId: " + pRealSubId);
        }
        uniqueToSubIds.put(pFirmwareUnique, realSubId);
        subIdToSubIds.put(firmwareSubId, realSubId);
    }

    /**
     * Looks up the resolved id by logical id in the shared static map. For an unknown id it prints
     * a message, and then unboxing the null to int throws NullPointerException.
     */
    public static int getRealSubId(String pFirmwareUnique) {
        if (uniqueToSubIds == null) {
            System.out.println("6 fw enclosure unique, " + pFirmwareUnique + " not found in: " + uniqueToSubIds.toString());
        }

        Integer realSubId = (Integer) uniqueToSubIds.get(pFirmwareUnique);

        if (realSubId == null) {
            System.out.println("11 fw enclosure unique, " + pFirmwareUnique + " not found in: " + uniqueToSubIds.toString());
        }
        return realSubId;
    }

    /**
     * Uses this page's own map. An unmapped firmware sub-id is printed and returned unchanged, so
     * it is treated as already resolved.
     */
    public int getRealSubIdFromSubId(int pFirmwareSubId) {
        if (subIdToSubIds == null) {
            System.out.println("7 pFirmwareSubId: " + pFirmwareSubId + " map: " + subIdToSubIds.toString());
        }

        Integer subId = (Integer) subIdToSubIds.get(new Integer(pFirmwareSubId));
        if (subId == null) {
            System.out.println("9 pFirmwareSubId: " + pFirmwareSubId + " map: " + subIdToSubIds.toString());
            return pFirmwareSubId;
        }
        return subId;
    }
}
