/*
 * Builds an SVG 1.1 document in memory from device-coordinate drawing calls and writes it to a
 * file. The constructor creates the svg root with its doctype and a viewBox from the given origin
 * and size. Each dc_ call appends one element to that root, so elements that come later are
 * painted over earlier ones. Nothing reaches disk until flush writes the whole tree to the path
 * given at construction, so flush must be called after the last drawing call.
 */
package jp.garlevio.ikim.core;

import java.awt.Color;
import java.awt.Point;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class mkSVG implements mkOutput {
  public final static String pid = "-//W3C//DTD SVG 1.1//EN";
  public final static String sid = "http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd";

  /**
   * Alpha is dropped: Color(255,128,0,100) becomes rgb(255,128,0).
   */
  public static String c2s (Color oc) {
    int r = oc.getRed ();
    int g = oc.getGreen ();
    int b = oc.getBlue ();

    return "rgb(" + r + "," + g + "," + b + ")";
  }

  private Document doc;
  private Element top;
  private String path;

  public mkSVG (int x, int y, int width, int height, String path) throws Exception {
    this.path = path;

    DocumentBuilderFactory dbfactory = DocumentBuilderFactory.newInstance ();
    dbfactory.setValidating (true);
    DocumentBuilder builder = dbfactory.newDocumentBuilder ();
    DOMImplementation dom = builder.getDOMImplementation ();

    doc = dom.createDocument ("http://www.w3.org/2000/svg", "svg", dom.createDocumentType ("svg", pid, sid));

    top = doc.getDocumentElement ();
    top.setAttribute ("version", "1.1");
    top.setAttribute ("viewBox", x + " " + y + " " + width + " " + height);
  }

  public void dc_polygon (Point[] poly, Color l_color, Color f_color, Color t_color) {
    Element polygon = doc.createElement ("polygon");
    // A null fill is written as none, and a null line color leaves out stroke, so the polygon has
    // no outline.
    polygon.setAttribute ("fill", f_color == null ? "none" : c2s (f_color));
    if (l_color != null) {
      polygon.setAttribute ("stroke", c2s (l_color));
    }
    polygon.setAttribute ("stroke-width", "1");

    // Points are written as x,y pairs separated by spaces; for example, (1,2),(3,4) gives "1,2 3,4
    // ".
    StringBuffer buf = new StringBuffer ();
    for (int i = 0; i < poly.length; i++) {
      buf.append (poly[i].x);
      buf.append (",");
      buf.append (poly[i].y);
      buf.append (" ");
    }

    polygon.setAttribute ("points", buf.toString ());
    top.appendChild (polygon);
  }

  public void dc_polyline (Point[] poly, Color l_color, Color f_color, Color t_color) {
    Element polyline = doc.createElement ("polyline");
    polyline.setAttribute ("stroke", c2s (l_color));
    polyline.setAttribute ("stroke-width", "1");
    // Unlike dc_polygon, fill is fixed to none, so only the line is drawn.
    polyline.setAttribute ("fill", "none");

    StringBuffer buf = new StringBuffer ();
    for (int i = 0; i < poly.length; i++) {
      buf.append (poly[i].x);
      buf.append (",");
      buf.append (poly[i].y);
      buf.append (" ");
    }

    polyline.setAttribute ("points", buf.toString ());
    top.appendChild (polyline);
  }

  public void dc_text (String s, int x, int y, Color l_color, Color f_color, Color t_color, int font_size) {
    Element text = doc.createElement("text");
    // Double.toString turns the int coordinates into text such as 10.0.
    text.setAttribute ("x", Double.toString (x));
    text.setAttribute ("y", Double.toString (y));
    text.setAttribute ("fill", c2s (t_color));
    text.setAttribute ("font-size", Integer.toString (font_size));

    text.appendChild (doc.createTextNode (s));

    top.appendChild (text);
  }

  public void dc_line (int sx, int sy, int ex, int ey, Color l_color, Color f_color, Color t_color) {
    Element line = doc.createElement ("line");
    line.setAttribute ("stroke", c2s (l_color));
    line.setAttribute ("stroke-width", "1");
    line.setAttribute ("x1", Double.toString (sx));
    line.setAttribute ("y1", Double.toString (sy));
    line.setAttribute ("x2", Double.toString (ex));
    line.setAttribute ("y2", Double.toString (ey));

    top.appendChild (line);
  }

  /**
   * Nothing needs refreshing here, since the output exists only as a DOM until flush.
   */
  public void dc_redraw () { 
    // do nothing
  }

  /**
   * Writes UTF-8 with the SVG 1.1 public and system identifiers as the doctype.
   */
  public void flush () throws Exception { 
    Transformer trans = TransformerFactory.newInstance ().newTransformer ();
    trans.setOutputProperty (OutputKeys.ENCODING, "UTF-8");
    trans.setOutputProperty (OutputKeys.DOCTYPE_PUBLIC, pid);
    trans.setOutputProperty (OutputKeys.DOCTYPE_SYSTEM, sid);

    trans.transform (new DOMSource (doc), (new StreamResult (path)));
  }
}
