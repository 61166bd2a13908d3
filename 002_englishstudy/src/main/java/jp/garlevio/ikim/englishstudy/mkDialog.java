/*
 * Settings dialog for two preferences: the default card file name and the auto-save flag. The
 * check box writes AUTO_SAVE on every change, so that setting takes effect even if the dialog is
 * then cancelled. The file name is stored only when the register button fires actionPerformed.
 * show reloads the text field from preferences each time, so edits dropped by cancel do not
 * reappear. The small icon button fills the field with a path picked in a load-mode file dialog.
 */
package jp.garlevio.ikim.englishstudy;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class mkDialog 
	extends JDialog
	implements Serializable,ActionListener {
	mkApplet _app;
	private JTextField _sname;
	private JCheckBox  _cbox;

	public mkDialog(mkApplet app,Frame frm,String msg) {
		super(frm,msg);
		_app = app;
		getContentPane().setLayout(null);
		setSize (new Dimension(600,455));
		JTextField ifn;
		JButton ib;
		JButton cb;
    
		JPanel jp = new JPanel(null);
		jp.setBounds(0,10,600,455);

		JLabel label = new JLabel ("保存ファイル名");
		label.setBounds(5,5,120,30);
		jp.add(label,null);
    
		ifn = new JTextField();
		ifn.setBounds(135,5,375,30);
		Preferences p = _app.getPreferences();
		jp.add(ifn,null);
    _sname = ifn;

		Class ac = _app.getClass();
		// getResource resolves the image path relative to the applet class's package.
		ImageIcon ii = new ImageIcon(ac.getResource("images/icon02.gif"));
		ib  = new JButton(ii);
		ib.setToolTipText("ファイル選択");
		ib.setBounds(515,5,20,30);
		ActionListener al = new mkFileNameAction(FileDialog.LOAD, _app, ifn, null);
		ib.addActionListener(al);
		jp.add(ib,null);



		JCheckBox cbox;
		cbox = new JCheckBox("自動モード");
		ChangeListener cListener = new ChangeListener() {
			public void stateChanged(ChangeEvent ce) {
				 	JCheckBox cb = (JCheckBox)ce.getSource();
		     	Preferences p = _app.getPreferences();
		     	p.putBoolean(_app.AUTO_SAVE, cb.isSelected()); 
      } 
    };
    
    cbox.addChangeListener(cListener);
		cbox.setBounds(135,40,375,30);

    // Runs after the listener is attached, so when the stored flag is true this fires
    // stateChanged, which writes the same value back.
    boolean bool = p.getBoolean(_app.AUTO_SAVE, _app.DEF_AUTO_SAVE); 
    cbox.setSelected(bool); 

    jp.add(cbox,null);
    _cbox = cbox;


		ib = new JButton("登録");
		ib.setBounds(100,380,75,35);
		ib.addActionListener(this);
    jp.add(ib,null);

		cb = new JButton("取消");
		cb.setBounds(350,380,75,35);
		cb.addActionListener(new mkCancelAction(_app));
		jp.add(cb,null);

		getContentPane().add(jp);
	}

  public void show() {
    Preferences p = _app.getPreferences();
		_sname.setText(p.get(_app.FILE_NAME,_app.DEF_FILE_NAME)); 
		super.show(); 
  }
    
	/**
	 * Stores the field text as FILE_NAME, then hides the dialog; the auto-load falls back to
	 * FILE_NAME, and Save As starts from it.
	 */
	public void actionPerformed(ActionEvent e) {
		_app.getPreferences()
    .put(_app.FILE_NAME, _sname.getText()); 
		hide();
	}
}
