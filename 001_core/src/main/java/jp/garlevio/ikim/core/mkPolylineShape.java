/*
 * Open polyline shape, optionally drawn with an arrow, that keeps private copies of its vertices
 * the same way the polygon shape does. It also offers crossLine, a static test that returns the
 * intersection point of two segments or null.
 */
package jp.garlevio.ikim.core;

import java.awt.Color;

public class mkPolylineShape implements mkShape {
  static final long serialVersionUID = 3178387894146417023L;
  protected mkPoint[] _points;
  /**
   * Passed to the screen's polyline call on each draw; it is set only through disp_arrow and
   * hide_arrow, which return this so calls can be chained.
   */
  protected boolean arrow;

  public mkPolylineShape (mkPoint[] points) {
    _points = points.clone (); 
    for (int i = 0; i < points.length; i++) {
      _points[i] = (mkPoint) points[i].clone ();
    }
  }

  public mkPolylineShape disp_arrow () {
    arrow = true;
    return this;
  }

  public mkPolylineShape hide_arrow () {
    arrow = false;
    return this;
  }

  public void draw (mkScreen sc, Color l_color, Color f_color, Color t_color) {
    sc.set_line_color (l_color);
    sc.set_fill_color (f_color);
    sc.polyline (_points, arrow);
  }

  public mkRegion get_bbox () {
    return new mkRegion (_points);
  }

  public Object clone () {
    try {
      mkPolylineShape s = (mkPolylineShape) super.clone ();
      s._points = _points.clone ();
      for (int i = 0; i < _points.length; i++) {
	s._points[i] = (mkPoint) _points[i].clone ();
      }
      return s;
    } catch (CloneNotSupportedException e) {
      throw new InternalError ();
    }
  }

  public void translate (double dx, double dy) {
    if (_points == null) {
      return;
    }
    for (int i = 0; i < _points.length; i++) {
      double px = _points[i].get_x () + dx;
      double py = _points[i].get_y () + dy;
      _points[i].set_x (px);
      _points[i].set_y (py);
    }
  }

  public mkPoint[] get_points () {
    return _points;
  }

  public void del () {
  }

  public void alive () {
  }

  /**
   * Intersects segment a-b with segment c-d. The crossing's x comes from equating the lines y =
   * aTan(x - b.x) + b.y and y = bTan(x - d.x) + d.y; a vertical segment supplies its own x and a
   * horizontal one its own y. The point is returned only if it lies within both segments' bounding
   * boxes, endpoints included. Example: a(0,0) b(2,2), c(0,2) d(2,0) give aTan 1, bTan -1, cross_x
   * (2+2-2)/2 = 1 and cross_y 1, so (1,1) is returned.
   */
  public static mkPoint crossLine(mkPoint a, mkPoint b, mkPoint c, mkPoint d){
    double a_min_x = Math.min (a.get_x (), b.get_x ());
    double a_min_y = Math.min (a.get_y (), b.get_y ());
    double a_max_x = Math.max (a.get_x (), b.get_x ());
    double a_max_y = Math.max (a.get_y (), b.get_y ());

    double b_min_x = Math.min (c.get_x (), d.get_x ());
    double b_min_y = Math.min (c.get_y (), d.get_y ());
    double b_max_x = Math.max (c.get_x (), d.get_x ());
    double b_max_y = Math.max (c.get_y (), d.get_y ());

    double aTan = (b.get_y() - a.get_y())/(b.get_x() - a.get_x());
    double bTan = (d.get_y() - c.get_y())/(d.get_x() - c.get_x());

    double cross_x;
    double cross_y;
    if (b.get_x () - a.get_x () == 0
        || d.get_x () - c.get_x () == 0){
      if (b.get_x () - a.get_x () == 0){
        cross_x = a.get_x ();
      } else {
        cross_x = c.get_x ();
      }
    } else {
      cross_x = (aTan * b.get_x () - bTan * d.get_x () + d.get_y() - b.get_y())/(aTan - bTan);
    }
    if (b.get_y () - a.get_y () == 0
        || d.get_y () - c.get_y () == 0){
      if (b.get_y () - a.get_y() == 0){
        cross_y = a.get_y ();
      } else {
        cross_y = c.get_y ();
      }
    } else {
      // When cross_x equals d.x, as happens for a vertical c-d whose bTan is infinite, y is taken
      // from line a-b instead, which avoids multiplying infinity by zero.
      if (cross_x - d.get_x () == 0) {
        cross_y = aTan * (cross_x - b.get_x ()) + b.get_y ();        
      } else {
        cross_y = bTan * (cross_x - d.get_x ()) + d.get_y ();
      }
    }
    if (a_min_x <= cross_x && cross_x <= a_max_x
        && b_min_x <= cross_x && cross_x <= b_max_x
        && a_min_y <= cross_y && cross_y <= a_max_y
        && b_min_y <= cross_y && cross_y <= b_max_y){
      return new mkPoint(cross_x, cross_y);
    } else {
      return null;
    }
  }
}
