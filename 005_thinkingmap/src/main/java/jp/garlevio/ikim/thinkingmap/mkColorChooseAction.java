/*
 * Acts on a color button: it opens a Swing color chooser that starts at the field's current
 * background and, unless the user cancels, puts the chosen color into the field as both its text
 * and its background.
 */
package jp.garlevio.ikim.thinkingmap;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JTextField;

import jp.garlevio.ikim.core.mkConfig;

// 属性の色を選択する
public class mkColorChooseAction implements ActionListener{
    mkApplet _app;
    JTextField _tx; // ラベル
    /**
     * The field is where both the starting color and the result are kept.
     */
    public mkColorChooseAction(mkApplet app, JTextField tx){
        _app =  app;
        _tx = tx;
    }
    // カラー選択
    public void actionPerformed(ActionEvent e){
        // 色選択ダイアログ
        Color color = JColorChooser.showDialog(_app, 
                                               "色選択",
                                               _tx.getBackground()
                                               );
        // キャンセルされたら何もしない
        if(color == null)
            return;
        // 色を表示
        _tx.setText(mkConfig.Color2String(color));
        // テキストボックスを変更
        _tx.setBackground(color);
    }
}
