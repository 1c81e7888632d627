package com.telrazo.rts.raidtecmanager.administration.serviceoptions;

import java.io.File;
import java.io.FilenameFilter;

//Accepts .script and .log files and the .ff_config file (force fail parameters)
class ExportFileFilter implements FilenameFilter
{
	public boolean accept(File dir, String name)
	{
		// This matches anywhere in the name, so "a.log.bak" is accepted too. ".ff_config" must
		// match exactly.
		if (name.indexOf(".script") != -1)
			return true;
		if (name.indexOf(".log") != -1)
			return true;
		if (name.equals(".ff_config")) //Force Fail Params
			return true;
		return false;
	}
}
