/*
 * Looks up the typed word on a web search page and shows the result page in a dialog; any failure
 * goes to the applet's error dialog.
 */
package jp.garlevio.ikim.englishstudy;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Translation Action
 **/
public class mkTransAction implements ActionListener {
    mkApplet _app;

    public mkTransAction( mkApplet app ){
	_app = app;
    }
    public void actionPerformed( ActionEvent ev ) {
	try {
	    mkLeftWidget left = _app.getLeftWidget();
	    String name = left.getName();
	    if ( name == null ) return;

	    // Both the fixed query value and the word are URL-encoded as UTF-8, so spaces and
	    // non-ASCII text survive in the query string.
	    String encname = java.net.URLEncoder.encode("英　和","UTF-8");
	    String cmdLine = "http://www.infoseek.co.jp/SRedirect?" +
		"entojp="+encname+
		"&svp=SEEK&svx=100600&qt="+URLEncoder.encode(name,"UTF-8");
	    URL url = new URL(cmdLine);

	    mkTransDialog dialog = new mkTransDialog(_app, new Frame(), cmdLine);
	    dialog.show();
	}catch(Exception e){
	    _app.showErrDialog(e);
	}
    }
}
