/*
 * Filters a Swing file chooser so it shows directories and files whose extension, as returned by
 * ZipUtils.getExtension, is exactly "bin".
 */
package com.telrazo.rts.raidtecmanager.administration.serviceoptions;

import com.telrazo.rts.util.ZipUtils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

//*****************************************************************

class FirmwareFilter extends FileFilter
{
	public boolean accept(File f)
	{
		// Directories are accepted so a chooser using this filter can still navigate into them.
		if (f.isDirectory())
			return true;
	
		boolean valid_dir = false;
	
		String extension = ZipUtils.getExtension(f);
	
		// Files for which ZipUtils.getExtension returns null are rejected.
		if (extension != null)
		{
			if (extension.equals("bin"))
			valid_dir = true;
		}
	
		return valid_dir;
	}
	//-------------------------------------------------------------
	
	public String getDescription()
	{
		return "bin";
	}
}
