/*
 * Search visitor that keeps the single item nearest to a point. mkPickSome hands it to the screen
 * tree's search. Each item passed to inner(mkData) that is closer than the best so far replaces
 * the store's contents, so get_one returns the nearest accepted item, or null if none was
 * accepted. The box form of inner accepts only boxes that contain the point, and the point form
 * accepts everything.
 */
package jp.garlevio.ikim.core;

import java.util.List;

public class mkOneSearch implements mkSearch {
	mkData	_target;
	double	_dist;
	mkPoint _point;
	mkStore	_st;

	public mkOneSearch(mkStore st, mkPoint point) {
		_st = (st == null) ? new mkLayer() : st;
		_point = (mkPoint)point.clone();
		// Items at a distance of 100000000 or more are never picked.
		_dist = 100000000;
	}

	public mkOneSearch(mkPoint point) {
		this(new mkLayer(), point);
	}
	public boolean inner(double x, double y) {
		return true;
	}
	/**
	 * Edges count as inside: a box spanning x from 0 to 10 contains x = 10.
	 */
	public boolean inner(double sx, double sy, double ex, double ey) {
		if (sx > _point.get_x()) {
			return false;
		}
		if (ex < _point.get_x()) {
			return false;
		}
		if (sy > _point.get_y()) {
			return false;
		}
		if (ey < _point.get_y()) {
			return false;
		}
		return true;
	}

	public void store(mkData data) {
		_st.store(data);
	}

	public boolean inner(mkData data) {
		// An item that the store's layers reject is passed over, so it cannot remove the best.
		if (_st instanceof mkLayer && ((mkLayer)_st).judge(data) == mkStore.RESULT.DISABLE) {
			return false;
		}

		double dist = data.distance(_point);
		if (dist < _dist) {
			if (!(_st.get(0).isEmpty())) {
				_st.get(0).clear();
			}
			_st.store(data);
			_dist = dist;
			return true;
		}
		return false;
	}

	public mkData get_one() {
		List l = _st.get(0);
		if (!(l.isEmpty())) {
			return (mkData)l.get(0);
		}
		return null;
	}

	public void draw(mkScreen sc) {
		_st.draw(sc);
	}

	public mkStore get(int no) {
		return _st;
	}
}
