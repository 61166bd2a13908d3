/*
 * Receives a dragged rectangle in world coordinates, smaller corner first.
 */
package jp.garlevio.ikim.core;

public interface mkRectAction {
  public void action (mkSimpleApplet ap, double sx, double sy, double ex, double ey);
}
