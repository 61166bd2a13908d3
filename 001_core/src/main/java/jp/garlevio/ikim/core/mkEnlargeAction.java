package jp.garlevio.ikim.core;

public class mkEnlargeAction implements mkRectAction {
  public void action(mkSimpleApplet app, double sx, double sy, double ex, double ey) {
	  mkScreen sc = app.getScreen();
	  // A box wider or taller than 100 world units becomes the new view. A smaller box, or a plain
	  // click, zooms in on the current view instead.
	  if (ex - sx > 100 || ey - sy > 100) {
		  sc.enlarge(sx, sy, ex, ey);
	  } else {
		  mkRegion v = sc.get_view();
		// Trims 100 from every side of the current view. For example, a view of 0..1000 becomes
		// 100..900.
		sc.enlarge(v.get_sx() + 100, v.get_sy() + 100,
					v.get_ex() - 100, v.get_ey() -100);
	  }
  }
}
