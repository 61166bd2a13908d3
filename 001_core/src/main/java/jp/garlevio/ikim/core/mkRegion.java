/*
 * Axis-aligned rectangle of doubles, used as a bounding box and as a search area. set stores the
 * smaller coordinates in _sx,_sy and the larger in _ex,_ey, and enlarge and translate keep that
 * order, so width and height are not negative. An all-zero region counts as unset: enlarging it by
 * a region replaces it instead of merging.
 */
package jp.garlevio.ikim.core;

import java.io.Serializable;

public class mkRegion implements Serializable, Cloneable {
  static final long serialVersionUID = -8959624414724775111L;
  double _sx, _sy, _ex, _ey;

  public mkRegion () {
    _sx = _sy = _ex = _ey = 0;
  }

  /**
   * Needs at least two points: the first two fix the box and the rest widen it.
   */
  public mkRegion (mkPoint[] pl) {
    set (pl[0].get_x (), pl[0].get_y (), pl[1].get_x (), pl[1].get_y ());
    for (int i = 2; i < pl.length; i++) {
      enlarge (pl[i].get_x (), pl[i].get_y ());
    }
  }

  public mkRegion (double sx, double sy, double ex, double ey) {
    set (sx, sy, ex, ey);
  }

  public void set (double sx, double sy, double ex, double ey) {
    _sx = Math.min (sx, ex);
    _sy = Math.min (sy, ey);
    _ex = Math.max (sx, ex);
    _ey = Math.max (sy, ey);
  }

  public final boolean inner (double qx, double qy) {
    return !(qx < _sx || qx > _ex || qy < _sy || qy > _ey);
  }

  /**
   * Overlap test with edges included. Region 0,0-10,10 and query 10,5-20,8 touch at x=10, so the
   * result is true.
   */
  public final boolean inner (double sx, double sy, double ex, double ey) {
    if (ex < _sx || sx > _ex) {
      return false;
    }
    if (ey < _sy || sy > _ey) {
      return false;
    }
    return true;
  }

  /**
   * Containment test: true only if the given box lies wholly inside this one, edges included.
   */
  public final boolean cover (double sx, double sy, double ex, double ey) {
    if (_sx > sx) {
      return false;
    }
    if (_sy > sy) {
      return false;
    }
    if (_ex < ex) {
      return false;
    }
    if (_ey < ey) {
      return false;
    }
    return true;
  }

  public boolean cover (mkRegion r) {
    return cover (r._sx, r._sy, r._ex, r._ey);
  }

  public boolean initp () {
    return (_sx == 0 && _sy == 0 && _ex == 0 && _ey == 0);
  }

  /**
   * Grows the box just enough to include the point; for example, 0,0-2,2 with (5,-1) becomes 0,-1
   * to 5,2.
   */
  public void enlarge (double qx, double qy) {
    if (qx < _sx) {
      _sx = qx;
    }
    if (qy < _sy) {
      _sy = qy;
    }
    if (qx > _ex) {
      _ex = qx;
    }
    if (qy > _ey) {
      _ey = qy;
    }
  }

  public void enlarge (mkRegion bbox) {
    if (initp ()) {
      set (bbox._sx, bbox._sy, bbox._ex, bbox._ey);
      return;
    }
    if (bbox._sx < _sx) {
      _sx = bbox._sx;
    }
    if (bbox._sy < _sy) {
      _sy = bbox._sy;
    }
    if (bbox._ex > _ex) {
      _ex = bbox._ex;
    }
    if (bbox._ey > _ey) {
      _ey = bbox._ey;
    }
  }

  public double get_sx () {
    return _sx;
  }

  public double get_sy () {
    return _sy;
  }

  public double get_ex () {
    return _ex;
  }

  public double get_ey () {
    return _ey;
  }

  public mkPoint get_center () {
    return new mkPoint ((get_sx () + get_ex ()) / 2, 
			(get_sy () + get_ey ()) / 2);
  }

  public mkRegion translate (double dx, double dy) {
    _sx += dx;
    _sy += dy;
    _ex += dx;
    _ey += dy;
    return this;
  }

  public Object clone () {
    try {
      return super.clone ();
    } catch (CloneNotSupportedException e) {
      throw new InternalError ();
    }
  }

  public double width () {
    return _ex - _sx;
  }

  public double height () {
    return _ey - _sy;
  }

  public String toString () {
    return this.getClass () + " sx=" + _sx + " sy=" + _sy + " ex=" + _ex + " ey=" + _ey;
  }
}
