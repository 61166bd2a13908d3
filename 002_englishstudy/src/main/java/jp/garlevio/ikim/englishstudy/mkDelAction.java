/*
 * Asks the left widget to delete a card, then raises its update flag, the same flag the save
 * actions clear after a successful write.
 */
package jp.garlevio.ikim.englishstudy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class mkDelAction implements ActionListener {

  mkApplet _app;

  public mkDelAction(mkApplet app) {
    _app = app;
  }

  public void actionPerformed(ActionEvent e) {
    mkLeftWidget lw = _app.getLeftWidget();

    lw.delCard();
    lw.setUpdateFlag(true);
  }
}
