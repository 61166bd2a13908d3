/*
 * Asks the applet to save after each text change, but only once addApplet has been called. The
 * applet link is transient, so after deserialization it must be set again, as the disp methods of
 * mkPaper and mkNote do.
 */
package jp.garlevio.ikim.memo;

import jp.garlevio.ikim.core.mkTextBox;

/**
 * テキストが変更されたときに Applet に保存させるテキストボックス．
 * 
 *
 */
public class mkPaperTextBox extends mkTextBox {
    
    static final long serialVersionUID = -2274402387100693722L;

    transient mkApplet _app;

    public mkPaperTextBox(String text) {
        super(text);
    }

    /**
     * この TextBox に変化あったとき，Applet に自動保存を依頼する
     * ための処理を加える．
     *
     */
    public void addApplet(mkApplet app) {
        _app = app;
    }

    public void set_text(String text) {
        super.set_text(text);
        if (_app != null) {
            _app.save();
        }
    }

}
