/*
 * Checks mkConfig's colour text both ways: a colour name such as Red or dark_gray gives that
 * Color, three comma-separated numbers give an RGB colour, and Color2String writes r,g,b so the
 * text parses back to an equal colour; any other text yields black.
 */
package jp.garlevio.ikim.core;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import org.junit.Test;

public class mkConfigTest {
  @Test
  public void colourTextTurnsIntoColourAndBack() {
    assertEquals(Color.red, mkConfig.String2Color("Red"));
    assertEquals(Color.darkGray, mkConfig.String2Color("dark_gray"));
    assertEquals(new Color(255, 200, 0), mkConfig.String2Color("255,200,0"));
    // Color.orange is (255,200,0), so it writes the same text the assertion before parsed.
    assertEquals("255,200,0", mkConfig.Color2String(Color.orange));
    Color c = new Color(12, 34, 56);
    assertEquals(c, mkConfig.String2Color(mkConfig.Color2String(c)));
    // anything but a name or three numbers is black
    assertEquals(Color.black, mkConfig.String2Color("1,2"));
    assertEquals(Color.black, mkConfig.String2Color("purple"));
  }

  @Test(expected = NumberFormatException.class)
  public void colourWithAPartThatIsNoNumberThrows() {
    // The space before 2 makes that part fail the integer parse, so it throws instead of falling
    // back to black.
    mkConfig.String2Color("1, 2,3");
  }

  @Test(expected = IllegalArgumentException.class)
  public void colourOutOfRangeThrows() {
    // 256 parses as a number but lies outside 0..255, where the Color constructor throws
    // IllegalArgumentException.
    mkConfig.String2Color("256,0,0");
  }
}
