/*
 * Builds the thinking-map editor's window: init registers config entries, creates the drawing
 * layers, wires every menu item and toolbar button to an action object, then sets up the screen
 * and clears the map. The left widget created in init holds the subject and outline data.
 * save_data packs the screen's tree and that subject into an mkThinkingMap, and load_data reads
 * one back and restores tree, subject, view and outline. main calls setInitMode before sizing,
 * then start, then init, and shows the frame last, so the whole UI exists before it appears.
 */
package jp.garlevio.ikim.thinkingmap;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.io.File;
import java.io.ObjectInputStream;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import jp.garlevio.ikim.core.mkConfig;
import jp.garlevio.ikim.core.mkData;
import jp.garlevio.ikim.core.mkDelAction;
import jp.garlevio.ikim.core.mkEnlargeAction;
import jp.garlevio.ikim.core.mkFreeHandRubber;
import jp.garlevio.ikim.core.mkInvokToolAction;
import jp.garlevio.ikim.core.mkLayer;
import jp.garlevio.ikim.core.mkLookAndFeelAction;
import jp.garlevio.ikim.core.mkMoveAction;
import jp.garlevio.ikim.core.mkMultiLayer;
import jp.garlevio.ikim.core.mkPickUp;
import jp.garlevio.ikim.core.mkPoint;
import jp.garlevio.ikim.core.mkRectRubber;
import jp.garlevio.ikim.core.mkRegion;
import jp.garlevio.ikim.core.mkScreen;
import jp.garlevio.ikim.core.mkScrollAction;
import jp.garlevio.ikim.core.mkShrinkAction;
import jp.garlevio.ikim.core.mkSimpleApplet;
import jp.garlevio.ikim.core.mkStore;
import jp.garlevio.ikim.core.mkTextEditAction;
import jp.garlevio.ikim.core.mkTree;

/*****************************************************
 *【機能】　アプレットコンポーネント
 *【説明】　アプレットのコンポーネントを制御する
 *
 *****************************************************/
public class mkApplet extends mkSimpleApplet {

    /*****************************************************
     * constant member (config keys and their default values)
     *****************************************************/
    public final static String FILE_NAME = "file_name";
    /**
     * Each key below has a DEF_ counterpart holding its default value; init registers the SVG,
     * HTML, text, record-interval and three JAR keys with _cfg using those defaults.
     */
    public final static String DEF_FILE_NAME = "mymap.ser";

    public final static String LAST_FILE_NAME = "last_file_name";

    public final static String SVG_NAME = "SVGファイル名";        // config key
    public final static String DEF_SVG_NAME ="thinkingmap.svg";   // default value

    public final static String HTML_NAME = "html_name";
    public final static String DEF_HTML_NAME = "thinkingmap.html";

    public final static String TEXT_NAME = "text_name";
    public final static String DEF_TEXT_NAME = "thinkingmap.txt";

    /**
     * The default interval is kept as a string like the other defaults; record() parses it with
     * Integer.parseInt to use as the int fallback for prefs.getInt, so "60" becomes 60 seconds.
     */
    public final static String REC_TIME = "レコード間隔（秒）";
    public final static String DEF_REC_TIME = "60";

    public final static String MEMO_JAR = "Memo(JARファイル)";
    public final static String DEF_MEMO_JAR = "mikimemo10.jar";

    public final static String CMATRIX_JAR = "Matrix(JARファイル)";
    public final static String DEF_CMATRIX_JAR = "mikicreativematrix10.jar";

    public final static String PLAYBACK_JAR = "プレイバック(JARファイル)";
    public final static String DEF_PLAYBACK_JAR = "mikiimageflip10.jar";

    /**
     * Layer ids used by set_layer: init's drawing layer adds all three, while createMoveLayer adds
     * only NODE and RELATION.
     */
    public final static int NODE = 1;
    public final static int RELATION = 3;
    public final static int SUBJECT = 2;

    /**
     * _panel holds the toolbar and is resized in resize_event. left is created in init, and renew,
     * createHTML, createTEXT, load_data, save_data and drop all dereference it, so they need init
     * to have run first.
     */
    private JPanel _panel;
    private mkLeftWidget left;


