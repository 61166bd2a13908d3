/*
 * Builds the drawing screen at a fixed position and size, gives it a fresh tree and registers it
 * with the applet; clear swaps in another fresh tree and redraws. create must run first, since
 * clear and getScreen use the screen it sets.
 */
package jp.garlevio.ikim.memo;

import java.io.Serializable;

import javax.swing.JComponent;

import jp.garlevio.ikim.core.mkScreen;
import jp.garlevio.ikim.core.mkTree;

public class mkLeftWidget implements Serializable {

    private transient  mkApplet _app;
    private mkScreen _sc;
    
    public mkLeftWidget() {
    }

    public mkScreen getScreen() {
        return _sc;
    }

    public JComponent create(mkApplet app) {
        _app = app;
        _sc = new mkScreen();
        _sc.setBounds(175, 60, 730, 590);
        _sc.set_tree(new mkTree(0));
        _sc.set_auto_redraw(true);
        app.setScreen(_sc);
        return _sc;
    }

    public void addNode() {
    }
    
    public void clear() {
        _sc.set_tree(new mkTree(0));
        _sc.set_auto_redraw(true);
        _sc.redraw();
    }

}
