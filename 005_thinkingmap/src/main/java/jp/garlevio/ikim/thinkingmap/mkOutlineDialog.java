/*
 * Edits the thinking map as an outline: a JTree over the node data, plus a text area for the body
 * of the selected node. Selecting a node saves the body of the node selected before it, and hide()
 * saves the current one. The add and delete buttons change the left widget's screen data, then
 * reload the tree model and redraw the screen. Renaming a label in the tree fires
 * treeNodesChanged, which copies the text into the selected node's data held in _target. show()
 * reloads the model and clears _target, so no body is saved until a node is picked again.
 */
package jp.garlevio.ikim.thinkingmap;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import jp.garlevio.ikim.core.mkPoint;
import jp.garlevio.ikim.core.mkScreen;

//アウトライン編集(概念追加・削除/テキスト編集)
public class mkOutlineDialog
	extends JDialog
	implements Serializable, ActionListener, TreeSelectionListener, TreeModelListener
{
	mkApplet _app;
	JTree _tree;					//ツリー
	DefaultTreeModel _model;  		//ツリーモデル
	private JTextArea _txarea;		//本文表示部
	/**
	 * Node whose body is in the text area; null after show() until a node is selected, and then
	 * hide() and valueChanged save nothing.
	 */
	private mkNodeData _target;		//選択されたノード

	public DefaultTreeModel getModel(){ return _model; }

	public mkOutlineDialog(mkApplet app, DefaultMutableTreeNode top, Frame parent, String title)
	{
		super(parent, title);

    	_app = app;
		// Absolute layout: each component is placed only by its setBounds call, so moving or
		// resizing one means editing those numbers.
		getContentPane().setLayout(null);

		//アウトライン
		setSize(new Dimension(710,705));

		//ツリーモデルを作成
		_model = new DefaultTreeModel(top);
		// Registered so that label edits made in the editable tree reach treeNodesChanged below.
		_model.addTreeModelListener(this);
		
		//ツリーを作成
		_tree = new JTree(_model);
		_tree.setEditable(true);
		_tree.setDragEnabled(true);
		_tree.addTreeSelectionListener(this);

		//アイコンを設定
		Class cls = this.getClass();
		ImageIcon icon = new ImageIcon(cls.getResource("images/icon10.gif"));
		if (icon != null) 
	    {
			DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
			renderer.setLeafIcon(icon);
			renderer.setClosedIcon(icon);
			renderer.setOpenIcon(icon);
			
	      	_tree.setCellRenderer(renderer);
	    }

		JScrollPane sp = new JScrollPane(_tree);
		sp.setBounds(5,5,580,400);
    	sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
  		sp.setPreferredSize(new Dimension(400,270));
        sp.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder
                   (BorderFactory.createTitledBorder("内容"),
 				BorderFactory.createEmptyBorder(5,5,5,5)),sp.getBorder()));
	    getContentPane().add(sp);

		//新規ノード作成
		JButton btn_add = new JButton("追加");
		btn_add.setBounds(620,5,75,35);
		btn_add.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event){ add_node(); }
		});
		getContentPane().add(btn_add);

		//ノード削除
		JButton btn_del = new JButton("削除");
		btn_del.setBounds(620,55,75,35);
		btn_del.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event){ del_node(); }
		});
		getContentPane().add(btn_del);

		//OK
		JButton btn_ok = new JButton("OK");
		btn_ok.setBounds(620,105,75,35);
		btn_ok.addActionListener(new ActionListener()
		{
			// Goes through hide() so the open body text is written back before the dialog closes.
			public void actionPerformed(ActionEvent event){ hide(); }
		});
		getContentPane().add(btn_ok);

		//本文表示部
		//ノードを作成・選択したときに本文を表示・
		_txarea = new JTextArea();
		_txarea.setLineWrap(true);			//折り返し
		_txarea.setWrapStyleWord(true);
		sp = new JScrollPane(_txarea);
		sp.setBounds(5,410,590,270);
    	sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
  		sp.setPreferredSize(new Dimension(590,270));
        sp.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder
                   (BorderFactory.createTitledBorder("本文"),
 				BorderFactory.createEmptyBorder(5,5,5,5)),sp.getBorder()));
	    getContentPane().add(sp);

    }

	//ツリーを作成
	private void createTree(DefaultMutableTreeNode parent, mkNodeData parent_nd)
	{
		//build a tree
		Enumeration iter = parent_nd.getChildren();
		if (iter == null) return;
		while(iter.hasMoreElements())
		{
			mkRelation r = (mkRelation)iter.nextElement();

			//子供のノードを追加
			mkNodeData child_nd = r.getChild();
			DefaultMutableTreeNode child_cn = new DefaultMutableTreeNode(child_nd);
			
			parent.add(child_cn);

			createTree(child_cn, child_nd);
		}

	}

	//アウトライン編集モードから抜けるとき呼ばれる
	public void hide()
	{
		//テキストを保存
		if (_target != null)
			_target.setBody(_txarea.getText());
		// Runs after the body is saved, so the text area still holds the edited text when it is
		// read.
		super.hide();
	}

	//アクションイベントの処理
	public void actionPerformed(ActionEvent event)
	{
		// Any action sent straight to the dialog closes it the same way as the OK button, saving
		// the body first.
		hide();
	}

	//ダイアログを表示
	public void show()
	{
		//ツリーを再表示
		_model.reload();
		_txarea.setText("");
		_target = null;
		super.show();
	}

	//新しいノードを追加
	public void add_node()
	{
		//追加ノードを選択していない場合は追加しない
		DefaultMutableTreeNode node = getLast();
		// With nothing selected there is no parent for the new node, so the call does nothing.
		if (node == null) return;

		mkNodeData parent_nd = (mkNodeData)node.getUserObject();

		// The new node and the relation's first point are both placed from this center.
		mkPoint center = parent_nd.get_center();

		//親の少し右下に追加
		double factor = 1.2;

		// For a parent centered at (100, 50), x=240 and y=-60, so the new node is a 100x100 octagon
		// with cut corners centered at (240, -60); world y grows upward.
		double x = center.get_x()*factor + 120;
		double y = center.get_y()*factor - 120;
		mkPoint[] node_pts =
		{
			new mkPoint(-50+x, -45+y),
			new mkPoint(-45+x, -50+y),
			new mkPoint( 45+x, -50+y),
			new mkPoint( 50+x, -45+y),
			new mkPoint( 50+x,  45+y),
			new mkPoint( 45+x,  50+y),
			new mkPoint(-45+x,  50+y),
			new mkPoint(-50+x,  45+y)
		};

		// The octagon becomes the new node's outline and goes on the NODE layer.
		mkNodeData child_nd = new mkNodeData(node_pts);
		child_nd.set_layer(mkApplet.NODE);
		mkScreen s = _app.getLeftWidget().getScreen();

		//データを追加
		s.get_tree().insertData(child_nd);

		//リレーションを作成
		mkPoint[] pts =
		{
			(mkPoint)center.clone(),
			new mkPoint(x,center.get_y()),
			new mkPoint(x,y)
		};

		mkRelation r = new mkRelation(pts, parent_nd, child_nd);
		r.set_layer(mkApplet.RELATION);
		s.get_tree().insertData(r);

		//ツリーを更新
		_model.reload(parent_nd.getNode());
		s.redraw();
	}

	//消去
	public void del_node()
	{
		//削除ノードを選択していない場合は削除しない
		DefaultMutableTreeNode dt_node = getLast();
		// With no selection there is nothing to delete, so the call does nothing.
		if (dt_node == null) return;

		mkNodeData nd = (mkNodeData)dt_node.getUserObject();

		nd.del();

		//ツリーを更新
		_model.reload();
		mkScreen s = _app.getLeftWidget().getScreen();
		s.redraw();
	}

	//選択されたノードを取得
	public DefaultMutableTreeNode getLast()
	{
		// Returns the last component of the selection path, which is the selected node, or null
		// when nothing is selected.
		TreePath path = _tree.getSelectionPath();

		//選択されている場合
		if (path!=null)
			return (DefaultMutableTreeNode)path.getLastPathComponent();
		else
			return null;
	}

	//ノード選択イベント
	public void valueChanged(TreeSelectionEvent event)
	{
		TreePath path = event.getPath();
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
		//前に選ばれていたノードの本文を保存
		if (_target != null)
			_target.setBody(_txarea.getText());
		_target = (mkNodeData)node.getUserObject();
		_txarea.setText(_target.getBody());
	}

	//ノード変更イベント
	public void treeNodesChanged(TreeModelEvent event)
	{
		TreePath path = event.getTreePath();
		DefaultMutableTreeNode node 
			= (DefaultMutableTreeNode)path.getLastPathComponent();
		
		// Only the first changed child index is used. Its label text is copied to the node held in
		// _target. A change of the root comes with no child indices and names the root itself.
		if (event.getChildIndices() != null)
			node = (DefaultMutableTreeNode)(node.getChildAt(event.getChildIndices()[0]));

		_target.set_text(node.getUserObject().toString());

		//画面を再表示
		mkScreen s = _app.getLeftWidget().getScreen();
		// Redraws so the map shows the new label at once.
		s.redraw();
	}
	
	public void treeNodesInserted(TreeModelEvent event)
	{}
	public void treeNodesRemoved(TreeModelEvent event)
	{}
	public void treeStructureChanged(TreeModelEvent event)
	{}
}
