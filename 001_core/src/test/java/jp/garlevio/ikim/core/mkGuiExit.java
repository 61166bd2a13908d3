package jp.garlevio.ikim.core;

import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JApplet;

/**
 * Child JVM of {@link mkGui#exitCode}: starts a program through its main, picks one of its menu
 * items (such as 終了), or closes its window when none is named, and waits for the program to end the JVM; exit code 99 when it does not.
 */
public class mkGuiExit {
  public static void main(String[] args) throws Exception {
    String[] menu = new String[args.length - 1];
    System.arraycopy(args, 1, menu, 0, menu.length);
    Class<?> cl = Class.forName(args[0]);
    cl.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
    for (Frame f : Frame.getFrames()) {
      JApplet app = mkGui.find(f, JApplet.class, null);
      if (app != null && menu.length == 0) f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
      else if (app != null) mkGui.click(mkGui.item(app.getJMenuBar(), menu));
    }
    Thread.sleep(20000);
    System.exit(99);
  }
}
