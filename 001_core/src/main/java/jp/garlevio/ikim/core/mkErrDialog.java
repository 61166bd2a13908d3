/*
 * Modal dialog that shows an exception's full stack trace in a read-only text area that always
 * scrolls vertically, with an OK button that hides it. show prints the trace into a byte buffer,
 * decodes it into the text area and then opens the dialog. Because the dialog is modal, show
 * returns only after OK hides it. The null layout places both components at fixed pixel bounds
 * inside a 600 by 510 window.
 */
package jp.garlevio.ikim.core;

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

public class mkErrDialog extends JDialog implements Serializable, ActionListener {
	mkSimpleApplet _app;
	JTextArea _txarea;

	public mkErrDialog(mkSimpleApplet app, Frame f, String title) {
		super(f, title);
		_app = app;
		getContentPane().setLayout(null);
		setSize(new Dimension(600, 510));
		_txarea = new JTextArea();
		_txarea.setEditable(false);
		JScrollPane sp = new JScrollPane(_txarea);
		sp.setBounds(5,5,580,400);
		sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		sp.setPreferredSize(new Dimension(400, 270));
        sp.setBorder( BorderFactory.createCompoundBorder(
							BorderFactory.createCompoundBorder(
							BorderFactory.createTitledBorder("内容"), BorderFactory.createEmptyBorder(5,5,5,5)),
						 sp.getBorder()));

		JButton okbtn = new JButton("OK");
		okbtn.setBounds(290,415,75, 35);
		okbtn.addActionListener(this);
		getContentPane().add(sp);
		getContentPane().add(okbtn);
		setModal(true);
	}

	public void show(Exception e) {
 		PrintStream ps = null;

		try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ps = new PrintStream(bo);
			e.printStackTrace(ps);
			// The captured trace bytes are decoded with the MS932 charset before display.
			String s = bo.toString("MS932");
			_txarea.setText(s);
		}catch(Exception ex) {
			ex.printStackTrace();
		}finally {
			ps.close();
		}
		super.show();
	}

	public void actionPerformed(ActionEvent evt) {
		hide();
	}


}
