/*
 * Asks for a save path, starting from the FILE_NAME setting, and writes the right widget there. It
 * then records the path as LAST_FILE_NAME, which the load and immediate-save actions use.
 */
package jp.garlevio.ikim.review;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.prefs.Preferences;

/**
 *　ファイル保存処理
 *
 */
public class mkFileSaveAction implements ActionListener {
    mkApplet _app;
    /**
     * コンストラクタ
     */
    public mkFileSaveAction (mkApplet app) {
	_app = app;
    }
    /**
     * 保存
     */
    public void actionPerformed (ActionEvent ae) {
	mkLeftWidget  widc = _app.getLeftWidget ();
	mkRightWidget wid  = _app.getRightWidget ();
        FileDialog f = new FileDialog (_app.getFrame(),"ファイルを開く");
	Preferences pref = _app.getPreferences ();
	File df  = new File (pref.get (mkApplet.FILE_NAME,mkApplet.DEF_FILE_NAME));
	f.setDirectory (df.getParent ());
	f.setFile      (df.getName ());
	f.setMode (FileDialog.SAVE);
        f.show ();
	String dir = f.getDirectory ();
	String fil = f.getFile ();
	if (dir==null || fil==null) return;
	try {
	    wid.saveFile (dir+fil);
	    pref.put (mkApplet.LAST_FILE_NAME,dir+fil);
	} catch (Exception e) {
	    _app.showErrDialog (e);
	    return;
	}
	// Reached only after a successful save. The early return on error keeps the update flag set,
	// so the changes still count as unsaved.
	widc.setUpdateFlag (false);
	
    }
}
