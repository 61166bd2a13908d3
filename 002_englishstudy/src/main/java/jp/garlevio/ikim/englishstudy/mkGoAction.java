/*
 * Handles the register button by asking the left widget to build a card from the typed word and
 * store it.
 */
package jp.garlevio.ikim.englishstudy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Apply Action
 **/
public class mkGoAction implements ActionListener {
    mkApplet _app;

    public mkGoAction( mkApplet app ){
	_app = app;
    }
    public void actionPerformed( ActionEvent ev ) {
	mkLeftWidget left = _app.getLeftWidget();

	left.createNewCard();
    }
}
