/*
 * Modal dialog that shows an exception's full stack trace in a read-only, scrolling text area.
 * show(Exception) prints the trace into a byte buffer, replaces the area's text with it and opens
 * the dialog, blocking the caller until OK hides it. A single instance is reused, so each call
 * overwrites the previous trace.
 */
package jp.garlevio.ikim.englishstudy;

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
import javax.swing.border.Border;

public class mkErrDialog
	extends JDialog
	implements Serializable,ActionListener {

  mkApplet _app;
  JTextArea _txarea;
  
	public mkErrDialog(mkApplet app,Frame frm,String msg) {
    super(frm,msg);

		_app = app;
		getContentPane().setLayout(null);	 
		setSize (new Dimension(600,510));
		JButton ib;
    
    JTextArea txarea = new JTextArea();
    txarea.setEditable(false);

    JScrollPane sp = new JScrollPane(txarea);
	  sp.setVerticalScrollBarPolicy(
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	  sp.setPreferredSize(new Dimension(400, 270));
    sp.setBounds(5,5,580,400);
	  // The titled border goes outermost, then 5 pixels of padding, with the scroll pane's own
	  // border innermost.
	  Border b = BorderFactory.createCompoundBorder(
			BorderFactory.createCompoundBorder(
			BorderFactory.createTitledBorder("内容"),
			BorderFactory.createEmptyBorder(5,5,5,5)),
	  sp.getBorder());
	  sp.setBorder(b);

    
		ib = new JButton("OK");
		ib.setBounds(290,415,75,35);
		ib.addActionListener(this);
    
    getContentPane().add(sp);
    getContentPane().add(ib);
			
    // Makes show block the calling thread, so callers such as the exit path continue only after
    // OK.
    setModal(true);
	  
    _txarea=txarea;
	}
  public void show(Exception e) {
    PrintStream ps = null;
    try {
      ByteArrayOutputStream bo = new ByteArrayOutputStream();
      ps = new PrintStream(bo);
      e.printStackTrace(ps);
      // PrintStream wrote these bytes in the platform default charset, which decodes them.
      String s = bo.toString();
      _txarea.setText(s);
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      ps.close();
    }

		super.show(); 
  }
    
	public void actionPerformed(ActionEvent e) {
		hide();
	}

}
