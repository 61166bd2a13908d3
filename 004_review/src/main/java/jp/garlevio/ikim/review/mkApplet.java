/*
 * Runs the review editor as a desktop window: main creates the frame and the user preferences
 * node, puts the applet in the frame, and calls init before showing it. init builds the menu bar
 * and wires each item to an action object that receives this applet. Those actions reach the left
 * form, the right list, the settings dialog and the preferences through the getters. The content
 * pane places the left widget, the new-review button and the right widget at absolute positions.
 * The frame, the preferences node and the error dialog are static, so getFrame and getPreferences
 * return null until main has run, and showErrDialog needs init to have created the error dialog.
 */
package jp.garlevio.ikim.review;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

/**
 * mkAppletクラス。
 *
 */
public class mkApplet extends JApplet {
	/**
	 * ユーザーフォルダ
	 */
	private static Preferences userPrefs;

	/**
	 * Reviewアプレットのスタイルシートに関するユーザー設定のキー
	 */
	public static final String STYLESHEET_NAME = "stylesheet_name";

	/**
	 * Reviewアプレットのスタイルシートに関するデフォルト設定
	 */
	public static final String DEF_STYLESHEET_NAME = "style01.xsl";

	/**
	 * インデックスページのスタイルシートに関するユーザー設定のキー
	 */
	public static final String INDEX_STYLESHEET_NAME = "index_stylesheet_name";

	/**
	 * インデックスページのスタイルシートに関するデフォルト設定
	 */
	public static final String DEF_INDEX_STYLESHEET_NAME = "idxstyle01.xsl";

	/**
	 * ファイル名接頭文字ユーザー設定のキー
	 */
	public static final String FILEPREFIX_NAME = "fileprefix_name";

	/**
	 * ファイル名接頭文字デフォルト設定
	 */
	public static final String DEF_FILEPREFIX_NAME = "p";

	/**
	 * ファイル名ユーザー設定のキー
	 */
	public static final String FILE_NAME = "file_name";

	/**
	 * ファイル名デフォルト設定
	 */
	public static final String DEF_FILE_NAME = "myreview.ser";

	/**
	 * ワーキングフォルダユーザー設定のキー
	 */
	public static final String DIR_NAME = "dir_name";

	/**
	 * ワーキングフォルダデフォルト設定
	 */
	public static final String DEF_DIR_NAME = "./";

	/**
	 * 前回読込みファイル名ユーザー設定のキー
	 */
	public static final String LAST_FILE_NAME = "last_file_name";

	/**
	 * HOMEのURLユーザー設定のキー
	 */
	public static final String HOME_URL = "home_url";

	/**
	 * HOMEのURLデフォルト設定
	 */
	public static final String DEF_HOME_URL = "http://review.example/~author/";

	/**
	 * HOMEタイトルユーザー設定のキー
	 */
	public static final String HOME_TITLE = "home_title";

	/**
	 * HOMEタイトルデフォルト設定
	 */
	public static final String DEF_HOME_TITLE = "My Review";

	/**
	 * 出力ファイルをインストールするフォルダユーザー設定のキー
	 */
	public static final String INSTALL_URL = "install_url";

	/**
	 * 出力ファイルをインストールするフォルダのデフォルト設定
	 */
	public static final String DEF_INSTALL_URL = "http://review.example/~author/archives/";

	/**
	 * インデックス名ユーザー設定のキー
	 */
	public static final String INDEX_NAME = "index_name";

	/**
	 * インデックス名デフォルト設定
	 */
	public static final String DEF_INDEX_NAME = "p9999";

	/**
	 * RSS名ユーザー設定のキー
	 */
	public static final String RSS_NAME = "rss_name";

	/**
	 * RSS名デフォルト設定
	 */
	public static final String DEF_RSS_NAME = "myreview.xml";

	/**
	 * タイトル
	 */
	final static String tl = "Sample Review Ver 2.1 copyright(c) 2003 - 2004 Example Author";

	/**
	 * フレーム
	 */
	private static JFrame _frame;

	/**
	 * フレームを返す。
	 * @return ＪFrame
	 */
	public static JFrame getFrame() {
		// Set only in main; init passes this frame to the settings dialog as its owner.
		return _frame;
	}

