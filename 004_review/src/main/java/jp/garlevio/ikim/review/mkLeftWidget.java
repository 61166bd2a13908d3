/*
 * Builds and runs the left-hand card form: fields for title, name, image, affiliate URL and date,
 * a wrapped body, a box of related-card labels with erase buttons, and register and change buttons
 * wired to actions on the shared mkApplet. create must run first, as it builds the components
 * every other method uses, and it ends by loading a blank form with clear. setCard and
 * setSearchResult load a card into the fields, and createNewCard turns the fields back into a
 * card. Each method here that changes the relation list _list then calls rehashRelations to redraw
 * the labels.
 */
package jp.garlevio.ikim.review;

import java.awt.Dimension;
import java.awt.dnd.DropTarget;
import java.io.Serializable;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

public class mkLeftWidget implements Serializable {   // 左に配置するウィジェットの塊
    /**
     * Within this class only clear writes it, always to false; setUpdateFlag and updatep expose it
     * to other code.
     */
    private boolean update_flag = false;
    public void setUpdateFlag(boolean b){
	update_flag = b;
    }
    public boolean updatep(){
	return update_flag;
    }
    /**
     * Card the form is editing; null makes the next createNewCard treat the form as a new card.
     */
    private mkCard _cuCard;

    private JPanel _panel;
    /**
     * Transient, so a deserialized widget has no app until create runs again.
     */
    private transient mkApplet _app;
    private JTextField _title, _name, _image, _affiliate, _date;
    private JTextArea _body;
    public JPanel getPanel(){
	return _panel;
    }

    private Vector _list = new Vector();
    private JLabel[] _lb;   // あたりラベル
    private JButton[] _cb;   // あたり＋ボタン

    public String getTitle(){return _title.getText();}
    public void setTitle(String s){_title.setText(s);}
    public String getName(){return _name.getText();}
    public void setName(String s){_name.setText(s);}
    public String getImage(){return _image.getText();}
    public void setImage(String s){_image.setText(s);}
    public String getAffiliate(){return _affiliate.getText();}
    public void setAffiliate(String s){_affiliate.setText(s);}
    public String getDate(){return _date.getText();}
    public void setDate(String s){_date.setText(s);}
    public String getBody(){return _body.getText();}
    public void setBody(String s){_body.setText(s);}

