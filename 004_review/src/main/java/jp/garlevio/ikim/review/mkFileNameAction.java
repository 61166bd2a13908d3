/*
 * Shows an AWT file dialog in the given mode and writes the chosen full path into a text field.
 * When a suffix is given, it also acts as the dialog's file name filter.
 */
package jp.garlevio.ikim.review;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;

import javax.swing.JTextField;

/**
 *　ファイル名設定アクション
 *
 */
public class mkFileNameAction implements ActionListener,FilenameFilter {
    private mkApplet _app;
    private JTextField _txt;
    private int _mode;
    private String _filter;
    /**
     * コンストラクタ
     */
    public mkFileNameAction (int mode,mkApplet app,JTextField txt,String filter) {
	_app = app;
	_txt = txt;
	_mode = mode;
	_filter = filter;
    }
    /**
     * 実行
     */
    public void actionPerformed (ActionEvent ae) {
        FileDialog f = new FileDialog (_app.getFrame(),"ファイルを開く");
	if (_filter!=null) {
	    f.setFilenameFilter (this);
	    f.setFile ("*"+_filter);
	}
	f.setMode (_mode);
        f.show ();
	String dir = f.getDirectory ();
	String fil = f.getFile ();
	if (dir==null) return;
	if (fil==null) return;
	String fl    = dir+fil;
	_txt.setText (fl);
    }
    /**
     * 受付チェック
     */
    public boolean accept (File file,String str) {
	// Keeps names ending with the suffix: "a.xsl" passes and "a.xml" does not. It is installed
	// only when _filter is non-null.
	return str.endsWith (_filter);
    }
}
