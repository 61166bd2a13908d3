/*
 * Starts a fresh entry: empties the example text and the left fields, then shows the bucket whose
 * letter begins the action command.
 */
package jp.garlevio.ikim.englishstudy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class mkNewAction implements ActionListener {
    mkApplet _app;

    public mkNewAction( mkApplet app ){
	_app = app;
    }
    public void actionPerformed( ActionEvent ev ) {
	mkLeftWidget left = _app.getLeftWidget();
	mkRightWidget right = _app.getRightWidget();

	right.clearAll();
	left.clear();
	left.selectList( ev.getActionCommand() );
    }
}
