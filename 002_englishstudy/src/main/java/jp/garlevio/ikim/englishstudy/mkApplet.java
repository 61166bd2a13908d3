/*
 * Builds and runs the main window of a card study program. main creates the frame and stores the
 * user preference node for this package in a static field. It adds one applet as the frame's first
 * content component and calls init, which builds the menus, the left and right widgets and 26
 * letter buttons, all placed by absolute bounds. Dialogs and actions reach the widgets, the
 * settings dialog and the preference keys declared here through the applet. With auto-save on,
 * init loads the last used file, and save_exit writes the cards back to it; save_exit runs from
 * the Exit item and when the window is closed.
 */
package jp.garlevio.ikim.englishstudy;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;


public class mkApplet extends JApplet {

  /**
   * Shared by every instance and holds the keys declared below.
   */
  private static Preferences userPrefs;
  
  /**
   * Each key below pairs with a DEF_ default that callers pass as the fallback to Preferences.get,
   * so an empty node still yields usable values.
   */
  public final static String STYLESHEET_NAME = "stylesheet_name";
  public final static String DEF_STYLESHEET_NAME = "style01.xsl";
  public final static String INDEX_STYLESHEET_NAME = "index_stylesheet_name";
  public final static String DEF_INDEX_STYLESHEET_NAME = "idxstyle01.xsl";
  public final static String FILEPREFIX_NAME = "fileprefix_name";
  public final static String DEF_FILEPREFIX_NAME = "p";
  public final static String FILE_NAME = "file_name";
  public final static String DEF_FILE_NAME = "english_card.ser";
  public final static String AUTO_SAVE = "save_mode";
  public final static boolean DEF_AUTO_SAVE = true;
  /**
   * Has no default constant: loaders fall back to FILE_NAME, and savers treat the string NOP as no
   * file recorded yet.
   */
  public final static String LAST_FILE_NAME = "last_file_name";
  public final static String HOME_URL = "home_url";
  public final static String DEF_HOME_URL = "http://home.example/~user/";
  public final static String HOME_TITLE = "home_title";
  public final static String DEF_HOME_TITLE = "My English Study";
  
  final static String tl = 
    "Example English Study Ver 1.0 copyright(c) 2004 Taro Yamada";


  /**
   * Set only in main, so getFrame returns null unless the program started there; the file dialogs
   * use it as their owner.
   */
  private static JFrame _frame;

  private mkLeftWidget left;
  private mkRightWidget right;

  private mkDialog dialog;
  private static mkErrDialog errdialog;

  public static JFrame getFrame( ) {
    return _frame;
  }

  public static void main(String[] args) {
    _frame = new JFrame(
      "Example English Study Ver 1.0 " + 
      "copyright(c) 2004 Taro Yamada"
    );

    _frame.addWindowListener(
      new WindowAdapter(){
        // Closing the window saves as the Exit menu item does, then exits.
        public void windowClosing(WindowEvent e) {
          ((mkApplet)_frame.getContentPane().getComponent(0)).save_exit();
          System.exit(0);
        }
      }
    );

    mkApplet applet = new mkApplet();

    // Must be set before init, because the settings dialog constructor and the auto-load both read
    // this node.
    userPrefs = Preferences.userNodeForPackage(mkApplet.class);

    applet.setSize(920,470);

    _frame.getContentPane().add("Center",applet);

    _frame.pack();
    
    // Resets the size after pack, which sizes the frame from preferred sizes, so the window opens
    // at 920 by 470 like the applet.
    _frame.setSize(920,470);
    applet.start();
    applet.init();

    _frame.setVisible(true);
  }


  public mkLeftWidget getLeftWidget() { return left; }
  public mkRightWidget getRightWidget() { return right; }

  /**
   * Works only after init has created errdialog; that dialog is modal, so this call blocks until
   * the user presses OK.
   */
  public static void showErrDialog(Exception e) { 
    errdialog.show(e); 
  }

  public mkDialog getDialog() { return dialog; }
  public Preferences getPreferences() { return userPrefs; }


