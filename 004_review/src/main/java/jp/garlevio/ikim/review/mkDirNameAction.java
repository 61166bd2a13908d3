/*
 * Fills a text field with a directory chosen in an AWT file dialog.
 */
package jp.garlevio.ikim.review;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

/**
 *　ディレクトリ名設定アクション
 *
 */
public class mkDirNameAction implements ActionListener {
    mkApplet _app;
    JTextField _txt;
    /**
     * コンストラクタ
     */
    public mkDirNameAction (mkApplet app,JTextField txt) {
	_app = app;
	_txt = txt;
    }
    /**
     * 実行
     */
    public void actionPerformed (ActionEvent ae) {
        FileDialog f = new FileDialog (_app.getFrame(),"ファイルを開く");
	f.setMode (FileDialog.SAVE);
	// Only getDirectory is read, so the placeholder name just lets the user confirm a folder. A
	// null directory leaves the field unchanged.
	f.setFile ("DIRECTORY");
        f.show ();
	String dir = f.getDirectory ();
	if (dir==null) return;
	_txt.setText (dir);
    }
}
