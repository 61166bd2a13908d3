/*
 * Shows an exception's stack trace in a read-only scrolling text area inside a modal dialog.
 * show(Exception) fills the text and displays the dialog, and the OK button hides it again.
 * Because the dialog is modal, super.show blocks until OK is pressed.
 */
package jp.garlevio.ikim.review;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 *　エラーダイア口グ
 *
 */
public class mkErrDialog extends JDialog implements Serializable,ActionListener {
    mkApplet _app;
    JTextArea _txarea;
    /**
     *  コンストラクタ
     */
    public mkErrDialog (mkApplet app,Frame frame,String title) {
	super (frame,title);
	_app = app;
	getContentPane().setLayout (null);
	setSize (new Dimension (600,510));
	JTextArea txarea = new JTextArea ();
	_txarea = txarea;
	txarea.setEditable (false);
	JScrollPane   sp = new JScrollPane (txarea);
	sp.setBounds (5,5,580,400);
	sp.setVerticalScrollBarPolicy (ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
	sp.setPreferredSize 
	    (new Dimension (400,270));
	// The titled, padded border is wrapped around the scroll pane's existing border, so the
	// original border stays innermost.
	sp.setBorder (
	    BorderFactory.createCompoundBorder 
	    ( BorderFactory.createCompoundBorder 
	      (BorderFactory.createTitledBorder   ("内容")
	      ,BorderFactory.createEmptyBorder (5,5,5,5)) 
	    ,sp.getBorder()) );
	JButton okbtn = new JButton ("OK");
	okbtn.setBounds (290,415,75,35);
	okbtn.addActionListener (this);
	getContentPane().add (sp);
	getContentPane().add (okbtn);
	this.setModal (true);
    }
    /**
     * ハンドラ表示
     */
    public void show (Exception ex) {
	PrintStream ps = null;
	try {
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    ps = new PrintStream (baos);
	    // printStackTrace writes the exception message, its trace and any chained causes into the
	    // buffer through ps.
	    ex.printStackTrace (ps);
	    // The stack trace is written to a byte buffer in the default charset, which decodes it.
	    _txarea.setText (baos.toString ());
	} catch (Exception e) {
	    e.printStackTrace ();
	} finally {
	    ps.close ();
	}
	// The dialog is shown even if building the text failed; in that case the area keeps whatever
	// text it held before.
	super.show ();
    }
    /**
     * ハンドラ解除
     */
    public void actionPerformed (ActionEvent ae) {
	this.hide ();
    }
}
