/*
 * Gives one text component a right-click menu with cut, copy and paste, which act on that same
 * component; the constructor alone installs everything.
 */
package jp.garlevio.ikim.review;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

public class mkPopupAction implements ActionListener{
    JTextComponent _app;

    public static String ms1 = "切り取り";
    public static String ms2 = "コピー";
    public static String ms3 = "貼り付け";

    public mkPopupAction(JTextComponent app){    // 右クリックメニューを設定する
	_app = app;
	JMenuItem mi;
	JPopupMenu pop = new JPopupMenu();

	pop.add(mi = new JMenuItem(ms1));
	mi.addActionListener(this);
	pop.add(mi = new JMenuItem(ms2));
	mi.addActionListener(this);
        pop.add(mi = new JMenuItem(ms3));
	mi.addActionListener(this);

	_app.setComponentPopupMenu(pop);
    }

    public void actionPerformed(ActionEvent e){
	String cmd = e.getActionCommand();
	// Matched by reference: with no action command set, each item reports its label, the very ms1,
	// ms2 or ms3 object.
	if (cmd == ms1) _app.cut();
	else if (cmd == ms2) _app.copy();
	else if (cmd == ms3) _app.paste();
	else System.err.println("Unknown Command");
    }

}
