/*
 * Keeps word cards in 26 list models, one per initial letter, and shows one of them in a JList
 * beside fields for the word and its Japanese meaning. The buttons and the word field lead to
 * createNewCard, delCard and searchCard, which each pick the bucket from the first letter of the
 * typed word. Selecting a list entry first writes the fields back into the current card through
 * updateCard, then loads the selected card into the fields and the right widget. The update flag
 * marks unsaved changes, and loadFile and saveFile read and write the bucket array with Java
 * serialization.
 */
package jp.garlevio.ikim.englishstudy;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * JList Widget
 */
public class mkLeftWidget  implements Serializable {
    /**
     * Set by adding, editing or searching a card, and reset only by clear, including the clear
     * after a load.
     */
    private boolean update_flag = false;
    /**
     * The card the fields are showing and that updateCard writes into; null after clear, a delete
     * or a search.
     */
    private mkCard _cuCard;
    private DefaultListModel[] _lmodel;
    private JPanel _panel;
    private transient mkApplet _app;
    private JTextField _name, _jname;
    private JList _list;
    
    public void setUpdateFlag( boolean flag ){ update_flag = flag; }
    public boolean updatep(){ return update_flag; }

    public JPanel getPanel(){ return _panel; }
    public String getName(){ return _name.getText(); }
    public void setName( String name ){ _name.setText(name); }
    public String getJName(){ return _jname.getText(); }
    public void setJName( String name ){ _jname.setText(name); }

    public JPanel create( mkApplet app ){
	_app = app;
	JLabel llabel = null;
	String str = null;
	int y;
	
	_panel = new JPanel( null, true );
	final JPanel panel = _panel;
	panel.setBounds( 0, 10, 300, 650 );

	str = "登録(R)";
	JButton ok_btn = new JButton( str );
	ok_btn.setMnemonic(KeyEvent.VK_R);
	ok_btn.setBounds( 5, 5, 80, 30 );
	ok_btn.addActionListener(new mkGoAction(_app));
	panel.add(ok_btn);

	str = "削除";
	JButton del_btn = new JButton( str );
	del_btn.setMnemonic(KeyEvent.VK_D);
	del_btn.addActionListener(new mkDelAction(_app));
	del_btn.setBounds( 90, 5, 70, 30 );
	panel.add(del_btn);

	str = "英和(T)";
	JButton trans_btn = new JButton( str );
	trans_btn.setMnemonic(KeyEvent.VK_T);
	trans_btn.addActionListener(new mkTransAction(_app));
	trans_btn.setBounds( 175, 5, 80, 30 );
	panel.add(trans_btn);

	llabel = new JLabel( "Word" );
	llabel.setBounds( 5, 45, 100, 30);
	panel.add( llabel );
	_name  = new JTextField(); 
	_name.setBounds( 115, 45, 175, 30 );
	// Pressing Enter in the word field runs searchCard.
	_name.addActionListener(new mkSearchAction(_app));
	panel.add( _name );

	llabel = new JLabel( "日本語" );
	llabel.setBounds( 5, 85, 100, 30 );
	panel.add( llabel );
	_jname  = new JTextField(); 
	_jname.setBounds( 115, 85, 175, 30 );
	panel.add( _jname );

	_lmodel = new DefaultListModel[26];
	for (int i = 0; i < 26; i++){ _lmodel[i] = new DefaultListModel(); }
	_list = new JList();
	// Selection changes, including the one searchCard makes, go through
	// setCard(ListSelectionEvent).
	_list.addListSelectionListener(new ListSelectionListener(){
		public void valueChanged(ListSelectionEvent ev){
		    setCard( ev );
		}
	    });
	JScrollPane pane = new JScrollPane( _list );

	y = 125;

	pane.setBounds( 5, y, 290, 270 );
	pane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
	pane.setPreferredSize(new Dimension(590,270));
	pane.setBorder(
		       BorderFactory.createCompoundBorder(
			    BorderFactory.createCompoundBorder(
			       BorderFactory.createTitledBorder("リスト"),
			                   BorderFactory.createEmptyBorder(5,5,5,5)),
				  pane.getBorder()));
	panel.add(pane);
	clear();
	return getPanel();
    }
    public DefaultListModel getDefaultListModel( String str ){
	// The first character must be a letter A-Z in either case. For example "apple" gives 'A' (65)
	// and index 0, and "Zebra" gives index 25. An empty string throws
	// StringIndexOutOfBoundsException, and other characters give an index outside 0..25, so the
	// actions below pass over such a word.
	char c = str.charAt(0);
	c = Character.toUpperCase(c);
	int n = Integer.valueOf(c) - 65;
	return _lmodel[n];
    }
    public void selectList( String name ){
	DefaultListModel lmodel = getDefaultListModel(name);
	_list.setModel(lmodel);
    }
    /**
     * Apply action
     */
    public mkCard createNewCard() {
	String name = getName();
	// The word must start with a letter so that getDefaultListModel gets an index in 0..25;
	// anything else, including an empty field, makes no card.
	if ( name == null || !name.matches("[A-Za-z].*") ) return null;

	mkRightWidget right = _app.getRightWidget();
	mkCard card = new mkCard( name, getJName(),right.getBody() );

	DefaultListModel model = getDefaultListModel(name);
	// A card the model already contains is not added, so the flag and the current card stay as
	// they were, yet the new card object is still returned.
	if ( model.contains(card) == false ){
	    setUpdateFlag(true);
	    model.addElement(card);
	    _list.setModel(model);
	    _cuCard = card;
	}
	return card;
    }
    public mkCard getCurrentCard() { return _cuCard; }
    /**
     * Delete action
     */
    public void delCard(){
	String name = getName();
	if ( name == null || !name.matches("[A-Za-z].*") ) return;
	// A probe card holding only the word is used to find the stored entry through the model's
	// contains and removeElement.
	mkCard card = new mkCard( name, "", "" );
	DefaultListModel model = getDefaultListModel(name);
	if ( model.contains(card) ){
	    model.removeElement(card);
	    _list.setModel(model);
	    _cuCard = null;
	}
	clear();
    }
    public void updateCard(){
	if ( _cuCard == null ) return;
	// Writes back only while the word field still holds the current card's word, so typing another
	// word never overwrites this card.
	if ( _cuCard.getName().equals( getName() ) ){
	    mkRightWidget right = _app.getRightWidget();
	    // An edit that changes the card marks the cards changed.
	    if ( !getJName().equals( _cuCard.getJName() )
		 || !right.getBody().equals( _cuCard.getBody() ) ) setUpdateFlag(true);
	    _cuCard.setJName( getJName() );
	    _cuCard.setBody( right.getBody() );
	}
    }
    /**
     * Search action
     */
    public void searchCard(){
	String name = getName();
	if ( name == null || !name.matches("[A-Za-z].*") ) return;
	mkCard card = new mkCard( name, "", "" );
	DefaultListModel model = getDefaultListModel(name);
    	_list.setModel(model);
	if ( model.contains(card) != false ){
	    int n = model.indexOf(card);
	    mkCard card2 = (mkCard) model.get(n);
	    card2.incrCount();
	    // When the selection changes, the list listener saves edits to the previous card and loads
	    // this one, with its raised count, into the fields.
	    _list.setSelectedValue( card2, true );
	    // Cleared after the card is loaded, so updateCard does nothing until the user selects a
	    // card again.
	    _cuCard = null;
	    setUpdateFlag(true);
	}
    }
    
