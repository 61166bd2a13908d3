/*
 * Holds the left pane's state: the drawing screen, the subject node that all shown data hangs
 * from, the outline dialog and a flag for unsaved changes. create must run first, because it
 * stores the applet and builds the screen that clear and both exports use. clear starts a new map
 * with a fresh tree and a subject node drawn as a square with clipped corners and colored from
 * config. It also points the outline dialog at that subject and sets the view. createHTML and
 * createTEXT each build a DOM by walking the subject recursively and pass it to a transformer that
 * writes a file in the configured directory, as XML or as plain text.
 */
package jp.garlevio.ikim.thinkingmap;

import java.awt.Color;
import java.awt.Frame;
import java.io.File;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import jp.garlevio.ikim.core.mkConfig;
import jp.garlevio.ikim.core.mkPoint;
import jp.garlevio.ikim.core.mkScreen;
import jp.garlevio.ikim.core.mkTree;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

// 左のペイン
public class mkLeftWidget implements Serializable {

    // 変更フラグ
    private boolean update_flag = false;

    // アウトラインダイアログ
    private mkOutlineDialog _odialog;
    
    /**
     * Not serialized; create sets it again.
     */
    private transient mkApplet _app;

    // 左ペインのキャンバス
    private mkScreen _sc;
    
    // 左ペインに表示されたデータはすべて「主題」にぶら下がっている
    private mkSubjectData _subject;

    // Document Type Definition
    public static final String h_pid = "-//W3C//DTD XHTML 1.0 Strict//EN"; 
    /**
     * These public and system identifiers are written as the DOCTYPE by both exports.
     */
    public static final String h_sid = "http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd";
    


    // 変更フラグ
    public void setUpdateFlag(boolean flag){
        // The attribute dialog sets the flag when it applies changes, and clear resets it.
        update_flag = flag;
    }

    public boolean updatep(){
        return update_flag;
    }

    // アウトラインダイアログを獲得
    public mkOutlineDialog getOutlineDialog(){
        return _odialog;
    }

    // mkScreen
    public mkScreen getScreen(){
        return _sc;
    }
    
    public JComponent create(mkApplet app){
        _app = app;

        // The same screen is registered with the applet and returned to be added to the window.
        _sc = new mkScreen();
        _sc.setBackground(Color.red);
        // Places the screen within its parent.
        _sc.setBounds(0, 60, 905, 590);
        // "MOUSE"に登録
        app.setScreen(_sc);
	
        return _sc;
    }

    // ノードを追加する
    public void addNode(){  
    } 

    // 主題ノードをとってくる
    public mkSubjectData getSubject(){
        return _subject;
    }

    public void setSubject(mkSubjectData subj){
        _subject = subj;
    }

    // 角を落とした四角形の図形を返す
    public mkPoint[] createShape(mkPoint p){
        // Returns eight corners of a 100 by 100 square with every corner cut back by 5, each
        // offset moved by p's coordinates, in order around the outline.
        mkPoint[] shape = new mkPoint[8];

        shape[0] = new mkPoint(-50, -45);
        shape[1] = new mkPoint(-45, -50);
        shape[2] = new mkPoint(45, -50);
        shape[3] = new mkPoint( 50, -45);
        shape[4] = new mkPoint( 50,  45);
        shape[5] = new mkPoint( 45,  50);
        shape[6] = new mkPoint(-45,  50);
        shape[7] = new mkPoint(-50,  45);
            
        for(int i = 0; i < shape.length; i++)
            shape[i].translate(p.get_x(), p.get_y());
        return shape;
    }
        

