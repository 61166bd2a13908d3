/*
 * Base applet that wires shared services for the drawing programs. In init it reads user
 * preferences for the concrete class's package and creates the save/load helper, the error dialog
 * and the config dialog on the enclosing frame. It also restores the look-and-feel and font
 * indices, and routes window closing and resizing to the subclass's finish_event and resize_event.
 * Subclasses supply the abstract hooks for loading, saving, dropping and renewing, and save and
 * load pass data through _sal. The screen given to setScreen serves as the canvas for SVG export
 * and font changes.
 */
package jp.garlevio.ikim.core;

import java.awt.Container;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.ObjectInputStream;
import java.util.prefs.Preferences;

import javax.swing.InputMap;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;

public abstract class mkSimpleApplet extends JApplet {
  private Preferences userPrefs;
  private mkScreen screen;
  protected mkSaveAndLoad _sal;
  protected mkConfig _cfg;
  public boolean _tool_mode;

  /**
   * The dialog is created in init, so this works only after some instance has run init.
   */
  public static void showErrDialog(Exception e) {
    errdialog.show(e);
  }

  /**
   * Shared by all instances; each init replaces it with one tied to that instance's frame.
   */
  private static mkErrDialog errdialog;

  /**
   * str is resolved as a resource relative to the class of o, so a relative name is looked up in
   * that class's package.
   */
  public static Image createImage(Object o, String str) {
    return Toolkit.getDefaultToolkit().createImage(o.getClass().getResource(str));
  }

  /**
   * Only prints a banner and exits; it never starts the applet.
   */
  public static void main(String[] args) {
    System.out.println("Example CoreLibrary Ver 1.0 copyright(c) 2006 Taro Example");
    System.exit(0);
  }

  public Preferences getPreferences() {
    return userPrefs;
  }

  /**
   * One node per package, so all classes in a package read and write the same stored values.
   */
  public static Preferences createPreferences(Class cl) {
    return Preferences.userNodeForPackage(cl);
  }

  public abstract void renew();

  protected abstract mkSimpleApplet load_data(ObjectInputStream ois);

  protected abstract Object save_data();

  public abstract void resize_event();

  public abstract void finish_event();

  /**
   * Reads through the helper and hands the stream to the subclass, returning whatever the subclass
   * builds.
   */
  public mkSimpleApplet load() throws Exception {
    return load_data(_sal.load());
  }

  public mkSimpleApplet load_from() {
    _sal.load_from();
    return this;
  }

  public mkSimpleApplet save() {
    _sal.save(save_data());
    return this;
  }

  public mkSimpleApplet save_as() {
    _sal.save_as();
    return this;
  }

  public void setScreen(mkScreen s) {
    screen = s;
    screen.setDropTarget(this);
  }

  public mkScreen getScreen() {
    return screen;
  }

  private int _gno;

  public int get_gno() {
    return _gno;
  }

  private int _fno;

  public int get_fno() {
    return _fno;
  }

