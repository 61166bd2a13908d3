/*
 * Pick-up action that moves one item by dragging. pickup records the start point and keeps a
 * clone. Each drag redraws the clone's old place, shifts the clone by the step since the previous
 * drag point and draws it straight to the screen. finish moves the real item by the total offset
 * from the start point through the screen's tree and redraws everything. While hovering, searching
 * marks the item under the pointer with a green cross through its bounding box.
 */
package jp.garlevio.ikim.core;

import java.awt.Color;
import java.awt.event.MouseEvent;

public class mkMoveAction implements mkPickUpAction {
	mkStore _st;
	mkData _old;
	protected mkPoint _sp;
	protected mkPoint _tp;
	protected mkData _temp;

	public mkMoveAction() {

	}
	public mkMoveAction(mkStore store) {
		_st = store;
	}

	public mkOneSearch getOneSearch(mkPoint p) {
		return new mkOneSearch(_st, p);
	}

	public void pickup(mkSimpleApplet app, mkScreen sc, mkData d, mkPoint p, MouseEvent evt) {
			_sp = p;
			_temp = (mkData)d.clone();
			sc.set_offscreen_mode(true);
			sc.redraw();
			_old = null;
	}

	public void searching(mkSimpleApplet app, mkScreen sc, mkData d, mkPoint p) {
		// The previously marked item is redrawn before the new item is marked.
		if (_old != null) {
			sc.redraw(_old);
		}
		draw_x(sc, d);
		_old = d;
	}

	private void draw_x(mkScreen sc, mkData d) {
		sc.set_offscreen_mode(false);
		mkRegion r = d.get_bbox();
		sc.set_line_color(Color.green);
		sc.line(r.get_sx(), r.get_sy(), r.get_ex(), r.get_ey());
		sc.line(r.get_sx(), r.get_ey(), r.get_ex(), r.get_sy());
		// Drawing returns to offscreen mode so later redraws are not left in direct mode.
		sc.set_offscreen_mode(true);
	}

	public void drag(mkSimpleApplet app, mkScreen sc, mkData d, mkPoint p) {
		// _tp is null on the first drag after a press, so that drag only records the point; the
		// clone starts moving on the second drag.
		if (_tp != null && _temp != null) {
			sc.redraw(_temp);
			sc.set_offscreen_mode(false);
			double dx = p.get_x() - _tp.get_x();
			double dy = p.get_y() - _tp.get_y();
			_temp.translate(dx, dy);
			_temp.draw(sc);
		}
		_tp = p;
	}

	public void finish(mkSimpleApplet app, mkScreen sc, mkData d, mkPoint p) {
		d.translate(p.get_x() - _sp.get_x(), p.get_y() - _sp.get_y(), sc.get_tree() );
		sc.set_offscreen_mode(true);
		sc.redraw();
		_sp = null;
		_tp = null;
	}
	public void doublep(mkSimpleApplet app, mkScreen sc, mkPoint p) {
	}
	public void reset(mkSimpleApplet app, mkScreen sc, mkMouse next) {
		_old = null;
		sc.set_offscreen_mode(true);
	}


}
