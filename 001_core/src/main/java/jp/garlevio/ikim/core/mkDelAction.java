package jp.garlevio.ikim.core;

import java.awt.event.MouseEvent;

/**
 * Deletion event
 **/
public class mkDelAction implements mkPickUpAction
{
  protected mkStore _st ;
  protected mkData _old ;  /** 以前に選択されたオブジェクトです */
  
  /** コンストラクタ             */
  public mkDelAction(){}
  
  /** コンストラクタ             */
  public mkDelAction(mkStore st){ _st = st ;}
  
  public mkOneSearch getOneSearch(mkPoint ps){
    return new mkOneSearch(_st,ps) ;
  }
  /**
     マウスで選択された最初のｘ点が選択されたときに呼ばれます。
     @param app アプリケーション
     @param screen 処理の対象となる画面情報
     @param dt 選択された図形
     @param pos 選択された点
     @param e マウスイベント
     */
  public void pickup(mkSimpleApplet app,
		     mkScreen screen,
		     mkData dt,
		     mkPoint pos,
		     MouseEvent e){
    // The full redraw removes the deleted data and any X mark. _old is cleared so the next hover
    // does not redraw the deleted item.
    dt.del() ;
    screen.set_offscreen_mode(true) ;
    screen.redraw() ;
    _old = null ;
  }
  
  /**
     変更ボタンが押されているかぎり、連続的に呼ばれるメソッドです。
     @param app アプリケーション
     @param screen 処理の対象となる画面情報
     @param dt 選択された図形
     @param pos 選択された点
     */
  public void searching(mkSimpleApplet app,
			mkScreen screen,
			mkData dt,
			mkPoint pos)
  {
    // Redrawing the previously hovered item erases its X before the new one is drawn.
    if(_old != null){
      screen.redraw(_old) ;
    }
    
    draw_x(screen,dt) ;
    _old = dt ;
  }
  
  /**
   * The bounding-box diagonals go straight to the visible screen; offscreen mode is restored
   * afterwards.
   */
  private void draw_x(mkScreen screen,mkData dt){
    screen.set_offscreen_mode(false) ;
    mkRegion rr = dt.get_bbox() ;
    screen.set_line_color(java.awt.Color.red) ;
    screen.line(rr.get_sx(),rr.get_sy(),
		rr.get_ex(),rr.get_ey()) ;
    screen.line(rr.get_sx(),rr.get_ey(),
		rr.get_ex(),rr.get_sy()) ;
    screen.set_offscreen_mode(true) ;
    
    
  }
  
  
  /**
     マウスがドラッグされたときに呼ばれます。
     @param app アプリケーション
     @param screen 処理の対象となる画面情報
     @param dt 選択された図形
     @param pos 選択された点
     */
  public void drag(mkSimpleApplet app,
		   mkScreen screen,
		   mkData dt,
		   mkPoint pos)
  {
  }
  
  /**
     マウスでドラッグが完了したときに呼ばれます。
     @param app アプリケーション
     @param screen 処理の対象となる画面情報
     @param dt 選択された図形
     @param pos 選択された点
     */
  public void finish(mkSimpleApplet app,
		     mkScreen screen,
		     mkData dt,
		     mkPoint pos)
  {
  }
  
  /**
     マウスがダブルクリックされたときに呼ばれます。
     */
  public void doublep(mkSimpleApplet app,
		      mkScreen screen,
		      mkPoint pos){}
  
  /**
     リセットされた時に呼ばれます。
     */
  public void reset(mkSimpleApplet app,
		    mkScreen screen,
		    mkMouse mouse){
    // Forgets the hovered item so a later searching call does not redraw a stale one.
    _old = null ;
    screen.set_offscreen_mode(true) ;
  }    
}
