package com.telrazo.rts.raidtecmanager.fcaccess;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrazo.rts.raidtecmanager.Program;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.lv.LvUi;

import org.junit.Test;

public class FcLicenceTest
{
	@Test
	public void hostMappingStaysLockedUntilFcAccessIsLicensed() throws Exception
	{
		LvUi.connect();
		ModifyLun s = LvUi.open("Host_Mapping", ModifyLun.class);
		String prompt = SanfinityFrame.resRM.getString("fc_access_is_not_enabled");
		String refused = SanfinityFrame.resRM.getString("fc_access_is_not_enabled_add_licence");
		// the prompt is answered without a key: no licence is sent and the screen stays read-only
		// the screen's licence check thread shows both, each answered by the dialog answerer
		Program.waitFor(() -> Program.dialogs.contains(refused), 60);
		assertTrue(Program.dialogs.contains(prompt));
		assertFalse(Program.onEdt(() -> s.Ok.isEnabled()));
		for(String line : Program.controller.log())
			assertFalse(line, line.contains("cmd=26 "));

		Program.licence(5);
		Program.dialogs.clear();
		ModifyLun licensed = LvUi.open("View", com.telrazo.rts.raidtecmanager.lv.LVView.class) == null ? null : LvUi.open("Host_Mapping", ModifyLun.class);
		Program.waitFor(() -> licensed.Ok.isEnabled(), 60);
		assertFalse(Program.dialogs.contains(prompt));
	}
}
