/*
 * Multi-line text shape: the text is kept as lines split on newlines and drawn by the screen into
 * a given region, optionally aligned. It has no geometry of its own, so translate, del and alive
 * do nothing and its bbox and points are null. The owner supplies the region.
 */
package jp.garlevio.ikim.core;

import java.awt.Color;

public class mkTextBox implements mkTextShape {

  /** Serial Version UID */
  static final long serialVersionUID = -860987204135297196L;

  private String[] _text;

  public mkTextBox(String str) {
    set_text(str);
  }

  public void draw(mkScreen sc,Color lc,Color fc,Color tc) {
    // Draws into an empty region made by mkRegion's no-argument constructor.
    draw(sc,new mkRegion(), lc,fc, tc);
  }

  public mkRegion draw(mkScreen sc,mkRegion rc,Color lc,Color fc,Color tc,ALIGN align,VALIGN valign) {
    sc.set_text_color(tc);
    sc.set_line_color(lc);
    sc.set_fill_color(fc);
    return sc.text(_text, rc,align,valign);
  }

  public mkRegion draw(mkScreen sc,mkRegion rc,Color lc,Color fc,Color tc) {
    sc.set_line_color(lc);
    sc.set_fill_color(fc);
    sc.set_text_color(tc);
    return sc.text(_text, rc);
  }

  /**
   * The copy shares the line array, which set_text replaces rather than edits, so each copy's text
   * stays separate.
   */
  public Object clone() {
    try {
      return super.clone();
    } catch (Exception e) {
      throw new java.lang.InternalError();
    }
  }

  public void translate(double x,double y){}
  public mkRegion get_bbox() { return null; }
  public mkPoint[] get_points() { return null;}
  public String[] get_multi_text ()  { return _text; }

  public String get_text()  {
    StringBuffer ret = new StringBuffer();
    int j;
    // The last line is appended after the loop. A text of line breaks only has no lines.
    for (j = 0 ; j < (_text.length-1) ; j++) {
      ret.append(_text[j]);
      ret.append("\n");
    }
    if (j < _text.length) ret.append(_text[j]);
    return ret.toString();
  }
  public void set_text(String l) {
    // split drops trailing empty strings: "a\nb\n\n" gives two lines, and get_text then returns
    // "a\nb".
    _text = l.split("\n");
  }
  public void alive() {};
  public void del() {};
}
