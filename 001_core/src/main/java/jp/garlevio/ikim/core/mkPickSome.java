/*
 * Mouse tool that collects picked items and hands them to a mkPickSomeAction. Its menu action
 * installs it as the screen's mouse handler, using the image as the cursor with its hotspot at
 * 12,12, or a hand cursor when there is no image. Each press finds the nearest item with the
 * action's search and adds it once. When the list reaches _max, pickup receives it. Drags,
 * releases and double clicks are forwarded with world points, hovering reports the nearest item to
 * searching, and change resets the action.
 */
package jp.garlevio.ikim.core;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public class mkPickSome implements ActionListener, mkMouse {
	mkSimpleApplet _app;
	mkScreen	_sc;
    List  _target_list;
	mkData	_target;
	Image	_img;
	mkPickSomeAction _ac;
	int		_max;

	public mkPickSome(mkSimpleApplet app, Image img, int max, mkPickSomeAction ac) {
		_app = app;
		_img = img;

		_ac = ac;
		_max = max;
		_target_list = new ArrayList();
	}

	public void actionPerformed(ActionEvent e) {
		try {
			mkScreen sc = _app.getScreen();
			sc.setMouse(this);
			if (_img != null) {
				sc.setCursor(_img, 12, 12);
			} else {
				sc.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}

		} catch (Exception e2) {
			mkSimpleApplet.showErrDialog(e2);
		}
	}


	public void mouseClicked(MouseEvent evt, mkScreen sc) {
	}
	public void mousePressed(MouseEvent evt, mkScreen sc) {
		mkPoint p = sc.dc2wc(evt.getX(), evt.getY());
		mkOneSearch os = _ac.getOneSearch(p);
		sc.get_tree().search(os);
		mkData d = os.get_one();
		// os.get_one() is null when nothing was found, and such a press picks nothing.
		if (d != null && !_target_list.contains(d)) {
			_target_list.add(d);
		}
		// pickup receives this same list object, and the list is cleared as soon as pickup
		// returns, so drag and finish in that gesture see an empty list.
		if (_target_list.size() == _max) {
			_ac.pickup(_app, sc, _target_list, p, evt);
			_target_list.clear();
		}
	}
	public void mouseReleased(MouseEvent evt, mkScreen sc) {
		mkPoint p = sc.dc2wc(evt.getX(), evt.getY());
		// finish is called on every release, whether or not the press picked anything.
		_ac.finish(_app, sc, _target_list, p);
	}
	public void mouseEntered(MouseEvent evt, mkScreen sc) {
	}
	public void mouseExited(MouseEvent evt, mkScreen sc) {
	}
	public void mouseDragged(MouseEvent evt, mkScreen sc) {
		_ac.drag(_app, sc, _target_list, sc.dc2wc(evt.getX(), evt.getY()));
	}
	public void mouseMoved(MouseEvent evt, mkScreen sc) {
		mkPoint p = sc.dc2wc(evt.getX(), evt.getY());
		mkOneSearch os = _ac.getOneSearch(p);
		sc.get_tree().search(os);
		_target = os.get_one();
		if (_target != null) {
			_ac.searching(_app, sc, _target, p);
		}
	}
	public void mouseDoubleClicked(MouseEvent evt, mkScreen sc) {
		mkPoint p = sc.dc2wc(evt.getX(), evt.getY());
		_ac.doublep(_app, sc, p);
	}

	public void change(mkMouse nxt, mkScreen sc) {
		_ac.reset(_app, sc, nxt);
	}
}
