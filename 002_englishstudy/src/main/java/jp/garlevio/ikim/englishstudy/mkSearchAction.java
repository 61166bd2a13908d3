/*
 * Runs the left widget's search when Enter is pressed in the word field, where create adds this
 * listener.
 */
package jp.garlevio.ikim.englishstudy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Search Action
 **/
public class mkSearchAction implements ActionListener {
    mkApplet _app;

    public mkSearchAction( mkApplet app ){
	_app = app;
    }
    public void actionPerformed( ActionEvent ev ) {
	_app.getLeftWidget().searchCard();
    }
}
