/*
 * Region search that accepts an item only when its bounding box lies wholly inside the search
 * region, not merely overlapping it.
 */
package jp.garlevio.ikim.core;

public class mkRegionCoverSearch extends mkRegionSearch {
  public mkRegionCoverSearch () {
    super ();
  }

  public mkRegionCoverSearch (mkStore st,
			      double sx, double sy,
			      double ex, double ey) {
    super (st, sx, sy, ex, ey);
  }

  public mkRegionCoverSearch (double sx, double sy,
			      double ex, double ey) {
    super (sx, sy, ex, ey);
  }

  public boolean inner (mkData one) {
    mkRegion bd = one.get_bbox ();
    return _region.cover (bd.get_sx (), bd.get_sy (),
			  bd.get_ex (), bd.get_ey ());
  }
}
