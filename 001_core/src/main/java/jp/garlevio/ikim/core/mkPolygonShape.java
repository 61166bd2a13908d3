/*
 * Closed polygon shape that owns its own copies of its vertices. Both the constructor and clone
 * copy each point, so later edits to the caller's array or to a clone never reach this shape.
 * Drawing sets the screen's line and fill colors before calling polygon, and the bounding box is
 * rebuilt from the points on each call.
 */
package jp.garlevio.ikim.core;

import java.awt.Color;

public class mkPolygonShape implements mkShape {
  static final long serialVersionUID = -9005933770379152618L;
  protected mkPoint[] _points;

  public mkPolygonShape (mkPoint[] points) {
    _points = points.clone (); 
    for (int i = 0; i < points.length; i++) {
      _points[i] = (mkPoint) points[i].clone ();
    }
  }

  public void draw (mkScreen sc, Color l_color, Color f_color, Color t_color) {
    sc.set_line_color (l_color);
    sc.set_fill_color (f_color);
    sc.polygon (_points);
  }

  public mkRegion get_bbox () {
    return new mkRegion (_points);
  }

  public Object clone () {
    try {
      mkPolygonShape s = (mkPolygonShape) super.clone ();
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

  /**
   * Returns the internal array, so changes made through it move the shape itself.
   */
  public mkPoint[] get_points () {
    return _points;
  }

  public static mkPoint[] get_points (mkRegion r) {
    return get_points (r.get_sx (), r.get_sy (), r.width (), r.height ());
  }

  /**
   * Corners of an axis-aligned rectangle in the order start, +x, +x+y, +y. For example, (1,2) with
   * width 3 and height 4 gives (1,2),(4,2),(4,6),(1,6).
   */
  public static mkPoint[] get_points (double sx, double sy, double width, double height) {
    mkPoint[] ps = new mkPoint[4];
    ps[0] = new mkPoint (sx, sy);
    ps[1] = new mkPoint (sx + width, sy);
    ps[2] = new mkPoint (sx + width, sy + height);
    ps[3] = new mkPoint (sx, sy + height);
    return ps;
  }

  public void alive () {
  }

  public void del () {
  }
}
