/*
 * Shape wrapper that hands outline, bounds, points and drawing to a parent shape. By registering
 * itself as one end of an arrow, it keeps that arrow in step: moving the wrapper reshapes the
 * arrow, and deleting or reviving it does the same to the arrow.
 */
package jp.garlevio.ikim.core;

import java.awt.Color;

/**
 * Shape that wraps another shape and keeps the attached arrow in step with it
 */
public class mkArrowShape implements mkShape{
	
	static final long serialVersionUID = -4891212845912861232L;
	
	mkShape _parent ;
	mkArrowData _arrow ;
	
	public mkArrowShape(mkShape p,mkArrowData a){
		_parent = p ;
		_arrow = a ;
		_arrow.setShape(this) ;
	}
	
	@Override
	public Object clone(){
		try {
			mkArrowShape pg = (mkArrowShape)super.clone() ;
			pg._parent = (mkShape)pg._parent.clone() ;
			// A copy clones the parent but drops the arrow link, so moving the copy never reshapes
			// the original arrow.
			pg._arrow = null ;
			return pg ;
		} catch (Exception e){
			throw new InternalError() ;
		}
	}
	
	public mkShape getParent(){ return _parent ;}
	public mkArrowData getArrowData(){ return _arrow ;}
	public void draw(mkScreen screen,Color lcol,Color fcol,Color tcol){
		_parent.draw(screen,lcol,fcol,tcol) ;
		if(_arrow!=null) _arrow.draw(screen) ;
	}
	public mkRegion get_bbox(){ return _parent.get_bbox() ; }
	public void translate(double dx,double dy){
		_parent.translate(dx,dy) ;
		if(_arrow != null) _arrow.reshape() ;
	}
	public void del(){
		_parent.del() ;
		if(_arrow != null) _arrow.del() ;
	}
	public void alive(){
		_parent.alive() ;
		if(_arrow != null) _arrow.alive() ;
	}
	public mkPoint[] get_points(){ return _parent.get_points() ; }
}
