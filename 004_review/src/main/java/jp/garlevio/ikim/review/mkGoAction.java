/*
 * Sets the left widget's update flag, then adds a card built by the left widget to the right
 * widget.
 */
package jp.garlevio.ikim.review;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 右枠表示の生成
 *
 */
public class mkGoAction implements ActionListener {
    mkApplet _app;
    /**
     *  コンストラクタ
     */
    public mkGoAction (mkApplet app) {
	_app = app;
    }
    /**
     * 実行
     */
    public void actionPerformed (ActionEvent ae) {
	mkLeftWidget  widc = _app.getLeftWidget ();
	mkRightWidget wid  = _app.getRightWidget ();
	widc.setUpdateFlag (true);
	wid.addItem (widc.createNewCard ());
    }
}
