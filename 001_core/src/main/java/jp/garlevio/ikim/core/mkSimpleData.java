/*
 * A drawable item with an optional shape and an optional text shape, plus colors, a layer,
 * alignments and a bounding box with its derived center. Setting a shape or a box recomputes the
 * center. translate moves the box, the center and the shape together, and the tree-aware variant
 * removes the item and reinserts it so the tree follows its new position. Deletion is a status
 * flag passed on to both shapes. A dead item draws nothing, and subclasses can override indraw to
 * draw differently.
 */
package jp.garlevio.ikim.core;

import java.awt.Color;
import java.io.Serializable;

public class mkSimpleData implements mkData,Serializable, Cloneable{

  /** Serial Version UID */
  static final long serialVersionUID = -7840712980075860557L;

  mkPoint _cp;

  protected mkRegion _bbox;
  protected mkShape _shape;
  /**
   * Also takes the shape's bounding box as the item's box and center.
   */
  public mkSimpleData setShape(mkShape shape) {
    this._shape = shape;
    set(_shape.get_bbox());
    return this;
  }
  public mkShape getShape() { return _shape; }

  /**
   * Drawn inside _bbox with the stored alignments; translate doesn't move it, so it follows the
   * box.
   */
  protected mkTextShape _tx_shape;
  protected mkTextShape.ALIGN _align = mkTextShape.ALIGN.CENTER;
  protected mkTextShape.VALIGN _valign = mkTextShape.VALIGN.MIDDLE;

  public void set_align(mkTextShape.ALIGN align) { _align = align; }
  public void set_valign(mkTextShape.VALIGN valign) { _valign = valign; }
  public mkTextShape.ALIGN get_align() { return _align; }
  public mkTextShape.VALIGN get_valign() { return _valign; }

  public mkSimpleData setTextShape(mkTextShape shape) {
    this._tx_shape = shape;
    return this;
  }
  public mkTextShape getTextShape() { return _tx_shape; }

  private Color _line_color = Color.black;
  private Color _fill_color = Color.cyan;
  private Color _text_color = Color.blue;
  private int _layer;

  public void set_line_color(Color c) { _line_color = c; }
  public void set_fill_color(Color c) { _fill_color = c; }
  public void set_text_color(Color c) { _text_color = c; }
  public Color get_line_color() { return _line_color; }
  public Color get_fill_color() { return _fill_color; }
  public Color get_text_color() { return _text_color; }
  public void set_layer(int l) { _layer = l; }
  public int get_layer() { return _layer; }

  /**
   * The shape must not be null, because its bounding box is read at once.
   */
  public mkSimpleData(mkShape shape) {
    this._shape = shape;
    set(_shape.get_bbox());
  }

  public mkSimpleData() {
  }

  public mkPoint get_center() { return _cp; }

  /**
   * The center is the box's midpoint, so a box from 0,0 to 10,4 gives 5,2.
   */
  public mkData set(mkRegion bbox) {
    _bbox = bbox;
    double x = (_bbox.get_sx() + _bbox.get_ex()) / 2;
    double y = (_bbox.get_sy() + _bbox.get_ey()) / 2;
    set(x,y);
    return this;
  }

  public mkData set(double x,double y) {
    _cp = new mkPoint(x,y);
    return this;
  }

  /**
   * Leaves _bbox null, so translate and clone need set(mkRegion) to be called first.
   */
  public mkSimpleData(double x,double y) {
    set(x,y);
  }

  public mkRegion get_bbox() { return _bbox ; }
  /**
   * DEAD means deleted and ALIVE alive; alive_p is false only for DEAD.
   */
  private int _status = ALIVE;
  public boolean alive_p() { return _status != DEAD;
  }
  private mkData set_status(int s) { _status = s; return this;  }
  public mkData del() {
    if (_shape != null)
      _shape.del();
    if (_tx_shape != null)
      _tx_shape.del();
    return set_status(DEAD);
  }
  public mkData alive() {
    if (_shape != null)
      _shape.alive();
    if (_tx_shape != null)
      _tx_shape.alive();
    return set_status(ALIVE);
  }
  public void draw(mkScreen sc) {
    if (_status == DEAD) return ;
    indraw(sc);
  }

  protected void indraw(mkScreen sc) {
    if (_shape != null) {
      _shape.draw(sc,_line_color,_fill_color,_text_color);
    }
    if (_tx_shape != null) {
      _tx_shape.draw(sc,_bbox,_line_color,_fill_color,_text_color,_align,_valign);
    }
  }
  /**
   * The item leaves the tree before it moves and re-enters afterwards, so the tree never files it
   * under stale coordinates. Failures are shown in the error dialog.
   */
  public void translate(double x,double y,mkTree tree) {
    try {
      tree.removeData(this);
      translate(x,y);
      tree.insertData(this);
    } catch (Exception ex) {
      mkSimpleApplet.showErrDialog(ex);
    }
  }
  public void translate(double x,double y) {
    _bbox.translate(x,y);
    _cp.translate(x,y);
    if (_shape != null)
      _shape.translate(x,y);
  }

  /**
   * Copies the box, the center and both shapes, so moving the copy leaves the original in place. A
   * box and center must already be set.
   */
  public Object clone() {
    try {
      mkSimpleData o = (mkSimpleData)super.clone();
      o._bbox = (mkRegion)_bbox.clone();
      if (_shape != null)
        o._shape = (mkShape)_shape.clone();
      if (_tx_shape != null)
        o._tx_shape = (mkTextShape)_tx_shape.clone();
      o._cp = (mkPoint)_cp.clone();
      return o;
    } catch (CloneNotSupportedException e) {
      throw new java.lang.InternalError();
    }
  }

  public String get_text() {
    return (_tx_shape != null)? _tx_shape.get_text():null;
  }
  public void set_text(String l) {
    if (_tx_shape != null)
      _tx_shape.set_text(l);
  }
  /**
   * Measured from the center, so the box's size plays no part.
   */
  public double distance(mkPoint p) {
    return p.distance(get_center());
  }
}
