/*
 * Holds one study card: a name, a second name, a body text, a view count and a date. Cards are
 * written by Java serialization; _fileName is transient and is rebuilt by createFileName. Equality
 * and toString use the name alone.
 */
package jp.garlevio.ikim.englishstudy;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;
import java.util.prefs.Preferences;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class mkCard implements Serializable, Cloneable {
  
  /**
   * Fixed, so stored cards keep deserializing while the field layout stays compatible.
   */
  static final long serialVersionUID = -9129596561909338948L;
  private String _name;
  private String _jname;
  private String _body;
  private int _count;
  private Date _date;
  private transient String _fileName;

  public mkCard() {

  }

  /**
   * Starts the count at 1 and stamps the current time; the no-argument constructor leaves count at
   * 0 and every reference null.
   */
  public mkCard(String name, String jname, String body) {
    setName(name);
    setJName(jname);
    setBody(body);
    _count = 1;
    _date = new Date();
  }

  public String getFileName() {
    return _fileName;
  }

  public String getJName() {
    return _jname;
  }

  public String setJName(String jname) {
    _jname = jname;
    return jname;
  }
  
  public String getName() {
    return _name;
  }

  public String setName(String name) {
    _name = name;
    return name;
  }

  public int getCount() {
    return _count;
  }
  
  public int setCount(int val) {
    _count = val;
    return val;
  }

  /**
   * Pre-increments, so it returns the new count.
   */
  public int incrCount() {
    return (++_count);
  }

  public Date setDate() {
    _date = new Date();
    return _date;
  }

  public Date getDate() {
    return _date;
  }
    
  public String setBody(String body) {
    _body = body;
    return body;
  }

  public String getBody() {
    return _body;
  }
 
  public Vector setRelation(Vector v) {
    return null;
  }

  /**
   * Copies only the three texts; the count and date keep their values.
   */
  public mkCard set(mkCard card) {
    _name = card._name;
    _jname = card._jname;
    _body = card._body;
    return this;
  }

  // builds prefix + 4-digit zero-padded number + extension
  public String createFileName(int fno, String sp, String ext) { 
    String s2 = Integer.toString(fno);
    _fileName = sp+"0000".substring(s2.length(), 4)+s2+ext;
    return getFileName();
  }

  public void toXML(Preferences p, String prefix) {

  }

  public void toHTML(Preferences p) {
    
  }

  public Document createDocument(String title, String url) throws Exception {
    return null;
  }

  public void createParagraph(Document document,Element elm,String nm)
  throws Exception {
    
  }

  public String toString() {
    return getName();
  }

  /**
   * Cards with the same name are equal whatever their body; the argument must be an mkCard or the
   * cast throws.
   */
  public boolean equals(Object o) {
    if (o == null) return false;
    mkCard cd = (mkCard)o;
    return getName().equals(cd.getName());
  }

  /**
   * Object.clone makes a shallow copy, so the clone shares the same Date instance.
   */
  public Object clone() {
    try {
      return super.clone();
    }catch(CloneNotSupportedException cnse) {
      throw new InternalError();
    }
  }
}
