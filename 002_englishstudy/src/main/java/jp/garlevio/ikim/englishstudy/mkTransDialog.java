/*
 * Shows a web page in a read-only editor pane inside a dialog titled with the page's URL, lets the
 * user follow links within that same pane, and closes when OK is pressed.
 */
package jp.garlevio.ikim.englishstudy;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Show Dialog
 *
 */
public class mkTransDialog extends JDialog implements Serializable, ActionListener {
    mkApplet _app;

    public mkTransDialog( mkApplet app, Frame frame, String cmdLine )
	throws Exception{
	super(frame, cmdLine);

	_app = app;
	Container cp = getContentPane();
	// With no layout manager, the scroll pane and the button are placed by their bounds inside the
	// 800 by 510 dialog.
	cp.setLayout(null);
	setSize( new Dimension(800, 510) );
	JEditorPane editorPane = new JEditorPane();
	editorPane.setEditable(false);

	URL url = new URL(cmdLine);
	if ( url == null ) return;

	// Loading the page can throw, and the constructor passes that on to its caller.
	editorPane.setPage(url);
	editorPane.addHyperlinkListener(new HyperlinkListener() {
	    public void hyperlinkUpdate(HyperlinkEvent ev) {
		JEditorPane pane = (JEditorPane) ev.getSource();
		try {
		    HyperlinkEvent.EventType type = ev.getEventType();
		    // Only activated links are followed; hover enter and exit events are ignored.
		    if (type == HyperlinkEvent.EventType.ACTIVATED) {
			// The target page replaces the current one in the same pane.
			pane.setPage(ev.getURL());
		    }
		}catch(Exception e){
		}
	    }
	});
	JScrollPane pane = new JScrollPane(editorPane);
 	pane.setBounds( 5, 5, 780, 400 );
	pane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
	pane.setPreferredSize(new Dimension(700,270));
	pane.setBorder(
		       BorderFactory.createCompoundBorder(
			    BorderFactory.createCompoundBorder(
			          BorderFactory.createTitledBorder("内容"),
			          BorderFactory.createEmptyBorder(5,5,5,5)),
			       pane.getBorder()
		       )
	);
	JButton okBtn = new JButton( "OK" );
	// Sits below the 400-pixel-high scroll pane, near the middle of the dialog's width.
	okBtn.setBounds( 390, 415, 75, 35 );
	okBtn.addActionListener(this);

	cp.add(pane);
	cp.add(okBtn);
    }
    /**
     * OK
     */
    public void actionPerformed( ActionEvent ev ) {
	// Disposing the owner frame made for this dialog disposes the dialog too.
	getOwner().dispose();
    }
}
