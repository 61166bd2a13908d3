/*
 * Switches the Swing look and feel to one of four class names chosen by index, and stores that
 * index in the applet's preferences so the static init can reapply it at startup, falling back to
 * index 0 when none is stored.
 */
package jp.garlevio.ikim.review;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class mkLookAndFeelAction implements ActionListener{
    static final String[] lf = {"com.sun.java.swing.plaf.windows.WindowsLookAndFeel",
				"com.sun.java.swing.plaf.gtk.GTKLookAndFeel",
				"javax.swing.plaf.metal.MetalLookAndFeel", 
				"com.sun.java.swing.plaf.motif.MotifLookAndFeel"};
    static final String key = "LOOK_AND_FEEL";
    mkApplet _app;
    int _no;  // 番号
    
    public mkLookAndFeelAction(mkApplet app, int no){
	_app = app;
	_no = no;
    }

    public void actionPerformed(ActionEvent e){
	Preferences pref = _app.getPreferences();
	try{
	    UIManager.setLookAndFeel(lf[_no]);   // たぶん例外は起こらないのだろう
	    SwingUtilities.updateComponentTreeUI(_app);
	}catch(Exception ex){
	    // A look and feel that cannot be loaded leaves the stored choice unchanged.
	    return;
	}
	pref.putInt(key, _no);
    }

    static int init(mkApplet app) throws Exception{
	Preferences pref = app.getPreferences();
	int no = pref.getInt(key, 0);
	UIManager.setLookAndFeel(lf[no]);   // たぶん例外は起こらないのだろう
	return no;
    }
}
