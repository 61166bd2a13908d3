/*
 * A paper that also keeps copies of the diagram it was written about. The constructor clones every
 * layer-2 datum found in the given tree and prepares a subject datum that carries the paper's text
 * box. disp loads those copies into a new tree on the screen, fits the view to them and places the
 * subject as a banner box.
 */
package jp.garlevio.ikim.memo;

import java.util.List;

import jp.garlevio.ikim.core.mkAllSearch;
import jp.garlevio.ikim.core.mkData;
import jp.garlevio.ikim.core.mkLayer;
import jp.garlevio.ikim.core.mkPoint;
import jp.garlevio.ikim.core.mkPolygonShape;
import jp.garlevio.ikim.core.mkScreen;
import jp.garlevio.ikim.core.mkSimpleData;
import jp.garlevio.ikim.core.mkStore;
import jp.garlevio.ikim.core.mkTree;

/**
 * メモの内容を記録するためのクラス．
 *
 */
public class mkNote extends mkPaper {
    
    static final long serialVersionUID = -6683695682157839674L;

    private mkData[] _stock;
    private mkSimpleData _subject;
    
    public mkNote(mkTree t, String text) {
        super(text);

        // t の中のレイヤ２の図形を引っぱり出し，
        // いっしょに subject を作る．
        mkLayer l = new mkLayer();
        l.set_layer(2, mkStore.TYPE.ADD);
        mkAllSearch as = new mkAllSearch(l);
        t.search(as);
        // Only the first result list of the search is used.
        List list = as.get().get(0);
        int s = list.size();
        _stock = new mkData[s];
        for (int i=0;i<s;i++) {
            _stock[i] = (mkData)((mkData)list.get(i)).clone();
        }
        _subject = new mkSimpleData();
        _subject.setTextShape(getTextBox());
        _subject.set_fill_color(null);
        _subject.set_layer(2);
    }

    /**
     * Overrides the width and height variant: the two numbers are not used, and unlike
     * mkPaper.disp there is no check of the shown flag.
     */
    public mkPaper disp(mkApplet app, double x, double y, boolean is_center) {
        // 一旦 Tree に詰め込む．
        mkTree tree = app.create_tree();
        for (int i=0;i<_stock.length;i++) {
            tree.insertData(_stock[i].alive());
        }
        mkScreen scr = app.getScreen();
        
        scr.set_tree(tree);
        scr.enlarge(tree.get_bbox());
        // World position of device point (5,5); the 800 by 70 subject box spans from that point's
        // y minus 70 up to the point.
        mkPoint ss = scr.dc2wc(5, 5);

        mkPoint[] pts = 
            mkPolygonShape.get_points(ss.get_x(), ss.get_y()-70, 800, 70);
        _subject.setShape(new mkPolygonShape(pts));
        tree.insertData(_subject.alive());
        scr.redraw();
        
        getTextBox().addApplet(app);
        return this;
    }
    
    public int search(String s) {
	return -1;
    }

}
