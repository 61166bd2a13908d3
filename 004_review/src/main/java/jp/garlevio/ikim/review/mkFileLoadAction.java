/*
 * Opens a load dialog preset to the last loaded or saved file and loads the chosen file into the
 * right widget. It then clears the left widget and records the path as LAST_FILE_NAME.
 */
package jp.garlevio.ikim.review;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.prefs.Preferences;

/**
 *　ファイル読み込み処理
 *
 */
public class mkFileLoadAction implements ActionListener {
    mkApplet _app;
    /**
     * コンストラクタ
     */
    public mkFileLoadAction (mkApplet app) {
	_app = app;
    }
    /**
     * ロード
     */
    public void actionPerformed (ActionEvent ae) {
	mkLeftWidget  widc = _app.getLeftWidget ();
	mkRightWidget wid  = _app.getRightWidget ();
        FileDialog f = new FileDialog (_app.getFrame(),"ファイルを開く");
	f.setMode (FileDialog.LOAD);
	Preferences pref = _app.getPreferences ();
	String ds = pref.get (mkApplet.LAST_FILE_NAME,pref.get (mkApplet.FILE_NAME,mkApplet.DEF_FILE_NAME));
	File   df = new File (ds);
	f.setDirectory (df.getParent ());
	f.setFile      (df.getName ());
	f.show ();
	String dir = f.getDirectory ();
	String fil = f.getFile ();
	if (dir==null || fil==null) return;
	try {
	    wid.loadFile (dir+fil);
	    // These two steps run only if loadFile succeeds, so a failed load leaves the left widget
	    // and the remembered path untouched.
	    widc.clear ();
	    pref.put (mkApplet.LAST_FILE_NAME,dir+fil);
	} catch (Exception e) {
	    _app.showErrDialog (e);
	}
	
    }
}
