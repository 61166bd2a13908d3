package jp.garlevio.ikim.memo;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * メッセージ表示のためのラベル
 *
 */
public class mkLabel extends JLabel implements Runnable {

    private String _old;
    private Color _oldc;

    public mkLabel(String s) {
        super(s);
    }
    
    public void run() {
        try {
            // An interrupt ends the wait early and still restores.
            Thread.sleep(5000);
        } catch (Exception e) {
        }
        // 元に戻すのはイベントディスパッチスレッドで行う
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setText(_old);
                setForeground(_oldc);
            }
        });
    }

    /**
     * Shows s in red, and a new thread's run puts back the text and colour saved here after five
     * seconds. While a message is shown, the text and colour from before it stay saved.
     */
    public void message(String s) {
        // 表示中のメッセージは元に戻す文字として保存しない
        if (!Color.red.equals(getForeground())) {
            _old = getText();
            _oldc = getForeground();
        }
        setForeground(Color.red);
        setText(s);
        new Thread(this).start();
    }
}
