package jp.garlevio.ikim.review;

import java.io.BufferedReader;
import java.io.File;
import java.io.Serializable;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;
import java.util.prefs.Preferences;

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
import org.w3c.dom.ProcessingInstruction;

/**
 * mkCardクラス。
 * レビュー1件を表す。
 * Reviewの出力時にmkCardクラスが使用される。
 *
 */
public class mkCard implements Serializable, Cloneable {
	/**
	 * シリアライズのためのID
	 */
	static final long serialVersionUID = -68896251587049139L;

	/**
	 * レビュータイトル
	 */
	private String _title;

	/**
	 * 作成者名前
	 */
	private String _name;

	/**
	 * 関連写真
	 */
	private String _image;

	/**
	 * 写真販売元
	 */
	private String _affiliate;

	/**
	 * レビュー作成日付
	 */
	private String _date;

	/**
	 * レビュー本文
	 */
	private String _body;

	/**
	 * レビューファイル名
	 */
	transient private String _fileName;

	/**
	 * アプレット内でのこのインスタンスの参照
	 */
	transient private mkLabel _lb;

	/**
	 * 削除フラグ
	 */
	private boolean _del;

	/**
	 * 以前のバージョン（newVersionで保存したクローン）
	 */
	private mkCard _old;

	/**
	 * コンストラクタ
	 */
	public mkCard() {
	}

	/**
	 * コンストラクタ
	 * @param title レビュータイトル
	 * @param name 作成者名前
	 * @param image 写真
	 * @param affiliate 写真販売元
	 * @param date 作成日付
	 * @param body レビュー本文
	 */
	public mkCard(String title, String name, String image,
			String affiliate, String date, String body) {
		setTitle(title);
		setName(name);
		setImage(image);
		setAffiliate(affiliate);
		setDate(date);
		setBody(body);
	}

	/**
	 * mkLabelを保持する。
	 * @param lb
	 */
	public void setLabel(mkLabel lb) {
		_lb = lb;
	}

	/**
	 * 保持しているmkLabelを返す。
	 * @return mkLabel
	 */
	public mkLabel getLabel() {
		return _lb;
	}

	/**
	 * fileNameを返す。
	 * @return
	 */
	public String getFileName() {
		return _fileName;
	}

	/**
	 * 関連レビュー
	 */
	private Vector _rel = new Vector();

	/**
	 * 公開システム識別子（public identifier)
	 */
	public static final String pid = "-//W3C//DTD XHTML 1.0 Strict//EN";

	/**
	 * システム識別子（system identifier)
	 */
	public static final String sid = "http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd";

	/**
	 * 関連レビューを返す。
	 * @return
	 */
	public Vector getRelation() {
		return _rel;
	}

	/**
	 * 関連を追加する。
	 * @param c
	 */
	public void addRelation(mkCard c) {
		// Adding is refused once size is over 8, so at most 9 relations are kept. Duplicates are
		// not checked.
		if (_rel.size() > 8) {
			return;
		}
		_rel.addElement(c);
	}

	/**
	 * 関連を削除する。
	 * @param c
	 */
	public void removeRelation(mkCard c) {
		// mkCard does not override equals, so this removes the first entry that is the same
		// object.
		_rel.removeElement(c);
	}

	/**
	 * レビュータイトルを返す。
	 * @return _title
	 */
	public String getTitle() {
		return _title;
	}

	/**
	 * レビュータイトル設定。
	 * @param title
	 * @return title
	 */
	public String setTitle(String title) {
		_title = title;
		return title;
	}

	/**
	 * レビュアー名を返す。
	 * @return _name
	 */
	public String getName() {
		return _name;
	}

	/**
	 * レビュアー名設定
	 * @param name
	 * @return　name
	 */
	public String setName(String name) {
		_name = name;
		return name;
	}
	/**
	 * 写真URLを返す。
	 *
	 */
	public String getImage() {
		return _image;
	}

	/**
	 * 写真URL設定
	 * @param img
	 * @return img
	 */
	public String setImage(String img) {
		_image = img;
		return img;
	}

	/**
	 * 提携サイト
	 * @return _affiliate
	 */
	public String getAffiliate() {
		return _affiliate;
	}

	/**
	 * 提携サイト
	 * @param aff
	 * @return aff
	 */
	public String setAffiliate(String aff) {
		_affiliate = aff;
		return aff;
	}

	/**
	 * レビュー作成日付を設定する。
	 * @param d
	 * @return d
	 */
	public String setDate(String d) {
		_date = d;
		return d;
	}

	/**
	 * レビュー作成日付を返す。
	 * @return _date
	 */
	public String getDate() {
		return _date;
	}

