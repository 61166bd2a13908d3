/*
 * Shows a dialog that keeps a list of recent data files in Preferences and loads or saves objects
 * with Java serialization. loadpref fills both the visible list and a stack whose top is the
 * current path, and every successful path lookup in load_file or save_file moves that path to the
 * top. load_from and save_as set the mode and show the dialog; the confirm or file-chooser button
 * hands a path to action, which calls the app's load_data or save_data by mode. flush writes up to
 * MAX_NUM entries back, most recent first.
 */
package jp.garlevio.ikim.core;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Stack;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

@SuppressWarnings("serial")
public class mkSaveAndLoad extends JDialog implements Serializable, ActionListener {

	/**
	 * Supplies the Preferences node, load_data, save_data and the error dialog.
	 */
	mkSimpleApplet _app;
	private JList _list;
	/**
	 * Top of the stack is the current path; each path appears once because every use removes it
	 * before pushing.
	 */
	private Stack<String> _stack;

	private enum MODE { LOAD, SAVE };
	/**
	 * Set only by load_from and save_as; any value other than LOAD takes the save branch in
	 * action.
	 */
	private MODE _mode;
	
	public static final int MAX_NUM = 8;

	public static final String SAVE_FILE_NAME="save_file_name";
	public static final String DEF_SAVE_FILE_NAME="mydata.ser";
	public static final String SAVE_NUM="save_file_num";
	
	
	
