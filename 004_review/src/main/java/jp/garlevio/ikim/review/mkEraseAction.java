/*
 * Removes the left widget's relation at the index fixed when the action was built, setting the
 * widget's update flag first.
 */
package jp.garlevio.ikim.review;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 参照先を削除する
 */
public class mkEraseAction implements ActionListener {
    mkApplet _app;
    int _target;
    /**
     * mkEraseAction コンストラクタ
     */
    public mkEraseAction (mkApplet app,int target) {
	_app = app;
	_target = target;
    }
    /**
     * 実行
     */
    public void actionPerformed (ActionEvent ae) {
	mkLeftWidget  widc = _app.getLeftWidget ();
	widc.setUpdateFlag (true);
	widc.removeRelationAt (_target);
    }
}
