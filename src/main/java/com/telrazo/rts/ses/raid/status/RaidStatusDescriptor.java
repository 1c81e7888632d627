package com.telrazo.rts.ses.raid.status;

import com.telrazo.rts.util.Convert;

import java.util.ResourceBundle;

public class RaidStatusDescriptor
{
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
	switch (hl_state) {
	case 1: hl_state_name = res.getString("INITIALIZING"); break;
	case 2: hl_state_name = res.getString("REBUILDING"); break;
	case 3: hl_state_name = res.getString("GOOD"); break;
	case 4: hl_state_name = res.getString("DEGRADED"); break;
	case 5: hl_state_name = res.getString("INACCESSIBLE"); break;
	case 7: hl_state_name = res.getString("EXPANDING"); break;
	case 8: hl_state_name = res.getString("VERIFYING"); break;
	default: hl_state_name = res.getString("UNDEFINED_STATE"); break;
	}
    rebuild_progress = raidstatusdescriptor[1];
    update = Convert.convertHexArrayToInt(raidstatusdescriptor,2,2);
  }
}
