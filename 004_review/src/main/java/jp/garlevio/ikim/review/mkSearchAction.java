/*
 * Opens a new search dialog on the applet's frame each time the action fires.
 */
package jp.garlevio.ikim.review;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class mkSearchAction implements ActionListener {

	mkApplet _app;

	public mkSearchAction(final mkApplet app){ _app = app; }

	public void actionPerformed(ActionEvent e){
		new mkSearchDialog(_app, mkApplet.getFrame(), "検索").show();
	}

}