    /**
     * Stores app first because the icon lookup and the erase, register, change and drop actions
     * built below all use it.
     */
    public JPanel create(mkApplet app){
        _app = app;
        JPanel plp;
	// 本体
	// とりあえずレイアウトなしで行こう
	JPanel panel = new JPanel(null);
	_panel = panel;
	// Null layout: every child is placed by absolute setBounds inside this 600 by 650 area.
	panel.setBounds(0, 10, 600, 650);

	// title
	    JLabel label = new JLabel("タイトル");
	    label.setBounds(5, 5, 100, 30);
	    panel.add(label);

	    _title = new JTextField();
	    // 入力欄の幅
	    int ww = 600 - 125;
	    _title.setBounds(115, 5, ww, 30);
	    panel.add(_title);
	    // The object need not be kept: its constructor installs the popup menu on the field.
	    new mkPopupAction(_title);

	    // name
	    label = new JLabel("名前");
	    label.setBounds(5, 45, 100, 30);
	    panel.add(label);

	    _name = new JTextField();
	    _name.setBounds(115, 45, ww, 30);
	    panel.add(_name);
	    new mkPopupAction(_name);

	    // image
	    label = new JLabel("イメージ");
	    label.setBounds(5, 85, 100, 30);
	    panel.add(label);

	    _image = new JTextField();
	    _image.setBounds(115, 85, ww, 30);
	    panel.add(_image);
	    new mkPopupAction(_image);

	    // affiliate
	    label = new JLabel("AffiliateのURL");
	    label.setBounds(5, 125, 100, 30);
	    panel.add(label);

	    _affiliate = new JTextField();
	    _affiliate.setBounds(115, 125, ww, 30);
	    panel.add(_affiliate);
	    new mkPopupAction(_affiliate);

	    // date
	    label = new JLabel("更新日");
	    label.setBounds(5, 165, 100, 30);
	    panel.add(label);

	    _date = new JTextField();
	    _date.setBounds(115, 165, ww, 30);
	    panel.add(_date);
	    new mkPopupAction(_date);

	    // body
	    _body  = new JTextArea();
	    _body.setLineWrap(true);
	    _body.setWrapStyleWord(true);
	    new mkPopupAction(_body);

	    JScrollPane scrollPane = new JScrollPane(_body);
	    scrollPane.setBounds(5, 205, 590, 270);
	    scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
	    scrollPane.setPreferredSize(new Dimension(590, 270)); 
	    // 枠付き
	    scrollPane.setBorder(BorderFactory.createCompoundBorder(
								    BorderFactory.createCompoundBorder(
												       BorderFactory.createTitledBorder("本文"),
												       BorderFactory.createEmptyBorder(5,5,5,5)),
								    scrollPane.getBorder()));
	    panel.add(scrollPane);

	// related keys
	 panel.add(plp = new JPanel(null));
	    // The body box ends at 205 + 270 = 475, so the relations box fills 480 to 600 and the
	    // buttons sit at 605.
	    plp.setBounds(5, 480, 590, 120);
	    // Slots are built in reading order, left column at button x 10 and label x 35, right
	    // column at 295 and 320, rows at y 15, 40, 65 and 90.
	    int i = 0;
	    _lb = new JLabel[8];
	    _cb = new JButton[8];
	    _lb[i] = new JLabel();
	    _lb[i].setBounds(35, 15, 250, 20);
	    plp.add(_lb[i]);
	    // Looked up relative to the applet class's package; one icon instance is shared by the
	    // erase buttons.
	    Class cls = _app.getClass();
	    ImageIcon icon = new ImageIcon(cls.getResource("images/icon01.gif"));
	    _cb[i] = new JButton(icon);
	    _cb[i].setToolTipText("関連から消去");
	    _cb[i].setBounds(10, 15, 20, 20);
	    // The action gets the current slot number by value, so the later i++ does not alter it.
	    _cb[i].addActionListener(new mkEraseAction(_app, i));
	    plp.add(_cb[i++]);

	    _lb[i] = new JLabel();
	    _lb[i].setBounds(320, 15, 250, 20);
	    plp.add(_lb[i]);
	    _cb[i] = new JButton(icon);
	    _cb[i].setToolTipText("関連から消去");
	    _cb[i].addActionListener(new mkEraseAction(_app, i));
	    _cb[i].setBounds(295, 15, 20, 20);
	    plp.add(_cb[i++]);

	    /// ２行目
	    _lb[i] = new JLabel();
	    _lb[i].setBounds(35, 40, 250, 20);
	    plp.add(_lb[i]);
	    _cb[i] = new JButton(icon);
	    _cb[i].setToolTipText("関連から消去");
	    _cb[i].addActionListener(new mkEraseAction(_app, i));
	    _cb[i].setBounds(10, 40, 20, 20);
	    plp.add(_cb[i++]);

	    _lb[i] = new JLabel();
	    _lb[i].setBounds(320, 40, 250, 20);
	    plp.add(_lb[i]);
	    _cb[i] = new JButton(icon);
	    _cb[i].setToolTipText("関連から消去");
	    _cb[i].addActionListener(new mkEraseAction(_app, i));
	    _cb[i].setBounds(295, 40, 20, 20);
	    plp.add(_cb[i++]);

	    /// ３行目
	    _lb[i] = new JLabel();
	    _lb[i].setBounds(35, 65, 250, 20);
	    plp.add(_lb[i]);
	    _cb[i] = new JButton(icon);
	    _cb[i].setToolTipText("関連から消去");
	    _cb[i].addActionListener(new mkEraseAction(_app, i));
	    _cb[i].setBounds(10, 65, 20, 20);
	    plp.add(_cb[i++]);

	    _lb[i] = new JLabel();
	    _lb[i].setBounds(320, 65, 250, 20);
	    plp.add(_lb[i]);
	    _cb[i] = new JButton(icon);
	    _cb[i].setToolTipText("関連から消去");
	    _cb[i].addActionListener(new mkEraseAction(_app, i));
	    _cb[i].setBounds(295, 65, 20, 20);
	    plp.add(_cb[i++]);

	    /// 4行目
	    _lb[i] = new JLabel();
	    _lb[i].setBounds(35, 90, 250, 20);
	    plp.add(_lb[i]);
	    _cb[i] = new JButton(icon);
	    _cb[i].setToolTipText("関連から消去");
	    _cb[i].addActionListener(new mkEraseAction(_app, i));
	    _cb[i].setBounds(10, 90, 20, 20);
	    plp.add(_cb[i++]);

	    _lb[i] = new JLabel();
	    _lb[i].setBounds(320, 90, 250, 20);
	    plp.add(_lb[i]);
	    _cb[i] = new JButton(icon);
	    _cb[i].setToolTipText("関連から消去");
	    _cb[i].addActionListener(new mkEraseAction(_app, i));
	    _cb[i].setBounds(295, 90, 20, 20);
	    plp.add(_cb[i++]);

	    plp.setPreferredSize(new Dimension(590,120));
	    // 枠付き
	    plp.setBorder(BorderFactory.createCompoundBorder(
							     BorderFactory.createCompoundBorder(
												BorderFactory.createTitledBorder("関連キーワード"),
												BorderFactory.createEmptyBorder(5,5,5,5)),
							     plp.getBorder()));

	// ボタン
	    JButton button;
	    button = new JButton("登録");
	    button.setBounds(100, 605, 75, 35);
	    button.addActionListener(new mkGoAction(_app));
	    panel.add(button);
	    button = new JButton("変更登録");
	    button.setBounds(200, 605, 130, 35);
	    button.addActionListener(new mkDelAction(_app));
	    panel.add(button);
	    button = new JButton("取消");
	    button.setBounds(350, 605, 75, 35);
	    panel.add(button);

	    // DropTarget
	    mkDropTargetAction target = new mkDropTargetAction(_app);
	    // Drops anywhere on the main panel are handed to mkDropTargetAction.
	    new DropTarget(panel, target);

	    // Runs last because clear redraws the relation labels, which exist only from here on.
	    clear();
	return getPanel();
    }

