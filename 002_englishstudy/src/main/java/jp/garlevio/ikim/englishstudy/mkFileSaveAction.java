/*
 * Save As: the dialog starts at FILE_NAME rather than the last file, and the cards are written
 * through the left widget. On success the path becomes LAST_FILE_NAME and the update flag is
 * cleared.
 */
package jp.garlevio.ikim.englishstudy;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.prefs.Preferences;

public class mkFileSaveAction implements ActionListener {

	mkApplet _app;

	public mkFileSaveAction(mkApplet app) {
		_app = app;
	}


	public void actionPerformed(ActionEvent e) {
		mkLeftWidget lw = _app.getLeftWidget();

		FileDialog fd = new FileDialog(_app.getFrame(),"ファイルを開く");
		Preferences p = _app.getPreferences();
		String fn = p.get(_app.FILE_NAME,
			_app.DEF_FILE_NAME); 
		File f = new File(fn);
		fd.setDirectory(f.getParent());
		fd.setFile(f.getName());
    fd.setMode(FileDialog.SAVE);

		fd.show();

		String dir = fd.getDirectory();
		String fname = fd.getFile();

		partial:
		if(dir != null && fname != null) {
			try {
				lw.saveFile(dir+fname);
				p.put(_app.LAST_FILE_NAME, dir + fname); 	
			} catch(Exception re) {
				mkApplet.showErrDialog(re);
				// Leaves the labelled if and skips the flag reset, so a failed save still counts
				// as unsaved.
				break partial;
			}
			lw.setUpdateFlag(false);
		}
	}
}
