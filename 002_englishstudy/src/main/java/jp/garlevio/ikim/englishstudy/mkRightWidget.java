/*
 * Holds the example-sentence text area and the search-count label shown beside the card list. The
 * left widget reads and fills the text through getBody and setBody, and setCount shows a card's
 * count when that card is loaded. When the text area loses focus, the edit is handed back to the
 * left widget's updateCard, which stores it in the current card.
 */
package jp.garlevio.ikim.englishstudy;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.Serializable;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Example sentence and search count widget
 */
public class mkRightWidget implements Serializable {
    mkApplet _app;
    private JTextArea _body;
    private JLabel _count;
    private JScrollPane _spane;
    private JPanel _panel;

    public static final int ITEM_HEIGHT = 30;
    public static final int ITEM_MARGIN = 2;
    public static final int MARGIN = 10;
    
    public String getBody(){ return _body.getText(); }
    public void setBody( String body ){
	// A null body leaves the previous text in place.
	if ( body != null ) _body.setText(body);
    }
    public void clearAll(){
	setBody("");
    }
    public JScrollPane getScrollPane(){ return _spane; }
    public JPanel getPanel(){ return _panel; }

    public JPanel create( mkApplet app ){
	_app = app;
	_panel = new JPanel( null, true );
	// Placed by absolute bounds, just right of the left widget's 300-pixel-wide panel.
	_panel.setBounds( 305, 75, 600, 550 );

	_body = new JTextArea();
	_body.setLineWrap(true);
	_body.setWrapStyleWord(true);
	_body.addFocusListener(new FocusListener(){
		public void focusGained( FocusEvent ev ){}
		public void focusLost( FocusEvent ev ){
		    // Saves the edited example into the current card as soon as focus leaves the text
		    // area, not only on a change of list selection.
		    updateCard();
		}
	});
 	_spane = new JScrollPane( _body );
	_spane.setBounds( 5, 5, 590, 270 );
	_spane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
	_spane.setPreferredSize(new Dimension(590,270));
	_spane.setBorder(
		       BorderFactory.createCompoundBorder(
			    BorderFactory.createCompoundBorder(
			       BorderFactory.createTitledBorder("例文"),
			                   BorderFactory.createEmptyBorder(5,5,5,5)),
				  _spane.getBorder()));
	_panel.add(_spane);

	_count = new JLabel( "検索した回数: 0");
	_count.setBounds( 5, 280, 100, 50 );
	_panel.add( _count );
	return _panel;
    }
    public int getCount(){ return 0; }
    public int createLabel( mkCard card ){ return 0; }
    public void removeItem( mkCard card ){

    }
    public int addItem( mkCard card ){ return getCount(); }
    public void toXML( boolean does_tr ){ }
    public void toHTML(){ }
    public void createFileName( String word, Preferences prefs ){}
    public Document prepareList( Preferences prefs ){ return null; }
    public Element startList( Document doc, Preferences prefs, boolean does_tr ){ return null; }
    public void addItemToList( Preferences prefs, Document doc,
			       Element ul_elem, mkCard card ){}
    public void endList( Preferences prefs, Document doc ){}
    public void endListAndTransform( Preferences prefs, Document doc ){}
    public Vector searchStringFromList( String word ){ return null; }

    /**
     * Delegates so that the left widget's word check decides whether the text is stored.
     */
    public void updateCard(){
	mkLeftWidget left = _app.getLeftWidget();
	left.updateCard();
    }

    public void setCount( int count ){
	// For example, a count of 3 shows "検索した回数: 3".
	String str = "検索した回数: "+count;
	_count.setText( str );
    }
}
