/*
 * Shows the applet's settings dialog when the Edit menu's settings item fires, and reuses the same
 * dialog instance each time.
 */
package jp.garlevio.ikim.review;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * mkControlDialogActionクラス。
 * 設定ダイアログを表示する。
 */
public class mkControlDialogAction implements ActionListener {
	mkApplet _app;

	/**
	 * コンストラクタ
	 * @param app
	 */
	public mkControlDialogAction(mkApplet app) {
		_app = app;
	}

	/**
	 * アクションの処理
	 * 設定ダイアログを表示する。
	 */
	public void actionPerformed(ActionEvent e) {
		(_app.getDialog()).show();
	}
}