	/**
	 * レビュー本文を設定する。
	 * @param b
	 * @return b
	 */
	public String setBody(String b) {
		_body = b;
		return b;
	}

	/**
	 * レビュー本文を返す。
	 * @return _body
	 */
	public String getBody() {
		return _body;
	}

	/**
	 * レビュー関連を設定する。
	 * @param r
	 * @return　新しく設定されたレビュー関連を返す。
	 */
	public Vector setRelation(Vector r) {
		// Shallow copy: the cards in it are shared with r. A null r throws NullPointerException.
		return _rel = (Vector) r.clone();
	}

	/**
	 * レビューを設定する。
	 * @param c
	 * @return mkCard
	 */
	public mkCard set(mkCard c) {
		// _del, _old and _fileName are not copied. The relation Vector is shared with c, not
		// copied.
		_title = c._title;
		_name = c._name;
		_image = c._image;
		_affiliate = c._affiliate;
		_date = c._date;
		_body = c._body;
		_rel = c._rel;
		// The label must be set before this call or it throws NullPointerException.
		_lb.setText(_title);

		return this;
	}

	/**
	 * ファイル名作成
	 * @param n 番号
	 * @param fileprefix 接頭語
	 * @param fileext 拡張子
	 * @return _fileName ファイル名
	 */
	public String createFileName(int n, String fileprefix, String fileext) {
		String tmp = Integer.toString(n);
		// Zero-pads n to 4 digits: n=7, "p", ".html" gives "p0007.html". If n has more than 4
		// characters, substring throws.
		_fileName = fileprefix + "0000".substring(tmp.length(), 4) + tmp
				+ fileext;
		return getFileName();
	}

