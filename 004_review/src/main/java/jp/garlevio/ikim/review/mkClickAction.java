/*
 * Mouse listener bound to one card: a click loads a live card into the left form, while a click on
 * a deleted card only changes the clicked label's icon.
 */
package jp.garlevio.ikim.review;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;

/**
 * mkClickActionクラス。
 * レビュー名に対するマウスクリックに対するアクションリスナー。
 *
 */
public class mkClickAction implements MouseListener {
	mkApplet _app;
	mkCard _card;

	/**
	 * コンストラクタ
	 * @param card
	 * @param app アプレット
	 */
	public mkClickAction(mkCard card, mkApplet app) {
		_app = app;
		_card = card;
	}

	/**
	 * アクションの処理
	 */
	public void mouseClicked(MouseEvent e) {
		// A deleted card is never loaded into the form; instead the clicked component is cast to
		// mkLabel, so this listener must be attached only to mkLabel components.
		if (!_card.deletep()) {
			mkLeftWidget left = _app.getLeftWidget();
			left.setCard(_card);
		} else {
			((mkLabel) e.getComponent()).setIcon(new ImageIcon(this.getClass()
					.getResource("images/icon05.gif")));
		}
	}

	/**
	 * アクションの処理
	 */
	public void mousePressed(MouseEvent e) {
	}

	/**
	 * アクションの処理
	 */
	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * アクションの処理
	 */
	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * アクションの処理
	 */
	public void mouseExited(MouseEvent e) {
	}
}
