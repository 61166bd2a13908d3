// Stand-in, not part of the programs: see the README, "Stand-ins (stubs/)".
package jp.garlevio.ikim.creativematrix;

import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Stand-in for the CreativeMatrix tool, another program that is not part of this project. Memo
 * and ThinkingMap start it from its jar (mkInvokToolAction); this one only opens a small window
 * saying which tool stands here and with which arguments.
 */
public class mkApplet {
  public static void main(String[] args) {
    show("CreativeMatrix", args);
  }

  public static JFrame show(String tool, String[] args) {
    JFrame frame = new JFrame(tool + " (stand-in)");
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.getContentPane().add(new JLabel(tool + " stand-in, arguments " + Arrays.toString(args)));
    frame.pack();
    frame.setVisible(true);
    return frame;
  }
}
