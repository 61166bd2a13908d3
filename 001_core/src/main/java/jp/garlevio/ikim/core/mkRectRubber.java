/*
 * Rubber-band rectangle selection. An action event installs this object as the screen's mouse
 * handler; a press then records the start point, each drag draws the current rectangle on screen
 * in XOR mode, and the release passes the normalized rectangle to an mkRectAction. Press must come
 * before drag and release, since both read _sp, and release sets both points back to null.
 */
package jp.garlevio.ikim.core;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

public class mkRectRubber implements ActionListener, mkMouse {
  mkSimpleApplet _app; // owner
  mkRectAction _ac;

  private mkPoint _sp, _tp;

  public mkRectRubber (mkSimpleApplet app, mkRectAction ac) {
    _app = app;
    _ac = ac;
  }

  public void actionPerformed (ActionEvent e) {
    try {
      mkScreen sc = _app.getScreen ();
      sc.setMouse (this);
      sc.setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
    } catch (Exception ex) {
      _app.showErrDialog (ex);
    }
  }

  public void mouseClicked (MouseEvent e, mkScreen sc) {
  }
  
  public void mousePressed (MouseEvent e, mkScreen sc) {
    _sp = sc.dc2wc (e.getX (), e.getY ());
    // Drawing goes straight to the screen in XOR mode, so the band can be erased by drawing it
    // again.
    sc.set_offscreen_mode (false);
    sc.set_xor_mode (true);
  }
  
  public void mouseReleased (MouseEvent e, mkScreen sc) {
    _tp = sc.dc2wc (e.getX (), e.getY ());
    sc.set_xor_mode (false);
    sc.set_offscreen_mode (true);

    // Corners are ordered so the action gets the minimum first: start (5,1) and end (2,4) give 2,1
    // to 5,4.
    double sx = Math.min (_sp.get_x (), _tp.get_x ());
    double ex = Math.max (_sp.get_x (), _tp.get_x ());
    double sy = Math.min (_sp.get_y (), _tp.get_y ());
    double ey = Math.max (_sp.get_y (), _tp.get_y ());

    _ac.action (_app, sx, sy, ex, ey);
    sc.repaint ();
    _sp = _tp = null;
  }

  public void mouseEntered (MouseEvent e, mkScreen sc) {
  }

  public void mouseExited (MouseEvent e, mkScreen sc) {
  }

  public void mouseDragged (MouseEvent e, mkScreen sc) {
    int x = e.getX ();
    int y = e.getY ();
    
    // in XOR mode, redrawing the previous rectangle erases it
    if (_tp != null) {
      sc.rectangle (_sp.get_x (), _sp.get_y (), _tp.get_x (), _tp.get_y ());
    }

    _tp = sc.dc2wc (x, y);

    sc.rectangle (_sp.get_x (), _sp.get_y (), _tp.get_x (), _tp.get_y ());
  }

  public void mouseMoved (MouseEvent e, mkScreen sc) {
  }

  public void mouseDoubleClicked (MouseEvent e, mkScreen sc) {
  }

  public void change (mkMouse mouse, mkScreen sc) {
  }
}
