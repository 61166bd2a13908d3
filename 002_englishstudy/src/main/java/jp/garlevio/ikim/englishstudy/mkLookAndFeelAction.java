/*
 * Switches the Swing look and feel to one from a fixed table of class names and keeps the choice
 * in the applet's preferences for the next start.
 */
package jp.garlevio.ikim.englishstudy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * LookAndFeel menu item action.
 *
 */
public class mkLookAndFeelAction implements ActionListener {

    static final String[] lf = {
		   "com.sun.java.swing.plaf.windows.WindowsLookAndFeel",
		   "com.sun.java.swing.plaf.gtk.GTKLookAndFeel",
		   "javax.swing.plaf.metal.MetalLookAndFeel",
		   "com.sun.java.swing.plaf.motif.MotifLookAndFeel"
    };
    static final String key = "LOOK_AND_FEEL";

    mkApplet _app;
    int _no;

    public mkLookAndFeelAction( mkApplet app, int no ){
	_app = app;
	_no = no;
    }
    public void actionPerformed( ActionEvent ev ) {
	Preferences prefs = _app.getPreferences();

	try {
	    UIManager.setLookAndFeel(lf[_no]);
	    SwingUtilities.updateComponentTreeUI(_app);
	}catch( Exception e ){
	    // A failed switch returns before storing, so only a look and feel that loaded is
	    // remembered.
	    return;
	}
	prefs.putInt( key, _no );
    }
    static int init( mkApplet app ) throws Exception {
	Preferences prefs = app.getPreferences();
	// Index 0 is used when nothing is stored yet.
	int no = prefs.getInt( key, 0 );
	UIManager.setLookAndFeel(lf[no]);
	return no;
    }
}
