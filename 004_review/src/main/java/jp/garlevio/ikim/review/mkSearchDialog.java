/*
 * Builds a search window where text typed into a field, sent with Enter or the GO button, is
 * searched across the card list, and the matches fill a result list. Choosing a result passes it
 * to the left widget so that card can be shown; OK only hides the window.
 */
package jp.garlevio.ikim.review;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class mkSearchDialog extends JDialog implements Serializable,
						       ActionListener, ListSelectionListener{

	mkApplet _app;

	private JTextField _tx;
	private JList _list;

	/**
	 * A null layout is used, so every control is placed by its setBounds call; the text field and
	 * the GO button both use this dialog as their listener, so Enter and a click run the same
	 * search.
	 */
	public mkSearchDialog(final mkApplet app, final Frame f, final String str){
		super(f, str);
		JScrollPane spane; 
		_app = app;
		getContentPane().setLayout(null);
		this.setSize(new Dimension(500,480));
		int startX = 5;
		int c_y = 5;
		JLabel label=null;
		JButton btn; 
		
		getContentPane().setBounds(0,10,500,480);
		label = new JLabel("検索文字列");
		label.setBounds(startX, c_y, 120, 30); 

		getContentPane().add(label);
		_tx = new JTextField();
		_tx.setBounds(135, c_y, 200, 30);
		_tx.addActionListener(this);
		getContentPane().add(_tx);

		btn = new JButton("GO");
		btn.setToolTipText("指定の文字を検索します");
		btn.setBounds(380, c_y, 100, 30);
		btn.addActionListener(this);
		getContentPane().add(btn);

		// Leaves a 70-pixel gap below the search row; the result list then starts at y 75 and the
		// OK button at y 415.
		c_y += 70;


		_list = new JList();
		_list.addListSelectionListener(this);
		_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		spane = new JScrollPane(_list);
		spane.setBounds(startX,c_y,480,330);
		spane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		spane.setPreferredSize(new Dimension(300,270));
		final String result="結果";
		spane.setBorder(BorderFactory.createCompoundBorder(
							      BorderFactory.createCompoundBorder(
										BorderFactory.createTitledBorder(result),
										BorderFactory.createEmptyBorder(5,5,5,5)),
							      spane.getBorder()));
		c_y += 340;
		btn = new JButton("OK");
		btn.setBounds(240, c_y, 75,35);
		btn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){ mkSearchDialog.this.hide(); }
		    });

		getContentPane().add(spane);
		getContentPane().add(btn);
	}

	/**
	 * Replaces the whole list with the new matches; each entry shows the card's title through the
	 * result's toString.
	 */
	public void actionPerformed(ActionEvent e){
		mkRightWidget right = _app.getRightWidget();
		Vector v = right.searchStringFromList(_tx.getText());
		_list.setListData(v);
	}

	public void valueChanged(ListSelectionEvent e){
		JList list = (JList) e.getSource();
		mkSearchResult sr = (mkSearchResult) list.getSelectedValue();
		// The selection can come back null, for example after new results replace the list, so
		// only a real selection is passed on.
		if ( sr != null )  _app.getLeftWidget().setSearchResult(sr);
	}

}
