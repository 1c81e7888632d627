/*
 * Decodes one four-byte RAID status entry, as cut from the status page by RaidStatus. The result
 * is a state code with a localized display name, a rebuild progress byte and a two-byte update
 * value.
 */
package com.telrazo.rts.ses.raid.status;

import com.telrazo.rts.ses.raid.configuration.RaidDescriptor;
import com.telrazo.rts.util.Convert;

import java.util.ResourceBundle;

public class RaidStatusDescriptor
{
  /**
   * Loaded once when the class is initialized. A missing bundle or key makes getBundle or
   * getString throw instead of yielding a name.
   */
  static ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");

  public int hl_state;
  public int rebuild_progress;
  public int update;
  public String hl_state_name = "";



  // -----------------------------------------------------------------------
  // constructor
  // -----------------------------------------------------------------------

  public RaidStatusDescriptor(int[] raidstatusdescriptor)
  {
	hl_state = raidstatusdescriptor[0];
	// Codes outside the listed RaidDescriptor constants fall to the UNDEFINED_STATE text, and DEAD
	// is shown under the INACCESSIBLE key.
	switch (hl_state) {
	case RaidDescriptor.INITIALIZING: hl_state_name = res.getString("INITIALIZING"); break;
	case RaidDescriptor.REBUILDING: hl_state_name = res.getString("REBUILDING"); break;
	case RaidDescriptor.GOOD: hl_state_name = res.getString("GOOD"); break;
	case RaidDescriptor.DEGRADED: hl_state_name = res.getString("DEGRADED"); break;
	case RaidDescriptor.DEAD: hl_state_name = res.getString("INACCESSIBLE"); break;
	case RaidDescriptor.EXPANDING: hl_state_name = res.getString("EXPANDING"); break;
	case RaidDescriptor.VERIFY: hl_state_name = res.getString("VERIFYING"); break;
	default: hl_state_name = res.getString("UNDEFINED_STATE"); break;
	}
    rebuild_progress = raidstatusdescriptor[1];
    // Bytes 2 and 3 of the entry form this single value.
    update = Convert.convertHexArrayToInt(raidstatusdescriptor,2,2);
  }
}
