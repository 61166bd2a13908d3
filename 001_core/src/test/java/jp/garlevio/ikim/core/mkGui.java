package jp.garlevio.ikim.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Test helper shared by the programs' tests: starts a program through its own main, drives its
 * components on the event thread, and hides any error dialog (modal, it would block the test)
 * while keeping its text for {@link #checkErrors()}.
 */
public class mkGui {
  public interface Action {
    void run() throws Exception;
  }

  public static final List<String> errors = Collections.synchronizedList(new ArrayList<String>());

  static {
    Thread t = new Thread() {
      public void run() {
        while (true) {
          for (final Window w : Window.getWindows()) {
            if (w.isShowing() && w.getClass().getSimpleName().equals("mkErrDialog")) {
              JTextArea ta = find((Container) w, JTextArea.class, null);
              errors.add(ta == null ? "?" : ta.getText());
              SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  w.setVisible(false);
                }
              });
            }
          }
          try {
            Thread.sleep(100);
          } catch (InterruptedException e) {
            return;
          }
        }
      }
    };
    t.setDaemon(true);
    t.start();
  }

  /** Fails with the text of every error dialog shown since the last call. */
  public static void checkErrors() throws Exception {
    idle();
    Thread.sleep(300);
    List<String> copy = new ArrayList<String>(errors);
    errors.clear();
    assertEquals("error dialogs", Collections.emptyList(), copy);
  }

  public static void edt(final Action a) throws Exception {
    get(new Callable<Object>() {
      public Object call() throws Exception {
        a.run();
        return null;
      }
    });
  }

  public static <T> T get(final Callable<T> c) throws Exception {
    final Object[] box = new Object[2];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        try {
          box[0] = c.call();
        } catch (Throwable e) {
          box[1] = e;
        }
      }
    });
    if (box[1] instanceof Exception) throw (Exception) box[1];
    if (box[1] instanceof Error) throw (Error) box[1];
    @SuppressWarnings("unchecked")
    T t = (T) box[0];
    return t;
  }

  /** Lets the event thread work off what is queued (repaints, resizes). */
  public static void idle() throws Exception {
    for (int i = 0; i < 3; i++) {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {}
      });
    }
  }

  /**
   * Runs the program's main as its users start it and returns the applet of the new frame.
   */
  public static <T extends JApplet> T start(Class<T> cl, String... args) throws Exception {
    List<Frame> before = Arrays.asList(Frame.getFrames());
    Method main = cl.getMethod("main", String[].class);
    main.invoke(null, (Object) args);
    // lets the window system place and size the new window
    Toolkit.getDefaultToolkit().sync();
    Thread.sleep(300);
    idle();
    for (Frame f : Frame.getFrames()) {
      if (!before.contains(f) && f instanceof JFrame) {
        T app = find(((JFrame) f).getContentPane(), cl, null);
        if (app != null) return app;
      }
    }
    throw new AssertionError("no window of " + cl.getName());
  }

  /** Closes every window the test opened. */
  public static void disposeAll() throws Exception {
    edt(new Action() {
      public void run() {
        for (Window w : Window.getWindows()) w.dispose();
      }
    });
  }

  /**
   * The first component of the class under c (c included) whose text or tool tip is text, or the
   * first of that class when text is null.
   */
  public static <T> T find(Component c, Class<T> cl, String text) {
    if (cl.isInstance(c) && (text == null || text.equals(textOf(c)))) return cl.cast(c);
    Component[] cs = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
        : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
    for (Component k : cs) {
      T t = find(k, cl, text);
      if (t != null) return t;
    }
    return null;
  }

  static String textOf(Component c) {
    if (c instanceof AbstractButton) {
      AbstractButton b = (AbstractButton) c;
      return b.getText() != null && b.getText().length() > 0 ? b.getText() : b.getToolTipText();
    }
    if (c instanceof javax.swing.JLabel) return ((javax.swing.JLabel) c).getText();
    if (c instanceof Frame) return ((Frame) c).getTitle();
    if (c instanceof java.awt.Dialog) return ((java.awt.Dialog) c).getTitle();
    return null;
  }

  /** Every component of the class under c (c included), depth first. */
  public static <T> List<T> all(Component c, Class<T> cl) {
    List<T> r = new ArrayList<T>();
    if (cl.isInstance(c)) r.add(cl.cast(c));
    if (c instanceof Container) {
      for (Component k : ((Container) c).getComponents()) r.addAll(all(k, cl));
    }
    return r;
  }

  public static <T> T need(Component c, Class<T> cl, String text) {
    T t = find(c, cl, text);
    assertNotNull(cl.getSimpleName() + " " + text, t);
    return t;
  }

  /** The menu item reached by its labels, e.g. item(bar, "編集(E)", "検索(F)"). */
  public static JMenuItem item(JMenuBar bar, String... path) {
    Component c = bar;
    for (String s : path) {
      Component next = null;
      Component[] cs = c instanceof JMenuBar ? ((JMenuBar) c).getComponents()
          : ((JMenu) c).getMenuComponents();
      for (Component k : cs) {
        if (k instanceof JMenuItem && s.equals(((JMenuItem) k).getText())) next = k;
      }
      assertNotNull("menu " + s, next);
      c = next;
    }
    return (JMenuItem) c;
  }

  public static void click(final AbstractButton b) throws Exception {
    edt(new Action() {
      public void run() {
        b.doClick(0);
      }
    });
    idle();
  }

  /** The visible window whose title is title, or null. */
  public static Window window(String title) {
    for (Window w : Window.getWindows()) {
      if (w.isShowing() && title.equals(textOf(w))) return w;
    }
    return null;
  }

  /** The visible window of the class, or null. */
  public static Window window(Class<?> cl) {
    for (Window w : Window.getWindows()) if (cl.isInstance(w) && w.isShowing()) return w;
    return null;
  }

  /** The recent files list of mkSaveAndLoad, most recent first. */
  public static void recentFiles(Preferences p, File... files) {
    p.putInt(mkSaveAndLoad.SAVE_NUM, files.length);
    for (int i = 0; i < files.length; i++) {
      p.put(mkSaveAndLoad.SAVE_FILE_NAME + i, files[i].getPath());
    }
  }

  /** The pointer moves to p, then a left-button click there. */
  public static void press(Component c, Point p) throws Exception {
    mouse(c, MouseEvent.MOUSE_MOVED, p.x, p.y, MouseEvent.NOBUTTON, 0);
    mouse(c, MouseEvent.MOUSE_PRESSED, p.x, p.y, MouseEvent.BUTTON1, 0);
    mouse(c, MouseEvent.MOUSE_RELEASED, p.x, p.y, MouseEvent.BUTTON1, 0);
  }

  /** A left-button press at the first point, drags through the others, release at the last. */
  public static void stroke(final Component c, final int... xy) throws Exception {
    int n = xy.length - 2;
    mouse(c, MouseEvent.MOUSE_PRESSED, xy[0], xy[1], MouseEvent.BUTTON1, 0);
    for (int i = 2; i < n; i += 2) {
      mouse(c, MouseEvent.MOUSE_DRAGGED, xy[i], xy[i + 1], MouseEvent.NOBUTTON,
          InputEvent.BUTTON1_DOWN_MASK);
    }
    mouse(c, MouseEvent.MOUSE_RELEASED, xy[n], xy[n + 1], MouseEvent.BUTTON1, 0);
  }

  public static void mouse(final Component c, final int id, final int x, final int y,
      final int button, final int mods) throws Exception {
    edt(new Action() {
      public void run() {
        int m = mods | (button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK
            : button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : 0);
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), m, x, y, 1, false,
            button));
      }
    });
    idle();
  }

  /** Drops t at p on the drop target of c, as a drag from another component would. */
  public static void drop(final Component c, final Transferable t, final Point p)
      throws Exception {
    edt(new Action() {
      public void run() {
        c.getDropTarget().drop(new DropTargetDropEvent(c.getDropTarget().getDropTargetContext(),
            p, DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY_OR_MOVE) {
          public Transferable getTransferable() {
            return t;
          }

          public void acceptDrop(int a) {}
        });
      }
    });
    idle();
  }

  /**
   * Starts mainClass in a JVM of its own with this test's class path and preferences, picks the
   * menu item menu there (see {@link mkGuiExit}) and returns the exit code.
   */
  public static int exitCode(String mainClass, String... menu) throws Exception {
    java.util.prefs.Preferences.userRoot().flush();
    List<String> cmd = new ArrayList<String>(Arrays.asList(
        new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-Djava.util.prefs.userRoot=" + System.getProperty("java.util.prefs.userRoot"),
        "-cp", System.getProperty("java.class.path"), mkGuiExit.class.getName(), mainClass));
    cmd.addAll(Arrays.asList(menu));
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (!p.waitFor(60, TimeUnit.SECONDS)) {
      p.destroyForcibly();
      throw new AssertionError("still running: " + mainClass);
    }
    return p.exitValue();
  }
}
