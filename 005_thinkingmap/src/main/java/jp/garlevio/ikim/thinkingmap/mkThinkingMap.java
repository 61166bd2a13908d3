/*
 * Holds a thinking map as a serializable pair: the data tree and its root subject node, both given
 * at construction.
 */
package jp.garlevio.ikim.thinkingmap;

import java.io.Serializable;

import jp.garlevio.ikim.core.mkTree;

//メモリ上の思考マップ管理用
public class mkThinkingMap implements Serializable
{
	static final long serialVersionUID = 7718198156892251309L;

	private mkTree _tree;
	private mkSubjectData _root;

	public mkTree getTree(){ return _tree; }
	public mkSubjectData getSubject(){ return _root; }

	public mkThinkingMap(mkTree t, mkSubjectData data)
	{
		_tree = t; 
		_root = data;
	}

}
