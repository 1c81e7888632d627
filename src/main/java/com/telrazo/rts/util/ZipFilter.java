package com.telrazo.rts.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filter class for Zip files.  Contains logic to tell
 * when a file is a zip file and when it is not.
 */
public class ZipFilter extends FileFilter {

	/**
	 * Determines if a file is a zip file.  This isn't
	 * particularly accurate, but it does make sure that
	 * it at least ends in .zip before it returns true.
	 * if it is a directory, it returns true.
	 * @param f The file to filter.
	 */

	public boolean accept(File f) {
		// Directories pass so a file chooser can still open them.
		if(f.isDirectory()) {
			return true;
		}
		boolean valid_file = false;
		
		String extension = ZipUtils.getExtension(f);
		
		// equals is case-sensitive, so only an extension of exactly "zip" passes. A null
		// extension, meaning none, fails.
		if (extension != null)	
			if (extension.equals("zip"))
				valid_file = true;

		return valid_file;
	}

	/**
	 * Returns a description of the file.
	 */

	public String getDescription() {
		return "Zip file";
	}
}
