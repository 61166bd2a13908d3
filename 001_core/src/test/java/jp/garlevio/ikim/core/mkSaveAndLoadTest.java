/*
 * Checks mkSaveAndLoad's list of recent files, which it keeps in its applet's preferences. Saving
 * or loading a file makes it the current path and puts it on top. flush writes the count and the
 * paths. A new instance reads them back with the most recent file as its current path. The applet
 * is a stub whose only working member is getPreferences, which points at a test node cleared
 * before each test.
 */
package jp.garlevio.ikim.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.io.ObjectInputStream;
import java.util.prefs.Preferences;

import org.junit.Before;
import org.junit.Test;

public class mkSaveAndLoadTest {
  /**
   * A node of its own, so clearing it before each test leaves the program's real settings alone.
   */
  Preferences prefs = Preferences.userRoot().node("jp/garlevio/ikim/core/test");

  /** Only the preferences are needed from the applet here. */
  mkSimpleApplet app = new mkSimpleApplet() {
    public Preferences getPreferences() { return prefs; }
    public void renew() {}
    protected mkSimpleApplet load_data(ObjectInputStream ois) { return this; }
    protected Object save_data() { return null; }
    public void resize_event() {}
    public void finish_event() {}
    public mkSimpleApplet drop(Transferable tr, Point point) { return this; }
  };

  @Before
  public void clear() throws Exception {
    prefs.clear();
  }

  static String file(String name) throws Exception {
    // createTempFile makes a file with a unique name. deleteOnExit removes it when the test JVM
    // ends.
    File f = File.createTempFile("sal" + name, ".ser");
    f.deleteOnExit();
    return f.getPath();
  }

  @Test
  public void savedFilesLoadBackAndTheMostRecentComesFirstNextTime() throws Exception {
    String a = file("a"), b = file("b");
    mkSaveAndLoad sal = new mkSaveAndLoad(app, null, "t");
    assertNull(sal.current_path());
    sal.save_file(a, "data a");
    sal.save_file(b, "data b");
    assertEquals(b, sal.current_path());
    // load reopens the current path, here b, as an object stream holding what save_file wrote.
    assertEquals("data b", sal.load().readObject());
    sal.flush();
    assertEquals(2, prefs.getInt(mkSaveAndLoad.SAVE_NUM, 0));

    // the next start reads the recent files back, b on top; loading a puts it on top
    sal = new mkSaveAndLoad(app, null, "t");
    assertEquals(b, sal.current_path());
    assertEquals("data a", sal.load_file(a).readObject());
    assertEquals(a, sal.current_path());
    sal.flush();
    assertEquals(a, prefs.get(mkSaveAndLoad.SAVE_FILE_NAME + 0, null));
    assertEquals(b, prefs.get(mkSaveAndLoad.SAVE_FILE_NAME + 1, null));
  }

  @Test
  public void onlyTheEightMostRecentFilesAreRemembered() throws Exception {
    mkSaveAndLoad sal = new mkSaveAndLoad(app, null, "t");
    String last = null;
    for (int i = 0; i < 10; i++) {
      // After ten saves only MAX_NUM entries are written. The newest file, f9, still reads back as
      // the current path.
      sal.save_file(last = file("f" + i), "data");
    }
    sal.flush();
    assertEquals(mkSaveAndLoad.MAX_NUM, prefs.getInt(mkSaveAndLoad.SAVE_NUM, 0));
    assertEquals(last, new mkSaveAndLoad(app, null, "t").current_path());
  }
}
