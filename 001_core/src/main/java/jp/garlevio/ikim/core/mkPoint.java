/*
 * Mutable 2-D point of doubles, with Euclidean distance, in-place translation and a nearest-point
 * lookup over an array.
 */
package jp.garlevio.ikim.core;

import java.io.Serializable;

public class mkPoint implements Serializable, Cloneable {
  static final long serialVersionUID = 4009691047028959002L;
  double _x, _y;

  public mkPoint () {
    _x = 0;
    _y = 0;
  }

  public mkPoint (double x, double y) {
    _x = x;
    _y = y;
  }

  public void set_x (double x) {
    _x = x;
  }

  public void set_y (double y) {
    _y = y;
  }

  public double get_x () {
    return _x;
  }

  public double get_y () {
    return _y;
  }

  /**
   * Compares the doubles exactly, so points that differ only by rounding error are unequal.
   */
  public boolean equals (Object o) {
    if (o instanceof mkPoint) {
      mkPoint p = (mkPoint) o;
      return (_x == p._x && _y == p._y);
    } else {
      return false;
    }
  }

  public void translate (double x, double y) {
    _x += x;
    _y += y;
  }

  public double distance (mkPoint p) {
    return Math.sqrt ((_x - p._x) * (_x - p._x) + (_y - p._y) * (_y - p._y));
  }

  public Object clone () {
    try {
      return super.clone ();
    } catch (CloneNotSupportedException e) {
      throw new InternalError ();
    }
  }

  /**
   * Scans the array and returns the index of the closest point. The test is strict, so on ties the
   * first point is kept, and an empty array yields 0. Example: points (0,0),(3,4) with query (3,3)
   * give distances 4.24 and 1, so 1 is returned.
   */
  public static int get_nearest_p (mkPoint[] pList, double x, double y) {
    double d = 10000000;
    int nearest_p = 0;

    for (int i = 0; i < pList.length; i++) {
      double d_n = Math.sqrt ((pList[i].get_x () - x) * (pList[i].get_x () - x)
			      + (pList[i].get_y () - y) * (pList[i].get_y () - y));
      if (d_n < d) {
	d = d_n;
	nearest_p = i;
      }
    }
    return nearest_p;
  }

  public String toString () {
    return this.getClass () + " x=" + _x + " y=" + _y;
  }
}