  /**
   * Preferences are created first because init_fno reads them. The dialogs need getFrame, so the
   * applet must already sit inside a JFrame when init runs.
   */
  public void init() {
    userPrefs = createPreferences(getClass());
    _sal = new mkSaveAndLoad(this, getFrame(), "\u30d5\u30a1\u30a4\u30eb\u6307\u5b9a");
    _gno = 0;
    // A failure in look-and-feel setup is swallowed, which leaves the index at 0.
    try {
      _gno = mkLookAndFeelAction.init(this);
    } catch (Exception e) {
    }
    _fno = init_fno(this);
    errdialog = new mkErrDialog(this, getFrame(), "\u30a8\u30e9\u30fc\u30e1\u30c3\u30bb\u30fc\u30b8");
    _cfg = new mkConfig(this, getFrame(), "\u8a2d\u5b9a");
    getFrame().addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        finish_event();
      }
    });
    getFrame().addComponentListener(new ComponentListener() {
      public void componentResized(ComponentEvent e) {
        resize_event();
      }
      public void componentMoved(ComponentEvent e) {}
      public void componentShown(ComponentEvent e) {}
      public void componentHidden(ComponentEvent e) {}
    });
  }

  public JFrame getFrame() {
    return getFrame(this);
  }

  /**
   * Climbs parent containers until it finds a JFrame, so it requires a JFrame among the
   * component's ancestors.
   */
  public static JFrame getFrame(Container c) {
    if (c instanceof JFrame) {
      return (JFrame) c;
    }
    return getFrame(c.getParent());
  }

  public mkConfig config() {
    return _cfg;
  }

  public void show_config() {
    _cfg.show();
  }

  /**
   * Only an exact first argument of "-tool" turns tool mode on; nothing here turns it off.
   */
  public mkSimpleApplet setInitMode(String[] args) {
    if (args.length > 0 && args[0].equals("-tool")) {
      _tool_mode = true;
    }
    return this;
  }

  public abstract mkSimpleApplet drop(Transferable tr, Point point) throws Exception;

  /**
   * Accepts the drop as copy-or-move before handing the data and drop location to the subclass.
   * Any failure goes to the error dialog, and this applet is returned either way.
   */
  public mkSimpleApplet drop(DropTargetDropEvent e) {
    try {
      Transferable tr = e.getTransferable();
      e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
      drop(tr, e.getLocation());
    } catch (Exception ex) {
      showErrDialog(ex);
    }
    return this;
  }

  public static final String FONT_KEY = "\u30d5\u30a9\u30f3\u30c8\u30b5\u30a4\u30ba";
  /**
   * FONT_NAME and FONT_SIZE are parallel arrays: index 2 is Medium with size 9, the default used
   * by init_fno.
   */
  public static final String[] FONT_NAME = new String[] {
    "Smaller",
    "Small",
    "Medium",
    "Large",
    "Larger"};
  public static final int[] FONT_SIZE = new int[] {7, 8, 9, 10, 11};

  /**
   * Stores the index under FONT_KEY so the next init_fno restores it, then applies it to the
   * screen and redraws.
   */
  public int set_fno(int m) {
    _fno = m;
    getPreferences().putInt(FONT_KEY, _fno);
    getScreen().set_font(m).redraw();
    return m;
  }

  static int init_fno(mkSimpleApplet app) {
    Preferences prefs = app.getPreferences();
    // Falls back to index 2 when nothing is stored yet.
    return prefs.getInt(FONT_KEY, 2);
  }

  /**
   * Names standard text actions in the pane's input map: Ctrl+A and Ctrl+E move to line start and
   * end, Ctrl+B/F/P/N move the caret left, right, up and down, Ctrl+J goes to word end, Ctrl+M
   * inserts a newline and Ctrl+Y pastes.
   */
  public static void addTextBindings(JTextPane txt) {
    InputMap im = txt.getInputMap();
    im.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK), "caret-begin-line");
    im.put(KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_MASK), "caret-end-line");
    im.put(KeyStroke.getKeyStroke(KeyEvent.VK_J, KeyEvent.CTRL_MASK), "caret-end-word");
    im.put(KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.CTRL_MASK), "insert-break");
    im.put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_MASK), "paste-from-clipboard");
    im.put(KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.CTRL_MASK), "caret-backward");
    im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK), "caret-forward");
    im.put(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK), "caret-up");
    im.put(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK), "caret-down");
  }

  /**
   * Exports the whole drawing. The view is fitted to the tree's bounding box, and the box corners
   * are mapped to device points, pairing sx with ey and ex with sy. The screen's output is then
   * switched to the SVG writer for one redraw, flushed, and switched back to the screen for a
   * normal redraw.
   */
  public void createSVG(String path) {
    try {
      // The file goes into the configured directory, with or without its trailing separator.
      path = new File(config().get("\u51fa\u529b\u30c7\u30a3\u30ec\u30af\u30c8\u30ea"), path).getPath();
      mkScreen sc = getScreen();
      mkRegion bbox = sc.get_tree().get_bbox();
      sc.enlarge(bbox);
      Point p1 = sc.wc2dc(bbox.get_sx(), bbox.get_ey());
      Point p2 = sc.wc2dc(bbox.get_ex(), bbox.get_sy());
      mkSVG g = new mkSVG(p1.x, p1.y, p2.x, p2.y, path);
      sc.setOutput(g);
      sc.redraw();
      g.flush();
      sc.setOutput(sc);
      sc.redraw();
    } catch (Exception ex) {
      showErrDialog(ex);
    }
  }


}
