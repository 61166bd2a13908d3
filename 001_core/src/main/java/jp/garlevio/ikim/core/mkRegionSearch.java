/*
 * Search by rectangle. inner tests whether a point, a box or an item's bounding box overlaps the
 * region, and store adds items to a result store. When no store is given, the search uses what
 * clear() returns from a single static mkLayer shared by all instances.
 */
package jp.garlevio.ikim.core;

public class mkRegionSearch implements mkSearch {
  mkRegion _region;
  static mkStore def = new mkLayer ();
  mkStore _st;

  public mkRegionSearch () {
    _region = new mkRegion ();
    _st = def.clear ();
  }

  public mkRegionSearch (mkStore st, double sx, double sy, double ex, double ey) {
    _region = new mkRegion (sx, sy, ex, ey);
    _st = st == null ? def.clear () : st;
  }

  public mkRegionSearch (double sx, double sy, double ex, double ey) {
    this (null, sx, sy, ex, ey);
  }

  public void set (double sx, double sy, double ex, double ey) {
    _region.set (sx, sy, ex, ey);
  }

  public boolean inner (double qx, double qy) {
    return _region.inner (qx, qy);
  }

  public boolean inner (double sx, double sy, double ex, double ey) {
    return _region.inner (sx, sy, ex, ey);
  }

  public void store (mkData one) {
    _st.store (one);
  }

  public boolean inner (mkData one) {
    mkRegion bd = one.get_bbox ();

    return _region.inner (bd.get_sx (), bd.get_sy (),
			  bd.get_ex (), bd.get_ey ());
  }

  public void draw (mkScreen sc) {
    _st.draw (sc);
  }

  /**
   * Returns the store itself, not a copy.
   */
  public mkStore get () {
    return _st;
  }
}
