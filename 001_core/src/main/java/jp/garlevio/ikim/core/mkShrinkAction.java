package jp.garlevio.ikim.core;

public class mkShrinkAction implements mkRectAction {
  public mkShrinkAction() {
  }

  public void action(mkSimpleApplet app,double sx,double sy,double ex,double ey) {
    mkScreen sc = app.getScreen();
    // Rectangles over 100 wide or tall are used as given; smaller ones inset the current view by
    // 100 on every side.
    if ((ex - sx >100 || ey - sy >100)) {
      sc.shrink(sx,sy,ex,ey);
    } else {
      mkRegion ret = sc.get_view();
      sc.shrink(ret.get_sx() +100 , ret.get_sy() +100 ,
                ret.get_ex() -100 , ret.get_ey() -100);
    }
  }
}
