/*
 * Contract for a drawable, serializable, cloneable figure: drawing with line, fill and text
 * colors, bounding box, translation, delete and revive, and its vertex list.
 */
package jp.garlevio.ikim.core;

import java.awt.Color;
import java.io.Serializable;

public interface mkShape extends Serializable , Cloneable {
  void draw(mkScreen sc ,Color lineColor,Color fillColor,Color textColor);
  mkRegion get_bbox();
  void translate(double x,double y);
  void del();
  void alive();
  Object clone();
  mkPoint[] get_points();
}
