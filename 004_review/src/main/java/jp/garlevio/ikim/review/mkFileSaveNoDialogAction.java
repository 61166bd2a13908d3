/*
 * Saves the right widget straight to LAST_FILE_NAME without a dialog, then clears the update flag
 * once the write succeeds.
 */
package jp.garlevio.ikim.review;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

/**
 *　ファイル即時保存処理
 *
 */
public class mkFileSaveNoDialogAction implements ActionListener {
    mkApplet _app;
    /**
     * コンストラクタ
     */
    public mkFileSaveNoDialogAction (mkApplet app) {
	_app = app;
    }
    /**
     * 保存
     */
    public void actionPerformed (ActionEvent ae) {
	mkLeftWidget  widc = _app.getLeftWidget ();
	mkRightWidget wid  = _app.getRightWidget ();
	if (! widc.updatep ()) return;
	Preferences pref = _app.getPreferences ();
	// "NOP" is the default when no load or save has recorded a path, and then nothing is written.
	// Nothing is written either when updatep returns false.
	String     ldfile = pref.get (mkApplet.LAST_FILE_NAME,"NOP");
	if (ldfile.equals ("NOP")) return;
	try {
	    wid.saveFile (ldfile);
	} catch (Exception e) {
	    _app.showErrDialog (e);
	    return;
	}
	widc.setUpdateFlag (false);
    }
}