  public void init() {
    // Stays 0 if the look-and-feel setup throws, which selects the first radio item; any returned
    // value is used directly as an index into the four-entry rbmi.
    int lnf = 0;
    try {
      lnf = mkLookAndFeelAction.init(this);
    } catch(Exception e) {
    }

    // With no layout manager, every child must carry its own bounds, as the letter buttons below
    // do.
    getContentPane().setLayout(null);

    JMenuBar mb = new JMenuBar();

    JMenu  menu = null;
    JMenuItem menuitem = null;

    // Ctrl+O opens a file, Ctrl+S saves to the last file without a dialog, and the A item saves
    // under a chosen name.
    menu = new JMenu("ファイル(F)");
    menu.setMnemonic(KeyEvent.VK_F);
    menuitem = new JMenuItem("新規作成(N)",KeyEvent.VK_N);
    menuitem.setAccelerator(
        KeyStroke.getKeyStroke(KeyEvent.VK_N,
            java.awt.Event.CTRL_MASK));
    menu.add(menuitem);
    menuitem = new JMenuItem("ファイルを開く(O)",KeyEvent.VK_O);
    menuitem.setAccelerator(
        KeyStroke.getKeyStroke(KeyEvent.VK_O,
          java.awt.Event.CTRL_MASK));
    menuitem.addActionListener(new mkFileLoadAction(this));
    menu.add(menuitem);
    menuitem = new JMenuItem("ファイルに保存(S)",KeyEvent.VK_S);
    menuitem.setAccelerator(
        KeyStroke.getKeyStroke(KeyEvent.VK_S,
          java.awt.Event.CTRL_MASK));
    menuitem.addActionListener(new mkFileSaveNoDialogAction(this));
    menu.add(menuitem);
    menuitem = new JMenuItem("名前をつけて保存(A)",KeyEvent.VK_A);
    menuitem.addActionListener(new mkFileSaveAction(this));
    menu.add(menuitem);
    menu.addSeparator();
    menuitem = new JMenuItem("終了(X)", KeyEvent.VK_X);
    menuitem.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        save_exit();
        System.exit(0);
      }});
    menu.add(menuitem);
    mb.add(menu);

    menu = new JMenu("編集(E)");
    menu.setMnemonic(KeyEvent.VK_E);
    menuitem = new JMenuItem("検索(F)",KeyEvent.VK_F);
    menuitem.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e) {
          startSearch();
        }});
    menuitem.setAccelerator(
        KeyStroke.getKeyStroke(KeyEvent.VK_F,
          java.awt.Event.CTRL_MASK));
    menu.add(menuitem);
    menu.addSeparator();
    menuitem = new JMenuItem("HTMLに出力",KeyEvent.VK_H);
    menuitem.setAccelerator(
        KeyStroke.getKeyStroke(KeyEvent.VK_H,
          java.awt.Event.CTRL_MASK));
    menu.add(menuitem);
    menuitem = new JMenuItem("XMLに出力",KeyEvent.VK_X);
    menu.add(menuitem);
    menu.addSeparator();
    menuitem = new JMenuItem("設定(C)",KeyEvent.VK_C);
    menuitem.addActionListener(new mkControlDialogAction(this));
    menu.add(menuitem);
    mb.add(menu);
 
    menu = new JMenu("表示(V)");
    menu.setMnemonic(KeyEvent.VK_V);
    menuitem = new JMenuItem("文字の大きさ(F)",KeyEvent.VK_F);
    menu.add(menuitem);

    JMenu lafm = new JMenu("LOOK＆FEEL");
    lafm.setMnemonic(KeyEvent.VK_L);
    ButtonGroup bg = new ButtonGroup();
    // Each item's array position equals the index given to its mkLookAndFeelAction, and rbmi[lnf]
    // marks the one reported by init; the ButtonGroup keeps a single item selected.
    JRadioButtonMenuItem[] rbmi = {
      new JRadioButtonMenuItem("Windows風"),
      new JRadioButtonMenuItem("Linux風"),
      new JRadioButtonMenuItem("Java風"),
      new JRadioButtonMenuItem("Unix風"),
    };

    rbmi[0].addActionListener(new mkLookAndFeelAction(this,0));
    rbmi[0].setMnemonic(KeyEvent.VK_W);
    bg.add(rbmi[0]);
    lafm.add(rbmi[0]);
    
    rbmi[1].setMnemonic(KeyEvent.VK_L);
    rbmi[1].addActionListener(new mkLookAndFeelAction(this, 1));
    bg.add(rbmi[1]);
    lafm.add(rbmi[1]);
    
    rbmi[2].addActionListener(new mkLookAndFeelAction(this,2));
    rbmi[2].setMnemonic(KeyEvent.VK_J);
    bg.add(rbmi[2]);
    lafm.add(rbmi[2]);
    
            
    rbmi[3].addActionListener(new mkLookAndFeelAction(this,3));
    rbmi[3].setMnemonic(KeyEvent.VK_U);
    bg.add(rbmi[3]);
    lafm.add(rbmi[3]);
            
    rbmi[lnf].setSelected(true);
    
    menu.add(lafm);


    mb.add(menu);
 
    setJMenuBar(mb);


    left = new mkLeftWidget();
    getContentPane().add(left.create(this));

    char alphabet;
    // 0x41 is 'A'; the loop increments it so the buttons read A through Z.
    alphabet = 0x41;

    Font f = new Font("Monospaced",Font.PLAIN,12);

    // Buttons are 32 wide and rows 30 apart. The loop's pX += 32 still runs after the reset at i
    // == 12, so row one spans x 305 to 689, and row two runs from N at 337 to Z at 721, at y 40.
    int pX = 305;
    int pY = 10;
    
    String cArray[] = new String[26];

    // one button per letter A-Z, in two rows of 13
    for(int i=0; i<26; i++,alphabet++,pX += 32) {
      cArray[i] = Character.toString(alphabet);

      JButton ib = new JButton(cArray[i]);
      ib.setBounds(pX, pY, 32, 25);
      ib.setMargin(new Insets(1,1,1,1)); 
      
      ActionListener al = new mkNewAction(this);
      ib.addActionListener(al);
      ib.setFont(f);

      
      getContentPane().add(ib);

      if (i == 12) {
          pX = 305;
          pY += 30;
      }
    }

    right = new mkRightWidget();
    getContentPane().add(right.create(this));
    
    // Built after the widgets; the settings dialog reads AUTO_SAVE from preferences while it is
    // being constructed.
    dialog = new mkDialog(this, _frame,"設定");
    errdialog = new mkErrDialog(this, new Frame(), "エラーメッセージ");

    Preferences p = getPreferences();
    // The file tried is LAST_FILE_NAME, else FILE_NAME, else english_card.ser, which resolves
    // against the working directory.
    if(p.getBoolean(AUTO_SAVE, DEF_AUTO_SAVE)) {
      String s;
      s = p.get(LAST_FILE_NAME, p.get(FILE_NAME, DEF_FILE_NAME));
      File f2 = new File(s);
      // A missing file is passed over. A file that fails to load is reported and is no longer the
      // last file, so the exit auto-save does not write the empty cards over it.
      try {
        left.loadFile(f2.getAbsolutePath());
      } catch(Exception e) {
        if(f2.exists()) {
          showErrDialog(e);
          p.remove(LAST_FILE_NAME);
        }
      }
    }
  }

  public void startSearch() {
    left.startSearch();
  }

  public void save_exit() {
    Preferences p = getPreferences();
    if(p.getBoolean(AUTO_SAVE, DEF_AUTO_SAVE)) {
      // NOP means no file has been recorded, or a failed load removed it, so nothing is written. A
      // failed save is reported, and both callers still exit once the modal error dialog closes.
      String s = p.get(LAST_FILE_NAME, "NOP");
      if(s.equals("NOP")) return;
      try {
        left.saveFile(s);
      } catch(Exception e) {
        showErrDialog(e);
        return;
      }
    }
  }


}
