/*
 * Lets the user pick an item on the screen with the mouse and passes each stage of the gesture to
 * a pluggable mkPickUpAction. An action event installs this object as the screen's mouse handler
 * and sets the cursor. After that, each mouse event is converted to world coordinates with dc2wc.
 * Press and move find the item under the pointer by running the action's search over the screen
 * tree, and the item found at press stays in _target for the drag and release calls that follow.
 */
package jp.garlevio.ikim.core;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

public class mkPickUp implements ActionListener, mkMouse {
  mkSimpleApplet _app; // owner
  mkScreen _sc;
  /**
   * Item found by the last press or move, or null when nothing was hit; it is passed on to the
   * action unchanged.
   */
  mkData _target;
  Image _img;

  mkPickUpAction _ac;

  public mkPickUp (mkSimpleApplet app, Image img, mkPickUpAction ac) {
    _app = app;
    _img = img;
    _ac = ac;
  }

  public void actionPerformed (ActionEvent e) {
    try {
      mkScreen sc = _app.getScreen ();
      sc.setMouse (this);
      if (_img != null) {
	sc.setCursor (_img, 12, 12);
      } else {
	sc.setCursor (Cursor.getPredefinedCursor (Cursor.HAND_CURSOR));
      }
    } catch (Exception ex) {
      _app.showErrDialog (ex);
    }
  }

  public void mouseClicked (MouseEvent e, mkScreen sc) {
  }
  
  public void mousePressed (MouseEvent e, mkScreen sc) {
    mkPoint p = sc.dc2wc (e.getX (), e.getY ());
    mkOneSearch search = _ac.getOneSearch (p);
    sc.get_tree ().search (search);
    _target = search.get_one ();

    _ac.pickup (_app, sc, _target, p, e);
  }
  
  public void mouseReleased (MouseEvent e, mkScreen sc) {
    mkPoint p = sc.dc2wc (e.getX (), e.getY ());
    _ac.finish (_app, sc, _target, p);
  }

  public void mouseEntered (MouseEvent e, mkScreen sc) {
  }

  public void mouseExited (MouseEvent e, mkScreen sc) {
  }

  public void mouseDragged (MouseEvent e, mkScreen sc) {
    mkPoint p = sc.dc2wc (e.getX (), e.getY ());
    _ac.drag (_app, sc, _target, p);
  }

  public void mouseMoved (MouseEvent e, mkScreen sc) {
    mkPoint p = sc.dc2wc (e.getX (), e.getY ());
    mkOneSearch search = _ac.getOneSearch (p);
    sc.get_tree ().search (search);
    _target = search.get_one ();

    if (_target != null) {
      _ac.searching (_app, sc, _target, p);
    }
  }

  public void mouseDoubleClicked (MouseEvent e, mkScreen sc) {
    mkPoint p = sc.dc2wc (e.getX (), e.getY ());

    _ac.doublep (_app, sc, p);
  }

  public void change (mkMouse mouse, mkScreen sc) {
    _ac.reset (_app, sc, mouse);
  }
}