	public mkSaveAndLoad(mkSimpleApplet app, Frame frame, String tit) {
		super(frame, tit);

		setLocationByPlatform(true);

		_app = app;
		getContentPane().setLayout(null);
		setSize(new Dimension(600, 455));

		JPanel panel = new JPanel(null);
		panel.setBounds(0, 10, 600, 455);

		_list  = new JList();
		// loadpref also builds _stack, which every other method depends on.
		_list.setListData(loadpref(_app.getPreferences()));
		JScrollPane pane = new JScrollPane(_list);
		pane.setBounds(5, 5, 590, 270);
		pane.setVerticalScrollBarPolicy(
								ScrollPaneConstants.
								VERTICAL_SCROLLBAR_ALWAYS);
		pane.setPreferredSize(new Dimension(590, 270));
      pane.setBorder(BorderFactory.createCompoundBorder(
      							BorderFactory.createCompoundBorder(
				                BorderFactory.createTitledBorder("最近のファイル"),
                            BorderFactory.createEmptyBorder(5,5,5,5)),
                       pane.getBorder()));

		panel.add(pane);

		JButton button1 = new JButton("決定");
		button1.setBounds(50, 380, 100, 35);
		button1.addActionListener(this);
		panel.add(button1);

		JButton button2 = new JButton("取消");
		button2.setBounds(200, 380, 100, 35);
		button2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				hide();
			}
		});
		panel.add(button2);


		JButton button3 = new JButton("ファイル選択");
		button3.setBounds(350, 380, 100, 35);
		button3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectWindow(e);
			}
		});
		panel.add(button3);


		getContentPane().add(panel);

   }
   

	protected String[] loadpref(Preferences prefs) {
		String[] ret;
		
		_stack = new Stack<String>();
		// With no stored count this is 0, leaving both the list and the stack empty. With 3
		// entries, ret[2], ret[1], ret[0] are pushed in turn, so peek returns ret[0].
		int num = prefs.getInt(SAVE_NUM, 0);
		ret = new String[num];
		// index 0 is pushed last so the most recent entry ends up on top
		for(int i = num-1 ; i >= 0 ; i--) {
			ret[i] = prefs.get(SAVE_FILE_NAME + i, null);
			_stack.push(ret[i]);
		}
		
		return(ret);
	}

	public void actionPerformed(ActionEvent ev) {
		// With no selection the path is null, so load_data receives null or save_file writes
		// nothing.
		action((String) _list.getSelectedValue());
	}


	public String current_path() {
		String path = null;

		try {
			// peek on an empty stack throws, which is swallowed so that null is returned.
			path = _stack.peek();
		} catch(Exception e) {
		}

		return(path);
	}

	public ObjectInputStream load() throws Exception {
		String path = current_path();

		return(load_file(path));
	}

	public void show() {
		super.show();
	}


	public void load_from() {
		_mode=MODE.LOAD;
		show();
	}

	public ObjectInputStream load_file(String path) throws Exception {
		ObjectInputStream ois = null;

		if(path == null) return(null);

		// Removing first keeps one copy of the path, now on top.
		_stack.remove(path);
		_stack.push(path);
		FileInputStream fis  = new FileInputStream(path);
		// The ObjectInputStream constructor reads the stream header, so a bad file fails here and
		// the file stream is closed; on success the caller owns the returned stream.
		try {
			ois=new ObjectInputStream(new BufferedInputStream(fis));
		} catch(Exception e) {
			fis.close();
			throw e;
		}

		return(ois);
	}


	public void save(Object data){
		String path = null;

		path = current_path();
		// With no history the user picks a file; cancelling gives null, which save_file ignores.
		if(path == null) path = selectWindow();

		try {
			save_file(path, data);
		} catch(Exception e) {
			mkSimpleApplet.showErrDialog(e);
		}
	}

	public void save_as(){
		_mode=MODE.SAVE;
		show();
	}

	public int get_size() {
		int n;
		
		n = _stack.size();

		if(n > MAX_NUM) n = MAX_NUM;

		return(n);
	}

	public void flush() {
		int    num = get_size();
		int      n = 0;

		Preferences prefs = _app.getPreferences();
		
		prefs.putInt(SAVE_NUM, num);
		for(n = 0;n < num;n++) {
			// pop yields the newest first, so key index 0 holds the most recent path. Popped
			// entries leave _stack: with 10 entries, 8 are written and the 2 oldest remain.
			prefs.put(SAVE_FILE_NAME + n, _stack.pop());
		}
	}


	private void action(String path) {
		try {
			if (_mode == MODE.LOAD) {
					_app.load_data(load_file(path));
			} else {
				save_file(path, _app.save_data());
			}
		}
		catch(Exception e){
			mkSimpleApplet.showErrDialog(e);
		}
		// The dialog is hidden even when the load or save failed.
		hide();
	}
	
	public void selectWindow(ActionEvent e) {
		action(selectWindow());
	}
	

	public String selectWindow() {
		Frame owner = new Frame();
		FileDialog  fd = new FileDialog(owner,
											"ファイルを開く");

		fd.setMode((_mode == MODE.LOAD)?FileDialog.LOAD:FileDialog.SAVE);
		// The most recent file of the list, as flush stores it.
		String savefile = _app.getPreferences().get(SAVE_FILE_NAME + 0, DEF_SAVE_FILE_NAME);
		File  openfile = new File(savefile);

		// A bare name such as the default file name has a null parent.
		fd.setDirectory(openfile.getParent());
		fd.setFile(     openfile.getName());

		fd.show();
		// The FileDialog is modal, so show returns only after the user closes it.
		owner.dispose();

		String dir = fd.getDirectory();
		String fil = fd.getFile();

		// Cancelling leaves the file null.
		if((dir == null) || (fil == null)) return(null);

		return(dir + fil);
	}

	public void save_file(String path,Object data) throws Exception {
		// Nothing is written and the stack is unchanged.
		if((path == null) || (data == null)) return;

		// The path is recorded before the file is opened, so a failed write still updates the
		// history.
		_stack.remove(path);
		_stack.push(path);
    		    	
		FileOutputStream fos = new FileOutputStream(path);
		ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(fos));
		try {
		    oos.writeObject(data);
		} finally {
			// Closing flushes the buffer and closes the file stream beneath it.
			oos.close();
		}
	}


}
