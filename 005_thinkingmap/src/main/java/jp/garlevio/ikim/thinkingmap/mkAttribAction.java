/*
 * A dialog for editing one node of the left pane's map: its line, fill and text colors, its place
 * among its siblings and its body text. actionPerformed makes the dialog the left screen's mouse
 * handler. mousePressed then looks up the node or subject under the click, keeps it in _target and
 * calls show. show copies the node's colors into the three fields and its sibling index into the
 * spinner. The "変更" button runs set_and_hide, which writes the field backgrounds and any opened
 * body text back to the node, flags the pane as changed, redraws and moves the node to the
 * spinner's position.
 */
package jp.garlevio.ikim.thinkingmap;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.garlevio.ikim.core.mkConfig;
import jp.garlevio.ikim.core.mkMouse;
import jp.garlevio.ikim.core.mkOneSearch;
import jp.garlevio.ikim.core.mkPoint;
import jp.garlevio.ikim.core.mkScreen;
import jp.garlevio.ikim.core.mkStore;

// 属性変更ダイアログ
public class mkAttribAction extends JDialog 
    implements ActionListener, ChangeListener, ComponentListener, mkMouse{
    /**
     * Gives access to the owner frame, the left pane's screen and the image resources.
     */
    private mkApplet _app;
    private mkScreen _sc ;
    /**
     * Null until a press lands on a node; set_and_hide skips all work while it is null, and show,
     * reshape_target and displayBody expect it to be set.
     */
    private mkNodeData _target; // 変更対象

    /**
     * Highest valid sibling index, the parent's child count minus one, as set by show and used by
     * stateChanged.
     */
    private int _max; // スピンコントロールの最大値

    // 変更対象のプロパティ
    private JTextField _lcname;	// 線色
    /**
     * Each color field carries its color in its background; the text only displays that color, and
     * set_and_hide reads the background.
     */
    private JTextField _fcname; // 塗り潰し色 
    private JTextField _tcname;	// 文字色

    private JTextArea _txarea; // 文字入力エリア

    // スクロールエリア
    private JScrollPane  _spane;
    /**
     * Holds the target's new index under its parent node; it is disabled when the target has no
     * parent relation or that relation has no parent node.
     */
    private JSpinner  _sp;

    // コンストラクタ
    public mkAttribAction(mkApplet app){
	// The dialog is owned by the applet's frame.
	super(app.getFrame(), "属性変更");
	_app = app;
	addComponentListener(this);
	// レイアウト
	getContentPane().setLayout(null);
	// The layout is null, so every component is placed by setBounds; show restores this size after
	// the body editor has enlarged the dialog.
	setSize(new Dimension(270, 300));

	JPanel panel;
	JButton btn;
	JLabel label;
	ImageIcon icn;

	// 背景
	panel = new JPanel(null);
	panel.setBounds(0, 10, 270, 280);

	label = new JLabel("線色"); // ラベル
	label.setBounds(5, 5, 70, 30);
	panel.add(label);

	_lcname = new JTextField(); // 線のカラー指定
	_lcname.setBounds(85, 5, 125, 30);
	panel.add(_lcname);

	// 画像を読み込む
	Class<?> cl = _app.getClass();
	// The icon is loaded relative to the applet's class, and this one instance is shared by all
	// three color buttons.
	icn = new ImageIcon(cl.getResource("images/icon01.gif"));

	// カラーチューザー
	btn = new JButton(icn);
	btn.setToolTipText("線色選択");
	btn.setBounds(215, 5, 20, 30);
	// Each chooser is bound to its own field and writes the picked color into that field only.
	btn.addActionListener(new mkColorChooseAction(_app, _lcname));
	panel.add(btn);
		
	// 塗り潰し

	label = new JLabel("塗り潰し色"); 
	label.setBounds(5, 40, 70, 30);
	panel.add(label);

	_fcname = new JTextField(); 
	_fcname.setBounds(85, 40, 125, 30);
	panel.add(_fcname);

	btn = new JButton(icn);
	btn.setToolTipText("塗り潰し色選択");
	btn.setBounds(215, 40, 20, 30);
	btn.addActionListener(new mkColorChooseAction(_app, _fcname));
	panel.add(btn);
		
	// フォント
	label = new JLabel("文字の色");
	label.setBounds(5, 75, 70, 30);
	panel.add(label);
		
	_tcname = new JTextField();
	_tcname.setBounds(85, 75, 125, 30);
	panel.add(_tcname);

	btn = new JButton(icn);
	btn.setToolTipText("文字色選択");
	btn.setBounds(215, 75, 20, 30);
	btn.addActionListener(new mkColorChooseAction(_app, _tcname));
	panel.add(btn);

	// 引きの線と四角
	btn = new JButton("囲い線引き直し");

	btn.setBounds(5, 105, 205, 30);
	// Lets the user redraw the target's frame lines on the screen, using the current target.
	btn.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent event){
		    reshape_target();
		}
	    });
	panel.add(btn);

	// ノードの順序

	label = new JLabel("順番"); // ラベル
	label.setBounds(5, 145, 70, 30);
	panel.add(label);
	// The default model holds Integer values, which stateChanged and set_and_hide cast to Integer.
	_sp = new JSpinner();

	_sp.setBounds(85, 145, 125, 30);
	// Every value change is checked against 0 and _max in stateChanged.
	_sp.addChangeListener(this);
	panel.add(_sp);
		
	// 本文入力
	btn = new JButton("本文を編集");
	btn.setBounds(5, 185, 205, 30);
	btn.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent event){
		    displayBody();
		}
	    });
	panel.add(btn);
		

	// OK,キャンセル
	// 変更ボタン
	btn = new JButton("変更"); 
	btn.setBounds(15, 225, 75, 35);
	// Applies all edits to the target and hides the dialog.
	btn.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent event){
		    set_and_hide();
		}
	    });
	panel.add(btn);
	// 取り消しボタン
	btn = new JButton("取消"); 
	btn.setBounds(100, 225, 75, 35);
	// Hides without applying anything; the next show reloads the fields from whichever node is
	// clicked.
	btn.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent event){
		    hide();
		}
	    });
	panel.add(btn);
	getContentPane().add(panel);
    }

    // 獲得したノードのプロパティを「設定する」
    public void actionPerformed(ActionEvent e){
	// 左ペインにメッセージを送る。
	try{
	    // The next press on the left screen goes to mousePressed, with a hand cursor as a hint;
	    // any failure is shown in an error dialog.
	    mkScreen sc = _app.getLeftWidget().getScreen();
	    sc.setMouse(this);
	    sc.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}catch(Exception ee){
	    mkApplet.showErrDialog(ee);
	}
    }

    // 引きの線と四角を引き直す 
    // 引くとき現在の形にする
    public void reshape_target(){
	// 左ペインにメッセージを送る。
	mkScreen sc = _app.getLeftWidget().getScreen();
	// Passes the press handling on to a reshape mode for _target, with a custom cursor image whose
	// hotspot is at (1, 30).
	sc.setMouse(new mkReShapeAction(_app, _target));
	URL src = getClass().getResource("images/icon04.gif");
	sc.setCursor(Toolkit.getDefaultToolkit().createImage(src), 
		     1, 30);
    }

    public void set_and_hide(){
	// With no target the method does nothing and the dialog stays open.
	if(_target != null){
	    // 色設定
	    _target.set_line_color(_lcname.getBackground());
	    _target.set_fill_color(_fcname.getBackground());
	    _target.set_text_color(_tcname.getBackground());
	    // 本文（このノードに開いた本文の編集があるときだけ）
	    if(_txarea != null)
		_target.setBody(_txarea.getText());
	    // 変更フラグ
	    _app.getLeftWidget().setUpdateFlag(true);
	    // The dialog is hidden and the screen redrawn before the sibling order changes.
	    super.hide();
	    _app.getLeftWidget().getScreen().redraw();
	    // 位置を設定する。
	    mkRelation rel = _target.getParent();
	    // The order can only change when the target hangs under a parent node, the same condition
	    // under which show enabled the spinner.
	    if(rel != null && rel.getParent() != null){
		mkNodeData parent = rel.getParent();
		// replaceChild removes the relation and reinserts it at the spinner's index. With children
		// A, B, C and A moved to 2, the list becomes B, C, A.
		parent.replaceChild(rel, ((Integer)_sp.getValue()).intValue());
	    }
	}
    }
    
    // リスナー
    public void mouseClicked(MouseEvent e, mkScreen sc){}
    /**
     * The press point is converted from device to world coordinates and searched for in the
     * screen's tree.
     */
    public void mousePressed(MouseEvent e, mkScreen sc){
	// データを探す
	mkPoint p = sc.dc2wc(e.getX(), e.getY());
	mkOneSearch os = new mkOneSearch(p);
	// ノードだけを探す
	os.get(0).setMode(mkStore.MODE.ENABLE);
	os.get(0).set_layer(mkApplet.NODE, mkStore.TYPE.ADD);
	os.get(0).set_layer(mkApplet.SUBJECT, mkStore.TYPE.ADD);
	sc.get_tree().search(os);
	// get_one gives null when nothing was hit; then _target becomes null and the dialog is not
	// shown.
	_target = (mkNodeData)os.get_one();
	// プロパティ表示（ノードのないところでは表示しない）
	if(_target != null) show(); 
    }
    public void mouseReleased(MouseEvent e, mkScreen sc){}
    public void mouseEntered(MouseEvent e, mkScreen sc){}
    public void mouseExited(MouseEvent e, mkScreen sc){}
    public void mouseDragged(MouseEvent e, mkScreen sc){}
    public void mouseMoved(MouseEvent e, mkScreen sc){}
    public void mouseDoubleClicked(MouseEvent e, mkScreen sc){}
    /**
     * Switching away from this handler needs no cleanup.
     */
    public void change(mkMouse before, mkScreen sc){}

    // ノードの色を表示
    public void show(){
	// Replaces JDialog.show so that every display first reloads the fields from _target.
	Color tmp;
		
	tmp = _target.get_line_color();
	_lcname.setBackground(tmp);
	// The field shows the color both as its background and as text from Color2String.
	_lcname.setText(mkConfig.Color2String(tmp));

	tmp = _target.get_fill_color();
	_fcname.setBackground(tmp);
	_fcname.setText(mkConfig.Color2String(tmp));

	tmp = _target.get_text_color();
	_tcname.setBackground(tmp);
	_tcname.setText(mkConfig.Color2String(tmp));
	
	// スクロールエリアを外す
	if(_spane != null){
	    // Dropping _txarea keeps set_and_hide from copying an old node's editor text into the new
	    // target.
	    getContentPane().remove(_spane);
	    _txarea = null;
	    // 大きさを元に戻す
	    setSize(new Dimension(270, 300));
	}
	// 順番		
	mkRelation rel = _target.getParent();
	if(rel != null && rel.getParent() != null){
	    int index;
	    mkNodeData parent = rel.getParent();
	    // getChildIndex returns the relation's position in the parent's child list, which is also
	    // the spinner's starting value.
	    index = parent.getChildIndex(rel);
	    // _max is set first, since setValue already calls stateChanged, which clamps to it.
	    _max = parent.getChildrenNum() - 1;
	    _sp.setEnabled(true);
	    _sp.setValue(new Integer(index));
	}else{
	    // A subject or detached node cannot be reordered.
	    _sp.setEnabled(false);
	}
	// The dialog appears only after all fields are filled.
	super.show();
    }
    // 変更処理
    public void stateChanged(ChangeEvent e){
	// The value is kept between 0 and _max by looking at the model's neighbors. With _max 2,
	// spinning up to 3 gives a next value of 4, which is above 2, so the value is set to 2. At 0
	// the previous value is -1, so the value is set to 0.
	JSpinner tmp = (JSpinner)e.getSource();
	if(((Integer)tmp.getPreviousValue()).intValue() < 0)
	    tmp.setValue(new Integer(0));
	if(((Integer)tmp.getNextValue()).intValue() > _max)
	    tmp.setValue(new Integer(_max));
    }

    // 本文表示
    public void displayBody(){
	// Each call builds a fresh editor loaded from the target's current body, in place of the one
	// from an earlier call. Its pane sits at y=300, below the base layout, which is why the dialog
	// grows to 610x600.
	if(_spane != null) getContentPane().remove(_spane);
	// Word wrap is turned on so long body lines fit the fixed 590-pixel width.
	_txarea = new JTextArea();
	_txarea.setLineWrap(true);
	_txarea.setWrapStyleWord(true);
	_spane = new JScrollPane(_txarea);
	_spane.setBounds(5, 300, 590, 270);
	// The vertical scroll bar is always shown.
	_spane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	_spane.setPreferredSize(new Dimension(590, 270));
	// 枠に題をつける
	Border b = BorderFactory.createCompoundBorder(
		       BorderFactory.createTitledBorder("本文"),
		       BorderFactory.createEmptyBorder(5, 5, 
						       5, 5));
	// The titled border goes around the pane's own border, so the title frames the whole scroll
	// area.
	_spane.setBorder(BorderFactory.createCompoundBorder(b, 
					_spane.getBorder()));
	// 内容セット
	_txarea.setText(_target.getBody());
	// The editor starts with the target's stored body.
	getContentPane().add(_spane);
	requestFocus();
        setSize(610, 600);
	repaint();
    }

    // リスナー
    public void componentResized(ComponentEvent e){
    }
    public void componentMoved(ComponentEvent e){};
    public void componentShown(ComponentEvent e){};
    public void componentHidden(ComponentEvent e){};
}