	/**
	 * main
	 * @param args
	 */
	public static void main(String[] args) {
		// フレームの作成
		_frame = new JFrame(tl);
		// Closing the window exits the JVM at once with status 0, and this handler saves nothing
		// first.
		_frame.addWindowListener(new WindowAdapter() {
			// 終了処理
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		mkApplet applet = new mkApplet();
		// The node is keyed by this class's package and is assigned here before init, so any call
		// to getPreferences during or after init gets this node.
		userPrefs = Preferences.userNodeForPackage(mkApplet.class);

		applet.setSize(920, 700);
		_frame.getContentPane().add("Center", applet);
		// pack resizes the frame to its contents' preferred size, so the frame size is set again
		// afterwards to keep it at 920 by 700.
		_frame.pack();

		// 大きさの調整
		_frame.setSize(920, 700);
		// start is the inherited Applet method, which does nothing, so calling it before init has
		// no effect on setup.
		applet.start();
		// init runs before setVisible so the menus and widgets exist when the frame is first
		// shown.
		applet.init();

		_frame.setVisible(true);
	}

	/**
	 * Reviewのユーザーインターフェイス（レビュー本文など）の領域
	 */
	private mkLeftWidget left;

	/**
	 * Reviewのユーザーインターフェイス（Reviewの一覧部分）の領域
	 */
	private mkRightWidget right;

	/**
	 * 設定ダイアログ
	 */
	private mkDialog dialog;

	/**
	 * エラーダイアログ
	 */
	private static mkErrDialog errdialog;

	/**
	 * 左側のユーザーインターフェイス（レビュー本文などの領域）を取得する。
	 * @return　mkLeftWidget
	 */
	public mkLeftWidget getLeftWidget() {
		return left;
	}

	/**
	 * 右側のユーザーインターフェイス（Reviewの一覧部分）の領域を取得する。
	 * @return mkRightWidget
	 */
	public mkRightWidget getRightWidget() {
		return right;
	}

	/**
	 * エラーダイアログを表示する。
	 * @param e
	 */
	public static void showErrDialog(Exception e) {
		// errdialog is static and is created at the end of init, so this works only after init has
		// run; every caller shares the same dialog, including mkCard's XML and HTML output and the
		// RSS action.
		errdialog.show(e);
	}

	/**
	 * 設定ダイアログを取得する。
	 * @return mkDialog
	 */
	public mkDialog getDialog() {
		return dialog;
	}

	/**
	 * java.util.Preferences
	 * @return java.util.prefs.Preferences
	 */
	public Preferences getPreferences() {
		// Returns the static node set in main, shared by every applet instance.
		return userPrefs;
	}

	/**
	 * mkAppletの初期化
	 * (親フレームの作成後、setVisible の前に呼びだされる。）
	 */
	public void init() {
		// sel picks which look-and-feel radio item starts checked through rb[sel] below, so it
		// must be 0 to 3; if mkLookAndFeelAction.init throws, sel stays 0 and the first item is
		// checked.
		int sel = 0;
		try {
			sel = mkLookAndFeelAction.init(this);
		} catch (Exception e) {
			// 標準走行
		}
		// With no layout manager each child keeps the bounds it is given, for example the button
		// below at x=605, y=10, 300 by 35; a child added without bounds has zero size and does not
		// show.
		getContentPane().setLayout(null);
		// メニューの作成
		JMenuBar menuBar = new JMenuBar();
		{
			JMenu menu = null;
			JMenuItem item = null;
			menu = new JMenu("ファイル(F)");
			menu.setMnemonic(KeyEvent.VK_F);

			// The int argument is the item's mnemonic inside the open menu; the Ctrl+N accelerator
			// fires the same listener without opening the menu.
			item = new JMenuItem("新規作成(N)", KeyEvent.VK_N);
			item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
					ActionEvent.CTRL_MASK));
			item.addActionListener(new mkClearAction(this));
			menu.add(item);

			item = new JMenuItem("ファイルを開く(O)", KeyEvent.VK_O);
			item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
					ActionEvent.CTRL_MASK));
			item.addActionListener(new mkFileLoadAction(this));
			menu.add(item);

