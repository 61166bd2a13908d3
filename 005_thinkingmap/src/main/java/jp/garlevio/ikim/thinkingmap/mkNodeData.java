/*
 * A drawable map node that is also an entry in the outline tree. Its links to other nodes go
 * through mkRelation objects: one parent relation and an ordered list of child relations. Each
 * change to _children is repeated on the DefaultMutableTreeNode _node, so the outline keeps the
 * same child order. translate moves the node and its attached relations and puts them back in the
 * screen's tree. del unlinks the node from its relations, and createHTML writes the node and all
 * its descendants as headings with optional paragraphs.
 */
package jp.garlevio.ikim.thinkingmap;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.garlevio.ikim.core.mkData;
import jp.garlevio.ikim.core.mkPoint;
import jp.garlevio.ikim.core.mkPolygonShape;
import jp.garlevio.ikim.core.mkScreen;
import jp.garlevio.ikim.core.mkSimpleApplet;
import jp.garlevio.ikim.core.mkSimpleData;
import jp.garlevio.ikim.core.mkTextBox;
import jp.garlevio.ikim.core.mkTree;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

// ノードを表す特別なデータ・クラス
public class mkNodeData extends mkSimpleData{
    /**
     * The text for nodes built without any text.
     */
    static final String DEF_TEXT = "新しい考え";
    static final long serialVersionUID = -7974060866387270638L;

    private mkRelation _parent; // 親
    private Vector _children = new Vector(); // 子
    private boolean dirty = true;
    
    /**
     * The body stays null until setBody is called, and createHTML writes a paragraph only when it
     * is not null.
     */
    private String _body; // テキスト

    // ツリーアウトライン表示用
    private DefaultMutableTreeNode _node;
    /**
     * This tree node has this object as its user object, so the outline labels it with toString.
     */
    public DefaultMutableTreeNode getNode(){
        return _node;
    }
    
    // テキスト
    public String setBody(String body){
        _body = body;
        return _body;
    }
    public String getBody(){
        return _body;
    }
    
    // 親をつける
    public mkNodeData setParent(mkRelation rel){
        // The old parent relation is told to drop its child before the new one replaces it.
        if(_parent != null)
            _parent.delChild();
        _parent = rel;
	return this;
    }

    // 子の位置を入れ替え
    public void replaceChild(mkRelation rel, int pos){
        // pos counts positions after the removal, in both the vector and the tree node. Removing B
        // from A, B, C and inserting it at 0 gives B, A, C.
        _children.removeElement(rel);
        _node.remove(rel.getChild().getNode());
        _children.insertElementAt(rel, pos);
        _node.insert(rel.getChild().getNode(), pos);
    }

    // 子をつける
    public mkNodeData addChild(mkRelation rel){
        // The new child goes last in both the relation list and the outline.
        _children.addElement(rel);
        // ツリーにChildを登録
        _node.add(rel.getChild().getNode());
	return this;
    }

    // 位置を変える
    public void translate(double x, double y, mkTree tree){
        // 本体と相手とを動かして、Treeに登録しなおす
        try{
            // このノードをはずす
            tree.removeData(this);
            // The node leaves the tree before it moves and goes back in after its relations, so
            // the tree holds everything at its new position.
            translate(x, y);
            // 親
            if(_parent != null){
                // The parent relation is updated for the move and then removed from the tree and
                // inserted again.
                _parent.moveChild(this, x, y);
                // _relを外しておく
                tree.removeData(_parent);
                tree.insertData(_parent);
            }
            // 子供
            Enumeration children = getChildren();
            if(children != null){
                while(children.hasMoreElements()){
                    mkRelation rel = (mkRelation)children.nextElement();
                    // Each child relation is updated the same way as the parent relation.
                    rel.moveParent(this, x, y);
                    // _relを外しておく
                    tree.removeData(rel);
                    tree.insertData(rel);
                }
            }
            // また登録する
            tree.insertData(this);
        }catch(Exception e){
            // Any exception along the way is shown in an error dialog.
            mkSimpleApplet.showErrDialog(e);
        }
    }

