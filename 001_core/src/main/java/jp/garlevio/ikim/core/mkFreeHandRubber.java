/*
 * Lets the user draw a freehand stroke and passes its points to a mkFreeHandAction. The menu
 * action installs this object as the screen's mouse handler, with the cursor hotspot at 1,30 of
 * the image. A press records the first world point. Each drag draws a black segment straight to
 * the screen and records the new world point. The release adds the final point, hands the whole
 * list to the action, switches back to offscreen mode, redraws and empties the list for the next
 * stroke.
 */
package jp.garlevio.ikim.core;

import java.awt.Color;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class mkFreeHandRubber implements ActionListener, mkMouse {
	mkSimpleApplet _app;
	mkFreeHandAction _ac;
	Image _img;


	public mkFreeHandRubber(mkSimpleApplet app, Image img, mkFreeHandAction ac) {
		_app = app;
		_img = img;
		_ac = ac;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			mkScreen sc = _app.getScreen();
			sc.setMouse(this);
			sc.setCursor(_img, 1, 30);
		} catch (Exception e2) {
			mkSimpleApplet.showErrDialog(e2);
		}

	}

	private mkPoint _sp;
	private int _oldx;
	private int _oldy;
	private Vector _list = new Vector();


	public void mouseClicked(MouseEvent evt, mkScreen sc) {
	}
	public void mousePressed(MouseEvent evt, mkScreen sc) {
		_oldx = evt.getX();
		_oldy = evt.getY();
		_sp = sc.dc2wc(_oldx, _oldy);
		_list.addElement(_sp);
	}
	public void mouseReleased(MouseEvent evt, mkScreen sc) {
		mkPoint ep = sc.dc2wc(evt.getX(), evt.getY());
		// _sp holds the last recorded point, so a release exactly there adds no duplicate point.
		if (!ep.equals(_sp)) {
			_list.addElement(ep);
		}
		Object[] o = _list.toArray();
		mkPoint[] poly = new mkPoint[o.length];
		for (int i = 0; i < poly.length; i++) {
			poly[i] = (mkPoint)o[i];
		}
		_ac.action(_app, poly);
		sc.set_offscreen_mode(true);
		sc.redraw();
		_sp = null;
		_list.removeAllElements();
	}
	public void mouseEntered(MouseEvent evt, mkScreen sc) {
	}
	public void mouseExited(MouseEvent evt, mkScreen sc) {
	}
	public void mouseDragged(MouseEvent evt, mkScreen sc) {
		int x = evt.getX();
		int y = evt.getY();
		// Drag events that do not move a pixel draw and record nothing.
		if (_oldx == x && _oldy == y) {
			return;
		}
		sc.set_offscreen_mode(false);
		sc.set_line_color(Color.black);
		sc.dc_line(_oldx, _oldy, x, y);
		_oldx = x;
		_oldy = y;

		mkPoint p = sc.dc2wc(x, y);
		// Pixel moves that map to the same world point as the last sample are drawn but not
		// recorded.
		if (p.equals(_sp)) {
			return;
		}
		_list.addElement(p);
		_sp = p;
	}
	public void mouseMoved(MouseEvent evt, mkScreen sc) {
	}

	public void mouseDoubleClicked(MouseEvent evt, mkScreen sc) {
	}

	public void change(mkMouse nxt, mkScreen sc) {
	}

}
