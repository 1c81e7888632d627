package com.telrazo.rts.raidtecmanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

class OpenConnection$9
  implements ActionListener
{
  final OpenConnection openConnection;

  OpenConnection$9(OpenConnection openconnection)
  {
    openConnection = openconnection;
  }

  /**
   * Opens a chooser in the working directory that lists folders and .zip files, with title and
   * button text taken from the resource bundle, and puts an approved file into the SES path field.
   */
  public void actionPerformed(ActionEvent actionevent)
  {
    final JFileChooser fc = new JFileChooser();
    String loc = System.getProperty("user.dir");
    File cur_loc = new File(loc);
    String file_sep = System.getProperty("file.separator");
    new File((new StringBuilder(String.valueOf(loc))).
             append(file_sep).append(
        "data").append(file_sep).toString());
    if (openConnection.fcListener != null)
    {
      openConnection.fcListener = new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // "ApproveSelection" is JFileChooser.APPROVE_SELECTION, fired when the user confirms a
          // choice.
          if (e.getActionCommand().equalsIgnoreCase("ApproveSelection"))
          {
            File selected = fc.getSelectedFile();
            if (selected.getParentFile().compareTo(
                selected.getParentFile().getParentFile()) == 38)
            {
              selected = selected.getParentFile().getParentFile();
              fc.setSelectedFile(selected);
            }
          }
        }
      };
    }
    fc.addActionListener(openConnection.fcListener);
    fc.setCurrentDirectory(cur_loc);
    fc.setFileFilter(new SesFilter());
    // Mode 0 is JFileChooser.FILES_ONLY.
    fc.setFileSelectionMode(0);
    fc.setDialogTitle(openConnection.res.getString("Choose_Location"));
    // A return value of 0 is JFileChooser.APPROVE_OPTION: the chosen file fills the SES path field.
    if (fc.showDialog(openConnection, openConnection.res.getString("Select")) == 0)
    {
      openConnection.path = fc.getSelectedFile().getPath();
      openConnection.sesfilePath.setText(openConnection.path);
    }

  }
}
