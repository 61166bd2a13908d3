/*
 * Menu action that resets the left-hand form through mkLeftWidget.clear, so the next registration
 * counts as a new card.
 */
package jp.garlevio.ikim.review;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class mkNewAction implements ActionListener{    // Newメニュー
    mkApplet _app;

    public mkNewAction(mkApplet app){
	_app = app;
    }

    public void actionPerformed(ActionEvent e){
	mkLeftWidget left = _app.getLeftWidget();
	left.clear();
    }
}
