/*
 * Opens the settings dialog, whose show first refreshes the file-name field from preferences.
 */
package jp.garlevio.ikim.englishstudy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class mkControlDialogAction implements ActionListener {
  mkApplet _app;

  public mkControlDialogAction(mkApplet app) {
    _app = app;
  }

  public void actionPerformed(ActionEvent e) {
    _app.getDialog().show();
  }
}
