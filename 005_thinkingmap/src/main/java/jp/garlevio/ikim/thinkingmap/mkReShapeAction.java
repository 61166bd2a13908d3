/*
 * Lets the user redraw a node's outline freehand. A press records the start point. Each drag step
 * draws a black segment straight onto the screen and collects its end as a world point, skipping
 * points equal to the last one. On release the last point is added, and the target gets a polygon
 * shape only if at least three points were collected. The left widget is then flagged as changed
 * and the screen is redrawn.
 */
package jp.garlevio.ikim.thinkingmap;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.Vector;

import jp.garlevio.ikim.core.mkMouse;
import jp.garlevio.ikim.core.mkPoint;
import jp.garlevio.ikim.core.mkPolygonShape;
import jp.garlevio.ikim.core.mkScreen;

//概念の形を変える
public class mkReShapeAction implements mkMouse
{
	mkApplet _app;
	mkNodeData _target;
    private mkPoint _sp; 
    private int _oldx;
    private int _oldy;
    /**
     * Outline points in world coordinates, gathered from press to release and emptied on every
     * release.
     */
    private Vector _list = new Vector();

    public mkReShapeAction(mkApplet app, mkNodeData nd)
	{
		_app = app;
		_target = nd;
	}

	public void mouseClicked(MouseEvent event, mkScreen screen){}
	public void mousePressed(MouseEvent event, mkScreen screen)
	{
		_oldx = event.getX();
		_oldy = event.getY();
		_sp = screen.dc2wc(_oldx, _oldy);
		_list.addElement(_sp);
	}

	//数点にする
	public void mouseReleased(MouseEvent event, mkScreen screen)
	{
		//マウスを離した時に直線を引かないようにする。
		mkPoint p = screen.dc2wc(event.getX(),event.getY());
		// A release at the start point adds no point, so a plain click does not close the outline
		// back on itself.
		if (p.equals(_sp) == false)
			_list.addElement(p);

		Object[] obj_pts = _list.toArray();
		mkPoint[] pts = new mkPoint[obj_pts.length];
		for(int i=0; i<pts.length; i++)
			pts[i] = (mkPoint)obj_pts[i];

		//ポリゴンに変更（三点に満たないときは形を変えない）
		if (pts.length >= 3)
			_target.setShape(new mkPolygonShape(pts));

		//左下に変更を通知
		mkLeftWidget lw = _app.getLeftWidget();	
		lw.setUpdateFlag(true);

		//表示
		screen.set_offscreen_mode(true);
	    screen.redraw();

		_sp = null;
		// Cleared so the next press starts a new outline instead of adding to this one.
		_list.removeAllElements();
	 }
	 public void mouseEntered(MouseEvent event, mkScreen screen){}
	 public void mouseExited( MouseEvent event, mkScreen screen){}

     //ドラッグで線を引く
	 public void mouseDragged(MouseEvent event, mkScreen screen)
     {
        int newx = event.getX();
        int newy = event.getY();
        
       //画面が動かないのでここでキャンセル
       if (_oldx == newx && _oldy == newy) return;

       //オフスクリーンモードを解除
	     screen.set_offscreen_mode(false);		
	     screen.set_line_color(Color.black);
         screen.dc_line(_oldx,_oldy,newx,newy);

         _oldx = newx;
         _oldy = newy;

		//スタートポイントを変える
		mkPoint p = screen.dc2wc(_oldx,_oldy);

		//新しい点でない場合はキャンセル
		if (p.equals(_sp)) return;

		// _sp moves to each new point, so a later duplicate check compares against the last point
		// only.
		_list.addElement(p);
		_sp = p;		
     }

	 public void mouseMoved(MouseEvent event, mkScreen screen){}
	 public void change(mkMouse action, mkScreen screen){}
	 public void mouseDoubleClicked(MouseEvent event, mkScreen screen){}

}
