/*
 * Limits a Swing file chooser to directories and to files whose ZipUtils.getExtension result
 * equals "zip" exactly. Directories always pass so the user can browse, and a null extension is
 * rejected.
 */
package com.telrazo.rts.raidtecmanager;

import com.telrazo.rts.util.ZipUtils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class ZipFilter extends FileFilter
{
  /**
   * @inheritDoc
   */
  public boolean accept(File f)
  {
    if (f.isDirectory())
    {
      return true;
    }
    else
    {
      boolean valid_file = false;
      String extension = ZipUtils.getExtension(f);
      if (extension != null)
      {
        if (extension.equals("zip"))
        {
          valid_file = true;
        }
      }
      return valid_file;
    }
  }

  /**
   * @inheritDoc
   */
  public String getDescription()
  {
    return "Zip file";
  }
}
