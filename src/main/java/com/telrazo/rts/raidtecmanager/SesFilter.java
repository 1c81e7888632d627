package com.telrazo.rts.raidtecmanager;

import com.telrazo.rts.util.ZipUtils;

import java.io.File;
import java.util.ResourceBundle;

import javax.swing.filechooser.FileFilter;

class SesFilter extends FileFilter
{
  ResourceBundle res = ResourceBundle.getBundle(
      "com.telrazo.rts.util.Res");

  /**
   * Directories always pass so the user can browse into them. Files pass only when
   * ZipUtils.getExtension returns exactly "zip", and a null extension is rejected.
   */
  public boolean accept(File f)
  {
    if (f.isDirectory())
    {
      return true;
    }
    else
    {
      boolean valid_dir = false;
      String extension = ZipUtils.getExtension(f);
      if (extension != null)
      {
        if (extension.equals("zip"))
        {
          valid_dir = true;
        }
      }
      return valid_dir;
    }
  }

  public String getDescription()
  {
    return res.getString("Zip_files");
  }
}
