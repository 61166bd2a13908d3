/*
 * Shows a file dialog in the given mode and writes the chosen full path into a text field;
 * cancelling leaves the field as it is. A non-null filter is a name suffix, used both to list
 * files and to preset the name to * followed by the suffix.
 */
package jp.garlevio.ikim.englishstudy;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;

import javax.swing.JTextField;

public class mkFileNameAction 
    implements ActionListener, FilenameFilter {

    private mkApplet _app;
    private JTextField _txt;
    private int _mode;
    private String  _filter;

    public mkFileNameAction(int mode, mkApplet app, JTextField txt,
	    String filter) {
	_app = app;
	_txt = txt;
	_mode = mode;
	_filter = filter;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
	final FileDialog fd = new FileDialog(_app.getFrame(), "ファイルを開く");

	if (_filter != null) {
	    fd.setFilenameFilter(this);
	    fd.setFile("*" + _filter);
	}

	fd.setMode(_mode);
	fd.show();
	final String dir = fd.getDirectory();
	final String fileName = fd.getFile();
	if (dir != null && fileName != null) {
	    final String fname = dir + fileName;
	    _txt.setText(fname);
	}
    }

    @Override
    public boolean accept(final File dir, final String name) {
	    return name.endsWith(_filter);
    }

}
