/*
 * Settings dialog backed by the application's Preferences. Each add_line call lays out a label, a
 * text field and, for colour or directory entries, a chooser button, then records a ConfigEntry
 * under the label, which doubles as the preference key. show fills every field from the stored
 * value or its default. The register button writes every field back and hides the dialog, and the
 * cancel button only hides it. The colour getters read Preferences directly, so they see saved
 * values, not unsaved edits.
 */
package jp.garlevio.ikim.core;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * This class displays a configuration panel.
 */
public class mkConfig extends JDialog implements java.io.Serializable,ActionListener {
  
  public static final String LINE_COLOR = "線色";
  public static final String DEF_LINE_COLOR = "black" ;
  
  public static final String FILL_COLOR = "塗り潰し色";
  public static final String DEF_FILL_COLOR = "cyan" ;
  
  public static final String TEXT_COLOR = "文字の色";
  public static final String DEF_TEXT_COLOR = "blue" ;
  
  public static final String DIR_NAME = "出力ディレクトリ" ;
  public static final String DEF_DIR_NAME = "./" ;
  
  public static final String NIL = "nil" ;
  
  
  public enum TYPE {COLOR,DIR,FILE,PLAIN} ;
  
  /**
   * Maps each label to its ConfigEntry; the keys are the same strings used as Preferences keys.
   */
  protected Hashtable _hash = new Hashtable() ;
  protected mkSimpleApplet _app ;
  
  private JPanel _panel ;
  private JScrollPane _spane ;
  /**
   * Position where the next add_line row goes; each row moves yp down 35 pixels.
   */
  private int xp ;
  private int yp ;
  
  public class ColorAction implements ActionListener {
    public JTextField tx ;
    
    public ColorAction(JTextField tx){ this.tx = tx ;}
    
    public void actionPerformed(ActionEvent e)
    {
      // A cancelled chooser returns null and leaves the field as it was. Otherwise the field shows
      // the colour as "r,g,b" text and takes it as its background.
      Color cc = JColorChooser.showDialog(_app,"色選択",tx.getBackground()) ;
      if(cc==null) return ;
      tx.setText(mkConfig.Color2String(cc)) ;
      tx.setBackground(cc) ;
    }
  }
  
  public class DirAction implements ActionListener {
    public JTextField tx ;
    
    public DirAction(JTextField tx){ this.tx = tx ;}
    
    public void actionPerformed(ActionEvent e)
    {
      // A save-mode file dialog with a placeholder file name is used to pick a folder. Only its
      // directory part is kept, and when it returns none the field stays unchanged.
      FileDialog fd = new FileDialog(_app.getFrame(),"ファイルを開く") ;
      fd.setMode(FileDialog.SAVE) ;
      fd.setFile("DIRECTORY") ;
      fd.show() ;
      String str = fd.getDirectory() ;
      if(str!=null){
	tx.setText(str) ;
      }
    }
  }
  
  public class ConfigEntry {
    public JTextField tf ;
    public TYPE tp ;
    public String def ;
    
    public ConfigEntry(JTextField tf,TYPE tp,String def)
    {
      this.tf = tf ;
      this.tp = tp ;
      this.def = def ;
    }
  }
  
  public Color getLineColor()
  {
    return String2Color(_app.getPreferences().get(LINE_COLOR,DEF_LINE_COLOR)) ;
  }
  
  public Color getFillColor()
  {
    return String2Color(_app.getPreferences().get(FILL_COLOR,DEF_FILL_COLOR)) ;
  }
  
  public Color getTextColor()
  {
    return String2Color(_app.getPreferences().get(TEXT_COLOR,DEF_TEXT_COLOR)) ;
  }
  
  /** The constructor   */
  public mkConfig(mkSimpleApplet app,Frame parent,String title){
    super(parent,title) ;
    setLocationByPlatform(true);    
    _app = app ;
    
    // With a null layout, every component is placed by explicit bounds.
    getContentPane().setLayout(null) ;
    setSize(new Dimension(600,455)) ;
    
    _panel = new JPanel(null) ;
    _spane = new JScrollPane(_panel) ;
    _spane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS) ;
    _spane.setPreferredSize(new Dimension(600,360)) ;
    _spane.setBounds(0,10,590,350) ;
    
    // The start position must be set before disposition, because add_line places each row at xp,
    // yp.
    set_pos(5,5) ;
    disposition() ;
    JButton button = new JButton("登録") ;
    button.setBounds(100,380,75,35) ;
    button.addActionListener(this) ;
    getContentPane().add(button) ;
    
    button = new JButton("取消") ;
    button.setBounds(350,380,75,35) ;
    button.addActionListener(
			     new ActionListener() {
				 public void actionPerformed(ActionEvent e){
				   hide() ;
				 }
			     }) ;
    getContentPane().add(button) ;
    
