/*
 * Arrow data joining two shapes. Once both ends are set, reshape rebuilds its shape as a
 * three-point polyline with an arrowhead, running from the first end through the midpoint to the
 * second. Type 0 joins the two bounding-box centres, and any other type clips each end to where
 * the centre line crosses that shape's outline. Deleting a live arrow also deletes both end
 * shapes.
 */
package jp.garlevio.ikim.core;

/** 
 * Base class for defining an arrow class.
 */
public class mkArrowData extends mkSimpleData
{
  static final long serialVersionUID = 7540966993932255453L;	

  mkShape _from ;
  mkShape _to ;
  
  /**
   * Chooses the reshape form: 0 for centre-to-centre, anything else for outline-clipped ends. The
   * no-argument constructor picks 1.
   */
  int _type ;
  
  public mkArrowData set_type(int type){ 
    _type=type ;
    return this ;
  }
  public int get_type(){ return _type ;}

  /** Constructor for defining an arrow class */
  public mkArrowData(){ this(1) ; }
  public mkArrowData(int type){ set_type(type) ; }
  
  public mkSimpleData replaceShape(mkShape src,mkShape dst){
    if(_from==src)_from=dst ;
    else if(_to==src)_to=dst ;
    
    reshape() ;  
    return this ;
  }

  public mkSimpleData setShape(int num,mkShape sp){
    if(num==0)_from=sp ;
    else if(num==1)_to=sp ;
    
    // As in setShape(dst), the arrow is reshaped only once both ends are set.
    if(_from!=null && _to!=null) reshape() ;
    
    return this ;
  }
  
  @Override
  public mkSimpleData setShape(mkShape dst){
    // Ends fill in order. The first call sets _from, the second sets _to and reshapes, and any
    // later call changes nothing.
    if(_from==null)_from=dst ;
    else if(_to==null){
      _to=dst ;
      reshape() ;
    }
    return this ;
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
  public mkData del(){
    if(this.alive_p()){
	    super.del() ;
    	_to.del() ;
    	_from.del() ;
    }
    return this ;
  }
    
    public void reshape(){
	switch (_type) {
	case 0 :
	    reshape0() ;
	    break ;
	default :
	    reshape1() ;
	    break;
	}
    }

    public void reshape0(){
	mkRegion rm = _from.get_bbox() ;
	mkRegion ro = _to.get_bbox() ;
	
	mkPoint[] st = new mkPoint[3] ;
	st[0] = rm.get_center() ;
	st[2] = ro.get_center() ;
	// The middle point is the average of the two ends, e.g. centres (0,0) and (10,4) give (5,2).
	st[1] = new mkPoint((st[0].get_x() + st[2].get_x())/2,
			    (st[0].get_y() + st[2].get_y())/2) ;
	
	_shape = new mkPolylineShape(st).disp_arrow() ;    	
    }

    public void reshape1(){
	mkRegion rm = _from.get_bbox() ;
	mkRegion ro = _to.get_bbox() ;
	
	mkPoint[] ps1 = _from.get_points() ;
	mkPoint[] ps2 = _to.get_points() ;
	
	mkPoint[] st = new mkPoint[3] ;
	st[0] = mkArrowData.cross_point(ps1,
					rm.get_center(),
					ro.get_center()) ;
	st[2] = mkArrowData.cross_point(ps2,
					rm.get_center(),
					ro.get_center()) ;
	// Where the line between the centres crosses no edge of an outline, the arrow ends at that
	// centre, as reshape0 draws it.
	if(st[0]==null) st[0] = rm.get_center() ;
	if(st[2]==null) st[2] = ro.get_center() ;
	st[1] = new mkPoint((st[0].get_x() + st[2].get_x())/2,
			    (st[0].get_y() + st[2].get_y())/2) ;

	_shape = new mkPolylineShape(st).disp_arrow() ;
    }
    /**
     * Walks each outline edge in order, closing the loop with the last-to-first edge. Returns the
     * first crossing with the line from mp01 to mp02, or null when no edge crosses or the array is
     * empty.
     */
    static mkPoint cross_point(mkPoint[] pst,
			       mkPoint mp01,
			       mkPoint mp02)
    {
	mkPoint p0 = null ;
	for(int i=0;i<pst.length;i++){
	    if((i+1)==pst.length){
		p0 = mkPolylineShape.crossLine(pst[i],
					       pst[0],
					       mp01,
					       mp02) ;
	    } else {
		p0 = mkPolylineShape.crossLine(pst[i],
					       pst[i+1],
					       mp01,
					       mp02) ;
	    }
	    if(p0!=null) return p0 ;
	}
	return p0;
    }
    
}
