/*
 * Keeps the ordered list of review cards behind the title list panel and turns that list into
 * files. Cards enter through addItem or loadFile, and each gets a clickable label stacked down a
 * null-layout panel inside a scroll pane that create must build first. The same list is serialised
 * by saveFile, written out by toXML and toHTML as an index document plus per-card output,
 * published as an RSS 1.0 feed by createRSS, and scanned by searchStringFromList for the search
 * dialog.
 */
package jp.garlevio.ikim.review;

import java.awt.Dimension;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

/*
  タイトルリスト。
  実際にはタイトルリストのエントリーがぶら下がっているだけ。
 */


public class mkRightWidget implements Serializable{

	/**
	 * Applet handle set in create; the label click handlers get it, and every export reads its
	 * preferences through it.
	 */
	mkApplet _app;

	/**
	 * Cards in insertion order; this order decides the numbers in generated file names, and
	 * createRSS reads it from the end as newest first.
	 */
	private Vector _list = new Vector();
	/**
	 * Y position for the next label: 5 after a clear, then 32 further (ITEM_HEIGHT plus
	 * ITEM_MARGIN) per label.
	 */
	private int c_y = 5;
	/**
	 * Number of labels made since the last clear; this is the value createLabel and addItem
	 * return.
	 */
	private int count = 0;
	public static final int ITEM_HEIGHT = 30;
	public static final int ITEM_MARGIN = 2;
	public static final int MARGIN = 10;
	private JPanel _panel;
	private JScrollPane _spane;

	/**
	 * The list, the next y position and the count are reset together so the next label is placed
	 * back at the top and counted from one.
	 */
	public void clearAll(){
		_list = new Vector();
		c_y = 5;
		count = 0;
		_panel.removeAll();
		_spane.repaint();
	}

	public JScrollPane getScrollPane(){
		return _spane;
	}		

	public JPanel getPanel(){
		return _panel;
	}		
	/**
	 * Must run before any other method that touches the panel or scroll pane, since both stay null
	 * until here; the null layout means each label is placed only by its setBounds call.
	 */
	public JScrollPane create(mkApplet app){
	  _app=app;
	  _panel = new JPanel(null);
	  _spane = new JScrollPane(_panel);
	  _spane.setBounds(605,45,300,550);
	  _spane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
	  _spane.setPreferredSize(new Dimension(200,400));

	  _spane.setBorder(BorderFactory.createCompoundBorder(
							      BorderFactory.createCompoundBorder(
										BorderFactory.createTitledBorder("タイトル一覧"),
										BorderFactory.createEmptyBorder(5,5,5,5)),
							      _spane.getBorder()));
	  return getScrollPane();
	}

	public int getCount(){ return this.count; }

	/** ラベルを作る。全体のパネル(JPanel)にラベルを登録して、登録後の件数を返す。*/
	public int createLabel(final mkCard cc){
		Class cl = this.getClass();
		ImageIcon icon = new ImageIcon(cl.getResource("images/icon04.gif"));
		mkLabel lb = new mkLabel(cc, icon);
		cc.setLabel(lb);
		// The panel's preferred height grows only when the next label would pass its current
		// height; for example, with c_y at 421 and a height of 400, the preferred height becomes
		// 421 + 30 + 10 = 461, and revalidate lets the scroll pane pick up the new size.
		Dimension d = _panel.getSize();
		if ( d.height < (c_y+ITEM_HEIGHT) ) {
			_panel.setPreferredSize(new Dimension(d.width, c_y+ITEM_HEIGHT+MARGIN));
			_panel.revalidate();
		}
		// Labels are 195 wide and 30 high; the first is placed at y 5, the second at 37 and the
		// third at 69.
		lb.setBounds(5,c_y,195,ITEM_HEIGHT);
		count++;
		c_y += ITEM_HEIGHT+ITEM_MARGIN;
		_panel.add(lb);

		/*  タイトルのクリックは mkClickAction で受ける。*/
		lb.addMouseListener(new mkClickAction(cc, _app)); 

		_spane.repaint();
		return getCount();
	}

