/*
 * Runs a memo application that works either as a tiny always-small window or as a large editing
 * window. In the small window a label takes key presses and a popup menu, and makes memos from
 * typed text or the clipboard. In the large window a toolbar, a drawing screen, a search field and
 * a list of memos are shown. Every memo lives in the list model _lmodel, and each creation or
 * deletion calls save(); load_data and save_data move that model in and out through mkMemo.
 * sizeLarge and sizeSmall swap the menu bar and components between the two modes, and init must
 * run first because it builds every component they use.
 */
package jp.garlevio.ikim.memo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.PrintWriter;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jp.garlevio.ikim.core.mkAllOneAction;
import jp.garlevio.ikim.core.mkAllSearch;
import jp.garlevio.ikim.core.mkConfig;
import jp.garlevio.ikim.core.mkData;
import jp.garlevio.ikim.core.mkDelAction;
import jp.garlevio.ikim.core.mkEnlargeAction;
import jp.garlevio.ikim.core.mkInvokToolAction;
import jp.garlevio.ikim.core.mkLayer;
import jp.garlevio.ikim.core.mkLookAndFeelAction;
import jp.garlevio.ikim.core.mkMoveAction;
import jp.garlevio.ikim.core.mkPickSome;
import jp.garlevio.ikim.core.mkPickUp;
import jp.garlevio.ikim.core.mkPoint;
import jp.garlevio.ikim.core.mkRectRubber;
import jp.garlevio.ikim.core.mkScreen;
import jp.garlevio.ikim.core.mkScrollAction;
import jp.garlevio.ikim.core.mkShrinkAction;
import jp.garlevio.ikim.core.mkSimpleApplet;
import jp.garlevio.ikim.core.mkStore;
import jp.garlevio.ikim.core.mkTextEditAction;
import jp.garlevio.ikim.core.mkTree;

/**
 * Applet for the memo tool. It is built by main or by a host in tool mode, and it keeps all memos
 * in _lmodel.
 */
public class mkApplet extends mkSimpleApplet {
  /** 小さい紙の大きさ */
  public final static double[] SMALL_PAPER = new double[] { 200, 225 }; 
  /** 大きい紙の大きさ */
  public final static double[] LARGE_PAPER = new double[] { 400, 480 }; 
  /** 先回の作業ファイルの名前 */
  public final static String LAST_FILE_NAME = "last_file_name";
  /** 画面のスクロール幅 */
  public final static double WIDTH = 2000; 
  /** このレイヤに紙などを入れる */
  public final static int LAYER_PAPER = 1; 
  /** タイトル用のレイヤ */
  public final static int LAYER_SUBJECT = 2; 
  /** 記録時間間隔 */
  public static final String REC_TIME = "レコード間隔（秒）";
  /**
   * Default config values are kept as strings because init registers them as plain text config
   * lines; record parses this one with Integer.parseInt, giving 60 seconds.
   */
  public static final String DEF_REC_TIME = "60";
  /** SVGファイル名 */
  public static final String SVG_NAME = "SVGファイル名";
  public static final String DEF_SVG_NAME = "memo.svg";
  /** ThinkingMapJARファイル名 */
  public static final String TMAP_JAR = "ThinkingMap(JARファイル)";
  public static final String DEF_TMAP_JAR = "mikithinkingmap20.jar";
  /** CreativeMatrixJARファイル名 */
  public static final String CMATRIX_JAR = "Matrix(JARファイル)";
  public static final String DEF_CMATRIX_JAR = "mikicreativematrix10.jar";
  /** プレイバックJARファイル名 */
  public static final String PLAYBACK_JAR = "プレイバック(JARファイル)";
  public static final String DEF_PLAYBACK_JAR = "mikiimageflip10.jar";

  private mkTextDialog _txd; // テキスト入力ダイアログ
  /**
   * Size of the large window, taken from the frame in sizeSmall so that the next sizeLarge
   * restores it; it stays null until the first shrink, and then 920x700 is used.
   */
  private Dimension _od;
  /**
   * Set by del_paper just before it removes the selected entry, so that disp ignores exactly one
   * selection event after a deletion instead of showing another memo.
   */
  private boolean _delmode; // 削除モード
  /**
   * Title of the frame that main creates.
   */
  static final String tl = "Sample Memo Ver 1.0 copyright(c) 2006 Taro Yamada";