    // 関係する要素をすべて削除（挿入、切り取りの前処理）
    public mkData del(){
        // After the base cleanup, the parent relation drops this child and each child relation
        // drops its parent, which leaves the node free for paste or cut.
        super.del();
        if(_parent != null)
            _parent.delChild();
        _parent = null;
        // 子供
        Enumeration children = getChildren();
        if(children != null){
            while(children.hasMoreElements())
                ((mkRelation)children.nextElement()).delParent();
        }
        return this;
    }    

    // 親を無視
    public mkNodeData delParent(){
        // Clears only this side of the link and does not notify the relation, unlike setParent.
        _parent = null;
	return this;
    }

    // 子供を無視
    public mkNodeData delChild(mkRelation rel){
        // The child's tree node is removed from the outline together with the relation.
        _children.removeElement(rel);
        _node.remove(rel.getChild().getNode());
	return this;
    }

    // 親
    public mkRelation getParent(){
        return _parent;
    }

    // 子供の数
    public int getChildrenNum(){
        return _children.size();
    }

    // Childの位置
    public int getChildIndex(mkRelation ch){
        // The result is -1 when the relation is not one of this node's children.
        return _children.indexOf(ch);
    }

    // 子供
    public Enumeration getChildren(){
        return _children == null ? null : _children.elements();
    }

    // テキストを設定（上書き）
    public void set_text(String txt){
        super.set_text(txt);
        // Setting the user object again lets the outline show the new text, because toString
        // returns get_text.
        if(_node == null)
            createNode(this);
        else
            _node.setUserObject(this);
    }
    
    // コンストラクタ
    public mkNodeData(mkPoint[] pts){
        // The node gets the default text "新しい考え" and the given outline points.
        this(DEF_TEXT, pts);
    }

    public mkNodeData(String txt, mkPoint[] pts){
        // The points become a polygon shape, and the text is drawn in a text box.
        super(new mkPolygonShape(pts));
        setTextShape(new mkTextBox(txt));
        _node = createNode(this);
    }

    /**
     * This node has a text box but no polygon shape.
     */
    public mkNodeData(String txt){
        setTextShape(new mkTextBox(txt));
        _node = createNode(this);
    }

    public mkNodeData(){
        _node = createNode(this);
    }

    public Object clone(){
        try{
            // 子は浅いコピー
            return super.clone();
        }catch(Exception e){
            // A clone failure is turned into an InternalError.
            throw new InternalError();
        }
    }

    /**
     * The outline shows this text as the node's label.
     */
    public String toString(){
        return get_text();
    }

    // ツリーノードを生成
    public static DefaultMutableTreeNode createNode(mkNodeData data){
        // Builds an outline node whose user object is the given data.
        DefaultMutableTreeNode node = 
            new DefaultMutableTreeNode();      
        node.setUserObject(data);
        return node;
    }

    // HTMLを作成する
    public void createHTML(Document doc, Element body, int depth){
        // 見出し
        Element hc = doc.createElement("h" + Math.min(depth, 6));
        // Heading level equals depth: the subject's children h1, and so on down to h6, the last
        // level XHTML has. All headings and paragraphs are appended flat under one element, not
        // nested.
        hc.appendChild(doc.createTextNode(get_text()));
        // The heading comes before this node's body and before any child.
        body.appendChild(hc);
        // 本文
        if(_body != null){
            // The body becomes one paragraph directly after the heading.
            Element pc = doc.createElement("p");
            pc.appendChild(doc.createTextNode(_body));
            body.appendChild(pc);
        }
        // 子供
        depth ++;
        // Children are written depth-first in list order, one level deeper each time. A node at
        // depth 2 makes h2, its children make h3, and any depth above 6 still makes h6.
        for(Enumeration e = _children.elements();
            e.hasMoreElements();){
            mkRelation rel = (mkRelation)e.nextElement();
            mkNodeData data = rel.getChild();
            data.createHTML(doc, body, depth);
        }
    }
    
    // 描画を実行
    protected void indraw(mkScreen sc){
        // The polygon is drawn first with all three colors, then the text inside the bounding box
        // with its alignment; either part is skipped when it is null.
        if(_shape != null)
            _shape.draw(sc, get_line_color(), get_fill_color(), 
                        get_text_color());
        if(_tx_shape != null)
            _tx_shape.draw(sc, _bbox, 
                           null, null, get_text_color(), _align, _valign);
    }

}
