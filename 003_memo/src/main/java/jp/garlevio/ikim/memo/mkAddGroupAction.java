/*
 * Turns a dragged rectangle into a group box: its corners become a polygon of width ex-sx and
 * height ey-sy, so a drag from (10,20) to (60,80) gives 50 by 60. The compound gets the configured
 * line and text colours, no fill and top-left text, and is inserted into the screen's tree and
 * drawn.
 */
package jp.garlevio.ikim.memo;

import jp.garlevio.ikim.core.mkCompound;
import jp.garlevio.ikim.core.mkPoint;
import jp.garlevio.ikim.core.mkPolygonShape;
import jp.garlevio.ikim.core.mkRectAction;
import jp.garlevio.ikim.core.mkSimpleApplet;
import jp.garlevio.ikim.core.mkTextShape;
import jp.garlevio.ikim.core.mkTree;

public class mkAddGroupAction implements mkRectAction {

    public void action(mkSimpleApplet app, 
                       double sx, double sy, double ex, double ey) {
        mkPoint[] pts = mkPolygonShape.get_points(sx, sy, ex-sx, ey-sy);
        mkCompound com = new mkCompound(new mkPolygonShape(pts));
        com.set_line_color(app.config().getLineColor());
        com.set_fill_color(null);
        com.set_text_color(app.config().getTextColor());
        com.set_valign(mkTextShape.VALIGN.TOP);
        com.set_align(mkTextShape.ALIGN.LEFT);
        mkTree tree = app.getScreen().get_tree();
        tree.insertData(com);
        com.draw(app.getScreen());
    }
}