    /**
     * Builds a card from the field texts and the relation list, then compares titles: with no
     * current card, or a different title, the new card becomes current and is returned; with the
     * same title it is copied into the current card through set and null is returned. Example:
     * editing A and keeping title A yields null; renaming it B returns a new current card B.
     */
    public mkCard createNewCard(){
	// まず、_title を検査する
	if (getTitle() == null){    // おかしい
	    return null;
	}

	mkCard card = new mkCard(getTitle(), getName(), getImage(), getAffiliate(),
				  getDate(), getBody()
				  );
	// カードを設定する
	card.setRelation(_list);

	if (_cuCard == null){
	    _cuCard = card;
	}else if (!_cuCard.getTitle().equals(getTitle())){    // 変更されたかどうか
	    // 新規カードかエディットかの判定になっている
	    _cuCard = card;  
	}else {
	    _cuCard.set(card);
	    card = null;                            // null を返す
	}

	return card;   	
    }

    public mkCard getCurrentCard(){return _cuCard;}

    /**
     * Needs a current card: delete is called on _cuCard, which stays set, and that same card is
     * returned.
     */
    public mkCard delCard(){
	_cuCard.delete();
	return _cuCard;
    }

    public void setCard(mkCard card){  // cuCard は初期化されることに注意
	_cuCard = card;
	// テキストフィールドに画面を反映させる
	setTitle(card.getTitle());
	setName(card.getName());
	setImage(card.getImage());
	setAffiliate(card.getAffiliate());

	setDate(card.getDate());
	setBody(card.getBody());
	// Goes through setRelations, so the form edits a copy of the card's relation vector, not the
	// card's own.
	setRelations(card.getRelation());
    }

