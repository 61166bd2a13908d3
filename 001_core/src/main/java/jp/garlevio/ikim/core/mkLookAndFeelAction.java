/*
 * Switches the Swing look and feel to one of four fixed class names chosen by index, refreshes the
 * applet's component tree and saves the index in the applet's preferences. init applies the saved
 * index, 0 when none is stored, at startup.
 */
package jp.garlevio.ikim.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class mkLookAndFeelAction implements ActionListener {
	static final String[] lf = { "com.sun.java.swing.plaf.windows.WindowsLookAndFeel",
								 "com.sun.java.swing.plaf.gtk.GTKLookAndFeel",
								 "javax.swing.plaf.metal.MetalLookAndFeel",
								 "com.sun.java.swing.plaf.motif.MotifLookAndFeel" };
	static final String key = "LOOK_AND_FEEL";

	mkSimpleApplet _app;
	int _no;

	public mkLookAndFeelAction(mkSimpleApplet app, int no) {
		_app = app;
		_no = no;
	}

	public void actionPerformed(ActionEvent evt) {
		Preferences pr = _app.getPreferences();
		try {
			UIManager.setLookAndFeel(lf[_no]);
			SwingUtilities.updateComponentTreeUI(_app);

		} catch (Exception e) {
			// A failed switch returns before saving, so the stored index stays the last one that
			// worked.
			return;
		}
		pr.putInt(key, _no);
	}

	static int init(mkSimpleApplet app) throws Exception {
		Preferences pr = app.getPreferences();
		int no = pr.getInt(key, 0);
		UIManager.setLookAndFeel(lf[no]);
		return no;
	}
}
