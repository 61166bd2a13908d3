/*
 * Writes the RSS output through the right-hand widget when the Edit menu's RSS item fires.
 */
package jp.garlevio.ikim.review;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * mkCreateRSSActionクラス。
 * RSSに出力するアクション
 */
public class mkCreateRSSAction implements ActionListener {
	/**
	 * 親フレーム
	 */
	mkApplet _app;

	/**
	 * コンストラクタ
	 * @param app 親フレーム
	 */
	public mkCreateRSSAction(mkApplet app) {
		_app = app;
	}

	/**
	 * アクションの処理
	 * RSSに出力する
	 */
	public void actionPerformed(ActionEvent e) {
		mkRightWidget right = _app.getRightWidget();

		// Any exception from createRSS is shown in the shared error dialog instead of reaching the
		// event thread.
		try {
			right.createRSS();
		} catch (Exception except) {
			mkApplet.showErrDialog(except);
		}
	}
}
