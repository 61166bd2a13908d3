/*
 * Contract for shapes that carry editable text and draw it into a region given by the caller, with
 * optional alignment, returning a region from the drawing.
 */
package jp.garlevio.ikim.core;

import java.awt.Color;

public interface mkTextShape extends mkShape {
  public mkRegion draw(mkScreen sc,mkRegion rc,Color lc,Color fc,Color tc);
  public mkRegion draw(mkScreen sc,mkRegion rc,Color lc,Color fc,Color tc,ALIGN align,VALIGN valign);
  public Object clone();
  public String get_text();
  public void set_text(String str);
  public enum ALIGN {LEFT,CENTER,RIGHT};
  public enum VALIGN {TOP,MIDDLE,BOTTOM};
}
