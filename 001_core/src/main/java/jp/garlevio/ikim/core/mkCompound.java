/*
 * Group data with a polygon outline and a default label, which moves the data found inside its
 * bounds along with itself.
 */
package jp.garlevio.ikim.core;

import java.util.List;

/**
 * Base class on which compound shapes are achieved
 */
public class mkCompound extends mkSimpleData
{
  static final long serialVersionUID = -5180066382990211154L;	

  public mkCompound(mkPolygonShape shape)
    {
      super(shape) ;

      setTextShape(new mkTextBox("新しいグループ")) ;

    }

  @Override
  public Object clone(){
    try {
      return super.clone() ;
    } catch (Exception e){
      throw new InternalError() ;
    }
  }

  @Override
  public void translate(double dx,double dy,mkTree tree)
    {
      try {
	// Each item leaves the tree before it moves and is inserted again afterwards, so the tree
	// holds it at its new position. A failure anywhere is shown in an error dialog.
	tree.removeData(this) ;
	mkRegion bb = get_bbox() ;
	mkRegionSearch rs = new mkRegionCoverSearch(new mkLayer(),
						    bb.get_sx(),
						    bb.get_sy(),
						    bb.get_ex(),
						    bb.get_ey()) ;
	tree.search(rs) ;
	List lst = rs.get().get(0) ;
	
	for(int i=0;i<lst.size();i++){
	  mkData dt = (mkData)lst.get(i) ;
	  tree.removeData(dt) ;
	  dt.translate(dx, dy) ;
	  tree.insertData(dt) ;
	}
	
	translate(dx,dy) ;
	tree.insertData(this) ;

      } catch (Exception e) {
	mkSimpleApplet.showErrDialog(e) ;
      }
    }  
  

  @Override
  public double distance(mkPoint pt)
    {
      // Measures to an anchor set by the alignment, e.g. TOP with LEFT uses (bbox sx, bbox ey). An
      // unmatched alignment leaves that coordinate at 0.
      double x = 0, y= 0 ;
      
      switch (_valign)
	{
	case TOP: y = get_bbox().get_ey();break ;
	case MIDDLE: y = get_center().get_y();break ;
	case BOTTOM: y = get_bbox().get_sy();break ;
	}
      
      switch (_align)
	{
	case CENTER: x = get_center().get_x() ;break ;
	case LEFT: x = get_bbox().get_sx();break ;
	case RIGHT: x = get_bbox().get_ex();break ;
	}
      
      return pt.distance(new mkPoint(x,y)) ;
    }  
  
}
