package jp.garlevio.ikim.core;

public class mkShrinkAction implements mkRectAction {
  public mkShrinkAction() {
  }

  public void action(mkSimpleApplet app,double sx,double sy,double ex,double ey) {
    mkScreen sc = app.getScreen();
    // Rectangles over 100 wide or tall are used as given; smaller ones inset the current view by
    // 100 on every side, or by a quarter of a side of 400 or less.
    if ((ex - sx >100 || ey - sy >100)) {
      sc.shrink(sx,sy,ex,ey);
    } else {
      mkRegion ret = sc.get_view();
      double dx = Math.min(100, ret.width() / 4), dy = Math.min(100, ret.height() / 4);
      sc.shrink(ret.get_sx() +dx , ret.get_sy() +dy ,
                ret.get_ex() -dx , ret.get_ey() -dy);
    }
  }
}
