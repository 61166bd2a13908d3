/*
 * Lets the user pick a directory: a save-mode file dialog opens with the file name DIRECTORY, and
 * only the chosen directory path, not the file name, goes into the text field. Cancelling leaves
 * getDirectory null and the field unchanged.
 */
package jp.garlevio.ikim.englishstudy;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

public class mkDirNameAction
  implements ActionListener {

  mkApplet _app;
  JTextField _txt;

  public mkDirNameAction(mkApplet app, JTextField txt) {
    _app = app;
    _txt = txt;
  }
  public void actionPerformed(ActionEvent e) {
    FileDialog fd = new FileDialog(_app.getFrame(),
                                   "ファイルを開く");

    String fn = "DIRECTORY";

    fd.setMode(FileDialog.SAVE);
    fd.setFile(fn);

    fd.show();

    String dir = fd.getDirectory();

    if(dir != null)
      _txt.setText(dir);
  }
}
