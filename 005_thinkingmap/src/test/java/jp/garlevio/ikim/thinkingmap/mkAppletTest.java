/*
 * Tests the thinking-map application end to end through its Swing GUI. Each test starts a fresh
 * mkApplet with "-tool", then draws strokes, clicks menu items and tool buttons, and checks the
 * model: the data found by searching the screen's tree, the subject's children, the outline tree
 * nodes and what the screen's layers drew. setUp clears the package's user preferences, then
 * stores two recent files and an output folder inside a temporary directory, all before the start,
 * so saving, opening and exporting use known paths. tearDown disposes the windows and then fails
 * on any error mkGui collected.
 */
package jp.garlevio.ikim.thinkingmap;

import static jp.garlevio.ikim.core.mkGui.click;
import static jp.garlevio.ikim.core.mkGui.edt;
import static jp.garlevio.ikim.core.mkGui.item;
import static jp.garlevio.ikim.core.mkGui.mouse;
import static jp.garlevio.ikim.core.mkGui.need;
import static jp.garlevio.ikim.core.mkGui.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreePath;

import jp.garlevio.ikim.core.mkAllSearch;
import jp.garlevio.ikim.core.mkData;
import jp.garlevio.ikim.core.mkGui;
import jp.garlevio.ikim.core.mkMultiLayer;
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
   * The same preferences node the application reads; setUp clears it so nothing from an earlier
   * run reaches a test.
   */
  Preferences prefs = Preferences.userNodeForPackage(mkApplet.class);
  mkApplet app;
  /**
   * fileA and fileB go into the recent-file list in that order: saving writes to fileA, and index
   * 0 and 1 of the file dialog's list select them in t3.
   */
  File fileA, fileB, out;
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Before
  public void setUp() throws Exception {
    prefs.clear();
    fileA = new File(tmp.getRoot(), "a.ser");
    fileB = new File(tmp.getRoot(), "b.ser");
    out = tmp.newFolder("out");
    // Written before the application starts, so it finds these entries when it launches.
    mkGui.recentFiles(prefs, fileA, fileB);
    // no separator at its end
    prefs.put("出力ディレクトリ", out.getPath());
    // Started last, after every preference it depends on is in place.
    app = mkGui.start(mkApplet.class, "-tool");
  }

  @After
  public void tearDown() throws Exception {
    mkGui.disposeAll();
    mkGui.checkErrors();
  }

  mkScreen screen() {
    return app.getScreen();
  }

  /**
   * Searches the screen's data tree and keeps only the first list mkAllSearch returns, copied into
   * a new list; t1 shows the subject comes first in it.
   */
  List<mkData> all() {
    mkAllSearch s = new mkAllSearch();
    screen().get_tree().search(s);
    return new ArrayList<mkData>(s.get().get(0));
  }

  <T> List<T> all(Class<T> cl) {
    List<T> r = new ArrayList<T>();
    // The subject is filtered out, so node() and t12 see only the data added during the test.
    for (mkData d : all()) if (cl.isInstance(d) && !(d instanceof mkSubjectData)) r.add(cl.cast(d));
    return r;
  }

  mkSubjectData subject() {
    return app.getLeftWidget().getSubject();
  }

  Point at(mkData d) {
    return at(d.get_center());
  }

  Point at(mkPoint p) {
    // The conversion depends on the current view, so points must be taken again after zoom, scroll
    // or redisplay.
    return screen().wc2dc(p.get_x(), p.get_y());
  }

  void menu(String... path) throws Exception {
    click(item(app.getJMenuBar(), path));
  }

  void tool(String tip) throws Exception {
    // The button is found in the content pane by the text passed in, then clicked.
    click(need(app.getContentPane(), JButton.class, tip));
  }

  /** A node drawn freehand as a square of side 60 px centred on (x, y). */
  mkNodeData node(int x, int y) throws Exception {
    // Picks the drawing tool, then strokes the four corners clockwise in device pixels; for (100,
    // 100) they are (70,70), (130,70), (130,130) and (70,130).
    tool("新しい考えの追加");
    stroke(screen(), x - 30, y - 30, x + 30, y - 30, x + 30, y + 30, x - 30, y + 30);
    List<mkNodeData> ns = all(mkNodeData.class);
    // Takes the last node in search order as the one just drawn.
    return ns.get(ns.size() - 1);
  }

  mkRelation relate(mkData from, mkData to) throws Exception {
    menu("編集(E)", "関係付け(R)");
    Point a = at(from), b = at(to);
    // Strokes from one centre to the other through the midpoint pushed 5 px down; from (100,100)
    // to (200,100) it passes (150,105).
    stroke(screen(), a.x, a.y, (a.x + b.x) / 2, (a.y + b.y) / 2 + 5, b.x, b.y);
    List<mkRelation> rs = all(mkRelation.class);
    return rs.get(rs.size() - 1);
  }

  void press(Point p) throws Exception {
    mkGui.press(screen(), p);
  }

  /** The data that the screen's layers drew at the last redraw. */
  List<Object> drawn() {
    // Assumes the screen's layer is an mkMultiLayer and merges its first three sublayers.
    mkMultiLayer l = (mkMultiLayer) screen().getLayer();
    List<Object> r = new ArrayList<Object>();
    for (int i = 0; i < 3; i++) r.addAll(l.get(i));
    return r;
  }

  @Test
  public void t1StartShowsTheMapWithTheSubject() throws Exception {
    assertNotNull(item(app.getJMenuBar(), "ツール(T)", "アウトラインを表示(O)"));
    assertEquals("主題", subject().get_text());
    assertSame(subject(), all().get(0));
    assertTrue(drawn().contains(subject()));
    // The outline dialog's tree root must be the subject's own tree node, not a copy.
    assertSame(subject().getNode(), app.getOutlineDialog().getModel().getRoot());
  }

  @Test
  public void t2NewStartsAnEmptyMap() throws Exception {
    node(100, 100);
    menu("ファイル(F)", "新規作成(N)");
    // After New only the subject is left in the tree, and it has no children.
    assertEquals(1, all().size());
    assertEquals(0, subject().getChildrenNum());
  }

  @Test
  public void t3SaveOpenAndSaveAs() throws Exception {
    // Subject, node and relation make the three data items checked after reopening.
    relate(subject(), node(150, 150));
    menu("ファイル(F)", "ファイルに保存(S)");
    assertTrue(fileA.exists());

    // A second application opens the file that the first one saved.
    app = mkGui.start(mkApplet.class, "-tool");
    menu("ファイル(F)", "ファイルを開く(O)");
    final Window d = mkGui.window(mkSaveAndLoad.class);
    edt(new mkGui.Action() {
      public void run() {
        need(d, JList.class, null).setSelectedIndex(0);
      }
    });
    click(need(d, JButton.class, "決定"));
    assertEquals(3, all().size());
    assertEquals(1, subject().getChildrenNum());
    assertEquals(1, subject().getNode().getChildCount());

    // Save As shows the same dialog window found for Open, so d is reused and index 1 selects
    // fileB.
    menu("ファイル(F)", "名前をつけて保存(A)");
    edt(new mkGui.Action() {
      public void run() {
        need(d, JList.class, null).setSelectedIndex(1);
      }
    });
    click(need(d, JButton.class, "決定"));
    assertTrue(fileB.exists());
  }

  @Test
  public void t4AStrokeBecomesANodeWithThatOutline() throws Exception {
    mkNodeData n = node(100, 100);
    assertEquals("新しい考え", n.get_text());
    assertEquals(mkApplet.NODE, n.get_layer());
    // The four stroke corners are kept as the outline's points.
    assertEquals(4, n.getShape().get_points().length);
    mkRegion r = n.get_bbox();
    mkPoint p = screen().dc2wc(70, 70);
    assertEquals(p.get_x(), r.get_sx(), 0.001);
    // The world y of device row 70, the top edge on screen, equals the box's ey, so world y grows
    // upward while device y grows downward.
    assertEquals(p.get_y(), r.get_ey(), 0.001);
    assertTrue(drawn().contains(n));
  }

  @Test
  public void t5TextEdit() throws Exception {
    mkNodeData n = node(100, 100);
    tool("テキストの編集");
    // With the text tool, a press on the node opens a text pane inside the screen.
    press(at(n));
    final JTextPane tp = need(screen(), JTextPane.class, null);
    edt(new mkGui.Action() {
      public void run() {
        tp.setText("考えA");
        java.awt.event.FocusEvent e = new java.awt.event.FocusEvent(tp,
            java.awt.event.FocusEvent.FOCUS_LOST);
        // The edit is taken when focus is lost, so the listeners are called directly with a
        // FOCUS_LOST event instead of moving real focus.
        for (java.awt.event.FocusListener l : tp.getFocusListeners()) l.focusLost(e);
      }
    });
    assertEquals("考えA", n.get_text());
  }

  @Test
  public void t6AStrokeFromNodeToNodeBecomesALabelledArrow() throws Exception {
    mkNodeData n = node(150, 150);
    mkRelation r = relate(subject(), n);
    assertSame(subject(), r.getParent());
    assertSame(n, r.getChild());
    assertEquals(mkApplet.RELATION, r.get_layer());
    // The label joins the child's text, "と", the parent's text and "の関係".
    assertEquals("新しい考えと主題の関係", r.get_format_text());
    // Relating also adds the child's tree node under the subject's node in the outline model.
    assertSame(n.getNode(), subject().getNode().getChildAt(0));
    assertTrue(drawn().contains(r));
  }

  @Test
  public void t7MoveCarriesTheRelationsAndDeleteRemoves() throws Exception {
    // level with the subject, so the relation runs straight across
    Point s = at(subject());
    mkNodeData n = node(s.x + 150, s.y);
    mkRelation r = relate(subject(), n);
    mkPoint[] pts = r.getShape().get_points();
    // The end point is cloned before the move, so the comparison does not read a point the move
    // may change.
    mkPoint end = (mkPoint) pts[pts.length - 1].clone();
    double sx = n.get_bbox().get_sx(), sy = n.get_bbox().get_sy();

    menu("編集(E)", "移動(M)");
    Point c = at(n);
    // The move stroke starts at the node's centre and ends 40 px left and 20 px down on screen, so
    // the world x offset dx must be negative.
    stroke(screen(), c.x, c.y, c.x - 20, c.y + 10, c.x - 40, c.y + 20);
    double dx = n.get_bbox().get_sx() - sx, dy = n.get_bbox().get_sy() - sy;
    assertTrue(dx < 0);
    // The relation's last point must move by exactly the node's world offset.
    assertEquals(end.get_x() + dx, r.getShape().get_points()[pts.length - 1].get_x(), 0.001);
    assertEquals(end.get_y() + dy, r.getShape().get_points()[pts.length - 1].get_y(), 0.001);

    tool("削除");
    press(at(n));
    // Deleting the node also removes its relation from the subject and its node from the outline.
    assertFalse(all().contains(n));
    assertEquals(0, subject().getChildrenNum());
    assertEquals(0, subject().getNode().getChildCount());
  }

  @Test
  public void t8AttributesColoursOutlineOrderAndBody() throws Exception {
    mkNodeData a = node(100, 100), b = node(300, 100);
    relate(subject(), a);
    relate(subject(), b);
    tool("属性");
    press(at(b));
    // Pressing 変更 with nothing edited leaves the child order alone, so a stays first.
    click(need(mkGui.window("属性変更"), JButton.class, "変更"));
    assertSame(a.getNode(), subject().getNode().getChildAt(0));
    tool("属性");
    press(at(b));
    final Window d = mkGui.window("属性変更");
    edt(new mkGui.Action() {
      public void run() {
        // as the colour chooser leaves it
        mkGui.all(d, JTextField.class).get(1).setBackground(Color.yellow);
        need(d, JButton.class, "本文を編集").doClick();
        need(d, JTextArea.class, null).setText("本文です");
        // Order 0 makes b the first child both in the subject's children and in the outline.
        need(d, JSpinner.class, null).setValue(0);
        need(d, JButton.class, "変更").doClick();
      }
    });
    assertEquals(Color.yellow, b.get_fill_color());
    assertEquals("本文です", b.getBody());
    assertSame(b, subject().getChildren().nextElement() instanceof mkRelation
        ? ((mkRelation) subject().getChildren().nextElement()).getChild() : null);
    assertSame(b.getNode(), subject().getNode().getChildAt(0));

    tool("属性");
    press(at(b));
    // 囲い線引き直し waits for a new outline stroke; three points replace the four-point square.
    click(need(mkGui.window("属性変更"), JButton.class, "囲い線引き直し"));
    stroke(screen(), 280, 200, 330, 200, 330, 250);
    assertEquals(3, b.getShape().get_points().length);
    // a click draws no outline
    press(new Point(300, 220));
    assertEquals(3, b.getShape().get_points().length);
  }

  @Test
  public void t8APickOnARelationOrBesideEveryNodeShowsNoRelation() throws Exception {
    mkNodeData a = node(150, 150);
    mkRelation r = relate(subject(), a);
    tool("属性");
    // A press on a relation's centre opens the attribute dialog as well.
    press(at(r));
    assertTrue(mkGui.window("属性変更").isShowing());
    click(need(mkGui.window("属性変更"), JButton.class, "変更"));

    // eleven figures split the tree, so a press outside all of them finds none
    for (int i = 0; i < 9; i++) node(100 + i * 30, 80);
    tool("属性");
    // The press is at the subject's centre x and 40 px below its bottom edge on screen, where no
    // figure lies, so no dialog may appear.
    press(new Point(at(subject()).x, at(new mkPoint(0, subject().get_bbox().get_sy())).y + 40));
    assertNull(mkGui.window("属性変更"));
  }

  @Test
  public void t8ChangeWritesTheBodyOnlyFromTheEditorOpenedForThatNode() throws Exception {
    mkNodeData a = node(100, 100), c = node(300, 100);
    c.setBody("bodyC");
    tool("属性");
    press(at(c));
    // Pressing 変更 without opening the body editor must leave the body set in code.
    click(need(mkGui.window("属性変更"), JButton.class, "変更"));
    assertEquals("bodyC", c.getBody());

    tool("属性");
    press(at(a));
    final Window d = mkGui.window("属性変更");
    edt(new mkGui.Action() {
      public void run() {
        need(d, JButton.class, "本文を編集").doClick();
        // The editor button is clicked twice before the text is set; the body must still be
        // written on 変更.
        need(d, JButton.class, "本文を編集").doClick();
        need(d, JTextArea.class, null).setText("bodyA");
        need(d, JButton.class, "変更").doClick();
      }
    });
    tool("属性");
    press(at(c));
    // The same dialog, now for c, must not write the text typed for a into c.
    click(need(d, JButton.class, "変更"));
    assertEquals("bodyA", a.getBody());
    assertEquals("bodyC", c.getBody());
  }

  @Test
  public void t9Settings() throws Exception {
    menu("編集(E)", "設定");
    final Container d = app.config();
    final List<JTextField> fs = mkGui.all(d, JTextField.class);
    // 線色, 塗り潰し色, 文字の色, 出力ディレクトリ, then this program's rows
    assertEquals(11, fs.size());
    // Index 5 is the first of the program's rows, the HTML file name, with its default value.
    assertEquals("thinkingmap.html", fs.get(5).getText());
    edt(new mkGui.Action() {
      public void run() {
        fs.get(5).setText("map.html");
      }
    });
    // 登録 stores the fields; the value is read back through config().get.
    click(need(d, JButton.class, "登録"));
    assertEquals("map.html", app.config().get(mkApplet.HTML_NAME));
  }

  @Test
  public void t10FontZoomScrollRedisplayLookAndFeelAndWheel() throws Exception {
    menu("表示(V)", "文字の大きさ(C)", "Larger");
    // Each Larger step adds 4 to the font size, counted from the screen's starting size.
    assertEquals(mkScreen.START_FONTSIZE + 4, screen().get_font().getSize());
    mkRegion v = screen().get_view();
    menu("表示(V)", "拡大(E)");
    stroke(screen(), 100, 100, 105, 105, 110, 110);
    // With 拡大 chosen, a short stroke zooms in and the visible world height shrinks; 縮小 makes it
    // grow.
    assertTrue(screen().get_view().height() < v.height());
    v = screen().get_view();
    menu("表示(V)", "縮小(S)");
    stroke(screen(), 100, 100, 105, 105, 110, 110);
    assertTrue(screen().get_view().height() > v.height());
    v = screen().get_view();
    menu("表示(V)", "スクロール(T)");
    stroke(screen(), 300, 300, 300, 320, 300, 350);
    // A stroke 50 px downward raises the view's world sy.
    assertTrue(screen().get_view().get_sy() > v.get_sy());
    menu("表示(V)", "再表示");
    // 再表示 fits the view exactly to the subject's box, compared through toString.
    assertEquals(subject().get_bbox().toString(), screen().get_view().toString());

    v = screen().get_view();
    edt(new mkGui.Action() {
      public void run() {
        // A shift-wheel turn of one notch, scroll amount 3, moves the view 20 world units left.
        screen().dispatchEvent(new MouseWheelEvent(screen(), MouseEvent.MOUSE_WHEEL,
            System.currentTimeMillis(), InputEvent.SHIFT_MASK, 300, 300, 0, false,
            MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1));
      }
    });
    assertEquals(v.get_sx() - 20, screen().get_view().get_sx(), 0.001);
    menu("表示(V)", "LOOK＆FEEL", "Unix風");
    // The look-and-feel items switch to Motif and then back to Metal.
    assertEquals("Motif", UIManager.getLookAndFeel().getID());
    menu("表示(V)", "LOOK＆FEEL", "Java風");
    assertEquals("Metal", UIManager.getLookAndFeel().getID());
  }

  @Test
  public void t11RecordSvgHtmlAndTextOutput() throws Exception {
    // A recording interval of "1" with an 1800 ms wait gives at least the first image, index 0.
    prefs.put(mkApplet.REC_TIME, "1");
    mkNodeData n = node(150, 150);
    relate(subject(), n);
    relate(n, node(300, 100));

    menu("ツール(T)", "レコード");
    Thread.sleep(1800);
    menu("ツール(T)", "レコード");
    assertTrue(new File(out, "thiningmap_0.png").exists());

    menu("ツール(T)", "SVGを出力(G)");
    // The SVG is read as UTF-8, while the HTML and text outputs below are read as Shift_JIS.
    assertTrue(new String(Files.readAllBytes(new File(out, "thinkingmap.svg").toPath()), "UTF-8")
        .contains(">主題</text>"));

    menu("ツール(T)", "HTMLを出力(H)");
    String html = new String(Files.readAllBytes(new File(out, "thinkingmap.html").toPath()),
        "Shift_JIS");
    assertTrue(html, html.contains("<title>主題</title>"));
    // n is written as a first-level heading and its child, also named 新しい考え, as a second-level
    // one.
    assertTrue(html, html.contains("<h1>新しい考え</h1><h2>新しい考え</h2>"));

    n.setBody("本文");
    menu("ツール(T)", "TEXTを出力(T)");
    String text = new String(Files.readAllBytes(new File(out, "thinkingmap.txt").toPath()),
        "Shift_JIS");
    // One line per item in tree order: subject, n, n's body, n's child; lines may end in CRLF or
    // LF.
    assertEquals("[主題, 新しい考え, 本文, 新しい考え]", Arrays.toString(text.trim().split("\r?\n")));
  }

  @Test
  public void t11OutlineSelectsRenamesAddsAndDeletes() throws Exception {
    mkNodeData n = node(150, 150);
    relate(subject(), n);
    menu("ツール(T)", "アウトラインを表示(O)");
    final mkOutlineDialog d = app.getOutlineDialog();
    assertTrue(d.isShowing());
    final JTree tree = need(d, JTree.class, null);
    final TreePath path = new TreePath(n.getNode().getPath());
    // The body is set before selecting, so the text area must show it when the node is selected.
    n.setBody("本文");
    edt(new mkGui.Action() {
      public void run() {
        tree.setSelectionPath(path);
      }
    });
    assertEquals("本文", mkGui.all(d, JTextArea.class).get(0).getText());

    edt(new mkGui.Action() {
      public void run() {
        // Renaming through the tree model changes the data's text, while the tree node's user
        // object stays the data itself.
        tree.getModel().valueForPathChanged(path, "名前を変えた");
      }
    });
    assertEquals("名前を変えた", n.get_text());
    assertSame(n, n.getNode().getUserObject());
    final TreePath root = new TreePath(subject().getNode().getPath());
    edt(new mkGui.Action() {
      public void run() {
        tree.setSelectionPath(root);
        tree.getModel().valueForPathChanged(root, "新しい主題");
        // The root is renamed while selected, then the selection goes back to n for the add below.
        tree.setSelectionPath(path);
      }
    });
    assertEquals("新しい主題", subject().get_text());

    // 追加 adds a child under the selected node, joined by a relation that is the child's parent.
    click(need(d, JButton.class, "追加"));
    mkNodeData child = ((mkRelation) n.getChildren().nextElement()).getChild();
    assertEquals(mkApplet.NODE, child.get_layer());
    assertTrue(drawn().contains(child));
    assertTrue(drawn().contains(child.getParent()));
    // its relation ends on it and follows it
    menu("編集(E)", "移動(M)");
    Point c = at(child);
    // Moving the child 40 px right must keep its relation's last point on the child's centre.
    stroke(screen(), c.x, c.y, c.x + 20, c.y, c.x + 40, c.y);
    mkPoint[] pts = child.getParent().getShape().get_points();
    assertEquals(child.get_center().get_x(), pts[pts.length - 1].get_x(), 0.001);
    assertEquals(child.get_center().get_y(), pts[pts.length - 1].get_y(), 0.001);

    // 削除 removes the selected node, n, from the data and from the outline.
    click(need(d, JButton.class, "削除"));
    assertFalse(all().contains(n));
    assertEquals(0, subject().getNode().getChildCount());
  }

  @Test
  public void t11OutlineAddUnderTheSubjectGoesToItsLowerRight() throws Exception {
    menu("ツール(T)", "アウトラインを表示(O)");
    final mkOutlineDialog d = app.getOutlineDialog();
    edt(new mkGui.Action() {
      public void run() {
        need(d, JTree.class, null).setSelectionPath(new TreePath(subject().getNode().getPath()));
      }
    });
    click(need(d, JButton.class, "追加"));
    mkNodeData child = ((mkRelation) subject().getChildren().nextElement()).getChild();
    assertTrue(child.get_bbox().get_sx() > subject().get_bbox().get_ex());
    // World ey below the subject's sy places the child lower, which on screen is a larger device
    // y.
    assertTrue(child.get_bbox().get_ey() < subject().get_bbox().get_sy());
    assertTrue(at(child).y > at(subject()).y);
  }

  @Test
  public void t11OutlineReopenedKeepsTheBody() throws Exception {
    final mkNodeData n = node(150, 150);
    relate(subject(), n);
    menu("ツール(T)", "アウトラインを表示(O)");
    final mkOutlineDialog d = app.getOutlineDialog();
    edt(new mkGui.Action() {
      public void run() {
        need(d, JTree.class, null).setSelectionPath(new TreePath(n.getNode().getPath()));
        mkGui.all(d, JTextArea.class).get(0).setText("本文");
        // Moving the selection away stores the text typed for n.
        need(d, JTree.class, null).setSelectionPath(new TreePath(subject().getNode().getPath()));
      }
    });
    click(need(d, JButton.class, "OK"));
    menu("ツール(T)", "アウトラインを表示(O)");
    // Closing and reopening the dialog must not clear the stored body.
    click(need(d, JButton.class, "OK"));
    assertEquals("本文", n.getBody());
  }

  @Test
  public void t11ToolsStartFromTheirJars() throws Exception {
    // Paths are taken relative to the working directory; two tools share one jar.
    String tools = new File("../stubs/tools/target/tools.jar").getCanonicalPath();
    prefs.put(mkApplet.MEMO_JAR, new File("../003_memo/target/memo.jar").getCanonicalPath());
    prefs.put(mkApplet.CMATRIX_JAR, tools);
    prefs.put(mkApplet.PLAYBACK_JAR, tools);
    // A fresh application is started after the jar paths are stored.
    app = mkGui.start(mkApplet.class, "-tool");
    menu("ツール(T)", "Memo(M)");
    Window memo = mkGui.window("Sample Memo Ver 1.0 copyright(c) 2006 Taro Yamada");
    need(memo, JLabel.class, "Memo!");
    menu("ツール(T)", "CreativeMatrix(C)");
    need(mkGui.window("CreativeMatrix (stand-in)"), JLabel.class,
        "CreativeMatrix stand-in, arguments [-tool]");
    menu("ツール(T)", "プレイバック");
    assertNotNull(mkGui.window("ImageFlip (stand-in)"));
  }

  @Test
  public void t12AFigureDroppedOnTheMapBecomesANode() throws Exception {
    Point p = at(subject());
    // A right-button press on the subject begins a drag; dropping at (100, 400) creates a node
    // with the subject's text centred there.
    mouse(screen(), MouseEvent.MOUSE_PRESSED, p.x, p.y, MouseEvent.BUTTON3, 0);
    mkGui.drop(screen(), screen(), new Point(100, 400));
    mkNodeData n = all(mkNodeData.class).get(0);
    assertEquals("主題", n.get_text());
    assertEquals(screen().dc2wc(100, 400).get_x(), n.get_center().get_x(), 0.001);
  }

  @Test
  public void t13ExitRemembersTheRecentFilesAndClosesOnlyTheToolWindow() throws Exception {
    // The frame is taken before exit, since the application closes it.
    final JFrame frame = mkSimpleApplet.getFrame(app);
    menu("ファイル(F)", "終了(X)");
    assertFalse(frame.isDisplayable());
    // Exit keeps fileA in the first recent-file slot.
    assertEquals(fileA.getPath(), prefs.get(mkSaveAndLoad.SAVE_FILE_NAME + 0, null));
    // mkGui.exitCode runs the class by name, picks the same menu path and expects status 0.
    assertEquals(0, mkGui.exitCode(mkApplet.class.getName(), "ファイル(F)", "終了(X)"));
  }
}
