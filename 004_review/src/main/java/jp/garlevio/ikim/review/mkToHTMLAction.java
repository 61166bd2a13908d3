/*
 * Runs the HTML export of the card list when fired and shows any exception in the error dialog.
 */
package jp.garlevio.ikim.review;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class mkToHTMLAction implements ActionListener {

	mkApplet _app;

	public mkToHTMLAction(mkApplet app){ _app = app; }

	public void actionPerformed(ActionEvent e) {

		mkRightWidget right = _app.getRightWidget();
                
		try {
		    right.toHTML();
		} catch (Exception exc){ mkApplet.showErrDialog(exc); }
                
	}

}
