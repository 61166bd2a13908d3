/*
 * Dialog for writing a memo: a text pane and a Cancel button laid out at fixed pixel positions.
 * When the pane loses focus to anything but Cancel, action passes the text to the applet's
 * create_paper and hides the dialog, while pressing Cancel only hides it. show(init) fills the
 * pane, asks for focus and opens the dialog, and show() opens it empty.
 */
package jp.garlevio.ikim.memo;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import jp.garlevio.ikim.core.mkSimpleApplet;

/**
 * メモ入力ダイアログのクラス．
 * 
 *
 */
public class mkTextDialog extends JDialog implements Serializable, ActionListener {

    mkApplet _app;

    JTextPane _txarea;

    JButton _cancel;
    
    public mkTextDialog(mkApplet app, Frame flm, String title) {
        super(flm, title);
        setLocationByPlatform(true);
	_app = app;
        // No layout manager, so every child needs the explicit bounds set below.
        getContentPane().setLayout(null);
        setSize(new Dimension(600, 510));

        _txarea = new JTextPane();
        mkSimpleApplet.addTextBindings(_txarea);
        // フォーカスが外れたら入力内容でメモを作る
        _txarea.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                }
                // Losing focus to anything but Cancel is what turns the typed text into a paper and
                // closes the dialog.
                public void focusLost(FocusEvent e) {
                    if (e.getOppositeComponent() != _cancel) action();
                }
            });

        JScrollPane pane = new JScrollPane(_txarea);
        pane.setBounds(5,5,580,400);
	pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        pane.setPreferredSize(new Dimension(400, 270));
        pane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("内容"), BorderFactory.createEmptyBorder(5,5,5,5)), pane.getBorder())); 

        // The focus listener compares against this field when focus is lost, so it must be set
        // before the dialog is shown.
        _cancel = new JButton("Cancel");
        _cancel.setBounds(290,415,75,35);
        _cancel.addActionListener(this);

        getContentPane().add(pane);
        getContentPane().add(_cancel);
    }

    public mkTextDialog set_text(String text) {
        _txarea.setText(text);
	return this;
    }
    
    public void show(String init) {
        set_text(init);
        _txarea.requestFocusInWindow();
        super.show();
    }
    
    public void show() {
        show("");
    }

    public void action() {
        // Runs on every focus loss that qualifies, so each such loss makes a new paper, even from
        // empty text.
        _app.create_paper(_txarea.getText());
        hide();
    }
    
    public void actionPerformed(ActionEvent evt) {
        hide();
    }	
}
