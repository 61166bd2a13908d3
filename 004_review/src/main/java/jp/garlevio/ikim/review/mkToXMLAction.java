/*
 * Runs the XML export of the card list when fired, attaching a stylesheet only if the flag given
 * at construction is set.
 */
package jp.garlevio.ikim.review;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class mkToXMLAction implements ActionListener {

	mkApplet _app;
	boolean _sheet;

	public mkToXMLAction(mkApplet app, boolean sheet){
		_app = app;
		_sheet = sheet;
	}

	public void actionPerformed(ActionEvent e) {

		mkRightWidget right = _app.getRightWidget();
                
		try {
		    right.toXML(_sheet);
		} catch (Exception exc){ mkApplet.showErrDialog(exc); }
                
	}

}
