package com.telrazo.rts.raidtecmanager.administration.serviceoptions;

import com.telrazo.rts.util.ZipUtils;

import java.io.File;
import java.util.ResourceBundle;

import javax.swing.filechooser.FileFilter;

// Filters the file chooser to show only directories and .txt script files
class ScriptFilter extends FileFilter
{
    ResourceBundle res = ResourceBundle.getBundle ("com.telrazo.rts.util.Res");

    public boolean accept (File f)
    {
        // Directories pass so the user can navigate into them.
        if (f.isDirectory ())
        {
            return true;
        }

        boolean valid_dir = false;
        String extension = ZipUtils.getExtension (f);

        // A null extension is rejected; getExtension returns it lower-cased.
        if (extension != null
        && (extension.equals ("txt")))
        {
            valid_dir = true;
        }

        return valid_dir;
    }//end accept


    public String getDescription ()
    {
        return ".txt " + res.getString ("files");
    }//end getDescription
}
