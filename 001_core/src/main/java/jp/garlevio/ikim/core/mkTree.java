/*
 * Keeps drawable items in a two-dimensional bucket tree that splits on x at even depths and on y
 * at odd depths, using each item's center. Inserts walk down by comparing the center with the
 * midpoint of a node's recorded range, then enlarge each visited bounding box. Removals follow the
 * same route, so an item must be removed before its position changes and reinserted after.
 * Searches prune on node boxes and collect live items from leaves. The tree is itself an item, so
 * one tree can sit inside another.
 */
package jp.garlevio.ikim.core;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class mkTree implements Serializable, mkData {
  static final long serialVersionUID = -2809206350022332180L;
  public final static int BUCKET = 10; // bucket size
  public final static int DIM = 2; // dimension
  
  /**
   * A new tree starts as an empty leaf and becomes a node only when a split happens; nothing sets
   * it back to a leaf.
   */
  boolean _leaf;	// FALSE -> node, TRUE -> leaf
  
  // children (node: valid, leaf: null)
  mkTree _left;
  mkTree _right;
  
  mkRegion _bbox = new mkRegion(); // bounding box
  public mkRegion get_bbox() { return _bbox; }
  
  int _depth; // nest level (from zero)

  List _list; // data list (leaf only, created on first insert)
  
  // tree structure parameters
  double _div_min;
  /**
   * Lowest and highest center coordinate seen on this level's axis while it was a leaf. After a
   * split they stay fixed, and their midpoint routes every later insert and removal.
   */
  double _div_max;
  
  public mkTree(int depth) {
    _left = _right = null;
    _depth = depth;
    _leaf = true;
    _list = null;
  }
  
  public void set_layer(int i) {} // no layer
  public int get_layer() { return -1; } // no layer

  // --------------------------------------------------
  // routines for any nodes (node,leaf)

  public boolean removeData(mkData data) throws Exception {
    if(data == null) return true;
    // Depth selects the axis: depth 0 uses x, depth 1 uses y, depth 2 uses x again.
    int dim = _depth%DIM;
    return _leaf ? removeData2Leaf(data,dim) : removeData2Node(data,dim);
  }
  
  public void insertData(mkData data) {
    if(data == null) return;
    int dim = _depth%DIM;
    if(_leaf) insertData2Leaf(data,dim);
    else insertData2Node(data,dim);
    // The box is enlarged after the child insert, so every box on the path covers the new item;
    // removal never shrinks it.
    _bbox.enlarge(data.get_bbox());
  }
  
  // --- generic axis ----------------------------------------

  static double get_axis(mkData data,int dim) { return get_axis(data.get_center(),dim); }
  static double get_axis(mkPoint point,int dim) { return dim == 0 ? point.get_x() : point.get_y(); }
    
  // --------------------------------------------------
  // (private) for intermediate node 
  private void insertData2Node(mkData data,int dim) {
    // Centers strictly below the midpoint go left, and equal or higher ones go right, matching the
    // split in insertData2Leaf.
    mkTree nextOne = (_div_min+_div_max)/2 > get_axis(data,dim) ? _left : _right;
    nextOne.insertData(data);
  }
  
  private void insertData2Leaf(mkData data,int dim) {
    double da = get_axis(data,dim);
    if(_list == null) { _list = new ArrayList(); _div_max = _div_min = da; }
    else {
      if(_div_min > da) _div_min = da;
      if(_div_max < da) _div_max = da;
    }
    _list.add(data);
    if(_list.size() > BUCKET) { // over bucket size
      // A dead item is dropped first, which leaves the leaf back at BUCKET items, so no split is
      // needed.
      if(garbage(_list)) return;
      // With every center on one value of this axis, all would go right and split again without
      // end, so the leaf keeps them.
      if(_div_min == _div_max) return;
      // split this leaf into two children at the middle of the range
      _left = new mkTree(_depth+1);
      _right = new mkTree(_depth+1);
      _leaf = false;
      // For example, centers spanning 2 to 8 on x give a midpoint of 5. An item at 4.9 goes to the
      // left child and one at 5 to the right, and both children then split on y.
      double mid = (_div_min+_div_max)/2;
      for(int i = 0 ; i < _list.size() ; i++) {
	data = (mkData)_list.get(i);
	( mid > get_axis(data,dim) ? _left : _right ).insertData(data);
      }
      _list.clear();
      _list = null;
    }
  }
  
  // removes the first deleted item, if any
  protected static boolean garbage(List list) {
    for(int i = 0 ; i < list.size() ; i++) {
      mkData data = (mkData)list.get(i);
      if(!data.alive_p()) { list.remove(data); return true; }
    }
    return false;
  }
  
  // --------------------------------------------------
  // SEARCH
  public mkTree search(mkSearch search) {		
    return _leaf ? searchData2Leaf(search) : searchData2Node(search);
  }
  
  public mkTree searchData2Node(mkSearch search) {
    // The search object judges this box, given as start and end corners; if it rejects the box,
    // the whole subtree is skipped.
    if(search.inner(_bbox.get_sx(),_bbox.get_sy(),_bbox.get_ex(),_bbox.get_ey())) {
      _left.search(search);
      _right.search(search);
    }
    return this;
  }
  
  public mkTree searchData2Leaf(mkSearch search) {
    if(_list != null) {
      for(int i = 0 ; i < _list.size() ; i++) {
	mkData data = (mkData)_list.get(i);
	// Leaves test each item themselves and skip deleted ones, which stay stored until garbage
	// drops them.
	if(data.alive_p() && search.inner(data)) search.store(data);
      }
    }
    return this;
  }
  
  // ==================================================
  // REMOVE

  public boolean removeData2Node(mkData data,int dim) throws Exception {
    mkTree nextOne = (_div_min+_div_max)/2 > get_axis(data,dim) ? _left : _right;
    return nextOne.removeData(data);
  }
  
  public boolean removeData2Leaf(mkData data,int dim) throws Exception {
    // The item must reach this leaf by the same route as its insert. Not finding it means it moved
    // without being reinserted or was never added.
    if(!_list.remove(data)) throw new Exception("tree structure incorrect");
    return true;
  }

  // --- location, id --------------------------------------------------
  
  public mkPoint get_center() {
    // The center is the middle of the bounding box, so a nested tree is routed in its parent by
    // the middle of everything it holds.
    return new mkPoint((_bbox.get_sx()+_bbox.get_ex())/2,(_bbox.get_sy()+_bbox.get_ey())/2);
  }
  private int _status = ALIVE;
  public boolean alive_p() { return _status != DEAD; }
  public mkData del() { _status = DEAD; return this; }
  public mkData alive() { _status = ALIVE; return this; }

  // ======================================================================

  public double distance(mkPoint p) { return p.distance(get_center()); }

  public void draw(mkScreen screen) {
    mkAllSearch search = new mkAllSearch();
    search(search);
    List o = search.get().get(0); // all data
    for(int i = 0 ; i < o.size() ; i++) ((mkData)o.get(i)).draw(screen);
  }

  public void translate(double dx,double dy) {
    mkAllSearch search = new mkAllSearch();
    search(search);
    try {
      List o = search.get().get(0); // all data
      for(int i = 0 ; i < o.size() ; i++) {
        mkData data = (mkData)o.get(i);
        // Each item leaves the tree before it moves and re-enters afterwards, so that its new
        // center picks the right leaf.
        removeData(data);
        data.translate(dx,dy);
        insertData(data);
      }
    } catch (Exception e) {
      mkSimpleApplet.showErrDialog(e);
    }
  }
  public void translate(double dx,double dy,mkTree where) {
    try {
      // This tree leaves the enclosing tree before moving because its center changes; when where
      // is this tree itself, nothing happens.
      if(where != this) {
	where.removeData(this);
	translate(dx,dy);
	where.insertData(this);
      }
    } catch (Exception e) {
      mkSimpleApplet.showErrDialog(e);
    }
  }

  public Color get_line_color() { return null; }
  public void set_line_color(Color color) {}
  public Color get_fill_color() { return null; }
  public void set_fill_color(Color color) {}
  public String get_text() { return null; }
  public void set_text(String string) {}
  public Color get_text_color() { return null; }
  public void set_text_color(Color color) {}
  public Object clone() {
    try { return super.clone(); } catch (Exception e) { throw new InternalError(); }
  }

}
