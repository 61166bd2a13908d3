/*
 * Mouse handler interface in which every callback also receives the screen that raised the event.
 * Tools such as mkPickSome and mkFreeHandRubber install themselves through the screen's setMouse.
 * change is passed another handler; mkPickSome uses it to reset its action.
 */
package jp.garlevio.ikim.core;

import java.awt.event.MouseEvent;

public interface mkMouse {
  public void mouseClicked(MouseEvent evt, mkScreen sc);
  public void mouseDoubleClicked(MouseEvent evt, mkScreen sc);
  public void mousePressed(MouseEvent evt, mkScreen sc);
  public void mouseReleased(MouseEvent evt, mkScreen sc);
  public void mouseEntered(MouseEvent evt, mkScreen sc);
  public void mouseExited(MouseEvent evt, mkScreen sc);
  public void mouseDragged(MouseEvent evt, mkScreen sc);
  public void mouseMoved(MouseEvent evt, mkScreen sc);
  public void change(mkMouse nxt, mkScreen sc);

  /**
   * Handler whose every callback, change included, does nothing.
   */
  public static final mkMouse defaultMouse = new mkMouse() {
    public void mouseClicked(MouseEvent evt, mkScreen sc) {}
    public void mouseDoubleClicked(MouseEvent evt, mkScreen sc) {}

    public void mousePressed(MouseEvent evt, mkScreen sc) {}
    public void mouseReleased(MouseEvent evt, mkScreen sc) {}
    public void mouseEntered(MouseEvent evt, mkScreen sc) {}
    public void mouseExited(MouseEvent evt, mkScreen sc) {}
    public void mouseDragged(MouseEvent evt, mkScreen sc) {}
    public void mouseMoved(MouseEvent evt, mkScreen sc) {}
    public void change(mkMouse nxt, mkScreen sc) {}
  };
}
