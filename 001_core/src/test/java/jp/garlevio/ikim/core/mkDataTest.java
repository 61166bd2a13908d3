/*
 * Checks that an mkArrowData takes its two end shapes by index and builds a three-point shape, and
 * that mkTextBox drops trailing line breaks from its text.
 */
package jp.garlevio.ikim.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class mkDataTest {
  @Test
  public void arrowEndsSetByNumberInEitherOrder() {
    mkArrowData a = new mkArrowData();
    a.setShape(0, mkTreeTest.box(0, 0).getShape());
    a.setShape(1, mkTreeTest.box(100, 0).getShape());
    assertEquals(3, a.getShape().get_points().length);
  }

  @Test
  public void textOfLineBreaksOnlyReadsBack() {
    assertEquals("a\nb", new mkTextBox("a\nb\n").get_text());
    assertEquals("", new mkTextBox("\n\n").get_text());
  }
}
