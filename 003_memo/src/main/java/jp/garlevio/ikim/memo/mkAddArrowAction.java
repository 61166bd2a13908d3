/*
 * Links two picked shapes with an arrow and marks the current pick candidate while the user
 * searches. searching redraws the data marked last time to erase its red cross, crosses out the
 * new candidate's bounding box and remembers it in _old. pickup wraps both picked shapes in arrow
 * shapes that share one arrow record, draws that arrow and forgets _old, and reset also forgets
 * it. Each drawing step turns the screen's offscreen mode off and then back on.
 */
package jp.garlevio.ikim.memo;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.List;

import jp.garlevio.ikim.core.mkArrowData;
import jp.garlevio.ikim.core.mkArrowShape;
import jp.garlevio.ikim.core.mkData;
import jp.garlevio.ikim.core.mkMouse;
import jp.garlevio.ikim.core.mkOneSearch;
import jp.garlevio.ikim.core.mkPickSomeAction;
import jp.garlevio.ikim.core.mkPoint;
import jp.garlevio.ikim.core.mkRegion;
import jp.garlevio.ikim.core.mkScreen;
import jp.garlevio.ikim.core.mkShape;
import jp.garlevio.ikim.core.mkSimpleApplet;
import jp.garlevio.ikim.core.mkSimpleData;
import jp.garlevio.ikim.core.mkStore;

/**
 * 矢印を追加するアクション
 *
 */
public class mkAddArrowAction implements mkPickSomeAction {
    
    protected mkStore _st;
    /**
     * Data last crossed out by searching, so the next call can redraw it and erase the cross; null
     * when nothing is marked.
     */
    protected mkData _old;

    public mkAddArrowAction() {
    }

    public mkAddArrowAction(mkStore st) {
        _st = st;
    }

    public mkOneSearch getOneSearch(mkPoint pos) {
        return new mkOneSearch(_st, pos);
    }

    public void drag(mkSimpleApplet app, 
                     mkScreen scr, List list, mkPoint pos) {
    }

    public void pickup(mkSimpleApplet app, 
                       mkScreen scr, List list, mkPoint pt,
                       MouseEvent e) {
        // One arrow record is shared by both wrapped shapes, so the arrow belongs to both picked
        // data. list must hold at least two entries, both mkSimpleData, or the get or the cast
        // throws.
        mkArrowData arr = new mkArrowData();

        // 選ばれた二つの図形の形状を矢印の端点として包む
        mkSimpleData d1 = (mkSimpleData)list.get(0);
        mkShape sh = d1.getShape();
        d1.setShape(new mkArrowShape(sh, arr));

        mkSimpleData d2 = (mkSimpleData)list.get(1);
        sh = d2.getShape();
        d2.setShape(new mkArrowShape(sh, arr));

        arr.set_line_color(app.config().getLineColor());
        arr.set_fill_color(null);
        arr.setTextShape(null);
        
        scr.set_offscreen_mode(false);
        arr.draw(app.getScreen());
        scr.set_offscreen_mode(true);
        
        _old = null;
    }

    public void searching(mkSimpleApplet app,
                          mkScreen scr, mkData d, mkPoint pt) {
        if (_old != null) {
            scr.redraw(_old);
        }
        draw_x(scr, d);
        _old = d;
    }

    private void draw_x(mkScreen scr, mkData d) {
        scr.set_offscreen_mode(false);
        mkRegion r = d.get_bbox();
        scr.set_line_color(Color.red);
        scr.line(r.get_sx(), r.get_sy(), r.get_ex(), r.get_ey());
        scr.line(r.get_sx(), r.get_ey(), r.get_ex(), r.get_sy());
        scr.set_offscreen_mode(true);
    }	

    public void doublep(mkSimpleApplet app, 
                        mkScreen scr, mkPoint pt) {
    }

    public void finish(mkSimpleApplet app, 
                       mkScreen scr, List list, mkPoint pt) {
    }

    public void reset(mkSimpleApplet app, 
                      mkScreen scr, mkMouse m) {
        _old = null;
        scr.set_offscreen_mode(true);
    }

}
