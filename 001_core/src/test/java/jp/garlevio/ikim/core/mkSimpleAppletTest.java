/*
 * Runs mkSimpleApplet's main in a separate JVM with this test's class path. It checks that the
 * program prints exactly its one banner line on standard output and then exits with status 0.
 */
package jp.garlevio.ikim.core;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Test;

public class mkSimpleAppletTest {
  @Test
  public void runOnItsOwnTheLibraryPrintsItsBannerAndExits() throws Exception {
    Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-cp", System.getProperty("java.class.path"), mkSimpleApplet.class.getName()).start();
    // With the \A delimiter, next() returns everything up to end of input, which comes only once
    // the child process closes its output.
    String out = new Scanner(p.getInputStream(), StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
    assertEquals("Example CoreLibrary Ver 1.0 copyright(c) 2006 Taro Example\n", out);
    assertEquals(0, p.waitFor());
  }
}
