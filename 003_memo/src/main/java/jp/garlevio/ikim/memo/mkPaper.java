/*
 * A memo: its text box, its creation date and a flag saying whether it is on the screen. disp
 * either picks a random spot inside the current view or takes a given one, wraps the paper in an
 * mkPaperData on layer 1, inserts it into the screen's tree and hooks the text box to the applet
 * for saving. It does nothing and returns null if the paper is already shown. hide and disp() only
 * flip the flag.
 */
package jp.garlevio.ikim.memo;

import java.io.Serializable;
import java.util.Date;
import java.util.Random;

import jp.garlevio.ikim.core.mkPoint;
import jp.garlevio.ikim.core.mkPolygonShape;
import jp.garlevio.ikim.core.mkRegion;
import jp.garlevio.ikim.core.mkScreen;
import jp.garlevio.ikim.core.mkTree;

/**
 * メモの記録のためのデータクラス．
 * 
 */
public class mkPaper implements Serializable, Cloneable {

    static final long serialVersionUID = -7128378564580425132L;

    mkPaperTextBox _tbox;

    Date _date = new Date();
    /**
     * Transient, so a deserialized paper always starts as not shown.
     */
    transient boolean _disp;
    
    public Date getDate() {
	return _date;
    }

    public boolean disp_p() {
        return _disp;
    }

    public mkPaper disp(mkApplet app, double width, double height, boolean is_center) {
        if (disp_p()) return null;

        Random rand = 
            new Random((new Date()).getTime());
        mkRegion r = app.getScreen().get_view();
        // Keeps the paper inside the view: with a view 730 wide and a width of 200, x falls in [0,
        // 530) before the view's left edge is added.
        double x = rand.nextDouble()*(r.width() - width);
        double y = rand.nextDouble()*(r.height() - height);

        return disp(app, r.get_sx()+x, r.get_sy()+y, width, height, is_center);
    }
    
    public mkPaper disp(mkApplet app, double x, double y, double width, double height, boolean is_center) {
        if (disp_p()) return null;

        mkPoint[] pts = mkPolygonShape.get_points(x, y, width, height);
        mkPaperData d = new mkPaperData(new mkPolygonShape(pts), this);
        d.set_line_color(app.config().getLineColor());
        d.set_fill_color(app.config().getFillColor());
        d.set_text_color(app.config().getTextColor());
        d.set_layer(1);
	mkScreen scr = app.getScreen();
        mkTree tree = scr.get_tree();
        tree.insertData(d);
        scr.redraw();
        _disp = true;
	getTextBox().addApplet(app);
        return this;
    }

    /**
     * 非表示の状態にする．
     */
    public mkPaper hide() {
        _disp = false;
        return this;
    }

    /**
     * 表示中の状態にする．
     */
    public mkPaper disp() {
        _disp = true;
        return this;
    }

    public mkPaper(String text) {
        _tbox = new mkPaperTextBox(text);
    }

    public mkPaper() {
    }

    public Object clone() {
	try {
	    return super.clone();
	}
	catch (Exception e) {
	    throw new InternalError();
	}
    }

    public mkPaperTextBox getTextBox() {
        return _tbox;
    }

    public String get_text() {
        return _tbox.get_text();
    }

    public String toString() {
        // Uses the first line of the text as the label.
        return _tbox.get_multi_text()[0];
    }

    public int search(String s) {
	return get_text().indexOf(s);
    }
}