	/**
	 * Takes the card out of the list only, so it drops out of later saves, exports and searches;
	 * its label stays on the panel until clearAll.
	 */
	public void removeItem(mkCard cc){
		if ( cc != null ) _list.removeElement(cc);
		return ;
	}

	/**
	 * Null cards and cards the list already contains (by equals) are ignored, and the unchanged
	 * count is returned, so each card gets at most one label.
	 */
	public int addItem(mkCard cc){
		if ( cc != null && !_list.contains(cc) ) {
			_list.addElement(cc);
			return createLabel(cc);
		}
		return getCount();
	}


	/**
	 * Writes only the card Vector, so every card must be serializable; closing the object stream
	 * also closes the buffered and file streams under it.
	 */
	public void saveFile(final String fn) throws Exception { 
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		fos = new FileOutputStream(fn);
		oos = new ObjectOutputStream(new BufferedOutputStream(fos));
		try {
			oos.writeObject(_list);
		} finally {
			oos.close();
		}
		return;
	}

	public void loadFile(final String fn) throws Exception {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		fis = new FileInputStream(fn);
		ois = new ObjectInputStream(new BufferedInputStream(fis));
		Vector list;
		try {
			// The file is read before clearAll runs, so a read or cast failure throws out of this
			// method with the current list and labels left as they were.
			list = (Vector) ois.readObject();
		} finally {
			ois.close();
		}
		clearAll();
		_list = list;
		Enumeration e = _list.elements();
		while (e.hasMoreElements()){
			mkCard cc = (mkCard) e.nextElement();
			// Labels are rebuilt in saved order, which restores the same top-to-bottom layout.
			createLabel(cc);
		}
		_spane.repaint();
		return;
	}

	/**
	 * Numbers every card with a file name ending in ".xml", writes the index XML without deleted
	 * cards, then has every card, deleted ones included, write its own XML.
	 */
	public void toXML(boolean replace_style) {
		int index = 0;
		Preferences prefs = _app.getPreferences();
		Enumeration e = _list.elements();
		Document doc = prepareList(prefs);
		Element list = startList(doc, prefs, replace_style);

		while (e.hasMoreElements()){
			mkCard cc = (mkCard) e.nextElement();
			// The index grows before the deleted check, so a deleted card still uses up its
			// number; with cards A, deleted B and C, the names get 1, 2 and 3 and only A and C are
			// listed.
			cc.createFileName(++index, prefs.get(mkApplet.FILEPREFIX_NAME,mkApplet.DEF_FILEPREFIX_NAME), ".xml");
			if ( cc.deletep() ) continue;
			addItemToList(prefs, doc, list, cc);
		}
		endList(prefs, doc);

		e = _list.elements();
		String xsl = null;
		// When no stylesheet is to be attached, xsl stays null for each card; otherwise only the
		// base name of the stylesheet preference is passed, not its directory.
		if (replace_style){
			String name = prefs.get(mkApplet.STYLESHEET_NAME, mkApplet.DEF_STYLESHEET_NAME);
			xsl = (new File(name)).getName();
		}
		while (e.hasMoreElements()){
			  mkCard cc = (mkCard) e.nextElement();
			  cc.toXML(_app.getPreferences(), xsl);
		}
	}

	/**
	 * Same numbering and skipping as toXML but with ".html" names; the index is rendered through
	 * the index stylesheet, then every card writes its own HTML.
	 */
	public void toHTML() {
		int index = 0;
		Preferences prefs = _app.getPreferences();
		Enumeration e = _list.elements();
		Document doc = prepareList(prefs);
		Element list = startList(doc, prefs, false);

		while (e.hasMoreElements()){
			  mkCard cc = (mkCard) e.nextElement();
			  cc.createFileName(++index, prefs.get(mkApplet.FILEPREFIX_NAME,mkApplet.DEF_FILEPREFIX_NAME), ".html");
			  if ( cc.deletep() ) continue;
			  addItemToList(prefs, doc, list, cc);
		}
		endListAndTransform(prefs, doc);

		e = _list.elements();
		while (e.hasMoreElements()){
			(( mkCard ) e.nextElement()).toHTML(_app.getPreferences());
		}
	}

