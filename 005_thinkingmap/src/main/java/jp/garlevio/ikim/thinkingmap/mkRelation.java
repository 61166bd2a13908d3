/*
 * A polyline data item that links a parent node to a child node. Its label is a template in which
 * "@f" and "@t" are replaced by the parent's and the child's text only while it is drawn. connect
 * registers the relation with both nodes. moveChild and moveParent stretch the line about its
 * fixed end. The label box sits on the vertex nearest a given point, and _tbase tracks that
 * vertex.
 */
package jp.garlevio.ikim.thinkingmap;

import jp.garlevio.ikim.core.mkPoint;
import jp.garlevio.ikim.core.mkPolylineShape;
import jp.garlevio.ikim.core.mkRegion;
import jp.garlevio.ikim.core.mkScreen;
import jp.garlevio.ikim.core.mkSimpleData;
import jp.garlevio.ikim.core.mkTextBox;
import jp.garlevio.ikim.core.mkTextShape;

//リレーション
//概念同士をつなぐ。
public class mkRelation extends mkSimpleData
{
	static final long serialVersionUID = -8031858851150431885L;

	private mkNodeData _parent;		//親ノード
	private mkNodeData _child;		//子供のノード
	/**
	 * Index of the vertex the text box sits on; set by every get_tbox call.
	 */
	private int _tbase; 			//線分上のテキスト表示位置
	private mkRegion _tbox; 		//テキストボックス

	public mkRelation(){}

	public mkNodeData getParent(){ return _parent; }
	public mkNodeData getChild(){ return _child; }

	public void connect(mkNodeData parent, mkNodeData child)
	{
		//子ノード
		this._child = child;
		// When the child's current parent relation already joins these same two nodes, its label
		// text is carried over.
		if (eq(parent, child, _child.getParent()))
			set_text(_child.getParent().get_text());

		//子ノードに関係を疑似的に接続
		_child.setParent(this);

		//親ノード
		this._parent = parent;

		//親ノードに関係の作成を通知
		_parent.addChild(this);
	}

	public mkRelation(mkPoint[] pts, mkNodeData parent, mkNodeData child)
	{
		super(new mkPolylineShape(pts));

		//初期値
		mkTextBox txt = new mkTextBox("@tと@fの関係");
		// The text shape must exist before connect, because connect can call set_text.
		setTextShape(txt);

		//両端のノードを接続
		connect(parent, child);
		
		//テキストの位置＆テキストボックスを作成
		_tbase = pts.length/2;
	    _tbox = get_tbox(_shape.get_points(), _shape.get_points()[_tbase]);
	}

	//方向を維持して子ノードを移動
	public void moveChild(mkNodeData additional_node, double move_x, double move_y)
	{
		mkPoint[] pts = _shape.get_points();
		mkPoint ep = pts[pts.length-1];

		double a = pts[0].get_x();
		double b = pts[0].get_y();
		double end_x = ep.get_x() - a;
		double end_y = ep.get_y() - b;
		
		//伸ばした分だけ線分を延ばす（縦または横にまっすぐな向きは終点だけを動かす）
		double k1 = (end_x == 0) ? 1 : (end_x+move_x)/end_x;
		double k2 = (end_y == 0) ? 1 : (end_y+move_y)/end_y;
		
		for(int i=0; i<pts.length; i++)
		{
			pts[i].set_x(k1*(pts[i].get_x()-a)+a);
			pts[i].set_y(k2*(pts[i].get_y()-b)+b);
		}
		// On an axis where the line has no extent, scaling cannot move the end, so only the end
		// point is shifted on that axis.
		if (end_x == 0) ep.set_x(ep.get_x()+move_x);
		if (end_y == 0) ep.set_y(ep.get_y()+move_y);
		
		//子ノードに接続
		_child = additional_node;
		
		//計算し直す
		super.set(new mkRegion(pts));
	}
	
	//方向を維持して親ノードを移動
	public void moveParent(mkNodeData additional_node, double move_x, double move_y)
	{
		mkPoint[] pts = _shape.get_points();
		mkPoint ep = pts[0];
		
		// Mirrors moveChild: the end point stays fixed and the start point takes the move.
		double a = pts[pts.length-1].get_x();
		double b = pts[pts.length-1].get_y();
		double end_x = ep.get_x() - a;
		double end_y = ep.get_y() - b;

		//伸ばした分だけ線分を延ばす（縦または横にまっすぐな向きは始点だけを動かす）
		double k1 = (end_x == 0) ? 1 : (end_x+move_x)/end_x;
		double k2 = (end_y == 0) ? 1 : (end_y+move_y)/end_y;
		
		for(int i=0; i<pts.length; i++)
		{
			pts[i].set_x(k1*(pts[i].get_x()-a)+a);
			pts[i].set_y(k2*(pts[i].get_y()-b)+b);
		}
		if (end_x == 0) ep.set_x(ep.get_x()+move_x);
		if (end_y == 0) ep.set_y(ep.get_y()+move_y);
		
		//親ノードに接続
		_parent = additional_node;
		
		//計算し直す
		super.set(new mkRegion(pts));
	}


	//子の解消
	public void delChild()
	{
		//親ノードから消去
		_parent.delChild(this);

		//関係を消去
		del();
	}

	//親の解消
	public void delParent()
	{
		//親ノードから消去
		_child.delParent();

		//関係を消去
		del();
	}	

	public mkRegion get_text_bbox(){ return _tbox; }
	public String get_format_text()
	{
		String pt = _parent.get_text();
		String ct = _child.get_text();
		return get_text().replace("@f", pt).replace("@t", ct);
	}

	//表示
	//書式付きテキストを選択
	protected void indraw(mkScreen s)
	{
		// The stored template is swapped for the formatted text only while drawing and then
		// restored, so the "@f" and "@t" placeholders survive.
		String saved_tx = _tx_shape.get_text();
		((mkPolylineShape)_shape).disp_arrow();
		_tx_shape.set_text(get_format_text());
		_shape.draw(s, get_line_color(), get_fill_color(), get_text_color());
		_tx_shape.draw(s, get_tbox(_shape.get_points(), _tbox.get_center())
			, null, null, get_text_color(), mkTextShape.ALIGN.CENTER, mkTextShape.VALIGN.MIDDLE);
		_tx_shape.set_text(saved_tx);
	}

	//テキストボックスの位置
	protected mkRegion get_tbox(mkPoint[] pts, mkPoint cur)
	{
		//テキストボックスの横幅
		double cols = Math.sqrt(get_format_text().length());
		double tbox_w = cols * 20.f;
		
		//最も近い点を求める
		_tbase = mkPoint.get_nearest_p(pts, cur.get_x(), cur.get_y());
		mkPoint bp = pts[_tbase];

		double sx = bp.get_x()-tbox_w/2.0f;
		double ex = bp.get_x()+tbox_w/2.0f;
		double sy = bp.get_y();
		double ey = bp.get_y();
		return new mkRegion(sx,sy,ex,ey);
	}

	//2つの概念が同じ関係かどうか
	//@param nd1 親の概念 
	//@param nd2 子供の概念 
	public boolean eq(mkNodeData nd1, mkNodeData nd2, mkRelation rel)
	{
		if (rel == null) return false;
		return (nd1 == rel.getParent()) && (nd2 == rel.getChild()); 
	}

	public void translate(double dx, double dy)
	{
		mkPoint cp = _tbox.get_center();
		
		//範囲内か
		if (_bbox.inner(cp.get_x()+dx, cp.get_y()+dy) == true)
			_tbox.translate(dx,dy);
	}

}
