/*
 * Combined pick-up action. While the pointer hovers over data, it draws a red delete box and a
 * green edit box beside the data's bounding box. A click then goes to text editing, to deletion
 * through mkDelAction, or starts a move. A move clones the data as a preview and drags the clone
 * by each pointer step. On release it translates the real data by the total offset through the
 * screen's tree. Calls are expected in the order searching, pickup, drag, finish, and searching
 * must run first so that both box regions exist.
 */
package jp.garlevio.ikim.core;

import java.awt.event.MouseEvent;

public class mkAllOneAction implements mkPickUpAction
{
  mkStore _st ;
  
  mkData _old ;  /** 以前に選択されたオブジェクトです */
  
  protected mkPoint _sp ;
  protected mkPoint _tp ;
  protected mkData _temp ;
  protected mkRegion _del_region ;
  protected mkRegion _edit_region ;
  
  /**
   * Text edit in progress. While it is set, searching draws nothing and the next pickup goes to it
   * to confirm the text.
   */
  mkTextEditAction _onedit = null ;
  
	public mkAllOneAction(){}

	public mkAllOneAction(mkStore st){
		_st = st ;
	}

	public mkOneSearch getOneSearch(mkPoint ps){
		return new mkOneSearch(_st,ps) ;
	}

  public void pickup(mkSimpleApplet app,mkScreen screen,mkData dt,mkPoint pos,MouseEvent e){
  	
  	mkPoint pp = screen.dc2wc(e.getX(),e.getY()) ;
    if(_onedit != null){
	  /** 編集中のテキストを確定します */
	  _onedit.pickup(app,screen,dt,pos,e) ;
	  _onedit = null ;
    } else if(_edit_region.inner(pp.get_x(),pp.get_y())){
	  _tp = null ;
	  _temp = null ;
	  _onedit = new mkTextEditAction() ;
	  _onedit.pickup(app,screen,dt,pos,e) ;
    } else if(_del_region.inner(pp.get_x(),pp.get_y())){
	  _tp = null ;
	  _temp = null ;
	  
	  new mkDelAction().pickup(app,screen,dt,pos,e) ;

    } else {
	  /** 新しいデータです */
	  _temp = (mkData)dt.clone() ;
	  // _tp is left null here, so the first drag call only records its position, and a click with
	  // no drag makes finish return early.
	  _sp = pos ;
	  screen.set_offscreen_mode(true) ;
	  screen.redraw() ;
	_old = null ;
    }
  }
  
  
  public void searching(mkSimpleApplet app,mkScreen screen,mkData dt,mkPoint pos)
  {
    if (_onedit !=null) return ;
    
    if(_old != null){
      screen.redraw(_old) ;
    }
    
    draw_x(screen,dt) ;
    _old = dt ;
  }
  
  
  private void draw_x(mkScreen screen,mkData dt){
    screen.set_offscreen_mode(false) ;
    mkRegion rr = dt.get_bbox() ;
    java.awt.Point poi = screen.wc2dc(rr.get_ex(),rr.get_ey()) ;
    int size = 20 ;
    // With poi.x = 200 the delete box spans device x 175 to 195. The 25-pixel world width d0 then
    // shifts the edit box to 150 to 170, leaving a 5-pixel gap.
    int x0 = poi.x-size-5 ;
    int yy = poi.y+size+5 ;
    
    mkPoint px0 = screen.dc2wc(x0,yy) ;
    mkPoint pst = screen.dc2wc(poi.x-5,poi.y+5) ;
    
    double d0 = rr.get_ex()-px0.get_x() ;
    
    String[] st = new String[1] ;
    st[0] = "削" ;
    screen.set_fill_color(java.awt.Color.red) ;
    _del_region = new mkRegion(px0.get_x(),px0.get_y(),pst.get_x(),pst.get_y()) ;
    screen.text(st,_del_region) ;
    
    
    px0.translate(-d0,0) ;
    pst.translate(-d0,0) ;
    
    st[0] = "編" ;
    screen.set_fill_color(java.awt.Color.green) ;
    _edit_region = new mkRegion(px0.get_x(),px0.get_y(),pst.get_x(),pst.get_y()) ;
    screen.text(st,_edit_region) ;
    
    
    screen.set_offscreen_mode(true) ;
  }
  
  
  public void drag(mkSimpleApplet app,mkScreen screen,mkData dt,mkPoint pos){
    if(_tp!=null && _temp!=null){
      screen.redraw(_temp) ;
      screen.set_offscreen_mode(false) ;
      double dx = pos.get_x()-_tp.get_x() ;
      double dy = pos.get_y()-_tp.get_y() ;
      _temp.translate(dx,dy) ;
      _temp.draw(screen) ;
    }
    _tp = pos ;
  }
  
  public void finish(mkSimpleApplet app,mkScreen screen,mkData dt,mkPoint pos){
    if(_tp==null) return ;
    if(_temp==null) return ;
    
    mkTree tree = screen.get_tree() ;
    dt.translate(pos.get_x()-_sp.get_x(),
		 pos.get_y()-_sp.get_y(),
		 tree) ;
    screen.set_offscreen_mode(true) ;
    screen.redraw() ;
    _sp = null ;
    _tp = null ;
  }
  
  public void doublep(mkSimpleApplet app,mkScreen screen,mkPoint pos){
  }
  public void reset(mkSimpleApplet app,mkScreen screen,mkMouse mouse){
	_old = null ;  
    screen.set_offscreen_mode(true) ;
  }
}
