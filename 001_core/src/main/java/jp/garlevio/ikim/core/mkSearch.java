/*
 * Contract for a search region: containment tests on points, rectangles and items, storing found
 * data, and drawing itself.
 */
package jp.garlevio.ikim.core;

public interface mkSearch {
  boolean inner(double x,double y);
  boolean inner(double sx,double sy,double ex,double ey);
  void store(mkData data);
  boolean inner(mkData data);
  void draw(mkScreen sc);
}
