/*
 * Shows a settings dialog of labelled text fields, laid out at fixed pixel positions, for
 * stylesheets, file names, the output directory, URLs and the RSS and index names. Each time show
 * runs it fills every field from the application's Preferences. Pressing 登録 writes every field
 * back and hides the dialog. The browse buttons beside some fields open file or directory choosers
 * that only fill the field, so nothing is stored until 登録 is pressed.
 */
package jp.garlevio.ikim.review;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *　各種定義ダイア口グ
 *
 */
public class mkDialog extends JDialog implements Serializable,ActionListener {
    /**
     * _app supplies the Preferences read in show and written in actionPerformed, the frame that
     * owns the browse dialogs, and the class used to find the icon resource.
     */
    mkApplet _app;
    private JTextField _sname  ; // スタイルシート
    private JTextField _isname ; // インデックス用スタイルシート
    private JTextField _fpname ; // ファイル接頭語
    private JTextField _fname  ; // ファイル名
    private JTextField _dname  ; // ディレクトリ名
    private JTextField _hurl   ; // ホームURL
    private JTextField _htitle ; // ホーム タイトル
    private JTextField _iurl   ; // インストール URL
    private JTextField _idx    ; // インデックス ファイル名
    private JTextField _rname  ; // RSS ファイル名
    /**
     *  mkDialogコンストラクタ
     */
    public mkDialog (mkApplet app,Frame frame,String title) {
	super (frame,title);
	_app = app;
	// With a null layout every component needs explicit bounds. Rows sit at y 5, 40, 75, 105, 145,
	// 185, 225, 270, 305 and 340, with labels at x 5, fields at x 135 and browse buttons at x 515,
	// so adding a row means moving the rows below it and the buttons at y 380 by hand.
	getContentPane().setLayout (null);
	setSize (new Dimension (600,455));
	JPanel pan = null;
	pan =  new JPanel(null);
	// The panel starts 10 pixels below the top of the content pane, so every row is drawn that
	// much lower than its y value.
	pan.setBounds (0,10,600,455);
	// 選択ボタン共通のアイコン
	ImageIcon icon2 = null;
	{
	    //スタイルシート名
	    JLabel lab = new JLabel ("スタイルシート名");
	    lab.setBounds (5,5,120,30);
	    pan.add (lab);
	    _sname = new JTextField ();
	    _sname.setBounds (135,5,375,30);
	    pan.add (_sname);
	    // getResource resolves the relative path against the package of _app's runtime class. The
	    // icon is loaded once here and reused by the three later browse buttons, so this block has
	    // to stay first.
	    Class appClass = _app.getClass ();
	    icon2 = new ImageIcon(appClass.getResource ("images/icon02.gif"));
	    JButton bt = new JButton (icon2);
	    bt.setToolTipText ("ファイル選択");
	    bt.setBounds (515,5,20,30);
	    // Opens a LOAD dialog limited to names ending in .xsl and puts the chosen full path into
	    // _sname.
	    bt.addActionListener (new mkFileNameAction (FileDialog.LOAD,_app,_sname,".xsl"));
	    pan.add (bt);
	}
	{
	    //ファイル接頭語
	    JLabel lab = new JLabel ("ファイル接頭語");
	    lab.setBounds (5,40,120,30);
	    pan.add (lab);
	    _fpname = new JTextField ();
	    _fpname.setBounds (135,40,375,30);
	    pan.add (_fpname);
	}
	{
	    //ファイル名
	    JLabel lab = new JLabel ("保存ファイル名");
	    lab.setBounds (5,75,120,30);
	    pan.add (lab);
	    _fname = new JTextField ();
	    _fname.setBounds (135,75,375,30);
	    pan.add (_fname);
	    JButton bt = new JButton (icon2);
	    bt.setToolTipText ("ファイル選択");
	    bt.setBounds (515,75,20,30);
	    // A SAVE dialog with no suffix filter, so any name may be picked or typed.
	    bt.addActionListener (new mkFileNameAction (FileDialog.SAVE,_app,_fname,null));
	    pan.add (bt);
	}
	{
	    //出力ディレクトリ
	    JLabel lab = new JLabel ("出力ディレクトリ");
	    lab.setBounds (5,105,120,30);
	    pan.add (lab);
	    _dname = new JTextField ();
	    _dname.setBounds (135,105,375,30);
	    pan.add (_dname);
	    JButton bt = new JButton (icon2);
	    bt.setToolTipText ("ディレクトリ選択");
	    bt.setBounds (515,105,20,30);
	    // mkDirNameAction writes only the chosen directory, not a file name, into _dname.
	    bt.addActionListener (new mkDirNameAction (_app,_dname));
	    pan.add (bt);
	}
	{
	    //ホームURL
	    JLabel lab = new JLabel ("ホームURL");
	    lab.setBounds (5,145,120,30);
	    pan.add (lab);
	    _hurl = new JTextField ();
	    _hurl.setBounds (135,145,375,30);
	    pan.add (_hurl);
	}
	{
	    //ホーム 名称
	    JLabel lab = new JLabel ("ホーム名称");
	    lab.setBounds (5,185,120,30);
	    pan.add (lab);
	    _htitle = new JTextField ();
	    _htitle.setBounds (135,185,375,30);
	    pan.add (_htitle);
	}
	{
	    //インストールURL
	    JLabel lab = new JLabel ("インストールURL");
	    lab.setBounds (5,225,120,30);
	    pan.add (lab);
	    _iurl = new JTextField ();
	    _iurl.setBounds (135,225,375,30);
	    pan.add (_iurl);
	}
	{
	    //RSS Name
	    JLabel lab = new JLabel ("RSS名");
	    lab.setBounds (5,270,120,30);
	    pan.add (lab);
	    _rname = new JTextField ();
	    _rname.setBounds (135,270,375,30);
	    pan.add (_rname);
	}
	{
	    //インデックス名
	    JLabel lab = new JLabel ("インデックス名");
	    lab.setBounds (5,305,120,30);
	    pan.add (lab);
	    _idx = new JTextField ();
	    _idx.setBounds (135,305,375,30);
	    pan.add (_idx);
	}
	{
	    //インデックス用スタイルシート
	    JLabel lab = new JLabel ("<html>インデックス用<br>スタイルシート</html>");
	    lab.setBounds (5,340,120,30);
	    pan.add (lab);
	    _isname = new JTextField ();
	    _isname.setBounds (135,340,375,30);
	    pan.add (_isname);
	    JButton bt = new JButton (icon2);
	    bt.setToolTipText ("ファイル選択");
	    bt.setBounds (515,340,20,30);
	    bt.addActionListener (new mkFileNameAction (FileDialog.LOAD,_app,_isname,".xsl"));
	    pan.add (bt);
	}
	JButton bt = new JButton ("登録");
	bt.setBounds (100,380,75,35);
	// 登録 is handled by this dialog's own actionPerformed, while 取消 goes to a separate
	// mkCancelAction built with the application.
	bt.addActionListener (this);
	pan.add (bt);
	bt = new JButton ("取消");
	bt.setBounds (350,380,75,35);
	bt.addActionListener (new mkCancelAction (_app));
	pan.add (bt);
	getContentPane().add (pan);
    }
    /**
     * 表示
     */
    public void show () {
	// Every display reloads all ten fields, so text typed before a cancel is replaced by the
	// stored value or its default.
	Preferences pref = _app.getPreferences ();
	_sname  .setText (pref.get (mkApplet.STYLESHEET_NAME ,mkApplet.DEF_STYLESHEET_NAME));
	_dname  .setText (pref.get (mkApplet.DIR_NAME        ,mkApplet.DEF_DIR_NAME)); 
	_fname  .setText (pref.get (mkApplet.FILE_NAME       ,mkApplet.DEF_FILE_NAME));
	_fpname .setText (pref.get (mkApplet.FILEPREFIX_NAME,mkApplet.DEF_FILEPREFIX_NAME));
	// Unlike the other keys, the home and install URL defaults are literal strings here rather
	// than mkApplet constants.
	_hurl   .setText (pref.get (mkApplet.HOME_URL        ,"http://review.example/~reviewer/"));
	_htitle .setText (pref.get (mkApplet.HOME_TITLE      ,mkApplet.DEF_HOME_TITLE));
	_iurl   .setText (pref.get (mkApplet.INSTALL_URL     ,"http://review.example/~reviewer/archives/"));
	_idx    .setText (pref.get (mkApplet.INDEX_NAME      ,mkApplet.DEF_INDEX_NAME));
	_rname  .setText (pref.get (mkApplet.RSS_NAME        ,mkApplet.DEF_RSS_NAME));
	_isname .setText (pref.get (mkApplet.INDEX_STYLESHEET_NAME ,mkApplet.DEF_INDEX_STYLESHEET_NAME));
	super.show ();
    }
    /**
     * 登録
     */
    public void actionPerformed (ActionEvent ae) {
	Preferences pref = _app.getPreferences ();
	// Stored text is taken as typed, including empty strings. The file actions also read
	// FILE_NAME.
	pref.put (mkApplet.STYLESHEET_NAME,       _sname  .getText ());
	pref.put (mkApplet.FILEPREFIX_NAME,       _fpname .getText ());
	pref.put (mkApplet.FILE_NAME,             _fname  .getText ());
	pref.put (mkApplet.DIR_NAME,              _dname  .getText ());
	pref.put (mkApplet.HOME_URL,              _hurl   .getText ());
	pref.put (mkApplet.HOME_TITLE,            _htitle .getText ());
	pref.put (mkApplet.INSTALL_URL,           _iurl   .getText ());
	pref.put (mkApplet.RSS_NAME,              _rname  .getText ());
	pref.put (mkApplet.INDEX_NAME,            _idx    .getText ());
	pref.put (mkApplet.INDEX_STYLESHEET_NAME, _isname .getText ());
	// The dialog is hidden only after all ten keys have been written.
	hide ();
    }
}
