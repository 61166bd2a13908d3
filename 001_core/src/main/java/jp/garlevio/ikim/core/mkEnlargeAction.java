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
		// Trims 100 from every side of the current view, or a quarter of a side of 400 or less. For
		// example, a view of 0..1000 becomes 100..900, and 0..200 becomes 50..150.
		double dx = Math.min(100, v.width() / 4), dy = Math.min(100, v.height() / 4);
		sc.enlarge(v.get_sx() + dx, v.get_sy() + dy,
					v.get_ex() - dx, v.get_ey() - dy);
	  }
  }
}