    //アプリケーションのエントリーポイント
    public static void main(String[] args) {
        // Standalone launch: the applet is placed in the frame's center, and the frame is sized
        // again after pack because pack recomputes its size from preferred sizes, so the second
        // setSize restores 920x700.
        JFrame frame = new JFrame(TITLE);
        mkApplet applet = new mkApplet();

        applet.setInitMode(args);
        applet.setSize(920, 700);

        frame.setLocationByPlatform(true);
        frame.getContentPane().add("Center", applet);

        frame.pack();
        frame.setSize(920, 700);
        applet.start();
        applet.init();
        frame.setVisible(true);
    }


    final static String TITLE = "Example ThinkingMap Ver 2.0 copyright(c) 2003-2006 Example Author";

    public mkLeftWidget getLeftWidget() {
        return left;
    }

    public mkOutlineDialog getOutlineDialog() {
        // Delegates to the left widget, so it depends on init having created left.
        return left.getOutlineDialog();
    }

    @Override
    public void init() {
        // The base-class init runs before any of this class's config lines, layers or widgets are
        // added.
        super.init();

        // Each add_line registers a key with its default value, a null third argument and the
        // PLAIN type; later config().get calls in this method read these values.
        _cfg.add_line(SVG_NAME, DEF_SVG_NAME, null, mkConfig.TYPE.PLAIN);
        _cfg.add_line(HTML_NAME, DEF_HTML_NAME, null, mkConfig.TYPE.PLAIN);
        _cfg.add_line(TEXT_NAME, DEF_TEXT_NAME, null, mkConfig.TYPE.PLAIN);
        _cfg.add_line(REC_TIME, DEF_REC_TIME, null, mkConfig.TYPE.PLAIN);
        _cfg.add_line(MEMO_JAR, DEF_MEMO_JAR, null, mkConfig.TYPE.PLAIN);
        _cfg.add_line(CMATRIX_JAR, DEF_CMATRIX_JAR, null, mkConfig.TYPE.PLAIN);
        _cfg.add_line(PLAYBACK_JAR, DEF_PLAYBACK_JAR, null, mkConfig.TYPE.PLAIN);

        // The main drawing layer enables node, subject and relation drawing; it is attached to the
        // screen near the end of init.
        mkLayer layer = new mkMultiLayer();
        layer.set_layer(NODE, mkStore.TYPE.ADD);
        layer.set_layer(SUBJECT, mkStore.TYPE.ADD);
        layer.set_layer(RELATION, mkStore.TYPE.ADD);

        // A single move layer is shared by both the move menu item and the move toolbar button.
        mkLayer moveLayer = createMoveLayer();

        // A null layout means children are placed by explicit bounds, which is why _panel gets
        // setBounds here and resize_event resizes the screen and panel by hand.
        getContentPane().setLayout(null);
        //メニューバーを追加する
        JMenuBar menuBar = new JMenuBar();

        JMenu menu = null;
        JMenuItem menuItem = null;

        // cls.getResource resolves relative names like images/icon04.gif against this class's
        // package directory, and toolkit turns those resources into cursor or icon images.
        Class cls = this.getClass();
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        


        //★★★ファイルメニューの設定★★★
        menu = new JMenu("ファイル(F)");
        menu.setMnemonic('F');

        //新規作成
        menuItem = new JMenuItem("新規作成(N)", 'N');
        menuItem.setAccelerator(KeyStroke.getKeyStroke('N', InputEvent.CTRL_MASK));
        //ファイルメニューの動作に対する処理の追加
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                // Starts a new map by clearing the left widget's data.
                renew();
            }
        });
        menu.add(menuItem);


        //ファイルを開く
        menuItem = new JMenuItem("ファイルを開く(O)", 'O');
        menuItem.setAccelerator(KeyStroke.getKeyStroke('O', InputEvent.CTRL_MASK));
        //ファイルメニューの動作に対する処理の追加
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                load_from();
            }
        });
        menu.add(menuItem);

        //ファイルに保存
        menuItem = new JMenuItem("ファイルに保存(S)", 'S');
        menuItem.setAccelerator(KeyStroke.getKeyStroke('S', InputEvent.CTRL_MASK));
        //ファイルメニューの動作に対する処理の追加
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                save();
            }
        });
        menu.add(menuItem);


        //名前をつけて保存
        menuItem = new JMenuItem("名前をつけて保存(A)", 'A');
        //ファイルメニューの動作に対する処理の追加
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                save_as();
            }
        });
        menu.add(menuItem);


        //セパレータ
        menu.addSeparator();

        //終了
        menuItem = new JMenuItem("終了(X)", 'X');
        //ファイルメニューのクローズ動作に対する処理の追加
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                // Qualified with mkApplet.this because a bare this inside the anonymous listener
                // would refer to the listener.
                mkApplet.this.finish_event();
            }
        });
        menu.add(menuItem);


        menuBar.add(menu);

        //★★★編集メニューの設定★★★
        menu = new JMenu("編集(E)");
        menu.setMnemonic('E');

        //検索
        menuItem = new JMenuItem("検索(F)", 'F');
        menu.add(menuItem);

        //セパレータ
        menu.addSeparator();

        menuItem = new JMenuItem("新しい考えの追加(K)", 'K');
        // The add-node menu item and the toolbar add button each get their own mkFreeHandRubber
        // with icon04 and a fresh mkAddNodeAction.
        Image img = toolkit.createImage(cls.getResource("images/icon04.gif"));
        menuItem.addActionListener(new mkFreeHandRubber(this, img, new mkAddNodeAction()));

        menu.add(menuItem);

        menuItem = new JMenuItem("テキスト編集(T)", 'T');
        // Text editing goes through mkPickUp with no cursor image; delete passes icon05 as its
        // image.
        menuItem.addActionListener(new mkPickUp(this, null, new mkTextEditAction()));
        menu.add(menuItem);

        menuItem = new JMenuItem("関係付け(R)", 'R');
        menuItem.addActionListener(new mkAddRelationAction(this));
        menu.add(menuItem);

        menuItem = new JMenuItem("削除(D)", 'D');
        img = toolkit.createImage(cls.getResource("images/icon05.gif"));
        menuItem.addActionListener(new mkPickUp(this, img, new mkDelAction()));
        menu.add(menuItem);


        menuItem = new JMenuItem("移動(M)", 'M');
        // Move uses the shared moveLayer built by createMoveLayer.
        menuItem.addActionListener(new mkPickUp(this, null, new mkMoveAction(moveLayer)));
        menu.add(menuItem);

        //属性変更
        menuItem = new JMenuItem("属性変更(A)", 'A');
        menuItem.addActionListener(new mkAttribAction(this));
        menu.add(menuItem);

        //セパレータ
        menu.addSeparator();

        //設定追加 
        menuItem = new JMenuItem("設定");
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                show_config();
            }
        });

        menu.add(menuItem);

        menuBar.add(menu);

        //★★★表示メニューの設定★★★
        menu = new JMenu("表示(V)");
        menu.setMnemonic('V');


        //文字の大きさ
        //--------------------
        //サブメニューの追加
        JMenu ssb;
        ssb = new JMenu("文字の大きさ(C)");
        ssb.setMnemonic('C');
        ButtonGroup bgrp = new ButtonGroup();

        // Five radio items whose indices match both FONT_NAME and the set_fno argument; the
        // ButtonGroup keeps only one selected at a time.
        JRadioButtonMenuItem[] fno = new JRadioButtonMenuItem[5];

        fno[0] = new JRadioButtonMenuItem(FONT_NAME[0]);
        fno[0].addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                set_fno(0);
            }
        });
        fno[0].setMnemonic('0');
        bgrp.add(fno[0]);
        ssb.add(fno[0]);

        fno[1] = new JRadioButtonMenuItem(FONT_NAME[1]);
        fno[1].setMnemonic('1');
        fno[1].addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                set_fno(1);
            }
        });
        bgrp.add(fno[1]);
        ssb.add(fno[1]);

        fno[2] = new JRadioButtonMenuItem(FONT_NAME[2]);
        fno[2].addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                set_fno(2);
            }
        });
        fno[2].setMnemonic('2');
        bgrp.add(fno[2]);
        ssb.add(fno[2]);

        fno[3] = new JRadioButtonMenuItem(FONT_NAME[3]);
        fno[3].addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                set_fno(3);
            }
        });
        fno[3].setMnemonic('3');
        bgrp.add(fno[3]);
        ssb.add(fno[3]);

        fno[4] = new JRadioButtonMenuItem(FONT_NAME[4]);
        fno[4].addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                set_fno(4);
            }
        });
        fno[4].setMnemonic('4');
        bgrp.add(fno[4]);
        ssb.add(fno[4]);

        // Preselects the current font index; get_fno must return 0 to 4 or this array access
        // throws.
        fno[get_fno()].setSelected(true);
        menu.add(ssb);

        //拡大
        menuItem = new JMenuItem("拡大(E)", 'E');
        // Enlarge and shrink both use mkRectRubber and differ only in the action they wrap.
        menuItem.addActionListener(new mkRectRubber(this, new mkEnlargeAction()));
        menu.add(menuItem);

        //縮小
        menuItem = new JMenuItem("縮小(S)", 'S');
        menuItem.addActionListener(new mkRectRubber(this, new mkShrinkAction()));
        menu.add(menuItem);


        //スクロール
        menuItem = new JMenuItem("スクロール(T)", 'T');
        img = toolkit.createImage(cls.getResource("images/icon03.gif"));
        menuItem.addActionListener(new mkScrollAction(this, img));
        menu.add(menuItem);

        //再表示
        menuItem = new JMenuItem("再表示", 'T');
        menuItem.addActionListener(new mkRefleshAction(this));
        menu.add(menuItem);

        //Look And Feel
        //--------------------
        //サブメニューの追加
        ssb = new JMenu("LOOK＆FEEL");
        ssb.setMnemonic('L');
        bgrp = new ButtonGroup();

        // Indices 0 to 3 are passed to mkLookAndFeelAction, and get_gno selects the matching radio
        // item below, so it must stay within that range.
        JRadioButtonMenuItem[] gid = new JRadioButtonMenuItem[4];

        gid[0] = new JRadioButtonMenuItem("Windows風");
        gid[0].addActionListener(new mkLookAndFeelAction(this, 0));
        gid[0].setMnemonic('W');
        bgrp.add(gid[0]);
        ssb.add(gid[0]);

        gid[1] = new JRadioButtonMenuItem("Linux風");
        gid[1].setMnemonic('L');
        gid[1].addActionListener(new mkLookAndFeelAction(this, 1));
        bgrp.add(gid[1]);
        ssb.add(gid[1]);

        gid[2] = new JRadioButtonMenuItem("Java風");
        gid[2].addActionListener(new mkLookAndFeelAction(this, 2));
        gid[2].setMnemonic('J');
        bgrp.add(gid[2]);
        ssb.add(gid[2]);

        gid[3] = new JRadioButtonMenuItem("Unix風");
        gid[3].addActionListener(new mkLookAndFeelAction(this, 3));
        gid[3].setMnemonic('U');
        bgrp.add(gid[3]);
        ssb.add(gid[3]);

        gid[get_gno()].setSelected(true);
        menu.add(ssb);


        menuBar.add(menu);

        //★★★ツールメニューの設定★★★
        menu = new JMenu("ツール(T)");
        menu.setMnemonic('T');

        //レコード
        menuItem = new JCheckBoxMenuItem("レコード");
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                record(e);
            }
        });
        menu.add(menuItem);

        //プレイバック
        menuItem = new JMenuItem("プレイバック");
        // The JAR name is read from config when the menu is built and passed to the action at
        // construction.
        menuItem.addActionListener(new mkInvokToolAction("imageflip", config().get(PLAYBACK_JAR)) );
        menu.add(menuItem);

        //SVG
        menuItem = new JMenuItem("SVGを出力(G)", 'G');
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                createSVG();
            }
        });
        menu.add(menuItem);

        //HTML
        menuItem = new JMenuItem("HTMLを出力(H)", 'H');
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                createHTML();
            }
        });
        menu.add(menuItem);

        //TEXT
        menuItem = new JMenuItem("TEXTを出力(T)", 'T');
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                createTEXT();
            }
        });
        menu.add(menuItem);


        //Outline
        menuItem = new JMenuItem("アウトラインを表示(O)", 'O');
        menuItem.addActionListener(new mkOutlineAction(this));
        // The accelerator is Ctrl+L while the mnemonic is O.
        menuItem.setAccelerator(KeyStroke.getKeyStroke('L', InputEvent.CTRL_MASK));
        menu.add(menuItem);

        //Memo
        menuItem = new JMenuItem("Memo(M)", 'M');
        //メモツール呼びだし
        menuItem.addActionListener(new mkInvokToolAction("memo", config().get(MEMO_JAR)));
        menu.add(menuItem);

        //Matrix
        menuItem = new JMenuItem("CreativeMatrix(C)", 'C');
        //クリエイティブマトリクス呼びだし
        menuItem.addActionListener(new mkInvokToolAction("creativematrix", config().get(CMATRIX_JAR)));
        menu.add(menuItem);


        menuBar.add(menu);
        setJMenuBar(menuBar);

        //ツールバーの追加
        JToolBar toolBar = new JToolBar();

        //新しい考えの追加ボタン
        JButton button04;
        // Toolbar buttons repeat the edit and view menu actions, each with its own action instance
        // but the same cursor images.
        button04  = new JButton(new ImageIcon(cls.getResource("images/ti04.gif")));
        img = toolkit.createImage(cls.getResource("images/icon04.gif"));
        button04.addActionListener(new mkFreeHandRubber(this, img, new mkAddNodeAction()));
        button04.setToolTipText("新しい考えの追加");
        button04.setBackground(Color.white);

        toolBar.add(button04);

        //テキスト編集ボタン
        JButton button06 = new JButton(new ImageIcon(cls.getResource("images/ti06.gif")));
        button06.addActionListener(new mkPickUp(this, null, new mkTextEditAction()));
        button06.setToolTipText("テキストの編集");
        button06.setBackground(Color.white);
        toolBar.add(button06);

        //関係付けボタン
        JButton button05 = new JButton(new ImageIcon(cls.getResource("images/ti05.gif")));
        button05.addActionListener(new mkAddRelationAction(this));
        button05.setBackground(Color.white);
        button05.setToolTipText("関係付け");
        toolBar.add(button05);

        //削除ボタン
        JButton button08 = new JButton(new ImageIcon(cls.getResource("images/ti08.gif")));
        img = toolkit.createImage(cls.getResource("images/icon05.gif"));
        button08.addActionListener(new mkPickUp(this, img, new mkDelAction()));
        button08.setBackground(Color.white);
        button08.setToolTipText("削除");
        toolBar.add(button08);

        //移動ボタン
        JButton button07 = new JButton(new ImageIcon(cls.getResource("images/ti07.gif")));
        button07.addActionListener(new mkPickUp(this, null, new mkMoveAction(moveLayer)));
        button07.setBackground(Color.white);
        button07.setToolTipText("移動");
        toolBar.add(button07);

        //属性ボタン
        JButton button09 = new JButton(new ImageIcon(cls.getResource("images/ti09.gif")));
        button09.addActionListener(new mkAttribAction(this));
        button09.setBackground(Color.white);
        button09.setToolTipText("属性");
        toolBar.add(button09);

        //セパレータ
        toolBar.addSeparator();

        //拡大ボタン
        JButton button01 = new JButton(new ImageIcon(cls.getResource("images/ti01.gif")));
        button01.addActionListener(new mkRectRubber(this, new mkEnlargeAction()));
        button01.setBackground(Color.white);
        button01.setToolTipText("拡大");
        toolBar.add(button01);

        //縮小ボタン
        JButton button02 = new JButton(new ImageIcon(cls.getResource("images/ti02.gif")));
        button02.addActionListener(new mkRectRubber(this, new mkShrinkAction()));
        button02.setBackground(Color.white);
        button02.setToolTipText("縮小");
        toolBar.add(button02);

        //スクロールボタン
        JButton button03 = new JButton(new ImageIcon(cls.getResource("images/ti03.gif")));
        img = toolkit.createImage(cls.getResource("images/icon03.gif"));
        button03.addActionListener(new mkScrollAction(this, img));
        button03.setBackground(Color.white);
        button03.setToolTipText("スクロール");
        toolBar.add(button03);

        // The toolbar panel sits at the top, 905 by 50 pixels; resize_event later sets its width
        // to the applet width.
        _panel = new JPanel(new BorderLayout());
        _panel.setBounds(0, 0, 905, 50);
        _panel.add("North", toolBar);

        getContentPane().add(_panel);

        left = new mkLeftWidget();
        // left.create(this) returns the component that is added to the content pane.
        getContentPane().add(left.create(this));

        // The screen gets the current font index and the drawing layer, then setup and renew
        // prepare an empty map.
        getScreen().set_font(get_fno()).setLayer(layer);

        // 新しいマップで始める
        getScreen().setup();
        renew();
    }



    public void createSVG() {
        // Delegates to the overload that takes a file name, using the configured SVG file name.
        createSVG(config().get(SVG_NAME));
    }

    public void createHTML() {
        try {
            // Any exception from the export is reported in an error dialog rather than propagated.
            left.createHTML();
        } catch (Exception ex) {
            showErrDialog(ex);
        }
    }

    public void record(ActionEvent e) {

        // Checked starts recording and unchecked stops it.
        boolean btn = ((JCheckBoxMenuItem)e.getSource() ).getState();
        if(btn) {

            Preferences prefs = getPreferences();
            //記録場所の設定
            String directory = prefs.get(mkConfig.DIR_NAME, mkConfig.DEF_DIR_NAME);
            int interval = prefs.getInt(REC_TIME,Integer.parseInt(DEF_REC_TIME));
            // The record base path is the directory joined with "thiningmap", for example
            // directory /tmp gives /tmp/thiningmap.
            getScreen().record(new File(directory, "thiningmap").getPath(), interval);
        } else {
            // A null path and a zero interval are what is passed to stop recording.
            getScreen().record(null, 0);
        }
    }                       

    public void createTEXT() {
        try {
            left.createTEXT();
        } catch (Exception ex) {
            showErrDialog(ex);
        }
    }

    public void renew() {
        // Only the left widget is cleared here; the screen's tree is not touched by this method.
        left.clear();
    }

    /**
     * Restores a saved map: reads one mkThinkingMap, installs its tree in the screen and its
     * subject in the left widget, fits the view, rebuilds the outline dialog and repaints. Any
     * exception, from a bad cast to an I/O error, is shown in a dialog, and this is returned
     * either way.
     */
    protected mkSimpleApplet load_data(ObjectInputStream in) {
        try{
            //初期化処理
            mkThinkingMap ds=(mkThinkingMap)in.readObject();
            mkTree tree = ds.getTree();
            mkScreen sc=getScreen();
            sc.set_tree(tree);

            mkSubjectData sbj=ds.getSubject();
            left.setSubject(sbj);

            // The view is set to the tree's bounding box so the whole loaded map is visible; auto
            // redraw is enabled before set_view.
            mkRegion rgn = tree.get_bbox();
            sc.set_auto_redraw(true);
            sc.set_view(rgn.get_sx(), rgn.get_sy(), rgn.get_ex(), rgn.get_ey());

            // The outline dialog is rebuilt from the loaded subject's node, so it must come after
            // setSubject.
            left.initOutlineDialog(this, sbj.getNode());
            sc.repaint();
        }catch(Exception ex){
        	showErrDialog(ex);
        }
        return this;
    }

    protected Object save_data() {
        // Saves the screen's tree and the left widget's subject together in one mkThinkingMap, the
        // same object load_data reads back.
        return new mkThinkingMap(getScreen().get_tree(), left.getSubject());
    }



    public void resize_event() {

        Dimension size = getSize();
        setSize(size.width, size.height);

        // The screen is kept 5 pixels smaller in each direction, so a 920x700 applet gives a
        // 915x695 screen, while the toolbar panel stays 50 high.
        getScreen().setSize(size.width - 5, size.height - 5);
        _panel.setSize(size.width, 50);
    }

    // for application
    public void finish_event() {
        // _sal is flushed before closing. In tool mode only the frame is disposed; otherwise the
        // JVM exits.
        _sal.flush();

        if (_tool_mode) {
            getFrame().dispose();
        } else {
            System.exit(0);
        }
    }

    
    /**
     * Handles a drop: reads the dragged mkData, converts the drop point from device to world
     * coordinates, creates a shape there and adds a node with the data's text, then redraws.
     * Exceptions from getTransferData, such as an unsupported flavor, propagate to the caller.
     */
    public mkSimpleApplet drop(Transferable t, Point p)
            throws Exception {

        DataFlavor dataFlavor;
        mkData data;

        // DataFlavor built from a class and a display name uses the Java serialized-object MIME
        // type for mkData.
        dataFlavor = new DataFlavor(mkData.class, "Data");

        data = (mkData) t.getTransferData(dataFlavor);

        // dc2wc maps the drop's pixel position to map coordinates so the node lands where it was
        // dropped at the current zoom and scroll.
        mkPoint cd = getScreen().dc2wc(p.x, p.y);

        new mkAddNodeAction().action(this,
                left.createShape(cd),
                data.get_text());

        getScreen().redraw();

        return this;

    }
    
    /**
     * Builds the layer used by move actions: set to ENABLE mode with only NODE and RELATION added,
     * so SUBJECT is left out.
     */
    public mkLayer createMoveLayer()
    {
        mkLayer layer = new mkLayer();
        layer.setMode(mkStore.MODE.ENABLE);
        layer.set_layer(NODE,mkStore.TYPE.ADD);
        layer.set_layer(RELATION,mkStore.TYPE.ADD);
        return layer;
    }
    
}
