/*
 * The root subject node of a map. It overrides the parent, move, delete and translate methods so
 * the root cannot be moved, deleted or given a parent. createHTML begins the saved XHTML document.
 * It puts the namespace and language on the given element, makes that element the document's root,
 * and writes the subject text as the head title. It then adds a body and lets each child node
 * write itself into the body at depth+1.
 */
package jp.garlevio.ikim.thinkingmap;

import java.util.Enumeration;

import jp.garlevio.ikim.core.mkData;
import jp.garlevio.ikim.core.mkPoint;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

//主題
public class mkSubjectData extends mkNodeData
{
	static final long serialVersionUID = -5389092501469055033L;

	//HACK:
	//Not to call these functions!!
	public mkNodeData  setParent(mkRelation parent){ return null; }
	public mkNodeData  move(double x, double y){ return this; }
	public mkData  del(){ return this; }
	public mkNodeData  delParent(){ return this; }
	public mkRelation getParent(){ return null; }

	public mkSubjectData  (String text)
	{
		super(text);
	}
	public mkSubjectData  (String text, mkPoint[] pts)
	{
		super(text, pts);
	}

	/**
	 * A subject made with no arguments gets the default label "主題".
	 */
	public mkSubjectData (){ set_text("主題"); }

	public void translate(double dx, double dy){}

    //コピー
	public Object clone()
	{
		try
		{
			return super.clone();
		} catch(Exception e){ throw new InternalError(); }
	}

	//セーブ用HTMLを作成(再帰呼び出し)
	public void createHTML(Document doc, Element e, int depth)
	{
		//ルートの場合
		e.setAttribute("xmlns","http://www.w3.org/1999/xhtml");
		e.setAttribute("lang","ja");
		e.setAttribute("xml:lang","ja");
		// The element becomes the document element, so this method runs once per document, for the
		// root only.
		doc.appendChild(e);
		
		//head要素の子供を作成
		{
			Element head = doc.createElement("head");
			Element title = doc.createElement("title");
			title.appendChild(doc.createTextNode(get_text()));
			head.appendChild(title);
			e.appendChild(head);
		}

		//body要素を作成
		Element body = doc.createElement("body");

		e.appendChild(body);

		depth++;
		Enumeration iter = getChildren();
		while(iter.hasMoreElements())
		{
			mkRelation r = (mkRelation)iter.nextElement();
			mkNodeData nd = r.getChild();
			nd.createHTML(doc, body, depth);
		}
	}
	
}