	/**
	 * DOMドキュメントと変換してXMLファイルを生成する。
	 * @param up ユーザーフォルダ
	 * @param xslt xmlスタイルシート
	 */
	public void toXML(Preferences up, String xslt) {
		// Deleted cards produce no file.
		if (_del) {
			return;
		}

		try {
			Document doc = createDocument(".xml", xslt);

			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer trans = tf.newTransformer();
			trans.setOutputProperty(OutputKeys.ENCODING, "Shift_JIS");
			trans.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "review.dtd");
			// createFileName must have run, or the name is null.
			String dir_name = up.get(mkApplet.DIR_NAME, mkApplet.DEF_DIR_NAME);
			trans.transform(new DOMSource(doc), new StreamResult(new File(
					dir_name, getFileName())));
		} catch (Exception e) {
			mkApplet.showErrDialog(e);
		}
	}

	/**
	 * DOMドキュメントと変換してHTMLファイルを生成する。
	 * @param up ユーザーフォルダ
	 */
	public void toHTML(Preferences up) {
		if (_del) {
			return;
		}

		try {
			Document doc = createDocument(".html", null);
			TransformerFactory tf = TransformerFactory.newInstance();

			String styles = up.get(mkApplet.STYLESHEET_NAME,
					mkApplet.DEF_STYLESHEET_NAME);

			// The stylesheet name is resolved as a File path, relative to the process working
			// directory.
			Transformer trans = tf
					.newTransformer(new StreamSource(new File(styles)));
			trans.setOutputProperty(OutputKeys.ENCODING, "Shift_JIS");
			trans.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, pid);
			trans.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, sid);
			trans.setOutputProperty(OutputKeys.METHOD, "html");
			String dir_name = up.get(mkApplet.DIR_NAME, mkApplet.DEF_DIR_NAME);
			trans.transform(new DOMSource(doc), new StreamResult(new File(
					dir_name, getFileName())));
		} catch (Exception e) {
			mkApplet.showErrDialog(e);
		}
	}

	/**
	 * DOMドキュメントを生成する。
	 * @param ext 拡張子
	 * @param href ハイパーリンク
	 * @return Document DOMドキュメント
	 * @throws Exception
	 */
	public Document createDocument(String ext, String href) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		DOMImplementation domImpl = builder.getDOMImplementation();
		DocumentType dt = domImpl.createDocumentType("review", null,
				"review.dtd");
		Document doc = domImpl.createDocument(null, "review", dt);
		ProcessingInstruction pi = null;
		// With a null href, for example from toHTML, no xml-stylesheet instruction is added.
		if (href != null) {
			pi = doc.createProcessingInstruction("xml-stylesheet",
					"type=\"text/xsl\" href=\"" + href + "\"");
		}
		Element rootElement, tElement, timg, nElement, aElement, dElement, rel;

		rootElement = doc.getDocumentElement();
		if (pi != null) {
			// Inserted before the root so the instruction comes first in the document.
			doc.insertBefore(pi, rootElement);
		}

		// タイトル
		tElement = doc.createElement("title");
		tElement.appendChild(doc.createTextNode(getTitle()));
		rootElement.appendChild(tElement);

		// 作成者(あれば)
		if (getName() != null) {
			nElement = doc.createElement("author");
			nElement.appendChild(doc.createTextNode(getName()));
			rootElement.appendChild(nElement);
		}

		// 写真(あれば)
		String imgurl;
		imgurl = getImage();
		if (imgurl != null) {
			// replaceAll treats ext as a regex, so its dot matches any character. "p0007.html"
			// with ".html" gives "p0007.jpg".
			if (getImage().equals("default")) {
				imgurl = getFileName().replaceAll(ext, ".jpg");
			}
			timg = doc.createElement("photo");
			timg.setAttribute("src", imgurl);
			rootElement.appendChild(timg);
		}

		// レビュー本文
		createParagraph(doc, rootElement, getBody());

		// 作成日
		dElement = doc.createElement("date");
		dElement.appendChild(doc.createTextNode(getDate()));
		rootElement.appendChild(dElement);

		// 提携サイト(あれば)
		if (getAffiliate() != null) {
			aElement = doc.createElement("affiliate");
			aElement.appendChild(doc.createTextNode(getAffiliate()));
			rootElement.appendChild(aElement);
		}

		// 関連レビュー
		mkCard card;
		for (Enumeration e = _rel.elements(); e.hasMoreElements();) {
			card = (mkCard) e.nextElement();
			rel = doc.createElement("relation");
			// The url is the related card's file name, which is null unless createFileName has run
			// on that card.
			rel.setAttribute("url", card.getFileName());
			rel.appendChild(doc.createTextNode(card.getTitle()));
			rootElement.appendChild(rel);
		}

		return doc;
	}

	/**
	 * レビュー本文から改行を削除してDOMドキュメントに出力する。
	 * @param doc DOMドキュメント
	 * @param rootElement 親Element
	 * @param body レビュー本文
	 * @throws Exception
	 */
	public void createParagraph(Document doc, Element rootElement, String body)
			throws Exception {
		// A null body throws NullPointerException here.
		BufferedReader br = new BufferedReader(new StringReader(body));
		String s;
		// 0: 段落外, 1: 段落をバッファ中
		int mode = 0;
		StringBuffer b = null;
		Element p = null;
		byte[] bs = new byte[2];
		byte tb = (byte) 0x81;
		bs[0] = tb;
		tb = (byte) 0x40;
		bs[1] = tb;
		// The bytes are a Shift_JIS character, so they are decoded as Shift_JIS.
		String tabString = new String(bs, "Shift_JIS");

		while ((s = br.readLine()) != null) {
			// It is used as a regex and turned into tabs; trim then removes any tabs at line ends.
			s = s.replaceAll(tabString, "\t").trim();
			// Non-blank lines are joined with no separator, and blank lines end a paragraph.
			// "a\nb\n\nc" gives paragraphs "ab" and "c". Repeated blank lines add no empty
			// paragraphs.
			if (s.length() != 0) {
				if (mode == 0) {
					mode = 1;
					p = doc.createElement("paragraph");
					b = new StringBuffer();
				}
				b.append(s);
			} else if (mode == 1) {
				p.appendChild(doc.createTextNode(b.toString()));
				rootElement.appendChild(p);
				mode = 0;
			}
		}
		// Flushes the last paragraph when the body does not end with a blank line.
		if (mode == 1) {
			p.appendChild(doc.createTextNode(b.toString()));
			rootElement.appendChild(p);
			mode = 0;
		}
	}

	/**
	 * レビュー削除フラグの設定
	 */
	public void delete() {
		_del = true;
	}

	/**
	 * 削除フラグを解除する。
	 */
	public void alive() {
		_del = false;
	}

	/**
	 * 削除フラグを返す
	 */
	public boolean deletep() {
		return _del;
	}

	/**
	 * クローンを返す。
	 * @return　mkCard
	 */
	public mkCard getOld() {
		return _old;
	}

	/**
	 * 自分を新しいカードとして返す。
	 */
	public mkCard newVersion() {
		// Keeps one snapshot; the clone's _old is null, so versions never chain. The snapshot gets
		// its own copy of _rel, so later relation changes stay out of it.
		_old = (mkCard) this.clone();
		_old._rel = (Vector) _rel.clone();
		return this;
	}

	/**
	 * クローンを返す。
	 */
	public Object clone() {
		mkCard c;
		try {
			c = (mkCard) super.clone();
			// Cleared so a clone never carries older versions.
			c._old = null;
			return c;
		} catch (CloneNotSupportedException e) {
			// Cannot happen, since the class implements Cloneable.
			throw new InternalError();
		}
	}
}
