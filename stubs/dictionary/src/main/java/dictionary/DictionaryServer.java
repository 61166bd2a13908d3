// Stand-in, not part of the programs: see the README, "Stand-ins (stubs/)".
package dictionary;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the online English-Japanese dictionary that 002_englishstudy's 英和(T) opens. That
 * site cannot be reached here, so this small HTTP server answers in its place: the program reaches
 * it through the JVM's HTTP proxy setting, so each request carries the full dictionary URL. The
 * word in its qt parameter is looked up in Debian's edict file (EUC-JP lines
 * "headword [reading] /gloss/gloss/.../") and the entries with a gloss equal to the word are sent
 * back as an HTML page.
 *
 * Usage: java -jar stubs/dictionary/target/dictionary.jar PORT [EDICT_FILE]
 */
public class DictionaryServer {
  static final String EDICT = "/usr/share/edict/edict";

  private final List<String> lines = new ArrayList<String>();

  public DictionaryServer(String file) throws Exception {
    BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "EUC-JP"));
    for (String s; (s = in.readLine()) != null;) {
      lines.add(s);
    }
    in.close();
  }

  public static void main(String[] args) throws Exception {
    final DictionaryServer dic = new DictionaryServer(args.length > 1 ? args[1] : EDICT);
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
    server.createContext("/", (HttpExchange ex) -> {
      byte[] page = dic.page(param(ex.getRequestURI().getRawQuery(), "qt")).getBytes("UTF-8");
      ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
      ex.sendResponseHeaders(200, page.length);
      OutputStream out = ex.getResponseBody();
      out.write(page);
      out.close();
    });
    server.start();
    System.out.println("dictionary stand-in on 127.0.0.1:" + args[0]);
  }

  static String param(String query, String name) throws java.io.IOException {
    if (query != null) {
      for (String kv : query.split("&")) {
        if (kv.startsWith(name + "=")) {
          return URLDecoder.decode(kv.substring(name.length() + 1), "UTF-8");
        }
      }
    }
    return "";
  }

  /** The page for one word: each entry with a gloss equal to it, or a not-found line. */
  public String page(String word) {
    StringBuilder b = new StringBuilder();
    for (String line : lines) {
      int g = line.indexOf(" /");
      if (g < 0) continue;
      String[] glosses = line.substring(g + 2).split("/");
      boolean hit = false;
      for (String gl : glosses) {
        hit |= gl.replaceFirst("^(\\([^)]*\\)\\s*)+", "").equalsIgnoreCase(word);
      }
      // an empty word matches no entry, not those whose glosses are only tags such as "(P)"
      if (!hit || word.isEmpty()) continue;
      // "headword [reading]", or the headword alone when it is written in kana
      b.append("<dt>").append(esc(line.substring(0, g))).append("</dt><dd>")
          .append(esc(String.join("; ", glosses).trim())).append("</dd>\n");
    }
    String body = b.length() == 0 ? "<p>" + esc(word) + ": not found</p>" : "<dl>\n" + b + "</dl>";
    return "<html><head><title>" + esc(word) + "</title></head><body><h1>" + esc(word)
        + "</h1>\n" + body + "\n</body></html>\n";
  }

  static String esc(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