	/**
	 * Gives each card a name from the file prefix preference, a number counting from 1 in list
	 * order, and the given suffix; deleted cards are numbered too.
	 */
	public void createFileName(String suffix, Preferences prefs) {
		int index = 0;
		Enumeration e = _list.elements();
		while (e.hasMoreElements()){
			mkCard cc = (mkCard) e.nextElement();
			cc.createFileName(++index, prefs.get(mkApplet.FILEPREFIX_NAME,mkApplet.DEF_FILEPREFIX_NAME), suffix);
		}
	}


	static final String def_ns = "http://purl.org/rss/1.0/"; //デフォルトの名前空間
	static final String rdf_ns = "http://www.w3.org/1999/02/22-rdf-syntax-ns#"; //rdf:の名前空間
	static final String dc_ns = "http://purl.org/dc/elements/1.1/"; //dc:の名前空間 

	/**
	 * Builds an RSS 1.0 (RDF) feed of up to 15 of the newest cards and writes it as UTF-8; any
	 * failure along the way is shown in an error dialog and nothing is thrown.
	 */
	public void createRSS() {
		Preferences prefs = _app.getPreferences();
		try {
			// File names are regenerated with ".html" first, since each feed entry links to the
			// archive URL plus the card's file name.
			createFileName(".html", prefs);
			String hname = prefs.get(mkApplet.HOME_TITLE, mkApplet.DEF_HOME_TITLE);
			String hurl = prefs.get(mkApplet.HOME_URL, "http://myreview.example/");
			String harc = prefs.get(mkApplet.INSTALL_URL, "http://myreview.example/archives/");
			/// ドキュメントビルダファクトリの生成 
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true); //名前空間を扱うようにする 
			/// ドキュメントビルダの生成 
			DocumentBuilder builder = factory.newDocumentBuilder();
			/// DOM Document の作成 
			Document doc = builder.newDocument();
			// The stylesheet processing instruction always names the same fixed file, unlike the
			// index documents, which take it from preferences.
			Node pi = doc.createProcessingInstruction("xml-stylesheet", "href="+"\""+"sample.xsl"+"\""+" type="+"\""+"text/xsl"+"\"");
			doc.appendChild(pi);
			Element rdf = doc.createElementNS(rdf_ns, "rdf:RDF");
			rdf.setAttribute("xmlns", def_ns);
			rdf.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:rdf", rdf_ns);
			rdf.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:dc", dc_ns);
			rdf.setAttribute("xmlns:lang", "ja");
			doc.appendChild(rdf);
			/// channel要素を追加 
			Element channel = doc.createElementNS(def_ns, "channel");
			rdf.appendChild(channel);

		   {		
			Element e = doc.createElementNS(def_ns, "title");
			e.appendChild(doc.createTextNode(hname));
			channel.appendChild(e);
			e = doc.createElementNS(def_ns, "link");
			e.appendChild(doc.createTextNode(hurl));
			channel.appendChild(e);
			e = doc.createElementNS(def_ns, "description");
			e.appendChild(doc.createTextNode(hname));
			channel.appendChild(e);
		   }

			Element e = doc.createElementNS(dc_ns, "dc:date");
			// The Z pattern writes the zone offset without a colon, for example
			// 2000-01-02T03:04:05+0900.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ" );
			e.appendChild(doc.createTextNode((sdf.format(new Date(), new StringBuffer(), new FieldPosition(0))).toString()));
			channel.appendChild(e);

			/*----
			  rdf:Seq要素を追加
			  ----*/
			Element items = doc.createElementNS(def_ns, "items");
			channel.appendChild(items);
			Element rdf_Seq = doc.createElementNS(rdf_ns, "rdf:Seq");
			items.appendChild(rdf_Seq);

			int size = _list.size();
			// Walks backwards from the last card: 20 cards give indices 19 down to 5, while 3
			// cards give 2, 1 and 0, and an empty list gives -1 so no loop runs; deleted cards
			// still use up one of the 15 places.
			int limit = ( (size>15) ? 14 : size - 1 );
			for (int c = size-1, n = limit; n >= 0; --n,--c){
				mkCard cc = (mkCard) _list.elementAt(c);
				if ( cc.deletep() ) continue;
				Element rdf_li = doc.createElementNS(rdf_ns, "rdf:li");
				rdf_li.setAttributeNS(rdf_ns, "rdf:resource", harc+cc.getFileName()); 
				rdf_Seq.appendChild(rdf_li);
			}
			// Uses the same bounds and skip test as the loop above, so each item here matches one
			// entry in the sequence.
			for (int c = size-1, n = ( (size>15) ? 14 : size - 1 ); n >= 0; --n,--c){
				mkCard cc = (mkCard) _list.elementAt(c);
				if ( cc.deletep() ) continue;
				/// item要素を追加 
				Element item = doc.createElement("item");
				String url = harc+cc.getFileName();
				item.setAttributeNS(rdf_ns, "rdf:about", url); 
				Element it = doc.createElement("title");
				it.appendChild(doc.createTextNode(cc.getTitle()));
				item.appendChild(it);
				Element il = doc.createElement("link");
				il.appendChild(doc.createTextNode(url));
				item.appendChild(il);
				Element id = doc.createElementNS(dc_ns, "dc:date");
				id.appendChild(doc.createTextNode(cc.getDate()));
				item.appendChild(id);
				Element ex = doc.createElement("description");
				String body = cc.getBody();
				// The description is at most the first 30 characters of the body, trimmed,
				// followed by " .....".
				ex.appendChild(doc.createTextNode(body.substring(0,Math.min(30, body.length())).trim()+" ....."));
				item.appendChild(ex);
				// Items go directly under the RDF root after the channel, as RSS 1.0 lays them
				// out, not inside the channel.
				rdf.appendChild(item);
			}

			// transformer オブジェクトの生成
			// transform メソッドによって、DOM Document をストリームに書き出せる形式に変換する
			javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
		    transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			// The feed goes to the output directory preference joined with the RSS file name
			// preference.
			String filename = new File(prefs.get(mkApplet.DIR_NAME, mkApplet.DEF_DIR_NAME), prefs.get(mkApplet.RSS_NAME, mkApplet.DEF_RSS_NAME)).getPath();
			transformer.transform(new DOMSource(doc), new StreamResult(filename));
		} catch (Exception e){ mkApplet.showErrDialog(e); }
	}

	/**
	 * Creates an empty document with a root named reviewlist and a doctype pointing at
	 * reviewlist.dtd; on failure it shows an error dialog and returns null.
	 */
	public Document prepareList(Preferences prefs) {
		try {
			DocumentBuilderFactory dbfactory = DocumentBuilderFactory.newInstance();
			dbfactory.setValidating(true);
			DocumentBuilder docbuilder = dbfactory.newDocumentBuilder();
			DOMImplementation doci = docbuilder.getDOMImplementation();
			DocumentType doctype = doci.createDocumentType("reviewlist", null, "reviewlist.dtd");
			Document doc = doci.createDocument(null, "reviewlist", doctype);
			return doc;
		} catch (Exception e){ mkApplet.showErrDialog(e); }
		return null;
	}


	/**
	 * When replace is set, puts an xml-stylesheet instruction naming the base name of the index
	 * stylesheet preference ahead of the root; it returns the root element that items are added
	 * to, or null after an error dialog.
	 */
	public Element startList(Document doc, Preferences prefs, boolean replace) {
		try{
			ProcessingInstruction pi = null;
			if (replace){
				// アタッチする stylesheet 名を index_stylesheet_name で考える。
				String index_stylesheet = prefs.get(mkApplet.INDEX_STYLESHEET_NAME, mkApplet.DEF_INDEX_STYLESHEET_NAME);
				String name = (new File(index_stylesheet)).getName();
				pi = doc.createProcessingInstruction("xml-stylesheet", "type="+
								     "\"" + "text/xsl"+"\""+
								     " href="+
								     "\"" +
								     name + "\"");
			}
			Element root = doc.getDocumentElement();
			if (pi != null ) doc.insertBefore(pi, root);
			return root;
		} catch(Exception e) { mkApplet.showErrDialog(e); }
		return null;
	}

	/**
	 * Adds one item holding a title with the card's file name in its url attribute, an author
	 * element only when the card has a name, and a date; errors are shown in a dialog and the item
	 * may be left partly built.
	 */
	public void addItemToList(Preferences prefs, Document doc, Element list, mkCard cc) {
		Element data = null;
		Element title = null;
		try {
			Element entry = doc.createElement("item");
			list.appendChild(entry);
			title = doc.createElement("title");
			Text text = doc.createTextNode(cc.getTitle());
			title.setAttribute("url", cc.getFileName());
			title.appendChild(text);
			entry.appendChild(title);
			if ( cc.getName() != null ) {
				data = doc.createElement("author");
				data.appendChild(doc.createTextNode(cc.getName()));
				entry.appendChild(data);
			}
			data = doc.createElement("date");
			data.appendChild(doc.createTextNode(cc.getDate()));
			entry.appendChild(data);
		} catch(Exception e) { mkApplet.showErrDialog(e); }
	}


	/**
	 * Writes the index document as Shift_JIS XML to the output directory under the index name plus
	 * ".xml", keeping the reviewlist.dtd doctype.
	 */
	public void endList(Preferences prefs, Document doc) {
		try {
			javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "Shift_JIS");
			transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "reviewlist.dtd");
			String filename = new File(prefs.get(mkApplet.DIR_NAME, mkApplet.DEF_DIR_NAME), prefs.get(mkApplet.INDEX_NAME, mkApplet.DEF_INDEX_NAME)+".xml").getPath();
			transformer.transform(new DOMSource(doc), new StreamResult(filename));
		} catch(Exception e) { mkApplet.showErrDialog(e); }
	}

	/**
	 * Renders the index document through the XSLT file named in the index stylesheet preference
	 * and writes HTML with an XHTML 1.0 Strict doctype, in Shift_JIS, to the index name plus
	 * ".html".
	 */
	public void endListAndTransform(Preferences prefs, Document doc) {
		try {
			TransformerFactory fac = TransformerFactory.newInstance();
			String index_stylesheet = prefs.get(mkApplet.INDEX_STYLESHEET_NAME, mkApplet.DEF_INDEX_STYLESHEET_NAME);
			javax.xml.transform.Transformer transformer = fac.newTransformer(new StreamSource(new File(index_stylesheet)));
			transformer.setOutputProperty(OutputKeys.ENCODING, "Shift_JIS");
			transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, "-//W3C//DTD XHTML 1.0 Strict//EN");
			transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd");
			transformer.setOutputProperty(OutputKeys.METHOD, "html");
			String filename = new File(prefs.get(mkApplet.DIR_NAME, mkApplet.DEF_DIR_NAME), prefs.get(mkApplet.INDEX_NAME, mkApplet.DEF_INDEX_NAME)+".html").getPath();
			transformer.transform(new DOMSource(doc), new StreamResult(new File(filename)));
		} catch(Exception e) { mkApplet.showErrDialog(e); }
	}

	/**
	 * Returns at most one result per card, from the first field that contains the text, checked in
	 * the order title, name, date, body, together with its position in that field.
	 */
	public Vector searchStringFromList(String str) {
		Vector result = new Vector();
		Enumeration list = _list.elements();
		while (list.hasMoreElements()) {
			mkCard cc = (mkCard) list.nextElement();
			// An empty search string matches every title at position 0, since indexOf of ""
			// returns 0.
			int index = ((cc.getTitle()).indexOf(str));
			if ( index != -1 ) {
				result.addElement(new mkSearchResult(cc, str, mkSearchResult.TITLE, index));
			} else {
				// 名前は未設定(null)の場合がある
				index = (cc.getName() != null) ? (cc.getName()).indexOf(str) : -1;
				if (index != -1){
					result.addElement(new mkSearchResult(cc, str, mkSearchResult.NAME, index));
				} else {
					index = (cc.getDate()).indexOf(str);
					if ( index != -1 ){
						result.addElement(new mkSearchResult(cc, str, mkSearchResult.DATE, index));
					} else {
						index = ((cc.getBody()).indexOf(str));
						if ( index != -1 ){
							result.addElement(new mkSearchResult(cc, str, mkSearchResult.BODY, index));
						}
					}
				}
			}
		}
		return result;
	}



}