    getContentPane().add(_spane) ;
  }
  
  public String get(String str)
  {
    ConfigEntry ent = (ConfigEntry)_hash.get(str) ;
    // The label must have been registered by add_line. The stored value wins, and the entry's
    // default is used only when none is saved.
    return _app.getPreferences().get(str,ent.def) ;
  }
  
  public void show()
  {
    Preferences pf = _app.getPreferences() ;
    Enumeration enm = _hash.keys() ;
    while(enm.hasMoreElements()){
      String key = (String)enm.nextElement() ;
      ConfigEntry ent = (ConfigEntry)_hash.get(key) ;
      String val = pf.get(key,ent.def)	;
      
      if(ent.tp==TYPE.COLOR){
	// Colour entries also show their colour as the field background.
	ent.tf.setBackground(String2Color(val)) ;
      }
      ent.tf.setText(val) ;
    }
    super.show() ;
    
    
  }
  
  public void disposition()
  {
    add_line(LINE_COLOR,DEF_LINE_COLOR,"線色選択",TYPE.COLOR) ;
    add_line(FILL_COLOR,DEF_FILL_COLOR,"塗り潰し色選択",TYPE.COLOR) ;
    add_line(TEXT_COLOR,DEF_TEXT_COLOR,"文字色選択",TYPE.COLOR) ;
    add_line(DIR_NAME,DEF_DIR_NAME,"ディレクトリ選択",TYPE.DIR) ;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    Preferences pf = _app.getPreferences() ;
    
    Enumeration enm = _hash.keys() ;
    while(enm.hasMoreElements()){
      String key = (String)enm.nextElement() ;
      ConfigEntry ent = (ConfigEntry)_hash.get(key) ;
      // Field text is saved as typed; colours are later read back through String2Color.
      pf.put(key,ent.tf.getText()) ;
    }
    
    hide() ;
  }
  
  public static String Color2String(Color c)
  {
    int r = c.getRed() ;
    int g = c.getGreen() ;
    int b = c.getBlue() ;
    
    // e.g. Color(255,128,0) gives "255,128,0", which String2Color parses back.
    return r+","+g+","+b ;
  }
  
  public static Color String2Color(String st)
  {
    // Names are matched case-insensitively, so "Red" gives Color.red. Other text must be three
    // comma-separated integers, and any other number of parts yields black. A non-numeric part
    // makes Integer.parseInt throw NumberFormatException, and a value outside 0 to 255 makes the
    // Color constructor throw IllegalArgumentException.
    String sc = st.toUpperCase() ;
    if (sc.equals("BLACK")){ return Color.black ;}
    else if (sc.equals("BLUE")){ return Color.blue ;}
    else if (sc.equals("CYAN")){ return Color.cyan ;}
    else if (sc.equals("DARK_GRAY")){ return Color.darkGray ;}
    else if (sc.equals("GRAY")){ return Color.gray ;}
    else if (sc.equals("LIGHT_GRAY")){ return Color.lightGray ;}
    else if (sc.equals("MAGENTA")){ return Color.magenta ;}
    else if (sc.equals("ORANGE")){ return Color.orange ;}
    else if (sc.equals("PINK")){ return Color.pink ;}
    else if (sc.equals("RED")){ return Color.red ;}
    else if (sc.equals("WHITE")){ return Color.white ;}
    else if (sc.equals("YELLOW")){ return Color.yellow ;}
    else {
      String[] stx = sc.split(",") ;
      if(stx.length!=3) return Color.black ;
      
      int r = Integer.parseInt(stx[0]) ;
      int g = Integer.parseInt(stx[1]) ;
      int b = Integer.parseInt(stx[2]) ;
      
      return new Color(r,g,b) ;
    }
  }
  
  public void set_pos(int x,int y){
    xp = x ;
    yp = y ;
  }
  
  public JTextField add_line(String label,String deft,String tip,TYPE tp)
  {
    /** パネルが足りなければ縦に広げます */
    Dimension dim = _panel.getSize() ;
    // When the next row would start below the panel's current height, the preferred height grows
    // to yp+40 and revalidate lets the scroll pane pick it up. For example, a panel 100 high at yp
    // 110 is asked for 150.
    if(dim.height < yp) {
      _panel.setPreferredSize(new Dimension(dim.width,yp+40)) ;
      _panel.revalidate() ;	  
    }
    
    JLabel lb = new JLabel(label) ;
    lb.setBounds(xp,yp,120,30) ;
    _panel.add(lb) ;
    
    JTextField tf = new JTextField() ;
    tf.setBounds(xp+130,yp,375,30) ;
    _panel.add(tf) ;
    
    // Icons load from images resolved relative to the application class's package.
    Class cls = _app.getClass() ;
    
    ImageIcon icon ;
    JButton bt ;
    
    if(tp==TYPE.COLOR){
      icon = new ImageIcon(cls.getResource("images/icon01.gif")) ;
      bt = new JButton(icon) ;
      bt.setToolTipText(tip) ;
      bt.setBounds(515,yp,20,30) ;
      bt.addActionListener(new ColorAction(tf)) ;
      _panel.add(bt) ;
    } else if(tp==TYPE.DIR){
      icon = new ImageIcon(cls.getResource("images/icon02.gif")) ;
      bt = new JButton(icon) ;
      bt.setToolTipText(tip) ;
      bt.setBounds(515,yp,20,30) ;
      bt.addActionListener(new DirAction(tf)) ;
      _panel.add(bt) ;
    }
    
    yp += 35 ;
    
    // A repeated label replaces the earlier entry in the table, though its components stay on the
    // panel.
    _hash.put(label, new ConfigEntry(tf,tp,deft)) ;
    return tf ;
  }
}
