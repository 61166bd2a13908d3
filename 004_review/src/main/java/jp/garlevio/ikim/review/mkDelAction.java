package jp.garlevio.ikim.review;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * mkDelActionクラス。
 * Reviewの削除アクション。
 */
public class mkDelAction implements ActionListener {
	/**
	 * メインフレーム
	 */
	mkApplet _app;

	/**
	 * コンストラクタ
	 * （メインフレームを_appに格納する。）
	 * @param app
	 */
	public mkDelAction(mkApplet app) {
		_app = app;
	}

	/**
	 * アクションの処理
	 */
	public void actionPerformed(ActionEvent e) {
		mkLeftWidget left;

		left = _app.getLeftWidget();

		// Writes the form into the current card. With the title unchanged, createNewCard has
		// already done so and returns null. The card stays in the list and current, and its deleted
		// flag is unchanged. A null current card throws.
		left.setUpdateFlag(true);
		mkCard card = left.getCurrentCard();
		mkCard newcard = left.createNewCard();
		if (newcard != null) left.setCard(card.set(newcard));
	}
}
