// Stand-in, not part of the programs: see the README, "Stand-ins (stubs/)".
package jp.garlevio.ikim.imageflip;

/**
 * Stand-in for the playback tool (ImageFlip), another program that is not part of this project.
 * It only opens a small window saying which tool stands here and with which arguments.
 */
public class mkApplet {
  public static void main(String[] args) {
    jp.garlevio.ikim.creativematrix.mkApplet.show("ImageFlip", args);
  }
}
