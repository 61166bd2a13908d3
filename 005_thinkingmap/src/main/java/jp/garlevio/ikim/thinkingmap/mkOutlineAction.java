/*
 * Shows the outline dialog that the applet returns, each time the action fires.
 */
package jp.garlevio.ikim.thinkingmap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// アウトラインダイアログの表示
public class mkOutlineAction implements ActionListener{
    mkApplet _app;
    public mkOutlineAction(mkApplet app){
        _app = app;
    }
    // アウトライン表示  
    public void actionPerformed(ActionEvent e){
        // 獲得したアウトラインダイアログを出現させる
        mkOutlineDialog odialog = _app.getOutlineDialog();
        odialog.show();
    }

}
