package com.telrazo.rts.util;

import java.io.File;

/**
 * File name helpers for the file chooser filters.
 */
public class ZipUtils
{
	/**
	 * Lower-case text after the last dot of the file name, or null when there is none.
	 */
	public static String getExtension(File f)
	{
		String s = f.getName();
		int i = s.lastIndexOf('.');
		if (i > 0 && i < s.length() - 1)
			return s.substring(i + 1).toLowerCase();
		return null;
	}
}