    // "新規作成”を行う
    public void clear(){
        // 変更フラグをおろす
        setUpdateFlag(false);

	// ツリーを作成
        _sc.set_tree(new mkTree(0));

        // 図形を作る
        mkPoint[] tmp = new mkPoint[8];
            
        // These are the same eight offsets as in createShape, but centered on the world origin
        // without a move.
        tmp[0] = new mkPoint(-50, -45);
        tmp[1] = new mkPoint(-45, -50);
        tmp[2] = new mkPoint(45, -50);
        tmp[3] = new mkPoint( 50, -45);
        tmp[4] = new mkPoint( 50,  45);
        tmp[5] = new mkPoint( 45,  50);
        tmp[6] = new mkPoint(-45,  50);
        tmp[7] = new mkPoint(-50,  45);

        // 主題ノードを作る・・・配色もconfigから設定する。
        _subject = new mkSubjectData("主題", tmp);
        _subject.set_line_color(_app.config().getLineColor());
        _subject.set_fill_color(_app.config().getFillColor());
        _subject.set_text_color(_app.config().getTextColor());
        // Putting the subject on the SUBJECT layer lets the attribute dialog's search find it.
        _subject.set_layer(mkApplet.SUBJECT);

        // アウトラインダイアログを作る
        initOutlineDialog(_app, _subject.getNode());
        // The subject is the only data in the new tree.
        _sc.get_tree().insertData(_subject);
	// The view spans -500 to 500 on both axes, so the 100-unit subject sits in the middle.
	_sc.set_view(-500.0, -500.0, 500.0, 500.0);

        // 再描画
        _sc.set_auto_redraw(true);
        _sc.redraw();
    }

    public void initOutlineDialog(mkApplet app, DefaultMutableTreeNode node){
        // The first call builds the dialog on a new frame; later calls only swap the model's root,
        // so the open dialog shows the new map.
        if(_odialog == null){
            Frame frm = new Frame();
            frm.setLocationByPlatform(true);
            _odialog = new mkOutlineDialog(app, node, frm,
                                           "アウトライン");
        }else
            _odialog.getModel().setRoot(node);
    }

    public void createHTML()  throws Exception{
        // 出力先
        DocumentBuilderFactory fc = DocumentBuilderFactory.newInstance();
        // The factory is set to validate.
        fc.setValidating(true);

        DocumentBuilder df = fc.newDocumentBuilder();
        Document doc = df.newDocument();
        // The subject's headings and paragraphs are appended as siblings under this element.
        Element body = doc.createElement("html");

        // 主題について再帰的につくる
        _subject.createHTML(doc, body, 0);
        // 出力
        Transformer tf = TransformerFactory.newInstance().newTransformer();
        // Both exports write in Shift_JIS.
        tf.setOutputProperty(OutputKeys.ENCODING, "Shift_JIS");
        tf.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, h_pid);
        tf.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, h_sid);
        tf.setOutputProperty(OutputKeys.METHOD, "xml");
        // 出力
        tf.transform(new DOMSource(doc), 
                     new StreamResult(new File(_app.config().get(mkConfig.DIR_NAME),
                                               _app.config().get(mkApplet.HTML_NAME)))
                     );
    }

    // テキスト形式に変換
    public void createTEXT()  throws Exception{
        // 出力先
        DocumentBuilderFactory fc = DocumentBuilderFactory.newInstance();
        fc.setValidating(true);

        DocumentBuilder df = fc.newDocumentBuilder();
        Document doc = df.newDocument();
        Element body = doc.createElement("html");

        // 主題について再帰的につくる
        _subject.createHTML(doc, body, 0);
        // 見出しと本文はそれぞれ一行にする
        NodeList nl = doc.getElementsByTagName("*");
        for(int i = 0; i < nl.getLength(); i++)
            if(nl.item(i).getFirstChild() instanceof Text)
                nl.item(i).appendChild(doc.createTextNode("\n"));
        // 出力
        Transformer tf = TransformerFactory.newInstance().newTransformer();
        tf.setOutputProperty(OutputKeys.ENCODING, "Shift_JIS");
        tf.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, h_pid);
        tf.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, h_sid);
        // The text method writes only character data, so headings and paragraphs lose their tags
        // and keep only the line breaks added above.
        tf.setOutputProperty(OutputKeys.METHOD, "text");
        // インデント 
        tf.setOutputProperty(OutputKeys.INDENT, "yes");
        // 出力
        tf.transform(new DOMSource(doc), 
                     new StreamResult(new File(_app.config().get(mkConfig.DIR_NAME),
                                               _app.config().get(mkApplet.TEXT_NAME)))
                     );
    }

}
