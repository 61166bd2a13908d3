/*
 * Search that accepts every point, region and data item, so everything offered to it is stored in
 * the wrapped mkStore; the no-argument form wraps a new mkLayer.
 */
package jp.garlevio.ikim.core;

public class mkAllSearch implements mkSearch{
	
	mkStore _st ;
	
	public mkAllSearch(mkStore st){ _st = st ;}
	
	public mkAllSearch(){ this(new mkLayer()) ;}
	
	public boolean inner(double x,double y){ return true ;}
	
	public boolean inner(double sx,double sy,double ex,double ey)
	{ return true ;}
	
	public void store(mkData dt){ _st.store(dt) ; }
	
	public boolean inner(mkData dt){ return true ;}
	
	public void draw(mkScreen screen){ _st.draw(screen) ;}
	
	public mkStore get(){ return _st ;}
	
	public mkSearch clear()
	{
		_st.clear() ;
		return this ;
	}
}
