/*
 * Hides the applet's settings dialog when this listener fires.
 */
package jp.garlevio.ikim.review;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * mkCancelActionクラス。
 * 設定ダイアログの「キャンセル」のアクションリスナー。
 *
 */
public class mkCancelAction implements ActionListener {

	/**
	 * メインフレーム
	 */
	mkApplet _app;

	/**
	 * コンストラクタ
	 * @param app
	 */
	public mkCancelAction(mkApplet app) {
		_app = app;

	}

	/**
	 * アクションの処理
	 * 設定ダイアログを隠す。
	 */
	public void actionPerformed(ActionEvent e) {
		// hide keeps the dialog object, so mkControlDialogAction can show the same instance again.
		_app.getDialog().hide();
	}
}
