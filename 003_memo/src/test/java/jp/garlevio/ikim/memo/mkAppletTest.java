/*
 * Drives the memo tool's Swing window through key presses, menus, toolbar buttons and synthetic
 * mouse, focus and drag events, then checks the papers it lists, shows on its screen and writes to
 * disk. Before each test, preferences are cleared and a temporary folder gets two serialized memo
 * files, the first with two papers and the second empty, plus an output folder. Both files are
 * registered as recent files, so the app opens the first one at start. Helpers run Swing work on
 * the event thread through edt and find components by type and text with need and item. Results
 * are read back from the saved file, from save_data or from a search of the screen's tree.
 */
package jp.garlevio.ikim.memo;

import static jp.garlevio.ikim.core.mkGui.click;
import static jp.garlevio.ikim.core.mkGui.edt;
import static jp.garlevio.ikim.core.mkGui.item;
import static jp.garlevio.ikim.core.mkGui.mouse;
import static jp.garlevio.ikim.core.mkGui.need;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.xml.parsers.DocumentBuilderFactory;

import jp.garlevio.ikim.core.mkAllSearch;
import jp.garlevio.ikim.core.mkArrowShape;
import jp.garlevio.ikim.core.mkCompound;
import jp.garlevio.ikim.core.mkData;
import jp.garlevio.ikim.core.mkGui;
import jp.garlevio.ikim.core.mkPoint;
import jp.garlevio.ikim.core.mkRegion;
import jp.garlevio.ikim.core.mkSaveAndLoad;
import jp.garlevio.ikim.core.mkScreen;
import jp.garlevio.ikim.core.mkSimpleApplet;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class mkAppletTest {
  /**
   * The same preferences node the app reads, so values put here before start take effect; it is
   * cleared before each test.
   */
  Preferences prefs = Preferences.userNodeForPackage(mkApplet.class);
  mkApplet app;
  /**
   * fileA starts with two papers and is recent file 0, so the app loads it; fileB is empty; out
   * receives exported files.
   */
  File fileA, fileB, out;
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Before
  public void setUp() throws Exception {
    prefs.clear();
    // The first line of each text, here apple pie, is what a paper's toString and the listings
    // show.
    fileA = write(tmp.newFile("a.ser"), "apple pie\nsweet", "banana split");
    fileB = write(tmp.newFile("b.ser"));
    out = tmp.newFolder("out");
    // The order fixes the indexes used by recent(item, i): fileA is recent file 0 and fileB recent
    // file 1.
    mkGui.recentFiles(prefs, fileA, fileB);
    // no separator at its end
    prefs.put("出力ディレクトリ", out.getPath());
    // The -tool argument reaches the tools the app launches, as m12 checks with the CreativeMatrix
    // window.
    app = mkGui.start(mkApplet.class, "-tool");
  }

  @After
  public void tearDown() throws Exception {
    // closing the text dialog makes a paper of its text, so errors are checked after it
    mkGui.disposeAll();
    mkGui.checkErrors();
  }

  /**
   * Serializes an mkMemo that wraps a list model with one mkPaper per text, the same form that
   * saved() reads back; with no texts the memo is empty.
   */
  static File write(File f, String... texts) throws Exception {
    DefaultListModel m = new DefaultListModel();
    for (String t : texts) m.addElement(new mkPaper(t));
    ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(f));
    oos.writeObject(new mkMemo(m));
    oos.close();
    return f;
  }

  /** The first lines of the papers in a saved file. */
  static List<String> saved(File f) throws Exception {
    // Reads the file as the app wrote it, so assertions see what reached the disk rather than what
    // is in memory.
    ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(f)));
    List<String> r = new ArrayList<String>();
    for (Object o : ((mkMemo) in.readObject())._oarray) r.add(o.toString());
    in.close();
    return r;
  }

  List<String> listed() {
    List<String> r = new ArrayList<String>();
    // The same data as saved(), but taken from memory through save_data, so it holds even where
    // nothing was written.
    for (Object o : ((mkMemo) app.save_data())._oarray) r.add(o.toString());
    return r;
  }

  mkScreen screen() {
    return app.getScreen();
  }

  /** The papers on the screen. */
  List<mkPaperData> shown() {
    // mkAllSearch collects the objects in the screen's tree; the first result list is filtered to
    // paper figures, so other objects such as groups are skipped.
    mkAllSearch s = new mkAllSearch();
    screen().get_tree().search(s);
    List<mkPaperData> r = new ArrayList<mkPaperData>();
    for (Object o : s.get().get(0)) if (o instanceof mkPaperData) r.add((mkPaperData) o);
    return r;
  }

  Point at(mkData d) {
    // Converts the figure's centre from world to device coordinates, so mouse events land on it
    // whatever the view's zoom and scroll.
    return screen().wc2dc(d.get_center().get_x(), d.get_center().get_y());
  }

  mkLabel label() {
    return need(app.getContentPane(), mkLabel.class, null);
  }

  void key(final char ch) throws Exception {
    edt(new mkGui.Action() {
      public void run() {
        // dispatchEvent hands the KEY_PRESSED event straight to the label, so its key handling
        // runs without the label needing keyboard focus; the key code is derived from the
        // character.
        label().dispatchEvent(new KeyEvent(label(), KeyEvent.KEY_PRESSED,
            System.currentTimeMillis(), 0, KeyEvent.getExtendedKeyCodeForChar(ch), ch));
      }
    });
  }

  void large() throws Exception {
    // This menu item switches from the small label window to the large window with screen, list
    // and search field; most screen tests start here.
    click(item(app.getJMenuBar(), "メニュー(M)", "検索(F)"));
  }

  void search(final String s) throws Exception {
    edt(new mkGui.Action() {
      public void run() {
        JTextField tx = need(app.getContentPane(), JTextField.class, null);
        tx.setText(s);
        // postActionEvent fires the field's action listeners as Enter would, which runs the
        // search.
        tx.postActionEvent();
      }
    });
  }

  void tool(String tip) throws Exception {
    click(need(app.getContentPane(), JButton.class, tip));
  }

  void press(Point p) throws Exception {
    mkGui.press(screen(), p);
  }

  /**
   * Selecting a list entry shows that entry's papers on the screen, as m6 and m8 rely on.
   */
  void select(final int i) throws Exception {
    edt(new mkGui.Action() {
      public void run() {
        JList list = need(app.getContentPane(), JList.class, null);
        // as a mouse click does
        list.setValueIsAdjusting(true);
        list.setSelectedIndex(i);
        list.setValueIsAdjusting(false);
      }
    });
  }

  /** Types text into the text pane that the screen or a dialog shows, then leaves it. */
  static void type(Container c, final String text) throws Exception {
    final JTextPane tp = need(c, JTextPane.class, null);
    edt(new mkGui.Action() {
      public void run() {
        tp.setText(text);
        // The focus listeners are called directly instead of moving focus, so the edit ends
        // whether or not the pane really holds focus.
        FocusEvent e = new FocusEvent(tp, FocusEvent.FOCUS_LOST);
        for (FocusListener l : tp.getFocusListeners()) l.focusLost(e);
      }
    });
  }

  /** Types text into the memo dialog and clicks away from it, which makes the paper. */
  void memo(String text) throws Exception {
    memo(text, label());
  }

  /**
   * Types text into the memo dialog and moves the focus to c. Where the dialog got the keyboard
   * focus, it loses it for real.
   */
  void memo(final String text, final Component c) throws Exception {
    final JTextPane tp = need(mkGui.window("メモ"), JTextPane.class, null);
    // Waits up to about one second (20 × 50 ms) for the dialog's pane to own focus, which decides
    // between a real focus move and a hand-made focusLost.
    for (int i = 0; i < 20 && !tp.isFocusOwner(); i++) Thread.sleep(50);
    final boolean real = tp.isFocusOwner();
    edt(new mkGui.Action() {
      public void run() {
        tp.setText(text);
        if (real) {
          c.requestFocus();
          return;
        }
        // The hand-made event names c as the opposite component, so the dialog sees where focus
        // went; m2CancelMakesNoPaper relies on this.
        FocusEvent e = new FocusEvent(tp, FocusEvent.FOCUS_LOST, false, c);
        for (FocusListener l : tp.getFocusListeners()) l.focusLost(e);
      }
    });
    // Waits up to two seconds for focus to leave and then for the event queue to go idle, so the
    // paper is made and saved before the caller asserts.
    for (int i = 0; i < 40 && tp.isFocusOwner(); i++) Thread.sleep(50);
    mkGui.idle();
  }

  @Test
  public void m1StartIsASmallWindowWithTheRecentFileLoaded() throws Exception {
    assertEquals("Memo!", label().getText());
    // 60 is the small window's width; both papers of fileA are listed from the start.
    assertEquals(60, mkSimpleApplet.getFrame(app).getWidth());
    assertEquals("[apple pie, banana split]", listed().toString());
  }

  @Test
  public void m2KeyNAndThePopupTurnTypedTextIntoASavedPaper() throws Exception {
    key('n');
    memo("first memo\nmore");
    // Leaving the dialog closes it and writes fileA at once, with the new paper last.
    assertNull(mkGui.window("メモ"));
    assertEquals("[apple pie, banana split, first memo]", saved(fileA).toString());
    // The label's popup offers the same entry as the n key.
    click(need(label().getComponentPopupMenu(), JMenuItem.class, "メモを入力"));
    memo("second memo");
    assertEquals("second memo", saved(fileA).get(3));
  }

  @Test
  public void m2CancelMakesNoPaper() throws Exception {
    key('n');
    // Focus moves to Cancel rather than the label, so losing focus makes no paper, and the Cancel
    // click then closes the dialog.
    JButton cancel = need(mkGui.window("メモ"), JButton.class, "Cancel");
    memo("not wanted", cancel);
    click(cancel);
    assertNull(mkGui.window("メモ"));
    assertEquals(2, listed().size());
  }

  @Test
  public void m3ClipboardTextPrefillsTheDialogOrBecomesAPaper() throws Exception {
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("from clip"),
        null);
    // The m key opens the dialog prefilled from the clipboard; v stores the clipboard as a paper
    // without a dialog and changes the label text; the popup entry does the same, giving a fourth
    // paper.
    key('m');
    assertEquals("from clip", need(mkGui.window("メモ"), JTextPane.class, null).getText());
    click(need(mkGui.window("メモ"), JButton.class, "Cancel"));
    assertEquals(2, listed().size());
    key('v');
    assertEquals("メモしました", label().getText());
    assertEquals("from clip", saved(fileA).get(2));
    click(need(label().getComponentPopupMenu(), JMenuItem.class, "クリップボードの内容をメモする"));
    assertEquals(4, saved(fileA).size());
  }

  @Test
  public void m3TwoClipboardPapersInAFlashPutTheLabelBack() throws Exception {
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("clip"),
        null);
    Color c = label().getForeground();
    // Each v changes the label's text and colour for a while; after 5.5 seconds two quick changes
    // in a row must still leave the original Memo! text and foreground.
    key('v');
    key('v');
    Thread.sleep(5500);
    assertEquals("Memo!", label().getText());
    assertEquals(c, label().getForeground());
  }

  @Test
  public void m3APaperWithAnEmptyFirstLineIsDrawn() throws Exception {
    Toolkit.getDefaultToolkit().getSystemClipboard()
        .setContents(new StringSelection("\nsecond line"), null);
    // The first line, and so the listing, is empty, yet searching for the second line must show
    // the paper with its full text.
    key('v');
    large();
    search("second");
    assertEquals("\nsecond line", shown().get(0).get_text());
  }

  /** Picks recent file i in the file dialog that the menu item opens. */
  void recent(JMenuItem item, final int i) throws Exception {
    click(item);
    // The file dialog is found by its class; index i of its list is recent file i, and 決定 confirms
    // the choice.
    final Window d = mkGui.window(mkSaveAndLoad.class);
    edt(new mkGui.Action() {
      public void run() {
        need(d, JList.class, null).setSelectedIndex(i);
      }
    });
    click(need(d, JButton.class, "決定"));
  }

  @Test
  public void m4OpenARecentFileAndSaveUnderAnotherName() throws Exception {
    // Opening recent file 1 (fileB) replaces the list, and a paper made afterwards is written to
    // fileB, so the opened file becomes the save target.
    recent(item(app.getJMenuBar(), "メニュー(M)", "ファイルを開く(O)"), 1);
    assertEquals("[]", listed().toString());
    app.create_paper("only in b");
    assertEquals("[only in b]", saved(fileB).toString());

    // Saving under recent file 0 writes the current papers over fileA.
    recent(item(app.getJMenuBar(), "メニュー(M)", "名前をつけて保存(A)"), 0);
    assertEquals("[only in b]", saved(fileA).toString());
  }

  @Test
  public void m5SearchOpensTheLargeWindow() throws Exception {
    large();
    assertNotNull(item(app.getJMenuBar(), "ツール(T)", "SVGを出力(G)"));
    assertTrue(screen().isShowing());
    need(app.getContentPane(), JTextField.class, null);
    need(app.getContentPane(), JButton.class, "新しいメモ用紙");
    assertEquals(2, need(app.getContentPane(), JList.class, null).getModel().getSize());
    // The large window adds the tools menu, the screen, search field, toolbar and a list holding
    // the two papers.
    assertTrue(mkSimpleApplet.getFrame(app).getWidth() > 900);
    // made lower than the toolbar and search field
    edt(new mkGui.Action() {
      public void run() {
        app.setSize(600, 40);
        // resize_event re-lays out the window for a size lower than its toolbar; the test passes
        // if no error is raised, which tearDown checks.
        app.resize_event();
      }
    });
  }

  @Test
  public void m6SearchShowsMatchingPapersAndTheListShowsAndDiscards() throws Exception {
    large();
    search("apple");
    assertEquals(1, shown().size());
    assertEquals("apple pie\nsweet", shown().get(0).get_text());
    // While the 追加 check box is on, results are added to those already shown: apple alone, then
    // apple and banana; switched off again, the search for nothing clears the screen.
    click(need(app.getContentPane(), JCheckBox.class, "追加"));
    search("banana");
    assertEquals(2, shown().size());
    click(need(app.getContentPane(), JCheckBox.class, "追加"));
    search("nothing");
    assertEquals(0, shown().size());

    // With no list entry selected this 破棄 removes nothing, so index 1 is still banana split; the
    // second 破棄 discards it and rewrites fileA.
    click(need(app.getContentPane(), JButton.class, "破棄"));
    select(1);
    assertEquals("banana split", shown().get(0).get_text());
    click(need(app.getContentPane(), JButton.class, "破棄"));
    assertEquals("[apple pie]", saved(fileA).toString());

    // another file opened while a paper is selected
    select(0);
    recent(item(app.getJMenuBar(), "ファイル(F)", "ファイルを開く(O)"), 1);
    assertEquals("[]", listed().toString());
  }

  @Test
  public void m7PaperOperationEditsMovesAndDeletes() throws Exception {
    large();
    search("apple");
    tool("メモ用紙の操作");
    mkPaperData d = shown().get(0);
    mkRegion r = (mkRegion) d.get_bbox().clone();
    Point c = at(d);
    // A MOUSE_MOVED at the centre comes before the drag, as a real pointer would.
    mouse(screen(), MouseEvent.MOUSE_MOVED, c.x, c.y, MouseEvent.NOBUTTON, 0);
    mkGui.stroke(screen(), c.x, c.y, c.x + 20, c.y + 20, c.x + 40, c.y + 40);
    // A drag of 40 device pixels right and down raises sx and lowers ey, so world y runs opposite
    // to screen y.
    assertTrue(d.get_bbox().get_sx() > r.get_sx());
    assertTrue(d.get_bbox().get_ey() < r.get_ey());

    // 編 and 削 boxes sit left of the top-right corner
    Point corner = screen().wc2dc(d.get_bbox().get_ex(), d.get_bbox().get_ey());
    // 40 pixels left of the corner hits the 編 box; leaving the pane then stores the new text and
    // rewrites fileA.
    press(new Point(corner.x - 40, corner.y + 15));
    type(screen(), "apple tart");
    assertEquals("apple tart", saved(fileA).get(0));
    // the next press only closes the edit
    press(at(d));

    corner = screen().wc2dc(d.get_bbox().get_ex(), d.get_bbox().get_ey());
    // 15 pixels left of the corner hits the 削 box, which deletes the paper from the screen.
    press(new Point(corner.x - 15, corner.y + 15));
    assertEquals(0, shown().size());
  }

  @Test
  public void m7NewPaperTextEditMoveAndDeleteTools() throws Exception {
    large();
    tool("新しいメモ用紙");
    // The new paper gets default text and is appended to fileA as its third entry.
    assertEquals("新しい用紙", saved(fileA).get(2));
    mkPaperData d = shown().get(0);
    tool("テキスト編集");
    press(at(d));
    type(screen(), "renamed");
    assertEquals("renamed", saved(fileA).get(2));

    tool("移動");
    Point c = at(d);
    double sx = d.get_bbox().get_sx();
    // A drag 30 device pixels to the right raises the paper's sx.
    mkGui.stroke(screen(), c.x, c.y, c.x + 10, c.y, c.x + 30, c.y);
    assertTrue(d.get_bbox().get_sx() > sx);

    // The delete menu entry takes effect on the next press, which removes the paper under it.
    click(item(app.getJMenuBar(), "編集(E)", "削除(D)"));
    press(at(d));
    assertEquals(0, shown().size());
  }

  /** Both papers shown, moved to (ax, ay) and (bx, by), then joined by 矢印をひく. */
  List<mkPaperData> arrow(double ax, double ay, double bx, double by) throws Exception {
    large();
    // a press on the empty screen picks nothing
    tool("矢印をひく");
    press(new Point(300, 300));
    search("apple");
    // papers shown in the same millisecond get the same random place
    Thread.sleep(5);
    click(need(app.getContentPane(), JCheckBox.class, "追加"));
    search("banana");
    List<mkPaperData> r = shown();
    tool("移動");
    // The papers are moved to the caller's world positions; pressing a and then b with the arrow
    // tool joins them.
    moveTo(r.get(0), ax, ay);
    moveTo(r.get(1), bx, by);
    tool("矢印をひく");
    press(at(r.get(0)));
    press(at(r.get(1)));
    return r;
  }

  @Test
  public void m7GroupAndArrowTools() throws Exception {
    // papers apart, so the arrow is cut at both outlines
    List<mkPaperData> r = arrow(300, 1700, 1700, 300);
    mkPaperData a = r.get(0), b = r.get(1);
    assertTrue(a.getShape() instanceof mkArrowShape);
    assertTrue(b.getShape() instanceof mkArrowShape);
    // Both ends carry arrow shapes with equal arrow data.
    assertEquals(((mkArrowShape) a.getShape()).getArrowData(),
        ((mkArrowShape) b.getShape()).getArrowData());

    tool("グループにまとめる");
    // A stroke across the screen's top-left builds a group, which gets default text and no fill
    // colour.
    mkGui.stroke(screen(), 10, 10, 100, 80, 200, 150);
    mkAllSearch s = new mkAllSearch();
    screen().get_tree().search(s);
    mkCompound g = null;
    for (Object o : s.get().get(0)) if (o instanceof mkCompound) g = (mkCompound) o;
    assertEquals("新しいグループ", g.get_text());
    assertNull(g.get_fill_color());
  }

  @Test
  public void m7ArrowBetweenOverlappingPapersEndsAtTheirCentres() throws Exception {
    // Centres 10 world units apart overlap, so the arrow's first point is a's centre and its third
    // point b's centre instead of points on the outlines.
    List<mkPaperData> r = arrow(1000, 1000, 1010, 1000);
    mkPaperData a = r.get(0), b = r.get(1);
    assertTrue(b.getShape() instanceof mkArrowShape);
    mkPoint[] pts = ((mkArrowShape) a.getShape()).getArrowData().getShape().get_points();
    assertEquals(a.get_center().toString(), pts[0].toString());
    assertEquals(b.get_center().toString(), pts[2].toString());
  }

  @Test
  public void m7ViewToolsAndTheWheel() throws Exception {
    large();
    // Each view tool gets a short drag at the same place: zooming in shrinks the view height,
    // zooming out grows it, and scrolling 50 device pixels to the right lowers sx.
    mkRegion v = screen().get_view();
    tool("拡大");
    mkGui.stroke(screen(), 100, 100, 110, 110, 120, 120);
    assertTrue(screen().get_view().height() < v.height());
    v = screen().get_view();
    tool("縮小");
    mkGui.stroke(screen(), 100, 100, 110, 110, 120, 120);
    assertTrue(screen().get_view().height() > v.height());
    v = screen().get_view();
    tool("スクロール");
    mkGui.stroke(screen(), 300, 300, 320, 300, 350, 300);
    assertTrue(screen().get_view().get_sx() < v.get_sx());

    v = screen().get_view();
    // One wheel step without modifiers lowers sy by 20 world units; with Ctrl held it zooms in.
    wheel(0, 1);
    assertEquals(v.get_sy() - 20, screen().get_view().get_sy(), 0.001);
    wheel(InputEvent.CTRL_MASK, 1);
    assertTrue(screen().get_view().height() < v.height());

    // a small view still zooms in, by click and by wheel
    tool("拡大");
    // 24 zoom-ins, a click on even steps and a Ctrl wheel step on odd ones, must each shrink the
    // view while its height stays above zero.
    for (int i = 0; i < 24; i++) {
      v = screen().get_view();
      if (i % 2 == 0) mkGui.stroke(screen(), 100, 100, 110, 110, 120, 120);
      else wheel(InputEvent.CTRL_MASK, 1);
      assertTrue(screen().get_view().height() > 0);
      assertTrue(screen().get_view().height() < v.height());
    }
  }

  void moveTo(mkData d, double x, double y) throws Exception {
    Point c = at(d), t = screen().wc2dc(x, y);
    // Drags from the centre through the midpoint to the target converted to device coordinates;
    // integer halving only affects the middle point.
    mkGui.stroke(screen(), c.x, c.y, (c.x + t.x) / 2, (c.y + t.y) / 2, t.x, t.y);
  }

  void wheel(final int mods, final int rotation) throws Exception {
    edt(new mkGui.Action() {
      public void run() {
        // The event sits at device point (300, 300) with a scroll amount of 3; a positive rotation
        // turns the wheel toward the user.
        screen().dispatchEvent(new MouseWheelEvent(screen(), MouseEvent.MOUSE_WHEEL,
            System.currentTimeMillis(), mods, 300, 300, 0, false,
            MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, rotation));
      }
    });
  }

  @Test
  public void m8NoteKeepsTheFiguresAndShowsThemAgain() throws Exception {
    large();
    // The empty search shows every paper, and saving them as a note adds a third entry; selecting
    // it after a search has cleared the screen shows the two figures again.
    search("");
    click(item(app.getJMenuBar(), "編集(E)", "ノートとして保存(R)"));
    assertEquals("新しいノート", saved(fileA).get(2));
    search("nothing");
    assertEquals(0, shown().size());
    select(2);
    assertEquals(2, shown().size());
  }

  /** The text field of a 設定 row. */
  static JTextField row(Container c, String label) {
    // Finds the label by its text and returns the component right after it among its parent's
    // children, so a row's field must directly follow its label; null if the label comes last.
    Component[] cs = need(c, JLabel.class, label).getParent().getComponents();
    for (int i = 0; i < cs.length - 1; i++) {
      if (cs[i] instanceof JLabel && label.equals(((JLabel) cs[i]).getText())) {
        return (JTextField) cs[i + 1];
      }
    }
    return null;
  }

  @Test
  public void m9SettingsAreStoredAndUsed() throws Exception {
    large();
    click(item(app.getJMenuBar(), "編集(E)", "設定"));
    // config() returns the settings container, whose rows show the defaults 60 and memo.svg.
    final Container d = app.config();
    assertEquals("60", row(d, mkApplet.REC_TIME).getText());
    assertEquals("memo.svg", row(d, mkApplet.SVG_NAME).getText());
    edt(new mkGui.Action() {
      public void run() {
        row(d, "塗り潰し色").setText("yellow");
        row(d, mkApplet.SVG_NAME).setText("mine.svg");
      }
    });
    // 登録 stores the values: the colour name yellow becomes the fill of the next new paper, and the
    // SVG name can be read back through config().get.
    click(need(d, JButton.class, "登録"));
    assertEquals("mine.svg", app.config().get(mkApplet.SVG_NAME));
    tool("新しいメモ用紙");
    assertEquals(Color.yellow, shown().get(0).get_fill_color());
  }

  @Test
  public void m10FontSizeAndLookAndFeel() throws Exception {
    large();
    click(item(app.getJMenuBar(), "表示(V)", "文字の大きさ(C)", "Large"));
    // Large stores a font offset of 3 and makes the screen font 3 larger than its start size;
    // LOOK_AND_FEEL stores the index of the chosen entry, 2 for Java風.
    assertEquals(3, prefs.getInt(mkSimpleApplet.FONT_KEY, 0));
    assertEquals(mkScreen.START_FONTSIZE + 3, screen().get_font().getSize());
    click(item(app.getJMenuBar(), "表示(V)", "LOOK＆FEEL", "Unix風"));
    assertEquals("Motif", UIManager.getLookAndFeel().getID());
    click(item(app.getJMenuBar(), "表示(V)", "LOOK＆FEEL", "Java風"));
    assertEquals("Metal", UIManager.getLookAndFeel().getID());
    assertEquals(2, prefs.getInt("LOOK_AND_FEEL", 0));
  }

  @Test
  public void m11SmallBackToTheLabelWithThePapersHidden() throws Exception {
    large();
    search("");
    click(item(app.getJMenuBar(), "表示(V)", "小さくする(Q)"));
    // Going small restores width 60, the label and the search entry, and removes the shown papers.
    assertEquals(60, mkSimpleApplet.getFrame(app).getWidth());
    assertNotNull(item(app.getJMenuBar(), "メニュー(M)", "検索(F)"));
    assertTrue(label().isShowing());
    assertEquals(0, shown().size());
  }

  @Test
  public void m12RecordSvgTextAndTheToolsFromTheirJars() throws Exception {
    String tools = new File("../stubs/tools/target/tools.jar").getCanonicalPath();
    // One jar serves both external tools, and a record time of 1 is set before a new start so that
    // the app reads it.
    prefs.put(mkApplet.CMATRIX_JAR, tools);
    prefs.put(mkApplet.PLAYBACK_JAR, tools);
    prefs.put(mkApplet.REC_TIME, "1");
    app = mkGui.start(mkApplet.class, "-tool");
    large();
    search("");
    tool("グループにまとめる");
    mkGui.stroke(screen(), 10, 10, 100, 80, 200, 150);

    // Toggling レコード on and off 1.8 s apart writes memo_0.png to out; after 1.2 s more, out still
    // holds exactly one file.
    click(item(app.getJMenuBar(), "ツール(T)", "レコード"));
    Thread.sleep(1800);
    click(item(app.getJMenuBar(), "ツール(T)", "レコード"));
    assertTrue(new File(out, "memo_0.png").exists());
    // stopped, the recorder writes nothing more when its sleep ends
    Thread.sleep(1200);
    assertEquals(1, out.list().length);
    assertFalse(new File("null_1.png").delete());

    // SVG export writes memo.svg to out; the file must contain no "null" value, the unfilled group
    // gives fill none, and it must parse with svg as the root while the external DTD is not
    // loaded.
    click(item(app.getJMenuBar(), "ツール(T)", "SVGを出力(G)"));
    File svg = new File(out, "memo.svg");
    String text = new String(Files.readAllBytes(svg.toPath()), "UTF-8");
    assertFalse(text.contains("\"null\""));
    assertTrue(text.contains("fill=\"none\""));
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    assertEquals("svg", f.newDocumentBuilder().parse(svg).getDocumentElement().getTagName());

    // Text export writes one .txt per paper, named after its first line and holding the full text.
    click(item(app.getJMenuBar(), "ツール(T)", "TEXTを出力(T)"));
    assertEquals("apple pie\nsweet",
        new String(Files.readAllBytes(new File(out, "apple pie.txt").toPath()), "UTF-8"));
    assertTrue(new File(out, "banana split.txt").exists());

    // Each tools entry opens a window from the configured jar, and CreativeMatrix receives the
    // app's own arguments.
    click(item(app.getJMenuBar(), "ツール(T)", "CreativeMatrix"));
    need(mkGui.window("CreativeMatrix (stand-in)"), JLabel.class,
        "CreativeMatrix stand-in, arguments [-tool]");
    click(item(app.getJMenuBar(), "ツール(T)", "プレイバック"));
    assertNotNull(mkGui.window("ImageFlip (stand-in)"));
  }

  @Test
  public void m13AFigureDroppedOnTheScreenBecomesAPaper() throws Exception {
    large();
    search("banana");
    Point p = at(shown().get(0));
    // the right button picks the figure as the drag source
    mouse(screen(), MouseEvent.MOUSE_PRESSED, p.x, p.y, MouseEvent.BUTTON3, 0);
    // Dropping at device point (50, 60) copies the figure as a new paper, appended to fileA and
    // shown beside the original.
    mkGui.drop(screen(), screen(), new Point(50, 60));
    assertEquals("[apple pie, banana split, banana split]", saved(fileA).toString());
    assertEquals(2, shown().size());
  }

  @Test
  public void m14ExitRemembersTheRecentFilesAndClosesOnlyTheToolWindow() throws Exception {
    final JFrame frame = mkSimpleApplet.getFrame(app);
    click(item(app.getJMenuBar(), "メニュー(M)", "終了(X)"));
    // Exit disposes the frame and stores fileA as recent file 0; exitCode runs the class
    // separately through the same menu path and expects the process to exit with 0.
    assertFalse(frame.isDisplayable());
    assertEquals(fileA.getPath(), prefs.get(mkSaveAndLoad.SAVE_FILE_NAME + 0, null));
    assertEquals(0, mkGui.exitCode(mkApplet.class.getName(), "メニュー(M)", "終了(X)"));
  }
}
