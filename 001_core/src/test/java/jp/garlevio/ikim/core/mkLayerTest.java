/*
 * Exercises the layer filters that decide which stored data a search keeps. An mkLayer in ENABLE
 * mode passes only the listed layers, while one built without a mode drops them. An mkMultiLayer
 * keeps a separate result list for each listed layer. Data go in through store and come out
 * through get. The last test runs a region search and a nearest search over an mkTree through an
 * ENABLE filter.
 */
package jp.garlevio.ikim.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;

public class mkLayerTest {
  /**
   * The box for layer n has its lower left corner at x = 20n, so layer 1 spans x 20..30 and layer
   * 2 spans x 40..50.
   */
  static mkSimpleData on(int layer) {
    mkSimpleData d = mkTreeTest.box(layer * 20, 0);
    d.set_layer(layer);
    return d;
  }

  static mkLayer store(mkLayer l, mkData... ds) {
    for (mkData d : ds) l.store(d);
    return l;
  }

  @Test
  public void enableKeepsOnlyListedLayersDisableDropsThem() {
    mkSimpleData d1 = on(1), d2 = on(2), d3 = on(3);

    mkLayer en = new mkLayer(mkStore.MODE.ENABLE);
    en.set_layer(1, mkStore.TYPE.ADD);
    en.set_layer(3, mkStore.TYPE.ADD);
    assertEquals(Arrays.asList(d1, d3), store(en, d1, d2, d3).get(0));
    // clear() empties the stored results but keeps the listed layers and returns the filter.
    // Removing layer 3 therefore leaves only layer 1 enabled.
    en.clear().set_layer(3, mkStore.TYPE.REMOVE);
    assertEquals(Arrays.asList(d1), store(en, d1, d2, d3).get(0));

    mkLayer dis = new mkLayer();
    dis.set_layer(2, mkStore.TYPE.ADD);
    assertEquals(Arrays.asList(d1, d3), store(dis, d1, d2, d3).get(0));
    // layer 0 empties the list, so everything passes again
    dis.clear().set_layer(0, mkStore.TYPE.ADD);
    assertEquals(Arrays.asList(d1, d2, d3), store(dis, d1, d2, d3).get(0));
  }

  @Test
  public void multiLayerKeepsOneListPerLayerInTheOrderAdded() {
    mkSimpleData d0 = on(0), d1 = on(1), d2 = on(2), d3 = on(3);
    mkMultiLayer ml = new mkMultiLayer();
    ml.set_layer(3, mkStore.TYPE.ADD);
    ml.set_layer(1, mkStore.TYPE.ADD);
    // d0 and d2 lie on no listed layer and land in no list. The lists follow the order the layers
    // were added: index 0 holds layer 3 and index 1 holds layer 1.
    store(ml, d0, d1, d2, d3);
    assertEquals(Arrays.asList(d3), ml.get(0));
    assertEquals(Arrays.asList(d1), ml.get(1));
    assertEquals(-1, ml.get_idx(0));

    // Removing layer 3 moves layer 1's list up to index 0.
    ml.set_layer(3, mkStore.TYPE.REMOVE);
    assertEquals(Arrays.asList(d1), ml.get(0));
    ml.clear();
    assertEquals(0, ml.get(0).size());

    mkMultiLayer en = new mkMultiLayer(mkStore.MODE.ENABLE);
    en.set_layer(1, mkStore.TYPE.ADD);
    store(en, d0, d1);
    assertEquals(Arrays.asList(d1), en.get(0));
  }

  @Test
  public void regionSearchThroughALayerFindsOnlyThatLayer() {
    mkTree t = new mkTree(0);
    mkSimpleData d1 = on(1), d2 = on(2);
    t.insertData(d1);
    t.insertData(d2);
    mkLayer en = new mkLayer(mkStore.MODE.ENABLE);
    en.set_layer(2, mkStore.TYPE.ADD);
    // This region covers both boxes, so only the ENABLE filter narrows the result to d2.
    mkRegionSearch rs = new mkRegionSearch(en, -100, -100, 100, 100);
    t.search(rs);
    assertEquals(1, rs.get().get(0).size());
    assertSame(d2, rs.get().get(0).get(0));

    // the nearest item of the layer, though one of another layer lies nearer
    mkLayer one = new mkLayer(mkStore.MODE.ENABLE);
    one.set_layer(1, mkStore.TYPE.ADD);
    // (45, 5) is d2's centre, while d1's centre is (25, 5). Only the layer filter makes d1 the
    // answer.
    mkOneSearch os = new mkOneSearch(one, new mkPoint(45, 5));
    t.search(os);
    assertSame(d1, os.get_one());
  }
}
