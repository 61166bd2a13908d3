/*
 * Drives the review editor's Swing window, which has a left panel holding the form (text fields,
 * body area, register buttons and related slots) and a right panel with a title label for each
 * registered review card. Before each test, preferences are cleared and the output folder is
 * pointed at a temporary folder. Tests fill the form on the event thread and click buttons and
 * menus. They then check the title labels and their cards, the stored preferences, and the HTML,
 * RSS, XML and serialized files written to that folder. tearDown checks for errors before
 * disposing the windows.
 */
package jp.garlevio.ikim.review;

import static jp.garlevio.ikim.core.mkGui.click;
import static jp.garlevio.ikim.core.mkGui.edt;
import static jp.garlevio.ikim.core.mkGui.item;
import static jp.garlevio.ikim.core.mkGui.need;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import jp.garlevio.ikim.core.mkGui;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class mkAppletTest {
  Preferences prefs = Preferences.userNodeForPackage(mkApplet.class);
  mkApplet app;
  File dir;
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Before
  public void setUp() throws Exception {
    prefs.clear();
    // The temporary folder's root receives every export.
    dir = tmp.getRoot();
    // no separator at its end
    prefs.put(mkApplet.DIR_NAME, dir.getPath());
    app = mkGui.start(mkApplet.class);
  }

  @After
  public void tearDown() throws Exception {
    mkGui.checkErrors();
    mkGui.disposeAll();
  }

  /** title, name, image, affiliate, date */
  JTextField field(int i) {
    // The index follows the order in which the panel holds its text fields.
    return mkGui.all(app.getLeftWidget().getPanel(), JTextField.class).get(i);
  }

  JTextArea body() {
    return need(app.getLeftWidget().getPanel(), JTextArea.class, null);
  }

  List<mkLabel> titles() {
    List<mkLabel> r = new ArrayList<mkLabel>();
    // Each child of the right panel is cast to a title label, in the order in which the reviews
    // were registered.
    for (Component c : app.getRightWidget().getPanel().getComponents()) r.add((mkLabel) c);
    return r;
  }

  /**
   * Only title, name and body are set; the image, affiliate and date fields keep their values.
   */
  void fill(final String title, final String name, final String text) throws Exception {
    edt(new mkGui.Action() {
      public void run() {
        field(0).setText(title);
        field(1).setText(name);
        body().setText(text);
      }
    });
  }

  void register(String title, String name, String text) throws Exception {
    fill(title, name, text);
    click(need(app.getLeftWidget().getPanel(), JButton.class, "登録"));
  }

  void menu(String... path) throws Exception {
    click(item(app.getJMenuBar(), path));
  }

  void open(int i) throws Exception {
    // A click at (5, 5) on title label i loads its card into the form and makes that card current.
    mkGui.mouse(titles().get(i), MouseEvent.MOUSE_CLICKED, 5, 5, MouseEvent.BUTTON1, 0);
  }

  static Document parse(File f) throws Exception {
    DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
    // Namespace-aware, so RSS and RDF elements can be looked up by namespace URI; the external DTD
    // is not loaded.
    fac.setNamespaceAware(true);
    fac.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    DocumentBuilder b = fac.newDocumentBuilder();
    return b.parse(f);
  }

  @Test
  public void r1StartShowsTheFormAndTheTitleList() throws Exception {
    assertEquals("default", field(2).getText());
    assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), field(4).getText());
    // The form starts with 8 related slots, each with an erase button, and the list starts empty.
    assertEquals(8, erase().size());
    need(app, JButton.class, "新らしいレビュー");
    assertEquals(0, titles().size());
  }

  @Test
  public void r2RegisterAddsATitleAndTheSameTitleUpdates() throws Exception {
    // Registering a title that is already listed updates that card instead of adding a label.
    register("Book A", "Taro", "good");
    register("Book B", "Hana", "fine");
    assertEquals("Book B", titles().get(1).getText());
    fill("Book B", "Hana", "better");
    click(need(app.getLeftWidget().getPanel(), JButton.class, "登録"));
    assertEquals(2, titles().size());
    assertEquals("better", titles().get(1).getCard().getBody());
  }

  @Test
  public void r3ChangeRegisterWritesTheFormIntoTheCurrentReview() throws Exception {
    register("Book A", "Taro", "good");
    register("Book B", "Hana", "fine");
    open(0);
    edt(new mkGui.Action() {
      public void run() {
        body().setText("changed");
      }
    });
    // 変更登録 writes the form into the card that was opened and leaves the other card as it was.
    click(need(app.getLeftWidget().getPanel(), JButton.class, "変更登録"));
    assertEquals("changed", titles().get(0).getCard().getBody());
    assertEquals("fine", titles().get(1).getCard().getBody());
  }

  @Test
  public void r3ChangeRegisterWithANewTitleKeepsTheListedReviewCurrent() throws Exception {
    register("Cocoa Night", "Taro", "good");
    fill("Cocoa Nights", "Taro", "good");
    // 変更登録 with an edited title renames the same card, and the next 変更登録 still updates it, so one
    // label remains.
    click(need(app.getLeftWidget().getPanel(), JButton.class, "変更登録"));
    fill("Cocoa Nights", "Taro", "better");
    click(need(app.getLeftWidget().getPanel(), JButton.class, "変更登録"));
    assertEquals(1, titles().size());
    assertEquals("Cocoa Nights", titles().get(0).getText());
    assertEquals("better", titles().get(0).getCard().getBody());
  }

  @Test
  public void r4ClickingATitleLoadsItAndR5NewReviewEmptiesTheForm() throws Exception {
    register("Book A", "Taro", "good");
    register("Book B", "Hana", "fine");
    open(0);
    assertEquals("Book A", field(0).getText());
    assertEquals("Taro", field(1).getText());
    assertEquals("good", body().getText());
    // 新らしいレビュー clears the form and the current card but keeps the list.
    click(need(app, JButton.class, "新らしいレビュー"));
    assertEquals("", field(0).getText());
    assertEquals("", body().getText());
    assertNull(app.getLeftWidget().getCurrentCard());
    assertEquals(2, titles().size());
  }

  @Test
  public void r6NewEmptiesTheFormAndTheList() throws Exception {
    register("Book A", "Taro", "good");
    // 新規作成 clears both the list and the form, and registering works again afterwards.
    menu("ファイル(F)", "新規作成(N)");
    assertEquals(0, titles().size());
    assertEquals("", field(0).getText());
    register("Book C", "Jiro", "new");
    assertEquals(1, titles().size());
  }

  @Test
  public void r7DroppedTitleBecomesARelationAndItsButtonRemovesIt() throws Exception {
    register("Book A", "Taro", "good");
    register("Book B", "Hana", "fine");
    // Dropping a title label on the form fills a related slot; 変更登録 stores it in Book B, the card
    // registered last, and the slot shows the title Book A.
    mkGui.drop(app.getLeftWidget().getPanel(), titles().get(0), new Point(100, 100));
    mkCard b = titles().get(1).getCard();
    click(need(app.getLeftWidget().getPanel(), JButton.class, "変更登録"));
    assertEquals(1, b.getRelation().size());
    assertEquals("Book A", ((mkCard) b.getRelation().get(0)).getTitle());
    need(app.getLeftWidget().getPanel(), javax.swing.JLabel.class, "Book A");

    // The first slot's erase button empties it.
    click(erase().get(0));
    assertNull(mkGui.find(app.getLeftWidget().getPanel(), javax.swing.JLabel.class, "Book A"));

    // a ninth drop finds every slot taken
    for (int i = 0; i < 9; i++) {
      mkGui.drop(app.getLeftWidget().getPanel(), titles().get(0), new Point(100, 100));
    }
    click(need(app.getLeftWidget().getPanel(), JButton.class, "変更登録"));
    // Only the 8 slots are stored, so the ninth drop adds nothing.
    assertEquals(8, b.getRelation().size());
  }

  /** The x buttons of the related slots. */
  List<JButton> erase() {
    List<JButton> r = new ArrayList<JButton>();
    for (JButton b : mkGui.all(app.getLeftWidget().getPanel(), JButton.class)) {
      // Buttons are matched by tooltip in panel order, so index 0 belongs to the first slot.
      if ("関連から消去".equals(b.getToolTipText())) r.add(b);
    }
    return r;
  }

  @Test
  public void r8PopupCutsCopiesAndPastes() throws Exception {
    fill("Book A", "", "");
    final JTextComponent title = field(0), name = field(1);
    edt(new mkGui.Action() {
      public void run() {
        // The whole title Book A is copied into the emptied name field, then the first 5
        // characters, "Book ", are cut, which leaves A.
        title.selectAll();
        popup(title, "コピー").doClick();
        name.setText("");
        popup(name, "貼り付け").doClick();
        title.select(0, 5);
        popup(title, "切り取り").doClick();
      }
    });
    assertEquals("Book A", name.getText());
    assertEquals("A", title.getText());
  }

  static JMenuItem popup(JTextComponent c, String s) {
    // The item is looked up by text in the text component's own popup menu.
    return need(c.getComponentPopupMenu(), JMenuItem.class, s);
  }

  @Test
  public void r9SearchLoadsTheFoundReviewAndSelectsTheText() throws Exception {
    register("Book A", "Taro", "good");
    register("Book B", "Hana", "a fine story");
    menu("編集(E)", "検索(F)");
    final java.awt.Window d = mkGui.window("検索");
    edt(new mkGui.Action() {
      public void run() {
        JTextField tx = need(d, JTextField.class, null);
        // The search for story finds one review; selecting it loads Book B into the form and
        // selects the match in the body.
        tx.setText("story");
        tx.postActionEvent();
        JList list = need(d, JList.class, null);
        assertEquals(1, list.getModel().getSize());
        list.setSelectedIndex(0);
      }
    });
    assertEquals("Book B", field(0).getText());
    assertEquals("story", body().getSelectedText());
  }

  @Test
  public void r10SaveWritesTheLastFileAndLoadReadsIt() throws Exception {
    File f = new File(dir, "reviews.ser");
    // last_file_name names the file that the save menu writes; after saving, updatep is false, and
    // a newly started app loads the file.
    prefs.put("last_file_name", f.getPath());
    register("Book A", "Taro", "good");
    menu("ファイル(F)", "ファイルに保存(S)");
    assertTrue(f.exists());
    assertFalse(app.getLeftWidget().updatep());
    app = mkGui.start(mkApplet.class);
    app.getRightWidget().loadFile(f.getPath());
    assertEquals("Book A", titles().get(0).getText());
  }

  @Test
  public void r10LoadReplacesTheListAndABadFileLeavesIt() throws Exception {
    File f = new File(dir, "reviews.ser");
    register("Book A", "Taro", "good");
    app.getRightWidget().saveFile(f.getPath());
    register("Book B", "Hana", "fine");
    // Loading replaces the whole list; later titles are added below, 32 pixels apart.
    app.getRightWidget().loadFile(f.getPath());
    assertEquals(1, titles().size());
    assertEquals("Book A", titles().get(0).getText());
    register("Book C", "Jiro", "new");
    assertEquals("Book C", titles().get(1).getText());
    assertEquals(titles().get(1).getLocation().y, titles().get(0).getLocation().y + 32);

    File bad = new File(dir, "bad.ser");
    // Three bytes are not a serialized list; an IOException from the load is ignored, and the two
    // listed titles remain.
    Files.write(bad.toPath(), new byte[] {1, 2, 3});
    try {
      app.getRightWidget().loadFile(bad.getPath());
    } catch (java.io.IOException e) {
    }
    assertEquals(2, titles().size());
  }

  @Test
  public void r11HtmlGivesAPagePerReviewAndAnIndexLinkingThem() throws Exception {
    register("Book A", "Taro", "good");
    register("Book B", "Hana", "fine\n\nsecond");
    menu("編集(E)", "HTMLに出力");
    // Pages are numbered p0001, p0002 in registration order and read as Shift_JIS; a blank line
    // starts a new paragraph, and p9999 is the index linking each page.
    String page = new String(Files.readAllBytes(new File(dir, "p0002.html").toPath()), "Shift_JIS");
    assertTrue(page, page.contains("<h1>Book B</h1>"));
    assertTrue(page, page.contains("<p>second</p>"));
    String index = new String(Files.readAllBytes(new File(dir, "p9999.html").toPath()), "Shift_JIS");
    for (String p : new String[] {"p0001.html", "p0002.html"}) {
      assertTrue(index, index.contains("href=\"" + p + "\""));
      assertTrue(p, new File(dir, p).exists());
    }

    // with the default output folder the files land in the working folder, not as hidden files
    prefs.remove(mkApplet.DIR_NAME);
    try {
      menu("編集(E)", "HTMLに出力");
      assertTrue(new File("p0001.html").exists());
      assertTrue(new File("p9999.html").exists());
    } finally {
      // The pages are removed from the working folder, dot-prefixed names included, whatever the
      // assertions found.
      for (String p : new String[] {"p0001", "p0002", "p9999", ".p0001", ".p0002", ".p9999"}) {
        new File(p + ".html").delete();
      }
    }
  }

  @Test
  public void r12RssNamesTheLatestReviews() throws Exception {
    register("Book A", "Taro", "good");
    register("Book B", "Hana", "fine");
    menu("編集(E)", "RSSを出力");
    Document doc = parse(new File(dir, "myreview.xml"));
    String rdf = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
    // The RDF root holds one channel and one item per review, the newest first, each with an about
    // attribute naming its page, plus one rdf:li per item.
    assertEquals(rdf, doc.getDocumentElement().getNamespaceURI());
    String rss = "http://purl.org/rss/1.0/";
    assertEquals(1, doc.getElementsByTagNameNS(rss, "channel").getLength());
    NodeList items = doc.getElementsByTagNameNS(rss, "item");
    assertEquals(2, items.getLength());
    Element first = (Element) items.item(0);
    assertEquals("Book B", first.getElementsByTagNameNS(rss, "title").item(0).getTextContent());
    assertEquals("http://myreview.example/archives/p0002.html", first.getAttributeNS(rdf, "about"));
    assertEquals(2, doc.getElementsByTagNameNS(rdf, "li").getLength());
  }

  @Test
  public void r12TheSeqNamesTheSameReviewsAsTheItems() throws Exception {
    // With 16 reviews only 15 are named, and the Seq resources match the items' about attributes
    // one for one, in order.
    for (int i = 1; i <= 16; i++) register("Book " + i, "Taro", "good");
    menu("編集(E)", "RSSを出力");
    Document doc = parse(new File(dir, "myreview.xml"));
    String rdf = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
    NodeList li = doc.getElementsByTagNameNS(rdf, "li");
    NodeList items = doc.getElementsByTagNameNS("http://purl.org/rss/1.0/", "item");
    assertEquals(15, li.getLength());
    assertEquals(15, items.getLength());
    for (int i = 0; i < 15; i++) {
      assertEquals(((Element) items.item(i)).getAttributeNS(rdf, "about"),
          ((Element) li.item(i)).getAttributeNS(rdf, "resource"));
    }
  }

  @Test
  public void r13XmlWithAndWithoutStylesheet() throws Exception {
    register("Book A", "Taro", "good");
    // XML export writes p0001.xml with review as its root and p9999.xml, whose title entries carry
    // each file name as url.
    menu("編集(E)", "XMLに出力");
    Document card = parse(new File(dir, "p0001.xml"));
    assertEquals("Book A", card.getElementsByTagName("title").item(0).getTextContent());
    assertEquals("review", card.getFirstChild().getNodeName());
    Document index = parse(new File(dir, "p9999.xml"));
    assertEquals("p0001.xml", ((Element) index.getElementsByTagName("title").item(0)).getAttribute("url"));

    // The stylesheet variant starts each file with a processing instruction, naming style01.xsl
    // for the card and idxstyle01.xsl for the index.
    menu("編集(E)", "スタイルシート付きXMLに出力(Y)");
    card = parse(new File(dir, "p0001.xml"));
    assertTrue(card.getFirstChild().getNodeValue().contains("href=\"style01.xsl\""));
    index = parse(new File(dir, "p9999.xml"));
    assertTrue(index.getFirstChild().getNodeValue().contains("href=\"idxstyle01.xsl\""));

    // a deleted review is left out of the index, as in the HTML
    open(0);
    // After delCard on the opened card, the rewritten index has no title entries.
    app.getLeftWidget().delCard();
    menu("編集(E)", "XMLに出力");
    assertEquals(0, parse(new File(dir, "p9999.xml")).getElementsByTagName("title").getLength());
  }

  @Test
  public void r14SettingsShowTheDefaultsAndStoreTheTenValues() throws Exception {
    prefs.clear();
    menu("編集(E)", "設定(C)");
    final mkDialog d = app.getDialog();
    final List<JTextField> fs = mkGui.all(d, JTextField.class);
    // The dialog has ten fields: field 0 shows style01.xsl, 1 is the file prefix and 3 the output
    // folder with the default ./.
    assertEquals(10, fs.size());
    assertEquals("style01.xsl", fs.get(0).getText());
    assertEquals("./", fs.get(3).getText());
    edt(new mkGui.Action() {
      public void run() {
        fs.get(1).setText("r");
        fs.get(3).setText("/tmp/out/");
      }
    });
    // 登録 stores all ten values, defaults included, so the cleared node ends with exactly ten keys.
    click(need(d, JButton.class, "登録"));
    assertEquals("r", prefs.get(mkApplet.FILEPREFIX_NAME, null));
    assertEquals("/tmp/out/", prefs.get(mkApplet.DIR_NAME, null));
    assertEquals("idxstyle01.xsl", prefs.get(mkApplet.INDEX_STYLESHEET_NAME, null));
    assertEquals(10, prefs.keys().length);
  }

  @Test
  public void r15LookAndFeelSwitchesAndIsRemembered() throws Exception {
    menu("表示(V)", "LOOK＆FEEL", "Unix風");
    assertEquals("Motif", UIManager.getLookAndFeel().getID());
    // Unix風 is stored as index 3.
    assertEquals(3, prefs.getInt("LOOK_AND_FEEL", 0));
    menu("表示(V)", "LOOK＆FEEL", "Java風");
    assertEquals("Metal", UIManager.getLookAndFeel().getID());
  }

  @Test
  public void r16ExitEndsTheProgram() throws Exception {
    // exitCode runs the class separately, picks this menu path and expects an exit code of 0.
    assertEquals(0, mkGui.exitCode(mkApplet.class.getName(), "ファイル(F)", "終了(X)"));
  }
}
