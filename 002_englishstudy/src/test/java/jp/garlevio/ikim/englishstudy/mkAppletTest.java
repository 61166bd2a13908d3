/*
 * Drives the English word-card program through its real window. Each test clears the program's
 * preferences, points the last-file setting at a fresh temporary path, and starts the program
 * through mkGui.start. Afterwards it fails on any error dialog shown and closes every window. A
 * card is registered by filling the two text fields of the left panel and the body of the right
 * panel, then pressing 登録(R). Letter buttons list the cards filed under a letter. Further tests
 * cover saving, loading, searching, deleting, the settings dialog, the dictionary lookup and the
 * look and feel.
 */
package jp.garlevio.ikim.englishstudy;

import static jp.garlevio.ikim.core.mkGui.click;
import static jp.garlevio.ikim.core.mkGui.edt;
import static jp.garlevio.ikim.core.mkGui.find;
import static jp.garlevio.ikim.core.mkGui.get;
import static jp.garlevio.ikim.core.mkGui.item;
import static jp.garlevio.ikim.core.mkGui.need;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.UIManager;

import jp.garlevio.ikim.core.mkGui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class mkAppletTest {
  /**
   * This is the program's own preferences node, so clear() wipes the settings it reads at start.
   */
  Preferences prefs = Preferences.userNodeForPackage(mkApplet.class);
  mkApplet app;
  File file;

  @Before
  public void setUp() throws Exception {
    prefs.clear();
    file = File.createTempFile("cards", ".ser");
    // Only the unique name is wanted. Deleting the file lets tests tell whether a save created it.
    file.delete();
    prefs.put(mkApplet.LAST_FILE_NAME, file.getPath());
    app = mkGui.start(mkApplet.class);
  }

  @After
  public void tearDown() throws Exception {
    mkGui.checkErrors();
    mkGui.disposeAll();
    file.delete();
  }

  JTextField field(int i) {
    // In the panel's depth-first component order, index 0 is the English word field and index 1 is
    // the Japanese word field.
    return mkGui.all(app.getLeftWidget().getPanel(), JTextField.class).get(i);
  }

  JList list() {
    return need(app.getLeftWidget().getPanel(), JList.class, null);
  }

  /**
   * Reads the list model on the event thread and turns each card into its text, which is the
   * English word.
   */
  List<String> shown() throws Exception {
    return get(new Callable<List<String>>() {
      public List<String> call() {
        List<String> r = new ArrayList<String>();
        ListModel m = list().getModel();
        for (int i = 0; i < m.getSize(); i++) r.add(m.getElementAt(i).toString());
        return r;
      }
    });
  }

  void register(final String word, final String jword, final String body) throws Exception {
    edt(new mkGui.Action() {
      public void run() {
        field(0).setText(word);
        field(1).setText(jword);
        app.getRightWidget().setBody(body);
      }
    });
    // The click is a second event-thread task, so it sees the filled fields, and it waits for the
    // queue to drain.
    click(need(app, JButton.class, "登録(R)"));
  }

  void button(String s) throws Exception {
    click(need(app, JButton.class, s));
  }

  /**
   * The first label of the right panel shows the search count as 検索した回数: n.
   */
  String count() {
    for (Component c : app.getRightWidget().getPanel().getComponents()) {
      if (c instanceof JLabel) return ((JLabel) c).getText();
    }
    return null;
  }

  @Test
  public void e1StartShowsTheFormAndLoadsTheLastFile() throws Exception {
    assertNotNull(item(app.getJMenuBar(), "ファイル(F)", "ファイルを開く(O)"));
    assertNotNull(find(app, JButton.class, "Z"));
    assertEquals("検索した回数: 0", count());
    assertEquals(0, list().getModel().getSize());
    register("apple", "りんご", "An apple a day.");
    // Writes the cards to the last file, so the next start has something to load.
    app.getLeftWidget().saveFile(file.getPath());

    // Starting again loads the last file, so letter A lists apple.
    app = mkGui.start(mkApplet.class);
    button("A");
    assertEquals("[apple]", shown().toString());

    // without a last file the 保存ファイル名 setting is loaded, and nothing with 自動モード off
    prefs.remove(mkApplet.LAST_FILE_NAME);
    prefs.put(mkApplet.FILE_NAME, file.getPath());
    app = mkGui.start(mkApplet.class);
    button("A");
    assertEquals("[apple]", shown().toString());
    // AUTO_SAVE is the preference that the 自動モード checkbox of the settings dialog writes.
    prefs.putBoolean(mkApplet.AUTO_SAVE, false);
    app = mkGui.start(mkApplet.class);
    button("A");
    assertEquals("[]", shown().toString());
  }

  @Test
  public void e1ALastFileThatFailsToLoadIsReportedAndNotWrittenOver() throws Exception {
    // Text that is no serialized object makes the load at start fail and show exactly one error
    // dialog. Clearing that record keeps tearDown's check from failing.
    Files.write(file.toPath(), "not cards".getBytes("UTF-8"));
    app = mkGui.start(mkApplet.class);
    assertEquals(1, mkGui.errors.size());
    mkGui.errors.clear();
    register("apple", "りんご", "");
    // save_exit has to leave the unreadable file as it was, so its bytes still read back as the
    // text written.
    app.save_exit();
    assertEquals("not cards", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
  }

  @Test
  public void e2RegisterAddsACardToItsLetterOnce() throws Exception {
    register("apple", "りんご", "An apple a day.");
    register("Avocado", "アボカド", "");
    // Registering apple again keeps the first card, with its Japanese word and body.
    register("apple", "別", "");
    register("1st", "一番目", "");
    register("", "", "");
    // The list shown is still letter A's: Avocado is filed under A despite its capital, and
    // neither 1st nor the empty word joined it.
    assertEquals("[apple, Avocado]", shown().toString());
    mkCard c = (mkCard) list().getModel().getElementAt(0);
    assertEquals("りんご", c.getJName());
    assertEquals("An apple a day.", c.getBody());
    register("banana", "バナナ", "");
    // Registering a word shows its letter's list, here B.
    assertEquals("[banana]", shown().toString());
  }

  @Test
  public void e3LetterButtonEmptiesTheFieldsAndShowsItsList() throws Exception {
    register("apple", "りんご", "");
    register("banana", "バナナ", "yellow");
    // A letter button also empties both fields and the body of the right panel.
    button("A");
    assertEquals("", field(0).getText());
    assertEquals("", field(1).getText());
    assertEquals("", app.getRightWidget().getBody());
    assertEquals("[apple]", shown().toString());
  }

  @Test
  public void e4SelectingShowsTheCardAndEditsGoBack() throws Exception {
    register("apple", "りんご", "An apple a day.");
    register("avocado", "アボカド", "");
    edt(new mkGui.Action() {
      public void run() {
        // Selecting a card copies it into the form and adds one to the search count.
        list().setSelectedIndex(0);
      }
    });
    assertEquals("apple", field(0).getText());
    assertEquals("りんご", field(1).getText());
    assertEquals("An apple a day.", app.getRightWidget().getBody());
    assertEquals("検索した回数: 1", count());
    edt(new mkGui.Action() {
      public void run() {
        // The edit made while apple is selected goes back into apple's card once the selection
        // moves on.
        field(1).setText("林檎");
        list().setSelectedIndex(1);
      }
    });
    assertEquals("林檎", ((mkCard) list().getModel().getElementAt(0)).getJName());
  }

  @Test
  public void e5EnterInWordFindsTheCardAndCountsIt() throws Exception {
    register("apple", "りんご", "");
    register("banana", "バナナ", "");
    edt(new mkGui.Action() {
      public void run() {
        field(0).setText("apple");
        // postActionEvent acts like pressing Enter in the word field.
        field(0).postActionEvent();
      }
    });
    assertEquals("apple", list().getSelectedValue().toString());
    assertEquals("検索した回数: 2", count());
    // 検索(F) empties both fields.
    click(item(app.getJMenuBar(), "編集(E)", "検索(F)"));
    assertEquals("", field(0).getText());
    assertEquals("", field(1).getText());
    edt(new mkGui.Action() {
      public void run() {
        // Enter with an empty word field must raise no error dialog, which tearDown's checkErrors
        // would report.
        field(0).postActionEvent();
      }
    });
  }

  @Test
  public void e6DeleteRemovesTheWordsCard() throws Exception {
    register("apple", "りんご", "");
    register("avocado", "アボカド", "");
    edt(new mkGui.Action() {
      public void run() {
        field(0).setText("apple");
      }
    });
    // 削除 removes the card whose word is typed and empties the field. A second press with nothing
    // typed changes nothing.
    button("削除");
    assertEquals("[avocado]", shown().toString());
    assertEquals("", field(0).getText());
    button("削除");
    assertEquals("[avocado]", shown().toString());
  }

  @Test
  public void e7SaveWritesTheLastFileOnlyWhenChangedAndOpenReadsIt() throws Exception {
    // Saving with nothing changed writes no file.
    click(item(app.getJMenuBar(), "ファイル(F)", "ファイルに保存(S)"));
    assertFalse(file.exists());
    register("apple", "りんご", "");
    click(item(app.getJMenuBar(), "ファイル(F)", "ファイルに保存(S)"));
    assertTrue(file.exists());
    // After a save, updatep reports no pending change.
    assertFalse(app.getLeftWidget().updatep());

    register("date", "日付", "");
    assertEquals("[date]", shown().toString());
    edt(new mkGui.Action() {
      public void run() throws Exception {
        // Loading replaces the cards in memory, so date, which was never saved, is gone and the
        // shown list is emptied.
        app.getLeftWidget().loadFile(file.getPath());
      }
    });
    assertEquals("[]", shown().toString());
    button("A");
    assertEquals("[apple]", shown().toString());
  }

  @Test
  public void e7SaveWritesAnEditToAListedCard() throws Exception {
    register("apple", "りんご", "");
    register("avocado", "アボカド", "");
    click(item(app.getJMenuBar(), "ファイル(F)", "ファイルに保存(S)"));
    edt(new mkGui.Action() {
      public void run() {
        // Selecting cards without editing them leaves no pending change.
        list().setSelectedIndex(0);
        list().setSelectedIndex(1);
      }
    });
    assertFalse(app.getLeftWidget().updatep());
    edt(new mkGui.Action() {
      public void run() {
        // Editing the Japanese field of a selected card and then moving the selection counts as a
        // change, so the next save writes it.
        list().setSelectedIndex(0);
        field(1).setText("林檎");
        list().setSelectedIndex(1);
      }
    });
    click(item(app.getJMenuBar(), "ファイル(F)", "ファイルに保存(S)"));

    app = mkGui.start(mkApplet.class);
    button("A");
    assertEquals("林檎", ((mkCard) list().getModel().getElementAt(0)).getJName());
  }

  @Test(expected = java.io.InvalidClassException.class)
  public void e7AFileHoldingOtherClassesIsRefused() throws Exception {
    // The stream is well formed but holds java.awt.Point objects, which the loader refuses with
    // InvalidClassException.
    java.io.ObjectOutputStream oos = new java.io.ObjectOutputStream(new java.io.FileOutputStream(file));
    oos.writeObject(new java.awt.Point[] {new java.awt.Point()});
    oos.close();
    app.getLeftWidget().loadFile(file.getPath());
  }

  @Test
  public void e8ExitSavesToTheLastFile() throws Exception {
    // Runs the program in a JVM of its own and picks 終了(X). Exit code 0 means the program ended
    // that JVM itself, before mkGuiExit falls back to 99.
    assertEquals(0, mkGui.exitCode(mkApplet.class.getName(), "ファイル(F)", "終了(X)"));
    assertTrue(file.exists());
    // closing the window saves too
    file.delete();
    // With no menu named, mkGuiExit sends a window-closing event instead.
    assertEquals(0, mkGui.exitCode(mkApplet.class.getName()));
    assertTrue(file.exists());
  }

  @Test
  public void e9SettingsAreKept() throws Exception {
    // 設定(C) opens the settings dialog. Its 登録 button writes the preferences and closes it.
    click(item(app.getJMenuBar(), "編集(E)", "設定(C)"));
    final mkDialog d = app.getDialog();
    assertTrue(d.isShowing());
    edt(new mkGui.Action() {
      public void run() {
        // The dialog's first text field holds the save file name, which is stored under FILE_NAME.
        need(d, JTextField.class, null).setText("mywords.ser");
        need(d, JCheckBox.class, "自動モード").setSelected(false);
      }
    });
    click(need(d, JButton.class, "登録"));
    assertFalse(d.isShowing());
    assertEquals("mywords.ser", prefs.get(mkApplet.FILE_NAME, null));
    assertFalse(prefs.getBoolean(mkApplet.AUTO_SAVE, true));
  }

  @Test
  public void e10TranslationShowsTheDictionaryPage() throws Exception {
    final List<String> asked = new ArrayList<String>();
    // Port 0 lets the system pick a free port, and the proxy settings below use whichever port it
    // chose.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", new HttpHandler() {
      public void handle(HttpExchange ex) throws java.io.IOException {
        asked.add(ex.getRequestURI().toString());
        byte[] page = "<html><body><p>りんご [林檎]</p></body></html>".getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        ex.sendResponseHeaders(200, page.length);
        OutputStream out = ex.getResponseBody();
        out.write(page);
        out.close();
      }
    });
    server.start();
    // The http proxy settings route the program's plain-http request to this local server, which
    // records the full URL it was asked for.
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    try {
      edt(new mkGui.Action() {
        public void run() {
          field(0).setText("apple");
        }
      });
      button("英和(T)");
      assertEquals(1, asked.size());
      assertTrue(asked.get(0), asked.get(0).startsWith("http://www.infoseek.co.jp/SRedirect?"));
      assertTrue(asked.get(0), asked.get(0).endsWith("&qt=apple"));
      // The window showing the result is titled with the requested URL.
      JEditorPane pane = need(mkGui.window(asked.get(0)), JEditorPane.class, null);
      String text = "";
      // The page loads in the background, so the text is polled up to 50 times at 100 ms, about
      // five seconds in all.
      for (int i = 0; i < 50 && !text.contains("林檎"); i++) {
        Thread.sleep(100);
        text = pane.getDocument().getText(0, pane.getDocument().getLength());
      }
      assertTrue(text, text.contains("りんご [林檎]"));
    } finally {
      // These properties are JVM-wide, so they are cleared even when an assertion fails, before
      // any later test runs.
      System.clearProperty("http.proxyHost");
      System.clearProperty("http.proxyPort");
      server.stop(0);
    }
  }

  @Test
  public void e11LookAndFeelSwitchesAndIsRemembered() throws Exception {
    // Unix風 switches to the Motif look and feel and stores 3 under LOOK_AND_FEEL.
    click(item(app.getJMenuBar(), "表示(V)", "LOOK＆FEEL", "Unix風"));
    assertEquals("Motif", UIManager.getLookAndFeel().getID());
    assertEquals(3, prefs.getInt("LOOK_AND_FEEL", 0));
    app = mkGui.start(mkApplet.class);
    // A fresh start reads that value back and marks Unix風 as selected.
    assertTrue(item(app.getJMenuBar(), "表示(V)", "LOOK＆FEEL", "Unix風").isSelected());
    click(item(app.getJMenuBar(), "表示(V)", "LOOK＆FEEL", "Java風"));
    // UIManager's look and feel is shared across the JVM, so switching back to Java風 sets it to
    // Metal again for the tests that follow.
    assertEquals("Metal", UIManager.getLookAndFeel().getID());
  }
}