    public void setCard( ListSelectionEvent ev ){
	// Must run before the next line, because loading the new card overwrites the fields that
	// updateCard reads.
	updateCard();
	setCard( (mkCard) _list.getSelectedValue() );
    }
    
    public void setCard( mkCard card ){
	// Null arrives when the selection is cleared, for example when setModel replaces the list
	// contents.
	if ( card == null ) return;
	_cuCard = card;
	setJName( card.getJName() );
	setName( card.getName() );
	mkRightWidget right = _app.getRightWidget();
	right.setBody( card.getBody() );
	right.setCount( card.getCount() );
    }
    public void clear(){
	setUpdateFlag(false);
	setName("");
	setJName("");
	_cuCard = null;
    }
    public void loadFile( String filename ) throws Exception {
	FileInputStream fin = new FileInputStream(filename);
	ObjectInputStream in; 
	in = new ObjectInputStream( new BufferedInputStream(fin) ){
		// Checks each class named in the stream before it is resolved, so a file naming a class
		// outside isStoredClass fails with InvalidClassException.
		protected Class resolveClass( ObjectStreamClass desc )
		    throws IOException, ClassNotFoundException {
		    String cname = desc.getName();
		    if ( !isStoredClass(cname) ){
			throw new InvalidClassException( cname, "unexpected class in card file" );
		    }
		    return super.resolveClass(desc);
		}
	    };
	try {
	    // Replaces the whole bucket array; the stream is closed even if reading fails.
	    _lmodel = (DefaultListModel[]) in.readObject();
	} finally {
	    in.close();
	}
	clear();
	// An empty model is shown so the list stops showing a bucket from before the load.
	_list.setModel( new DefaultListModel() );
    }
    /**
     * Strips array markers and the L...; wrapper before matching:
     * "[Ljavax.swing.DefaultListModel;" becomes "javax.swing.DefaultListModel" and passes, and
     * "[I" leaves the one-letter primitive code "I", which passes at once.
     */
    private static boolean isStoredClass( String cname ){
	String n = cname;
	while ( n.startsWith("[") ) n = n.substring(1);
	if ( n.length() == 1 ) return true;
	if ( n.startsWith("L") && n.endsWith(";") ) n = n.substring(1, n.length() - 1);
	return n.startsWith("java.lang.") || n.startsWith("java.util.")
	    || n.equals("javax.swing.DefaultListModel")
	    || n.equals("javax.swing.AbstractListModel")
	    || n.equals("javax.swing.event.EventListenerList")
	    || n.startsWith("jp.garlevio.ikim.englishstudy.");
    }
    public void saveFile( String filename ) throws Exception {
	FileOutputStream fout = new FileOutputStream(filename);
	ObjectOutputStream out; 
	out = new ObjectOutputStream( new BufferedOutputStream(fout) );
	// Only the bucket array is written, which is what loadFile reads back.
	out.writeObject(_lmodel);
	out.close();
    }
    public void startSearch(){
	_name.setText("");
	_jname.setText("");
	_name.requestFocus();
    }
}
