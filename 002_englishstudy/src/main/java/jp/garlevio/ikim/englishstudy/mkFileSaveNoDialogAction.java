/*
 * Saves without asking for a name, writing to LAST_FILE_NAME.
 */
package jp.garlevio.ikim.englishstudy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

public class mkFileSaveNoDialogAction implements ActionListener {

  mkApplet _app;

  public mkFileSaveNoDialogAction(mkApplet app) {
    _app = app;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    final mkLeftWidget lw = _app.getLeftWidget();

    // Writes nothing when there are no pending changes or no file has been recorded yet; it does
    // not fall back to Save As.
    if (lw.updatep() == false)
      return;

    final Preferences p = _app.getPreferences();
    final String fn = p.get(_app.LAST_FILE_NAME, "NOP");
    if (fn.equals("NOP"))
      return;

    try {
      lw.saveFile(fn);
    } catch (final Exception re) {
      mkApplet.showErrDialog(re);
      return;
    }
    // Cleared only after a successful write.
    lw.setUpdateFlag(false);
  }
}