  /**
   * Starts the tool as a standalone program in the 60x80 small mode; start is called before init,
   * and init builds all components.
   */
  public static void main(String arg[]) {
    // create a frame
    JFrame frame = new JFrame(tl);
    // create applet
    mkApplet applet = new mkApplet();
    // Hands the command-line arguments to the base class before any component exists.
    applet.setInitMode(arg);
    applet.setSize(60, 80);
    // set the size
    frame.setLocationByPlatform(true);
    frame.getContentPane().add("Center", applet);
    frame.pack();
    // pack resizes the frame to its preferred size, so the small size is set again afterwards.
    frame.setSize(60, 80);
    // start and init applet
    applet.start();
    applet.init();
    // show the frame
    frame.setVisible(true);
  }

  /**
   * Returns null until init has created the left widget.
   */
  public mkLeftWidget getLeftWidget() {
    return left;
  }

  /**
   * Registers config lines, builds both menu bars, the toolbar, the search column and the text
   * dialog, and then loads the last save file; the small mode is shown first.
   */
  @Override
  public void init() {
    super.init();
    // With no layout manager every component is placed by setBounds, and resize_event and the size
    // methods set sizes by hand.
    getContentPane().setLayout(null);
    // 設定を作る
    _cfg.add_line(REC_TIME, DEF_REC_TIME, null, mkConfig.TYPE.PLAIN);
    _cfg.add_line(SVG_NAME, DEF_SVG_NAME, null, mkConfig.TYPE.PLAIN);
    _cfg.add_line(TMAP_JAR, DEF_TMAP_JAR, null, mkConfig.TYPE.PLAIN);
    _cfg.add_line(CMATRIX_JAR, DEF_CMATRIX_JAR, null, mkConfig.TYPE.PLAIN);
    _cfg.add_line(PLAYBACK_JAR, DEF_PLAYBACK_JAR, null, mkConfig.TYPE.PLAIN);
    // Placeholders passed to both bar builders; only cl and tool are used, to load icon images
    // from resources next to this class.
    JMenu menu = null;
    JMenuItem mi = null;
    Class cl = getClass();
    Toolkit tool = Toolkit.getDefaultToolkit();
    Image img = null;

    // メニューバーを作る
    _bar1 = createBar1(menu, mi, cl, tool, img);
    // The small-mode bar is installed first; _bar2 is only installed by sizeLarge.
    setJMenuBar(_bar1);
    // ラベルのコンポーネント
    _lb1 = new mkLabel("Memo!");
    // The label fills the 60x80 small window and acts as its whole interface.
    _lb1.setBounds(0, 0, 55, 50);
    _lb1.setForeground(Color.blue);
    _lb1.setVerticalAlignment(SwingConstants.TOP);
    // Key presses on the label go to key_press, which makes memos from the keys n, m and v.
    _lb1.addKeyListener(new KeyListener() {
      public void keyPressed(KeyEvent e) {
        key_press(e);
      }

      public void keyReleased(KeyEvent e) {
      }

      public void keyTyped(KeyEvent e) {
      }
    });
    getContentPane().add(_lb1);
    create_popup(_lb1);

    // Built now but kept aside until sizeLarge puts it in place.
    _bar2 = createBar2(menu, mi, cl, tool, img);

    // ツールバーを作る
    JToolBar toolbar = new JToolBar();
    // Each toolbar button pairs a picker (single pick, rectangle rubber band, or a pick of several
    // objects) with an action, and createBar2 installs the same pairs in its menus, so button and
    // menu item give the same tool.
    JButton button11 = new JButton(new ImageIcon(cl.getResource("images/ti11.gif")));
    button11.addActionListener(new mkPickUp(this, null, new mkAllOneAction()));
    button11.setBackground(Color.white);
    button11.setToolTipText("メモ用紙の操作");
    toolbar.add(button11);
    JButton button04 = new JButton(new ImageIcon(cl.getResource("images/ti04.gif")));
    button04.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        newPaper();
      }
    });
    button04.setBackground(Color.white);
    button04.setToolTipText("新しいメモ用紙");
    toolbar.add(button04);
    JButton button06 = new JButton(new ImageIcon(cl.getResource("images/ti06.gif")));
    button06.addActionListener(new mkPickUp(this, null, new mkTextEditAction()));
    button06.setBackground(Color.white);
    button06.setToolTipText("テキスト編集");
    toolbar.add(button06);
    JButton button10 = new JButton(new ImageIcon(cl.getResource("images/ti10.gif")));
    button10.addActionListener(new mkRectRubber(this, new mkAddGroupAction()));
    button10.setBackground(Color.white);
    button10.setToolTipText("グループにまとめる");
    toolbar.add(button10);
    JButton button13 = new JButton(new ImageIcon(cl.getResource("images/ti13.gif")));
    // mkPickSome receives the count 2 for the arrow tool.
    button13.addActionListener(new mkPickSome(this, null, 2,
        new mkAddArrowAction()));
    button13.setBackground(Color.white);
    button13.setToolTipText("矢印をひく");
    toolbar.add(button13);
    JButton button08 = new JButton(new ImageIcon(cl.getResource("images/ti08.gif")));
    // Cursor image handed to the delete picker; the scroll tool gets icon03 in the same way.
    Image hand = tool.createImage(cl.getResource("images/icon05.gif"));
    button08.addActionListener(new mkPickUp(this, hand, new mkDelAction()));
    button08.setBackground(Color.white);
    button08.setToolTipText("削除");
    toolbar.add(button08);
    JButton button07 = new JButton(new ImageIcon(cl.getResource("images/ti07.gif")));
    button07.addActionListener(new mkPickUp(this, null, new mkMoveAction()));
    button07.setBackground(Color.white);
    button07.setToolTipText("移動");
    toolbar.add(button07);
    toolbar.addSeparator();
    JButton button01 = new JButton(new ImageIcon(cl.getResource("images/ti01.gif")));
    button01.addActionListener(new mkRectRubber(this, new mkEnlargeAction()));
    button01.setBackground(Color.white);
    button01.setToolTipText("拡大");
    toolbar.add(button01);
    JButton button02 = new JButton(new ImageIcon(cl.getResource("images/ti02.gif")));
    button02.addActionListener(new mkRectRubber(this, new mkShrinkAction()));
    button02.setBackground(Color.white);
    button02.setToolTipText("縮小");
    toolbar.add(button02);
    JButton button03 = new JButton(new ImageIcon(cl.getResource("images/ti03.gif")));
    Image hand2 = tool.createImage(cl.getResource("images/icon03.gif"));
    button03.addActionListener(new mkScrollAction(this, hand2));
    button03.setBackground(Color.white);
    button03.setToolTipText("スクロール");
    toolbar.add(button03);
    _panel2 = new JPanel(new BorderLayout());
    // 905 wide and 50 high at first; resize_event later widens it to the window width.
    _panel2.setBounds(0, 0, 905, 50);
    _panel2.add(BorderLayout.NORTH, toolbar);
    // create left widget
    left = new mkLeftWidget();
    left.create(this);

    // Sets the screen font from the stored font number, the same index the font radio items in
    // createBar2 change.
    getScreen().set_font(get_fno());

    // set a search dialog
    _tx2 = new JTextField();
    _tx2.setBounds(5, 60, 165, 20);
    // Pressing Enter in the field runs search.
    _tx2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        search(e);
      }
    });
    // When ticked, search adds matches to what is already shown instead of clearing the screen
    // first.
    _cb2 = new JCheckBox("追加");
    _cb2.setBounds(5, 85, 60, 20);
    _lmodel = new DefaultListModel();
    _list2 = new JList(_lmodel);
    _list2.setValueIsAdjusting(false);
    _list2.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        disp(e);
      }
    });
    _spane2 = new JScrollPane(_list2);
    _spane2.setBounds(5, 140, 165, 510);
    _spane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    _spane2.setPreferredSize(new Dimension(160, 270));
    // Removes the memo selected in the list.
    _btn2 = new JButton("破棄");
    _btn2.setBounds(5, 115, 60, 20);
    _btn2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        del_paper();
      }
    });
    // set a text dialog
    _txd = new mkTextDialog(this, getFrame(), "メモ");
    // フォーカスを与える
    _lb1.requestFocusInWindow();
    // セーブファイルをロードする
    try {
      // A failed load is only reported, so init still finishes and the tool starts with an empty
      // list.
      load();
    } catch (Exception e) {
      mkSimpleApplet.showErrDialog(e);
    }
  }

  /**
   * Lays out the large mode by hand. For a 920x700 window the screen becomes 740x635 (920-175-5,
   * 700-60-5) and the toolbar panel 920x50; the 60x80 small window fails the width test and is
   * left alone.
   */
  public void resize_event() {
    Dimension d = getSize();
    // 画面の幅と高さが残るときだけ合わせる
    if (d.width > 180 && d.height > 65) {
      setSize(d.width, d.height);
      getScreen().setSize(d.width - 175 - 5, d.height - 60 - 5);
      _panel2.setSize(d.width, 50);
    }
  }

  /**
   * Ctrl+F in the large menu lands here; the search itself runs when Enter is pressed in _tx2.
   */
  public void start_search() {
    _tx2.setText("");
    _tx2.requestFocus();
  }

  /**
   * Flushes _sal first so that nothing is lost on exit.
   */
  public void finish_event() {
    // テキストデータの再保存
    _sal.flush();
    // As a tool started by another program, only this frame is disposed, so the host keeps
    // running.
    if (_tool_mode) // ツールモードで閉じる処理
      getFrame().dispose();
    else
      // 単独起動で閉じる処理
      System.exit(0);
  }

  /**
   * Switches to the large mode: the content pane is emptied and refilled with the large
   * components, and _bar2 is installed.
   */
  public void sizeLarge() {
    getContentPane().removeAll();
    setJMenuBar(_bar2);
    JFrame frame = getFrame();
    if (_od == null)
      _od = new Dimension(920, 700);
    setSize(_od);
    getContentPane().add(_panel2);
    getContentPane().add(getScreen());
    getContentPane().add(_tx2);
    getContentPane().add(_cb2);
    getContentPane().add(_btn2);
    getContentPane().add(_spane2);
    // pack applies preferred sizes, so the remembered size is set again after it.
    frame.pack();
    frame.setSize(_od);
    // repaint
    frame.paintAll(getGraphics());
    // paintAll may miss the screen while the frame is still laid out at its packed size
    getScreen().setup();
    // Each switch to large mode starts from an empty tree, with a view of WIDTH by WIDTH
    // (2000x2000) world units.
    getScreen().set_tree(new mkTree(0)); // create tree
    getScreen().set_view(0, 0, WIDTH, WIDTH);
    _tx2.requestFocusInWindow();
  }

  /**
   * Switches back to the small mode, saving the large window size in _od first, so that the next
   * sizeLarge restores the size the user left.
   */
  public void sizeSmall() {
    getContentPane().removeAll();
    setJMenuBar(_bar1);
    JFrame frame = getFrame();
    _od = frame.getSize();
    setSize(60, 80);
    getContentPane().add(_lb1);
    frame.pack();
    frame.setSize(60, 80);
    // repaint
    frame.paintAll(getGraphics());

    // 紙を隠す
    mkTree tr = getScreen().get_tree();
    mkLayer layer = new mkLayer();
    layer.setMode(mkStore.MODE.ENABLE);
    layer.set_layer(LAYER_PAPER, mkStore.TYPE.ADD);
    mkAllSearch srs = new mkAllSearch(layer);
    tr.search(srs);
    // The search gives one result list per query, and the single layer query is the first.
    List lst = srs.get().get(0);
    for (int i = 0; i < lst.size(); i++) {
      ((mkPaperData) lst.get(i)).del();
    }
    _lb1.requestFocusInWindow();
  }

  /**
   * Empties the memo list; only the list model is touched, not the screen.
   */
  public void renew() {
    _lmodel.removeAllElements();
  }

  /** This method creates a tree for a paper box widget */
  public mkTree create_tree() {
    // 紙を隠す
    mkTree tr = getScreen().get_tree();
    mkLayer layer = new mkLayer();
    layer.setMode(mkStore.MODE.ENABLE);
    layer.set_layer(LAYER_PAPER, mkStore.TYPE.ADD);
    mkAllSearch srs = new mkAllSearch(layer);
    tr.search(srs);
    List lst = srs.get().get(0);
    for (int i = 0; i < lst.size(); i++) {
      ((mkPaperData) lst.get(i)).del();
    }
    // ツリーを作る
    return new mkTree(0);
  }

  /** This method loads user's data */
  public mkSimpleApplet load_data(ObjectInputStream in) {
    try {
      // データを読み込む
      if (in != null) {
        mkMemo smemo = (mkMemo) in.readObject();
        // ツリーを作る
        getScreen().set_tree(new mkTree(0));
        // モデルを作る
        _lmodel = smemo.createModel();
        _list2.setModel(_lmodel);
      }
    } catch (Exception exc) {
      // show error dialog
      mkSimpleApplet.showErrDialog(exc);
    }
    // Returns this even when reading failed; the error has already been shown in a dialog.
    return this;
  }

  /** This method saves user's data */
  public Object save_data() {
    return new mkMemo(_lmodel);
  }

  /** This creates a paper object using a <i>clipboard</i>. */
  public mkPaper create_paper(Clipboard clip) {
    mkPaper paper = null;
    try {
      paper = create_paper((String) clip.getData(DataFlavor.stringFlavor));
      _lb1.message("メモしました");
    } catch (Exception exc) {
      // show error dialog
      mkSimpleApplet.showErrDialog(exc);
    }
    return paper;
  }

  /** This method creates a new paper Object with a specified string. */
  public mkPaper create_paper(String text) {
    // A null text makes no memo and triggers no save.
    if (text == null)
      return null;
    mkPaper pp = new mkPaper(text);
    // Ties the memo's text box to this applet before the memo goes into the list.
    pp.getTextBox().addApplet(this);
    _lmodel.addElement(pp);
    // Every new memo is saved at once.
    save();
    return pp;
  }

  /**
   * Deletes the selected memo from the list and saves; with nothing selected (index -1) nothing
   * changes.
   */
  public void del_paper() {
    // 選択されていなければ何もしない
    if (_list2.getSelectedIndex() == -1)
      return;
    // The flag is set before the removal because removing the selected entry changes the
    // selection, and disp must skip that event.
    _delmode = true;
    _lmodel.remove(_list2.getSelectedIndex());
    _list2.repaint();
    save();
  }

  /**
   * Shows the memo newly selected in the list, ignoring the event that follows a deletion, events
   * still in progress and an empty selection.
   */
  public void disp(ListSelectionEvent e) {
    if (_delmode) {
      _delmode = false;
      return;
    }
    // 選択が外れたとき（別のファイルを開いたときなど）は表示しない
    if (e.getValueIsAdjusting() || _list2.getSelectedValue() == null)
      return;
    dispPaper((mkPaper) _list2.getSelectedValue(), false);
  }

  public mkPaper dispPaper(mkPaper pp, boolean rot) {
    // Displays the memo at 400x480, the LARGE_PAPER size.
    return pp.disp(this, LARGE_PAPER[0], LARGE_PAPER[1], rot);
  }

  public mkPaper dispPaper(mkPaper pp, double x, double y, boolean rot) {
    // Places a LARGE_PAPER memo with its y coordinate moved by the paper height; a point (5, 1000)
    // becomes (5, 520).
    return pp.disp(this, x, y - LARGE_PAPER[1], LARGE_PAPER[0],
        LARGE_PAPER[1], rot);
  }

  public mkPaper newPaper() {
    return newPaper("新しい用紙");
  }

  public mkPaper newPaper(String text) {
    // Device pixel (5, 5), near the corner of the visible screen, is turned into world
    // coordinates, so new memos appear in view whatever the zoom or scroll.
    return newPaper(text, getScreen().dc2wc(5, 5));
  }

  /**
   * Makes the memo, which also saves it, and then displays it at pt; a null text gives null and
   * nothing is shown.
   */
  public mkPaper newPaper(String text, mkPoint pt) {
    mkPaper pp = create_paper(text);
    if (pp == null)
      return null;
    return dispPaper(pp, pt.get_x(), pt.get_y(), false);
  }

  /**
   * Displays every memo whose search call does not return -1 for the field text; unless the add
   * box is ticked, the screen is cleared first.
   */
  public void search(ActionEvent e) {
    if (!_cb2.isSelected()) {
      // create new tree for cursor
      getScreen().set_tree(create_tree());
      getScreen().repaint();
    }
    String s = _tx2.getText();
    for (int i = 0; i < _lmodel.getSize(); i++) {
      mkPaper pp = (mkPaper) _lmodel.getElementAt(i);
      if (pp.search(s) != -1) {
        dispPaper(pp, false);
      }
    }
  }

  /**
   * Both cases are accepted for each key: n opens an empty input dialog, m opens it filled with
   * the clipboard text so it can be edited first, and v makes a memo directly from the clipboard.
   */
  public void key_press(KeyEvent e) {
    char ch = e.getKeyChar();
    if ((ch == 'n') || (ch == 'N')) {
      _txd.show();
    } else if ((ch == 'm') || (ch == 'M')) {
      Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
      try {
        _txd.show((String) clip.getData(DataFlavor.stringFlavor));
      } catch (Exception ex) {
        mkSimpleApplet.showErrDialog(ex);
      }
    } else if ((ch == 'v') || (ch == 'V')) {
      create_paper(Toolkit.getDefaultToolkit().getSystemClipboard());
    }
  }

  /** This method returns a note object. */
  public mkNote createNote() {
    mkScreen sc = left.getScreen();
    mkNote np = new mkNote(sc.get_tree(), "新しいノート");
    getScreen().repaint();
    _lmodel.addElement(np);
    save();
    dispPaper(np, false);
    return np;
  }

  // メニューバーを作る
  public JMenuBar createBar1(JMenu menu, JMenuItem mi, Class cl,
      Toolkit tool, Image img) {
    JMenuBar bar = new JMenuBar();
    JMenu file = new JMenu("メニュー(M)");
    file.setMnemonic('M');
    // オープン
    JMenuItem menuItem = new JMenuItem("ファイルを開く(O)", 'O');
    menuItem.setAccelerator(KeyStroke.getKeyStroke('O', Event.CTRL_MASK));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        load_from();
      }
    });
    file.add(menuItem);
    // 名前をつけて保存
    menuItem = new JMenuItem("名前をつけて保存(A)", 'A');
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        save_as();
      }
    });
    file.add(menuItem);
    // 検索
    menuItem = new JMenuItem("検索(F)", 'F');
    menuItem.setAccelerator(KeyStroke.getKeyStroke('F', Event.CTRL_MASK));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        sizeLarge();
      }
    });
    file.add(menuItem);
    file.addSeparator();
    // 終了
    menuItem = new JMenuItem("終了(X)", 'X');
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        finish_event();
      }
    });
    file.add(menuItem);
    bar.add(file);
    return bar;
  }

  // メニューバーを作る
  public JMenuBar createBar2(JMenu menu, JMenuItem mi, Class cl,
      Toolkit tool, Image img) {
    JMenuBar bar = new JMenuBar();
    JMenu file = new JMenu("ファイル(F)");
    file.setMnemonic('F');
    // オープン
    JMenuItem menuItem = new JMenuItem("ファイルを開く(O)", 'O');
    menuItem.setAccelerator(KeyStroke.getKeyStroke('O', Event.CTRL_MASK));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        load_from();
      }
    });
    file.add(menuItem);
    // 名前をつけて保存
    menuItem = new JMenuItem("名前をつけて保存(A)", 'A');
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        save_as();
      }
    });
    file.add(menuItem);
    file.addSeparator();
    // 終了
    menuItem = new JMenuItem("終了(X)", 'X');
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        finish_event();
      }
    });
    file.add(menuItem);
    bar.add(file);
    // edit
    JMenu edit = new JMenu("編集(E)");
    edit.setMnemonic('E');
    // search
    menuItem = new JMenuItem("検索(F)", 'F');
    menuItem.setAccelerator(KeyStroke.getKeyStroke('F', Event.CTRL_MASK));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        start_search();
      }
    });
    edit.add(menuItem);
    edit.addSeparator();
    // new
    menuItem = new JMenuItem("新しいメモ用紙(K)", 'K');
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        newPaper();
      }
    });
    edit.add(menuItem);
    menuItem = new JMenuItem("テキスト編集(T)", 'T');
    menuItem.addActionListener(new mkPickUp(this, null, new mkTextEditAction()));
    edit.add(menuItem);
    menuItem = new JMenuItem("削除(D)", 'D');
    Image hand = tool.createImage(cl.getResource("images/icon05.gif"));
    menuItem.addActionListener(new mkPickUp(this, hand, new mkDelAction()));
    edit.add(menuItem);
    menuItem = new JMenuItem("移動(M)", 'M');
    menuItem.addActionListener(new mkPickUp(this, null, new mkMoveAction()));
    edit.add(menuItem);
    menuItem = new JMenuItem("属性変更(A)", 'A');
    edit.add(menuItem);
    edit.addSeparator();
    menuItem = new JMenuItem("グループにまとめる(P)", 'P');
    menuItem.addActionListener(new mkRectRubber(this, new mkAddGroupAction()));
    edit.add(menuItem);
    menuItem = new JMenuItem("矢印をひく(L)", 'L');
    menuItem.addActionListener(new mkPickSome(this, null, 2,
        new mkAddArrowAction()));
    edit.add(menuItem);
    menuItem = new JMenuItem("ノートとして保存(R)", 'R');
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        createNote();
      }
    });
    edit.add(menuItem);
    edit.addSeparator();
    // 設定
    menuItem = new JMenuItem("設定");
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        show_config();
      }
    });
    edit.add(menuItem);
    bar.add(edit);
    // 表示
    JMenu disp = new JMenu("表示(V)");
    disp.setMnemonic('V');
    JMenuItem small = new JMenuItem("小さくする(Q)", 'Q');
    small.setAccelerator(KeyStroke.getKeyStroke('Q', Event.CTRL_MASK));
    small.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        sizeSmall();
      }
    });
    disp.add(small);
    disp.addSeparator();
    // 文字の大きさ（フォント変更）
    JMenu disp2sub = new JMenu("文字の大きさ(C)");
    disp2sub.setMnemonic('C');
    ButtonGroup bg1 = new ButtonGroup();
    // The five font radio items map to indices 0 to 4 of FONT_NAME and set_fno.
    javax.swing.JRadioButtonMenuItem[] rb1 = new javax.swing.JRadioButtonMenuItem[5];
    // 最初
    rb1[0] = new JRadioButtonMenuItem(FONT_NAME[0]);
    rb1[0].addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        set_fno(0);
      }
    });
    rb1[0].setMnemonic('0');
    bg1.add(rb1[0]);
    disp2sub.add(rb1[0]);
    rb1[1] = new JRadioButtonMenuItem(FONT_NAME[1]);
    rb1[1].setMnemonic('1');
    rb1[1].addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        set_fno(1);
      }
    });
    bg1.add(rb1[1]);
    disp2sub.add(rb1[1]);
    rb1[2] = new JRadioButtonMenuItem(FONT_NAME[2]);
    rb1[2].addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        set_fno(2);
      }
    });
    rb1[2].setMnemonic('2');
    bg1.add(rb1[2]);
    disp2sub.add(rb1[2]);
    rb1[3] = new JRadioButtonMenuItem(FONT_NAME[3]);
    rb1[3].addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        set_fno(3);
      }
    });
    rb1[3].setMnemonic('3');
    bg1.add(rb1[3]);
    disp2sub.add(rb1[3]);
    rb1[4] = new JRadioButtonMenuItem(FONT_NAME[4]);
    rb1[4].addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        set_fno(4);
      }
    });
    rb1[4].setMnemonic('4');
    bg1.add(rb1[4]);
    disp2sub.add(rb1[4]);
    // Marks the current font, so get_fno must return 0 to 4 or this index fails.
    rb1[get_fno()].setSelected(true);
    disp.add(disp2sub);
    menuItem = new JMenuItem("拡大(E)", 'E');
    menuItem.addActionListener(new mkRectRubber(this, new mkEnlargeAction()));
    disp.add(menuItem);
    menuItem = new JMenuItem("縮小(S)", 'S');
    menuItem.addActionListener(new mkRectRubber(this, new mkShrinkAction()));
    disp.add(menuItem);
    menuItem = new JMenuItem("スクロール(T)", 'T');
    Image hand2 = tool.createImage(cl.getResource("images/icon03.gif"));
    menuItem.addActionListener(new mkScrollAction(this, hand2));
    disp.add(menuItem);
    disp.add(new JMenuItem("再表示", 'T'));
    JMenu disp3sub = new JMenu("LOOK＆FEEL");
    disp3sub.setMnemonic('L');
    ButtonGroup bg2 = new ButtonGroup();
    // Indices 0 to 3 go to mkLookAndFeelAction, and get_gno below must also lie in 0 to 3.
    javax.swing.JRadioButtonMenuItem[] rb2 = new javax.swing.JRadioButtonMenuItem[4];
    // 最初
    rb2[0] = new JRadioButtonMenuItem("Windows風");
    rb2[0].addActionListener(new mkLookAndFeelAction(this, 0));
    rb2[0].setMnemonic('W');
    bg2.add(rb2[0]);
    disp3sub.add(rb2[0]);
    rb2[1] = new JRadioButtonMenuItem("Linux風");
    rb2[1].setMnemonic('L');
    rb2[1].addActionListener(new mkLookAndFeelAction(this, 1));
    bg2.add(rb2[1]);
    disp3sub.add(rb2[1]);
    rb2[2] = new JRadioButtonMenuItem("Java風");
    rb2[2].addActionListener(new mkLookAndFeelAction(this, 2));
    rb2[2].setMnemonic('J');
    bg2.add(rb2[2]);
    disp3sub.add(rb2[2]);
    rb2[3] = new JRadioButtonMenuItem("Unix風");
    rb2[3].addActionListener(new mkLookAndFeelAction(this, 3));
    rb2[3].setMnemonic('U');
    bg2.add(rb2[3]);
    disp3sub.add(rb2[3]);
    rb2[get_gno()].setSelected(true);
    disp.add(disp3sub);
    bar.add(disp);
    JMenu tmenu = new JMenu("ツール(T)");
    tmenu.setMnemonic('T');
    // A check item: record reads its state from the event source, so its listener must stay on a
    // JCheckBoxMenuItem.
    JMenuItem tool1 = new JCheckBoxMenuItem("レコード");
    tool1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        record(ev);
      }
    });
    tmenu.add(tool1);
    tool1 = new JMenuItem("プレイバック");
    // The JAR name is read from the config now, when the bar is built.
    tool1.addActionListener(new mkInvokToolAction("imageflip",
        config().get(PLAYBACK_JAR)));
    tmenu.add(tool1);
    tool1 = new JMenuItem("SVGを出力(G)", 'G');
    tool1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        createSVG();
      }
    });
    tmenu.add(tool1);
    tool1 = new JMenuItem("HTMLを出力(H)", 'H');
    tool1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
      }
    });
    tmenu.add(tool1);
    tool1 = new JMenuItem("TEXTを出力(T)", 'T');
    tool1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        createTEXT();
      }
    });
    tmenu.add(tool1);
    tool1 = new JMenuItem("ThinkingMap");
    tool1.addActionListener(new mkInvokToolAction("thinkingmap",
        config().get(TMAP_JAR)));
    tmenu.add(tool1);
    tool1 = new JMenuItem("CreativeMatrix");
    tool1.addActionListener(new mkInvokToolAction("creativematrix",
        config().get(CMATRIX_JAR)));
    tmenu.add(tool1);
    bar.add(tmenu);
    return bar;
  }

  /**
   * Writes one .txt file per memo into the configured directory, named after the memo's toString;
   * two memos with the same name write to the same file, and the later one wins. An error stops
   * the loop and is shown, and files already written stay.
   */
  public void createTEXT() {
    try {
      for (int i = 0; i < _lmodel.size(); i++) {
        mkPaper pp = (mkPaper) _lmodel.elementAt(i);
        Preferences pref = getPreferences();
        File out = new File(pref.get(mkConfig.DIR_NAME, mkConfig.DEF_DIR_NAME), pp.toString() + ".txt");
        PrintWriter pw = new PrintWriter(new FileWriter(out), true);
        pw.print(pp.get_text());
        pw.close();
      }
    } catch (Exception ex) {
      mkSimpleApplet.showErrDialog(ex);
    }
  }

  /**
   * Accepts only data that carries mkData; the drop point is turned from device to world
   * coordinates so the new memo appears where it was dropped. Errors go to the caller.
   */
  public mkSimpleApplet drop(Transferable t, Point pt) throws Exception {
    mkData data = (mkData) t.getTransferData(new DataFlavor(mkData.class,
        "Data"));
    mkPoint pt2 = getScreen().dc2wc(pt.x, pt.y);
    newPaper(data.get_text(), pt2);
    return this;
  }

  /**
   * Popup for the small-mode label; its first two items do the same as the keys v and n in
   * key_press.
   */
  private void create_popup(mkLabel p) {
    // ポップアップを作る
    JPopupMenu popup = new JPopupMenu();
    JMenuItem it = null;
    it = new JMenuItem("クリップボードの内容をメモする");
    it.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        create_paper(Toolkit.getDefaultToolkit().getSystemClipboard());
      }
    });
    popup.add(it);
    it = new JMenuItem("メモを入力");
    it.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        _txd.show();
      }
    });
    popup.add(it);
    it = new JMenuItem("取消");
    popup.add(it);
    // 表示する
    p.setComponentPopupMenu(popup);
  }

  /**
   * When checked, recording starts into the file "memo" in the configured directory, with an
   * interval in seconds from the Preferences key REC_TIME (Preferences.getInt falls back to 60
   * when the value is missing or not a number); when unchecked, record(null, 0) is called.
   */
  public void record(ActionEvent ev) {
    JCheckBoxMenuItem cb = (JCheckBoxMenuItem) ev.getSource();
    if (cb.getState() == true) {
      Preferences pref = getPreferences();
      String dir = pref.get(mkConfig.DIR_NAME, mkConfig.DEF_DIR_NAME);
      int t = pref.getInt(REC_TIME, Integer.parseInt(DEF_REC_TIME));
      getScreen().record(new File(dir, "memo").getPath(), t);
    } else {
      getScreen().record(null, 0);
    }
  }

  /**
   * The output file name comes from the SVG_NAME config line, memo.svg by default.
   */
  public void createSVG() {
    createSVG(config().get(SVG_NAME));
  }

  /**
   * The side widget whose screen tree createNote uses.
   */
  private mkLeftWidget left;
  // components
  private JMenuBar _bar1;
  private mkLabel _lb1;
  /**
   * Large-mode bar, installed by sizeLarge.
   */
  private JMenuBar _bar2;
  private JTextField _tx2;
  private JCheckBox _cb2;
  private JButton _btn2;
  private JPanel _panel2;
  private JList _list2;
  private JScrollPane _spane2;
  /**
   * Replaced whole by load_data, so always read it through this field.
   */
  private DefaultListModel _lmodel; // モデル
}
