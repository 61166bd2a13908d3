/*
 * Lets the user pan the view by dragging. When triggered as an action, it installs itself as the
 * screen's mouse handler with a custom cursor whose hotspot is at 12,12. A press records the
 * device position and its world point. Each drag that moves at least 2 pixels on an axis scrolls
 * by the world-space difference from that anchor and then re-anchors. Release repaints the screen
 * and drops the anchor.
 */
package jp.garlevio.ikim.core;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

public class mkScrollAction implements ActionListener , mkMouse{
  mkSimpleApplet _app;
  private mkPoint _sp;
  private int _oldx,_oldy;
  Image _img;
  public mkScrollAction(mkSimpleApplet app,Image img) {
    _app = app;
    _img = img;    
  }
  public void actionPerformed(ActionEvent e) {
    try {
      mkScreen sc = _app.getScreen();
      sc.setMouse(this);
      sc.setCursor(_img,12,12);
    } catch (Exception ex) {
      mkSimpleApplet.showErrDialog(ex);
    }
  }
  public void mouseClicked(MouseEvent e,mkScreen sc){};
  public void mousePressed(MouseEvent e,mkScreen sc){
    _oldx = e.getX();
    _oldy = e.getY();
    _sp = sc.dc2wc(_oldx,_oldy);
  }
  public void mouseReleased(MouseEvent e,mkScreen sc){
    sc.repaint();
    _sp = null;
  }
  public void mouseEntered(MouseEvent e,mkScreen sc){};
  public void mouseExited(MouseEvent e,mkScreen sc){};
  public void mouseDragged(MouseEvent e,mkScreen sc){
    int x = e.getX(), y = e.getY();
    // Moves under 2 pixels on both axes are ignored, and the old position is kept, so small moves
    // add up until one passes the threshold.
    if (Math.abs(_oldx - x) < 2 && Math.abs(_oldy - y) < 2) return ;
    mkPoint ep = sc.dc2wc(x, y);
    // Passes anchor minus current point: an anchor x of 50 and a current x of 60 give a scroll of
    // -10 in x.
    sc.scroll(_sp.get_x() - ep.get_x(), _sp.get_y() - ep.get_y());
    // The point is converted again after the scroll rather than reusing ep, so the next drag
    // measures from this pixel's world position after scrolling.
    _sp = sc.dc2wc(x, y);
    _oldx = x;
    _oldy = y;
  }
  public void mouseMoved(MouseEvent e,mkScreen sc){};
  public void mouseDoubleClicked(MouseEvent e,mkScreen sc){}
  public void change(mkMouse mouse,mkScreen sc) {}
}
