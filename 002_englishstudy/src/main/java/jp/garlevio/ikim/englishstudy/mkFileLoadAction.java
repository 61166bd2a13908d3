/*
 * Opens a load dialog that starts at the last used file, else FILE_NAME, else the default name,
 * and loads the chosen file through the left widget. Cancelling does nothing.
 */
package jp.garlevio.ikim.englishstudy;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.prefs.Preferences;

public class mkFileLoadAction implements ActionListener {

	mkApplet _app;

	public mkFileLoadAction(mkApplet app) {
		_app = app;
	}
	public void actionPerformed(ActionEvent e) {
		mkLeftWidget lw = _app.getLeftWidget();

		FileDialog fd = 
        new FileDialog(_app.getFrame(),"ファイルを開く");

		fd.setMode(FileDialog.LOAD);

		Preferences p = _app.getPreferences();
		String s = p.get(_app.LAST_FILE_NAME, 
			p.get(_app.FILE_NAME,
			_app.DEF_FILE_NAME));
		File f2 = new File(s);
		fd.setDirectory(f2.getParent());
		fd.setFile(f2.getName());

		fd.show();

		String dir = fd.getDirectory();
		
		String fname = fd.getFile();

		if(dir != null && fname != null) {
			try {
				lw.loadFile(dir + fname);
				// Recorded only after a successful load, so a failed load keeps the previous
				// target for the save actions.
				p.put(_app.LAST_FILE_NAME, dir + fname); 
			} catch (Exception re) {
				mkApplet.showErrDialog(re);
			}
		}
	}
}
