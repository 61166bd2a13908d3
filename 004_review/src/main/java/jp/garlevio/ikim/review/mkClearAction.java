/*
 * Starts a new session from the File menu's Ctrl+N item: it empties the right-hand review list and
 * then clears the left form.
 */
package jp.garlevio.ikim.review;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * mkClearActionクラス。
 * 「新規作成」のアクションリスナー
 *
 */
public class mkClearAction implements ActionListener {
	mkApplet _app;

	/**
	 * コンストラクタ
	 * @param app アプレット
	 */
	public mkClearAction(mkApplet app) {
		_app = app;
	}

	/**
	 * アクションの処理
	 * レビューを新規に作成する。
	 */
	public void actionPerformed(ActionEvent e) {
		mkLeftWidget left = _app.getLeftWidget();
		mkRightWidget right = _app.getRightWidget();

		right.clearAll();
		left.clear();
	}
}
