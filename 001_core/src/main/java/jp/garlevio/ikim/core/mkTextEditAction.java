/*
 * Edits an item's text in place. While the pointer hovers, searching marks the item under it: a
 * box at least 100 pixels wide gets a blue cross, and a narrower one gets a preview of its text in
 * a 170-pixel strip below. Picking an item opens a scrolled text pane over the marked region,
 * filled with the item's text. Losing focus writes the pane's text back, removes the pane and
 * redraws. _onedit, _target, _old and _sc carry this state between the calls.
 */
package jp.garlevio.ikim.core;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class mkTextEditAction implements mkPickUpAction,FocusListener{
  JTextPane _txa;
  JScrollPane _spane;
  mkStore _st;
  /**
   * True from pickup until focusLost.
   */
  boolean _onedit = false;
  mkData _target;
  /**
   * World region last marked by searching; pickup uses it as the pane's area and then clears it.
   */
  mkRegion _old;
  mkScreen _sc;

  public mkTextEditAction() {
    this(null);
  }

  public mkTextEditAction(mkStore st) {
    _st = st;
    _txa = new JTextPane();
    mkSimpleApplet.addTextBindings(_txa);
    _txa.addFocusListener(this);
    _spane = new JScrollPane(_txa);
  }

  public void doublep(mkSimpleApplet app,mkScreen sc,mkPoint pos){
  }

  public void pickup(mkSimpleApplet app,mkScreen sc,mkData dat,
                     mkPoint pos,MouseEvent e){
    // A pick while editing only removes the pane; the edit flag stays set until focusLost runs.
    if (_onedit) {
      sc.remove(_spane);
      return ;
    }

    sc.redraw();
    // Computed here when no hover mark exists, such as a pick with no prior search.
    if (_old == null) {
      _old = draw_x(sc,dat);
    }
    Point sp = sc.wc2dc(_old.get_sx(),_old.get_ey());
    Point ep = sc.wc2dc(_old.get_ex(),_old.get_sy());
    _txa.setText(dat.get_text());
    // The pane's size is the pixel difference between the two mapped corners.
    _spane.setBounds(sp.x,sp.y, ep.x - sp.x, ep.y - sp.y);
    _txa.setFont(sc.get_font());
    _txa.setSelectionStart(0);
    _txa.setSelectionEnd(dat.get_text().length() - 1);
    _txa.setCaretPosition(0);
    sc.add(_spane);

    _old = null;
    _target = dat;
    _sc = sc;
    _onedit = true;
    _txa.requestFocusInWindow();
  }

  public void drag(mkSimpleApplet app,mkScreen sc,mkData dat,mkPoint pos) {
  }

  public void finish(mkSimpleApplet app,mkScreen sc,mkData dat,mkPoint pos){
  };

  public void focusGained(FocusEvent e) {
    _txa.selectAll();
  }

  public void focusLost(FocusEvent e) {
    if (_onedit) {
      _target.set_text(_txa.getText());
      _sc.remove(_spane);
      _onedit = false;
      _sc.redraw();
    }
  }

  public mkOneSearch getOneSearch(mkPoint pos) {
    return new mkOneSearch(_st,pos);
  }

  /**
   * Does nothing while editing or while the same item is still under the pointer. Otherwise it
   * erases the previous mark by redrawing that region.
   */
  public void searching(mkSimpleApplet app,mkScreen sc,mkData dat,mkPoint pos) {
    if (_onedit) return ;
    if (_target == dat) return ;
    if (_old != null)
      sc.redraw(_old);
    _old = draw_x(sc,dat);
    _target = dat;
  }

  /**
   * Draws straight to the visible screen with offscreen mode off, then turns it back on. Boxes
   * under 100 pixels wide get the text preview, and its returned region replaces the box as the
   * marked area.
   */
  private mkRegion draw_x(mkScreen sc,mkData dat) {
    sc.set_offscreen_mode(false);
    mkRegion old_rc = dat.get_bbox();
    Point sp = sc.wc2dc(old_rc.get_sx(),old_rc.get_sy());
    Point ep = sc.wc2dc(old_rc.get_ex(),old_rc.get_ey());
    if (ep.x - sp.x < 100) {
      old_rc = draw_shadow(sc,dat,sp,ep);
    }
    else {
      sc.set_line_color(Color.blue);
      sc.line(old_rc.get_sx(),old_rc.get_sy(),old_rc.get_ex(),old_rc.get_ey());
      sc.line(old_rc.get_sx(),old_rc.get_ey(),old_rc.get_ex(),old_rc.get_sy());
    }
    sc.set_offscreen_mode(true);
    return old_rc;
  } 
  /**
   * The preview starts 10 pixels right of the first corner and 10 pixels past the second corner's
   * y, spans 170 pixels, and is aligned left and top with darker line and text colors and a
   * brighter fill. dat must be an mkSimpleData.
   */
  private  mkRegion draw_shadow(mkScreen sc,mkData dat,Point sp,Point ep) {
    mkTextShape tx = ((mkSimpleData)dat).getTextShape();
    int sx = sp.x + 10;
    int ex = sx + 170;
    int sy = ep.y + 10;
    mkPoint ssp = sc.dc2wc(sx,sy);
    mkPoint eep = sc.dc2wc(ex,sy);
    mkRegion rc = new mkRegion(ssp.get_x(),ssp.get_y(),eep.get_x(),eep.get_y());

    return tx.draw(sc,rc,
                   dat.get_line_color().darker(),
                   dat.get_fill_color().brighter(),
                   dat.get_text_color().darker(),
                   mkTextShape.ALIGN.LEFT,mkTextShape.VALIGN.TOP);
  }

  /**
   * Forgets the hover mark and restores offscreen drawing.
   */
  public void reset(mkSimpleApplet app,mkScreen sc,mkMouse m) {
    _old = null;
    sc.set_offscreen_mode(true);
  }
}