    public void setSearchResult(mkSearchResult srt){
	// 適切なカードを選択して、selectionに設定する。大変、大変。
	setCard(srt.getCard());     // カードを設定
	// The index and key length refer to the text setCard has just put in the field, so setCard
	// must come first.
	int  n = srt.getWhere();
	// Field codes TITLE, NAME, DATE and BODY; any other value selects nothing. Index 3 with
	// key "abc" selects 3 to 6.
	if (n == mkSearchResult.TITLE){            // タイトル
	    _title.setSelectionStart(srt.getIndex());
	    _title.setSelectionEnd(srt.getIndex() + srt.getKey().length());
	    _title.requestFocus();
	}else if (n == mkSearchResult.NAME){      // 名前
	    _name.setSelectionStart(srt.getIndex());
	    _name.setSelectionEnd(srt.getIndex() + srt.getKey().length());
	    _name.requestFocus();
	}else if (n == mkSearchResult.DATE){      // 更新日
	    _date.setSelectionStart(srt.getIndex());
	    _date.setSelectionEnd(srt.getIndex() + srt.getKey().length());
	    _date.requestFocus();
	}else if (n == mkSearchResult.BODY){      // 本文
	    _body.setSelectionStart(srt.getIndex());
	    _body.setSelectionEnd(srt.getIndex() + srt.getKey().length());
	    _body.requestFocus();
	}
    }

    // 関連の操作
    public void removeRelationAt(int i){
	// Later relations shift up: [A, B, C] minus index 1 gives [A, C], and the rehash shows C in
	// slot 1 and blanks slot 2.
	_list.removeElementAt(i);
	rehashRelations();
    }
    public void removeRelation(mkCard c){
	// Removes only the first element equal to c; if c is absent the list is unchanged and labels
	// are just redrawn.
	_list.removeElement(c);
	rehashRelations();
    } 

    public void addRelation(mkCard c){
	int i = _list.size();
	// No duplicate check: the same card can be added twice. Once every slot holds one, nothing
	// more is added.
	if (i >= _lb.length) return;
	_list.addElement(c);
	rehashRelations();
    }

    public void setRelations(Vector vec){
	// The clone keeps later edits here out of the caller's vector; the cards inside are shared, as
	// Vector.clone is shallow.
	_list = (Vector)vec.clone();
	rehashRelations();
    }

    public void rehashRelations(){
	// まず、すべてのラベルをクリア
	for (int i = 0; i < _lb.length; i++){
	    // Blanking every label first is what clears slots left over after the list shrinks.
	    _lb[i].setText("");
	}
	// 最新のリストに更新する
	Enumeration enm = _list.elements();
	// Slot i shows element i of _list; addRelation keeps the list within _lb.
	int i = 0;
	while (enm.hasMoreElements()){
	    mkCard card = (mkCard)enm.nextElement();
	    _lb[i++].setText(card.getTitle());
	}
    }

    /**
     * Resets the form to a new card: blank fields, image "default", today's date, no current card
     * and no relations.
     */
    public void clear(){
	setUpdateFlag(false);
	this.setTitle("");
	this.setName("");
	this.setImage("default");  // とりあえず
	this.setAffiliate("");
	Date d = new Date();    // 更新日は現在の日付を設定する
	SimpleDateFormat fd = new SimpleDateFormat("yyyy-MM-dd");
	// Year, month and day with four, two and two digits; the FieldPosition is only required by
	// this format overload.
	String s = fd.format(d, new StringBuffer(), new FieldPosition(0)).toString();
	this.setDate(s);
	this.setBody("");

	_cuCard = null;
	// A fresh Vector rather than clearing in place, so any holder of the old list object does not
	// see it emptied.
	_list = new Vector();
	rehashRelations();
    }
}
