/*
 * Hides the settings dialog without storing its text field; the next show reloads the file name
 * from preferences.
 */
package jp.garlevio.ikim.englishstudy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class mkCancelAction implements ActionListener {
  mkApplet _app;

  public mkCancelAction(mkApplet app) {
    _app = app;
  }

  public void actionPerformed(ActionEvent e) {
    _app.getDialog().hide();
  }
}
