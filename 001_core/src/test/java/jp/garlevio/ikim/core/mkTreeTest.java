/*
 * Tests mkTree, a spatial index of mkData, through its search visitors. mkOneSearch keeps the item
 * nearest a point, mkRegionSearch collects the items in a rectangle through a layer filter, and
 * mkAllSearch collects every live item. All data are 10 x 10 boxes. The tests insert, translate,
 * mark deleted, revive and remove them, then check that every item is still found after leaves
 * split.
 */
package jp.garlevio.ikim.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class mkTreeTest {
  /** A 10 x 10 box with its lower left corner at (x, y). */
  static mkSimpleData box(double x, double y) {
    return new mkSimpleData(new mkPolygonShape(mkPolygonShape.get_points(x, y, 10, 10)));
  }

  static mkData nearest(mkTree t, double x, double y) {
    mkOneSearch os = new mkOneSearch(new mkPoint(x, y));
    t.search(os);
    return os.get_one();
  }

  /**
   * get(0) is the single result list the visitor fills.
   */
  static List all(mkTree t) {
    mkAllSearch as = new mkAllSearch();
    t.search(as);
    return as.get().get(0);
  }

  @Test
  public void dataStayFindableMovableAndRemovableAcrossBucketSplits() throws Exception {
    mkTree t = new mkTree(0);
    List<mkSimpleData> ds = new ArrayList<mkSimpleData>();
    for (int i = 0; i < 5; i++) {
      for (int j = 0; j < 6; j++) {
        // Corners lie 40 apart on a 5 x 6 grid, at x 0..160 and y 0..200. Adding the box size of
        // 10 gives bounds of (0,0)-(170,210).
        mkSimpleData d = box(i * 40, j * 40);
        ds.add(d);
        t.insertData(d);
      }
    }
    // 30 items are over three buckets of 10, so the root and its children split
    assertFalse(t._leaf);
    assertFalse(t._right._leaf);
    assertEquals(new mkRegion(0, 0, 170, 210).toString(), t.get_bbox().toString());
    for (mkSimpleData d : ds) {
      // Searching from each box's own centre must return that box, so no item was lost when nodes
      // split.
      assertSame(d, nearest(t, d.get_center().get_x(), d.get_center().get_y()));
    }

    mkRegionSearch rs = new mkRegionSearch(new mkLayer(), 0, 0, 50, 50);
    t.search(rs);
    // The region (0,0)-(50,50) holds the boxes with corners at (0,0), (0,40), (40,0) and (40,40).
    // The next corners are at 80.
    assertEquals(4, rs.get().get(0).size());

    // moved from the far left to the far right, across the split lines
    mkSimpleData d = ds.get(0);
    // The box's centre moves from (5,5) to (305,105), beyond the tree's earlier bounds.
    d.translate(300, 100, t);
    assertSame(d, nearest(t, 305, 105));
    assertTrue(nearest(t, 5, 5) != d);

    for (mkSimpleData e : ds) t.removeData(e);
    assertEquals(0, all(t).size());
    try {
      t.removeData(box(0, 0));
      fail("removing data that is not in the tree");
    } catch (Exception e) {
      assertEquals("tree structure incorrect", e.getMessage());
    }
  }

  @Test
  public void deletedDataAreSkippedAndMakeRoomInAFullBucket() {
    mkTree t = new mkTree(0);
    List<mkSimpleData> ds = new ArrayList<mkSimpleData>();
    for (int i = 0; i < mkTree.BUCKET; i++) {
      ds.add(box(i * 20, 0));
      t.insertData(ds.get(i));
    }
    // del marks the item without taking it out of the tree, and searches then skip it.
    ds.get(3).del();
    assertEquals(mkTree.BUCKET - 1, all(t).size());
    // (65, 5) is the centre of the deleted box at x 60..70, yet the search returns another item.
    assertTrue(nearest(t, 65, 5) != ds.get(3));
    // the eleventh item takes the deleted one's place instead of splitting the leaf
    t.insertData(box(500, 0));
    assertTrue(t._leaf);
    assertEquals(mkTree.BUCKET, all(t).size());
    // The deleted item's slot has been reused, so reviving it does not bring it back and the count
    // stays at BUCKET.
    ds.get(3).alive();
    assertEquals(mkTree.BUCKET, all(t).size());
  }

  @Test
  public void itemsWithOneCentreStayInALeafAndAllSearchClears() {
    mkTree t = new mkTree(0);
    // All BUCKET + 1 boxes share one centre, and the search must still find every one of them.
    for (int i = 0; i <= mkTree.BUCKET; i++) t.insertData(box(0, 0));
    mkAllSearch as = new mkAllSearch();
    t.search(as);
    assertEquals(mkTree.BUCKET + 1, as.get().get(0).size());
    // clear empties the visitor's collected list so it can serve another search.
    as.clear();
    assertEquals(0, as.get().get(0).size());
  }

  @Test
  public void oneSearchKeepsOnlyTheNearest() {
    mkTree t = new mkTree(0);
    mkSimpleData a = box(0, 0), b = box(8, 0);
    t.insertData(a);
    t.insertData(b);
    // a's centre is (5,5) and b's is (13,5). From x 14, b is 1 away. From x 2, a is 3 away and b
    // is 11 away.
    assertSame(b, nearest(t, 14, 5));
    assertSame(a, nearest(t, 2, 5));
  }
}
