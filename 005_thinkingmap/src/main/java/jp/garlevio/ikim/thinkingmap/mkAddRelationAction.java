/*
 * Lets the user draw a relation between two nodes by dragging from one node to another.
 * actionPerformed makes this object the screen's mouse handler. A press records the start point
 * and looks up the start node. Drags draw line segments straight onto the screen and collect
 * distinct world points. The release looks up the end node, inserts a relation built from the
 * collected points, repaints, and resets the shared point state, so each stroke must begin with a
 * press.
 */
package jp.garlevio.ikim.thinkingmap;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import jp.garlevio.ikim.core.mkMouse;
import jp.garlevio.ikim.core.mkOneSearch;
import jp.garlevio.ikim.core.mkPoint;
import jp.garlevio.ikim.core.mkScreen;
import jp.garlevio.ikim.core.mkStore;

/**
 * AddRelation コマンドのハンドラ
 */
public class mkAddRelationAction implements ActionListener, mkMouse {

	mkApplet _app;
	mkScreen _sc;
	mkNodeData _parent;		// 開始端点のノード
	mkNodeData _child;		// 終点のノード
	/**
	 * Last point appended to _list; equals comparisons against it keep consecutive duplicate
	 * vertices out of the relation.
	 */
	private mkPoint _sp;	// 直前に追加した位置（重複チェック用）
	private int _oldx;		// 直前のドラッグのX座標（重複チェック用）
	private int _oldy;		// 直前のドラッグのY座標（重複チェック用）
	/**
	 * World-coordinate vertices of the current stroke, filled from press to release and emptied at
	 * the end of each release.
	 */
	private Vector _list = new Vector();

	public mkAddRelationAction(mkApplet app) {
		_app = app;
	}

	/**
	 * コマンドが実行されるとモードをAddRelationに設定します。
	 */
	public void actionPerformed(ActionEvent e){
		mkScreen sc;
		mkLeftWidget lw = _app.getLeftWidget();

		try {
			sc = lw.getScreen();
			// From here on this screen sends its mouse events to this handler until another
			// handler is set.
			sc.setMouse(this);
			sc.setCursor(Toolkit.getDefaultToolkit().createImage(
					this.getClass().getResource("images/icon04.gif")), 1, 30);
		} catch(Exception ex){
			mkApplet.showErrDialog(ex);
		}
	}

	public void mouseClicked(MouseEvent e, mkScreen sc){
	}

	public void mousePressed(MouseEvent e, mkScreen sc){
		mkPoint wc;				// クリック位置（実座標系）
		mkOneSearch oc;

		// dc座標系でのマウス座標を取得して、現在のview情報を元にwc座標に変換
		_oldx = e.getX();
		_oldy = e.getY();
		wc = sc.dc2wc(_oldx, _oldy);
		_sp = wc;
		// The press point is always the first vertex of the relation.
		_list.addElement(_sp);

		// wcの位置にあるノードを検索し、開始端点であるノードを取得
		oc = new mkOneSearch(wc);
		oc.get(0).setMode(mkStore.MODE.ENABLE);
		oc.get(0).set_layer(mkApplet.NODE, mkStore.TYPE.ADD);
		// The start node is searched in layers NODE and SUBJECT, but the end node only in NODE.
		oc.get(0).set_layer(mkApplet.SUBJECT, mkStore.TYPE.ADD);
		sc.get_tree().search(oc);
		_parent = (mkNodeData)(oc.get_one());
	}

	public void mouseReleased(MouseEvent e, mkScreen sc){
		mkPoint wc;				// クリック位置（実座標系）
		mkPoint[] pt;
		mkOneSearch oc;
		mkRelation r;

		// dc座標系でのマウス座標を取得して、現在のview情報を元にwc座標に変換
		wc = sc.dc2wc(e.getX(), e.getY());

		// wcの位置にあるノードを検索し、終点であるノードを取得
		oc = new mkOneSearch(wc);
		oc.get(0).setMode(mkStore.MODE.ENABLE);
		oc.get(0).set_layer(mkApplet.NODE, mkStore.TYPE.ADD);
		sc.get_tree().search(oc);
		_child = (mkNodeData)(oc.get_one());

		// Appends the release point only if it differs from the last added one, which is the case
		// when the final drag event already landed there.
		if(!wc.equals(_sp)) _list.addElement(wc);

		// 開始ノードを親、終点ノードを子とし、描画点の位置を頂点に持つ関係を追加
		{
			Object[] obj = _list.toArray();
			pt = new mkPoint[obj.length];
			for(int i=0 ; i < pt.length ; i++){
				pt[i] = (mkPoint)(obj[i]);
			}

			r = new mkRelation(pt, _parent, _child);
			// Relations go on layer RELATION, which neither endpoint search includes.
			r.set_layer(mkApplet.RELATION);
			sc.get_tree().insertData(r);
			_app.getLeftWidget().setUpdateFlag(true);
		}

		// 描画して変更内容をフレームバッファに転送
		sc.set_offscreen_mode(true);
		sc.set_view(sc.get_view());
		sc.repaint();

		// 終了処理
		_sp = null;
		// Emptying the list here keeps the next press from inheriting this stroke's vertices.
		_list.removeAllElements();
	}

	public void mouseEntered(MouseEvent e, mkScreen sc){
	}

	public void mouseExited(MouseEvent e, mkScreen sc){
	}

	public void mouseDragged(MouseEvent e, mkScreen sc){
		int x, y;				// 移動後のdc座標系における座標
		mkPoint pt;				// 移動後のwc座標系における座標

		x = e.getX();
		y = e.getY();

		// 同じ点なら処理中止
		if(_oldx == x && _oldy == y) return;

		// オフスクリーン描画モードを解除して、画面に直接線を描画
		sc.set_offscreen_mode(false);
		sc.set_line_color(Color.black);
		// Joins the previous drag position to this one, so the guide line appears as connected
		// segments.
		sc.dc_line(_oldx, _oldy, x, y);
		_oldx = x;
		_oldy = y;

		// 移動後のwc座標
		pt = sc.dc2wc(x, y);
		// Different pixels can map to the same world point; such points are drawn but not stored.
		if(pt.equals(_sp)) return;

		_list.addElement(pt);
		_sp = pt;
	}

	public void mouseMoved(MouseEvent e, mkScreen sc){
	}

	public void mouseDoubleClicked(MouseEvent e, mkScreen sc){
	}

	public void change(mkMouse m, mkScreen sc){
	}

}