			item = new JMenuItem("ファイルに保存(S)", KeyEvent.VK_S);
			item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
					ActionEvent.CTRL_MASK));
			// Ctrl+S is bound to mkFileSaveNoDialogAction; the next item uses mkFileSaveAction and
			// has no accelerator.
			item.addActionListener(new mkFileSaveNoDialogAction(this));
			menu.add(item);

			item = new JMenuItem("名前をつけて保存(A)", KeyEvent.VK_A);
			item.addActionListener(new mkFileSaveAction(this));
			menu.add(item);

			menu.addSeparator();

			item = new JMenuItem("終了(X)", KeyEvent.VK_X);
			// Like closing the window, this exits the JVM directly.
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					System.exit(0);
				}
			});
			menu.add(item);

			menuBar.add(menu);
		}

		{
			JMenu menu = null;
			JMenuItem item = null;
			menu = new JMenu("編集(E)");
			menu.setMnemonic(KeyEvent.VK_E);

			item = new JMenuItem("検索(F)", KeyEvent.VK_F);
			item.addActionListener(new mkSearchAction(this));
			item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,
					ActionEvent.CTRL_MASK));
			menu.add(item);

			menu.addSeparator();

			item = new JMenuItem("HTMLに出力", KeyEvent.VK_H);
			item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H,
					ActionEvent.CTRL_MASK));
			item.addActionListener(new mkToHTMLAction(this));
			menu.add(item);

			item = new JMenuItem("RSSを出力", KeyEvent.VK_R);
			item.addActionListener(new mkCreateRSSAction(this));
			menu.add(item);

			item = new JMenuItem("XMLに出力", KeyEvent.VK_X);
			// Both XML items use mkToXMLAction and differ only in this flag, which is false here
			// and true for the stylesheet item.
			item.addActionListener(new mkToXMLAction(this, false));
			menu.add(item);

			item = new JMenuItem("スタイルシート付きXMLに出力(Y)",
					KeyEvent.VK_Y);
			item.addActionListener(new mkToXMLAction(this, true));
			menu.add(item);

			menu.addSeparator();

			item = new JMenuItem("設定(C)", KeyEvent.VK_C);
			item.addActionListener(new mkControlDialogAction(this));
			menu.add(item);

			menuBar.add(menu);
		}

		{

			JMenu menu = null;
			JMenuItem item = null;
			menu = new JMenu("表示(V)");
			menu.setMnemonic(KeyEvent.VK_V);
			item = new JMenuItem("文字の大きさ(F)", KeyEvent.VK_F);
			menu.add(item);

			{
				JMenu sub_menu = new JMenu("LOOK＆FEEL");
				sub_menu.setMnemonic(KeyEvent.VK_L);
				// The group lets only one of the four items be checked at a time; each item gets
				// an mkLookAndFeelAction with its own array index 0 to 3, the same numbering that
				// sel uses.
				ButtonGroup bg = new ButtonGroup();
				JRadioButtonMenuItem[] rb = new JRadioButtonMenuItem[4];
				rb[0] = new JRadioButtonMenuItem("Windows風");
				rb[0].addActionListener(new mkLookAndFeelAction(this, 0));
				rb[0].setMnemonic(KeyEvent.VK_W);
				bg.add(rb[0]);
				sub_menu.add(rb[0]);

				rb[1] = new JRadioButtonMenuItem("Linux風");
				rb[1].setMnemonic(KeyEvent.VK_L);
				rb[1].addActionListener(new mkLookAndFeelAction(this, 1));
				bg.add(rb[1]);
				sub_menu.add(rb[1]);

				rb[2] = new JRadioButtonMenuItem("Java風");
				rb[2].addActionListener(new mkLookAndFeelAction(this, 2));
				rb[2].setMnemonic(KeyEvent.VK_J);
				bg.add(rb[2]);
				sub_menu.add(rb[2]);

				rb[3] = new JRadioButtonMenuItem("Unix風");
				rb[3].addActionListener(new mkLookAndFeelAction(this, 3));
				rb[3].setMnemonic(KeyEvent.VK_U);
				bg.add(rb[3]);
				sub_menu.add(rb[3]);

				// setSelected changes only the check mark and fires no ActionEvent, so the current
				// look and feel is not applied a second time here.
				rb[sel].setSelected(true);

				menu.add(sub_menu);
			}

			menuBar.add(menu);
		}

		{
			JMenu menu = null;
			JMenuItem item = null;
			menu = new JMenu("ツール(T)");
			menu.setMnemonic(KeyEvent.VK_T);
			item = new JMenuItem("ホームにアップ(U)", KeyEvent.VK_U);
			menu.add(item);
			item = new JMenuItem("出力プレビュー(P)", KeyEvent.VK_P);
			menu.add(item);
			menuBar.add(menu);
		}

		// The bar is set on the applet's own root pane, so it appears inside the applet area
		// rather than on the frame.
		setJMenuBar(menuBar);

		// UserInterfaceの作成
		left = new mkLeftWidget();
		// create receives the applet and returns the component added here; the mkLeftWidget object
		// itself is kept in left for getLeftWidget.
		getContentPane().add(left.create(this));

		Class cls = this.getClass();
		// getResource resolves the path relative to this class's package, so the icon is looked up
		// in that package's images folder.
		ImageIcon new_icon = new ImageIcon(cls
				.getResource("images/icon03.gif"));
		JButton bt = new JButton("新らしいレビュー", new_icon);
		// In the 920-wide applet, the button spans x=605 to 905.
		bt.setBounds(605, 10, 300, 35);
		bt.addActionListener(new mkNewAction(this));
		getContentPane().add(bt);

		// Kept in right for getRightWidget, which the clear and RSS actions use.
		right = new mkRightWidget();
		getContentPane().add(right.create(this));

		// 設定ダイアログ
		dialog = new mkDialog(this, mkApplet.getFrame(), "設定");

		// エラーダイアログ
		errdialog = new mkErrDialog(this, new Frame(), "エラーメッセージ");

	}
}
