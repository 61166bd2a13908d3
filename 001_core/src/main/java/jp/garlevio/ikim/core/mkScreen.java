/*
 * Swing component that maps a world-coordinate view onto its own pixel area, draws lines,
 * polygons, polylines, arrows and text there, and forwards mouse events to a replaceable mouse
 * handler. World-coordinate methods convert points with wc2dc and call the dc_* methods, which
 * pass the current line, fill and text colors to _ot; by default _ot is this screen, whose colored
 * dc_* overloads paint on _gfx. _gfx is either the on-screen context or the context of an
 * offscreen image, and it stays null until setup has run (from paint, componentShown or setSize),
 * so drawing before that fails. set_view, scroll, enlarge and shrink change the view, rebuild the
 * transform in compute and, with auto redraw on, clear and redraw what a region search of the tree
 * finds. The screen is also a drag source for the data under a right-button press, and can write
 * the offscreen image to PNG files on a timer thread.
 */
package jp.garlevio.ikim.core;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

/** 
 * 図形の描画とマウス操作を受け持つ画面コンポーネント
 */
public class mkScreen extends JComponent implements MouseListener, 
                         MouseMotionListener,MouseWheelListener, 
			 ComponentListener, mkOutput, Runnable,DragGestureListener,Transferable{
    /**
     * Smallest size in _font: the constructor builds six Monospaced fonts of sizes 8 to 13.
     */
    public static final int START_FONTSIZE = 8;

    /**
     * Receives every mouse event except a right-button press; setMouse replaces it.
     */
    mkMouse         _mouse=mkMouse.defaultMouse;
    /**
     * Once setup has run, _gfx is always _ongfx or _offgfx, and every dc_* overload draws on it;
     * set_offscreen_mode picks which one.
     */
    Graphics2D               _gfx,_ongfx,_offgfx;
    Graphics             _bgfx;
    /**
     * _offs is what paint copies to the window; _bgfx copies it into the BGR buffer _offb so
     * outputImage can write a PNG.
     */
    Image               _offs; 
    BufferedImage       _offb;
    /**
     * The y axis is flipped: _wsy maps to the bottom pixel row and _wey to the top.
     */
    double		_wsx,_wsy,_wex,_wey;  /* window coordinate */
    /**
     * wc2dc gives x=_Coa*x-_Cob*y+_Coc and y=-_Cod*x-_Coe*y+_Cof; the _Dc* fields hold the
     * inverse, and compute always sets _Cob and _Cod to zero.
     */
    double		_Coa,_Cob,_Coc,_Cod,_Coe,_Cof, /* wc->dc */
			        _Dca,_Dcb,_Dcc,_Dcd,_Dce,_Dcf; /* dc->wc */
    /**
     * When true, set_view and scroll clear the target and redraw the data found in the new view.
     */
    boolean            _auto;    
    mkTree            _tree;
    /**
     * Set by a right-button press; _dnd_target is the single data item found under it and is what
     * a drag hands out.
     */
    protected   boolean            _dnd;
    protected   mkData            _dnd_target;
    Font[]              _font;
    /**
     * Index into _font of the current font.
     */
    int _cf=0;     
    /**
     * volatile so the recording thread sees a change from record; zero ends its loop.
     */
    volatile int _rectime; // 画面出力間隔 (ミリ秒)
    String _recpath; // 画面出力の名前

    Color _line_color=Color.black,
	               _fill_color=Color.black,
	               _text_color=Color.black;

    /**
     * Every dc_* drawing call goes through this output; the constructor sets it to this screen.
     */
    private mkOutput _ot;
    private mkLayer _lay;

    /**
     * The only flavor offered, though isDataFlavorSupported accepts any flavor whose presentable
     * name is "Object".
     */
    public static DataFlavor compFlavor = new DataFlavor("application/x-java-object", "Object");

    private static final String[] FONT_LIST = {
        "SansSerif",
        "Serif",
        "Monospaced"
    };

    public mkScreen(){
        setOutput(this);
        // Swing double buffering is off; buffering uses the offscreen image made in setup.
        setDoubleBuffered(false);
        this.addComponentListener(this);
        this.addMouseListener(this);
        this.addMouseMotionListener(this);
        this.addMouseWheelListener(this);
        this._auto=false;
        this._font = new Font[6];
        int i,st=START_FONTSIZE;
        for(i=0;i<_font.length;i++,st++){
        _font[i] = new Font(FONT_LIST[2],Font.PLAIN,st);
        }
        this._lay=new mkLayer();
        // Registers this screen as gesture listener; dragGestureRecognized starts a drag only
        // after a right-button press.
        DragSource ds = new DragSource();
        ds.createDefaultDragGestureRecognizer
            (this, DnDConstants.ACTION_COPY_OR_MOVE, this);
    }
    public mkScreen setDropTarget(mkSimpleApplet ap){
        mkDropTargetAction dta=new mkDropTargetAction(ap);
        new DropTarget(this,dta);
        return this;
    }
    public void setOutput(mkOutput o){
        _ot=o;
    }
    public mkOutput getOutput(){
        return _ot;
    }
    public void setLayer(mkLayer lay){
        _lay=lay;
    }
    public mkLayer getLayer(){
        return _lay;
    }
    public Graphics2D getGraphics2D(){
        return _gfx;
    }
    public Font get_font(){
        return this._gfx.getFont();
    }
    public mkTree get_tree(){
        return _tree;
    }
    public mkScreen set_tree(mkTree tree){
        _tree=tree;    
	return this;
    }
    public mkScreen set_auto_redraw(boolean flag){
	this._auto=flag;
	return this;
    }
    public boolean auto_redraw_p(){
	return this._auto;
    }
    /**
     * An index of _font.length or more is ignored; both contexts get the font so switching modes
     * keeps it.
     */
    public mkScreen set_font(int i){
	if(i<_font.length){
	    this._cf=i;
	    if(this._offgfx!=null)this._offgfx.setFont(_font[this._cf]);
	    if(this._ongfx!=null)this._ongfx.setFont(_font[this._cf]);
	}
	return this;
    }
    public mkScreen set_text_color(Color text_color){
	this._text_color=text_color;
	return this;
    }
    public mkScreen set_color(Color line,Color fill,Color text){
	this._line_color=line;
	this._fill_color=fill;
	this._text_color=text;
	return this;
    }
    public mkScreen set_fill_color(Color fill){
	this._fill_color=fill;
	return this;
    }
    public mkScreen set_line_color(Color line){
	this._line_color=line;
	return this;
    }    

    /**
     * XOR against white affects only the context _gfx currently points at; drawing the same shape
     * twice restores the pixels.
     */
    public void set_xor_mode(boolean flag){
	if(flag)
	{ this._gfx.setXORMode(Color.white);
	}else{
	    this._gfx.setPaintMode();
	}
    }
    public void set_offscreen_mode(boolean flag){
	// Both contexts must already exist from setup, or _gfx becomes null.
	if(flag){this._gfx=this._offgfx;}
	else{this._gfx=this._ongfx;}
    }
    public boolean offscreen_mode_p(){
	if(this._gfx==this._offgfx)
	    return true;
	else
	    return false;
	
    }
    /**
     * Erases the whole component area on whichever context _gfx is.
     */
    public void clear(){
	Color tc;
	Dimension r;
	tc=this.getBackground();
	r=this.getSize();
	this._gfx.setColor(tc);
	this._gfx.clearRect(0,0,r.width,r.height);
    }
    /**
     * Releases and drops both contexts and the buffer so setup rebuilds them at the new size.
     */
    public void setSize(int w,int h){
        super.setSize(w,h);
	if(this._ongfx!=null)this._ongfx.dispose();
	if(this._offgfx!=null)this._offgfx.dispose();
	if(this._bgfx!=null)this._bgfx.dispose();
	this._ongfx=null;
	this._offs=null;
	this._offgfx=null;
	setup();
    }
    /**
     * Each piece is made only while null, so repeated calls are cheap; after the first full run
     * _gfx points at the offscreen context.
     */
    public void setup(){
	Dimension dim;

	if(this._ongfx==null){
	    this._ongfx=(Graphics2D)getGraphics();
	    this._gfx=this._ongfx;
	}
	if(this._offs==null){
	    dim=getSize();
	    // createImage returns null while the component is not displayable; then no offscreen
	    // context is made, _gfx stays on-screen and a later call tries again.
	    this._offs=createImage(dim.width,dim.height);
	    this._offb=new BufferedImage(dim.width,dim.height,BufferedImage.TYPE_3BYTE_BGR);
	    this._bgfx=this._offb.getGraphics();
	}	
	if( this._offs!=null && this._offgfx==null){
	    this._offgfx=(Graphics2D)this._offs.getGraphics();
	    this._gfx=this._offgfx;
	    this._offgfx.setFont(_font[_cf]);
	    this._ongfx.setFont(_font[_cf]);
	}
    }
   
    /*
     * ２角を指定して長方形を描く。
     */
    public void rectangle(double wsx,double wsy,double wex,double wey){
	// Draws four separate edges, so only the line color is used and nothing is filled.
	Point p1,p2;
	p1=wc2dc(wsx,wsy);
	p2=wc2dc(wex,wey);
	dc_line(p1.x,p1.y,p2.x,p1.y);
	dc_line(p2.x,p1.y,p2.x,p2.y);
	dc_line(p2.x,p2.y,p1.x,p2.y);
	dc_line(p1.x,p2.y,p1.x,p1.y);
    }
    /*
     * ２点を指定して線を引く。
     */
    public void line(double wsx,double wsy,double wex,double wey){
	Point p1,p2;
	p1=wc2dc(wsx,wsy);
	p2=wc2dc(wex,wey);
	dc_line(p1.x,p1.y,p2.x,p2.y);
    }
    /*
     * 多角形を描く。
     */
    public void polygon(mkRegion r){
        mkPoint[] p;
	p=mkPolygonShape.get_points(r);
	polygon(p);
    }

    public void polygon(mkPoint[] pts){
	Point[] pt;
	// With both colors null nothing would show, so no points are converted.
	if(_line_color==null && _fill_color==null)
	    return;	
	pt = new Point[pts.length];
	for(int i=0; i<pts.length;i++){
	    pt[i]=wc2dc(pts[i].get_x(),pts[i].get_y());
	}
	dc_polygon(pt);
    }
    /*
     * ２点を指定して線を引く。
     */
    public void dc_line(int x1,int y1,int x2,int y2){
	_ot.dc_line(x1,y1,x2,y2,_line_color,_fill_color,_text_color);
    }
    /*
     * 多角形を描く。
     */
    public void dc_polygon(Point[] pts){
	_ot.dc_polygon(pts,_line_color,_fill_color,_text_color);
    }
    /*
     * 折れ線を描く。
     */
    public void polyline(mkPoint[] pts,boolean arrowp){
	Point[] pt;
	pt = new Point[pts.length];
	for(int i=0; i<pts.length;i++){
	    pt[i]=wc2dc(pts[i].get_x(),pts[i].get_y());
	}
	dc_polyline(pt,arrowp);
    }
    /**
     * With arrowp set, at least two points are needed for the last segment.
     */
    public void dc_polyline(Point[] pts,boolean arrowp){
	int len,i,x[],y[];
	_ot.dc_polyline(pts,_line_color,_fill_color,_text_color);
	x=new int[pts.length];
	y=new int[pts.length];
	for(i=0;i<pts.length;i++){
	    x[i]=pts[i].x;
	    y[i]=pts[i].y;
	}
	// The arrow head points along the last segment.
	if(arrowp){
	    len=x.length;
	    dc_arrow(x[len-2],y[len-2],x[len-1],y[len-1]);
	}
    }
    /*
     * 文字を描く。
     */
    public void text(String str,mkPoint pt){
        Point p;
	p=wc2dc(pt.get_x(),pt.get_y());
	dc_text(str,p.x,p.y);
    }
    /**
     * Wraps by character count using the width of the first character, so every line is cut at the
     * same count. For a 100 px wide region and 7 px characters, n=14 and a 30-character line
     * becomes 14, 14 and 2. Empty lines are passed over for that character; with none at all, a
     * space's width is used.
     */
    public String[] adjust_size(String[] str,mkRegion r){
	Vector v;
	FontMetrics fm;
	Point swp,ewp;
	int ww,fw,len,i,j,k,n,l;
	String s;
	// Because y is flipped, (sx,ey) gives the top-left pixel and (ex,sy) the bottom-right, so ww
	// is the width in pixels.
	swp=wc2dc(r.get_sx(),r.get_ey());
	ewp=wc2dc(r.get_ex(),r.get_sy());
	ww=ewp.x-swp.x;
	fm=getGraphics2D().getFontMetrics();
	// 空の行を飛ばした最初の文字、文字がなければ空白の幅
	s=String.join("",str);
	fw=fm.charWidth(s.length()>0?s.charAt(0):' ');
	n=ww/fw;
	// A region narrower than one character returns null, and text then draws nothing.
	if(ww<fw)return null;
	v=new Vector();
	len=str.length;
	for(i=0;i<len;i++){
	    l=str[i].length();
	    // A line longer than n is cut into pieces of n characters; shorter lines are kept whole.
	    if(l>n){
		for(j=0;j<l;j+=n){
		    k=(j+n>l)?l:j+n;
		    v.add(str[i].substring(j,k));
		}
	    }else{
		v.add(str[i]);
	    }
	}
	return (String[])v.toArray(new String[v.size()]);
    }
    public mkRegion text(String[] str,mkRegion r){
	return text(str,r,mkTextShape.ALIGN.CENTER, mkTextShape.VALIGN.MIDDLE);
    }
    /**
     * Fits the lines to the region's width, works out how many lines fit its height, draws the
     * region as a polygon under the text, then places each baseline by the alignment and returns
     * the region used.
     */
    public mkRegion text(String[] str,mkRegion r,mkTextShape.ALIGN h, mkTextShape.VALIGN v){
	Point vp,ve,vc,vt;
	mkPoint c,wp;
	int n,fh,i,fw;
	FontMetrics fm;
	if(r==null)
	    return r;
	vt = new Point();
	c=r.get_center();
	vc=wc2dc(c.get_x(),c.get_y());
	fm=getGraphics2D().getFontMetrics();
	fh=fm.getHeight();
	str=adjust_size(str,r);
	if(str==null)
	    return r;
	vp = wc2dc(r.get_sx(),r.get_sy());
	ve = wc2dc(r.get_ex(),r.get_ey());
	// vp is the bottom edge and ve the top, so vp.y-ve.y is the height in pixels; a 60 px region
	// with 15 px lines gives n=4.
	n=(vp.y-ve.y)/fh;
	// Lines beyond n are dropped, except that a region of zero height is grown downward from its
	// top edge to hold all lines.
	if(n>str.length){
	    n=str.length;
	}else if(r.get_sy()==r.get_ey()){
	    n=str.length;
	    wp=dc2wc(ve.x,ve.y+n*fh);
	    r=new mkRegion(r.get_sx(),wp.get_y(),r.get_ex(),r.get_ey());
	}
	// Drawn first with the current fill and line colors so the text lies on top.
	polygon(r);
	switch(v){
	case TOP:
	    // The first baseline is one line height below the top edge.
	    vt.y=wc2dc(r.get_sx(),r.get_ey()).y+fh;
	    break;
	case MIDDLE:
	    // Centres the block on the region centre: vc.y=100, fh=15, n=3 gives 100+15-22=93 for the
	    // first baseline.
	    vt.y= (vc.y+fh - (fh*n)/2);
	    break;
	case BOTTOM:
	    // Puts the last line's baseline on the bottom edge.
	    vt.y=wc2dc(r.get_sx(),r.get_sy()).y-fh*(n-1); 
	    break;
	}
	for (i=0;i<n;i++){
	    fw=fm.stringWidth(str[i]);
	    switch(h){
	    case CENTER:
		vt.x= vc.x-(fw/2);
		break;
	    case LEFT:
		vt.x=wc2dc(r.get_sx(),r.get_sy()).x;
		break;
	    case RIGHT:
		vt.x=wc2dc(r.get_ex(),r.get_sy()).x-fw;
		break;
	    }
	    dc_text(str[i],vt.x,vt.y);
	    vt.y=vt.y+fh;
	}
	return r;
    }

    public void dc_text(String str,int x,int y){
	// Font i has size START_FONTSIZE+i, the point size of the current font.
	_ot.dc_text(str,x,y,_line_color,_fill_color,_text_color,START_FONTSIZE+this._cf);
    }

    /**
     * In on-screen mode drawing already reached the window, so nothing is copied.
     */
    public void paint(Graphics g){
	setup();
	if(this.offscreen_mode_p()){
	    g.drawImage(_offs,0,0,this);
	}
    }

    public mkMouse getMouse(){return _mouse;}
    public mkRegion get_view(){
     	return new mkRegion(this._wsx,this._wsy,this._wex,this._wey);
    }
    /**
     * Re-applying the current view redraws from the tree when auto redraw is on.
     */
    public void redraw(){	
        set_view(get_view());
	this._ot.dc_redraw();
	this.repaint();
    }
    /**
     * Shifts the view by world units; the mouse wheel passes steps of 20.
     */
    public void scroll(double sx,double sy){
	_wsx+=(sx);
	_wsy+=(sy);
	_wex+=(sx);
	_wey+=(sy);
	this.compute();
	if(_auto){
	    clear();
	    mkRegionSearch rs=new mkRegionSearch(this._lay.clear(),_wsx,_wsy,_wex,_wey);
	    get_tree().search(rs);
	    rs.draw(this); 
	}
	this.repaint();
    }
    public mkScreen set_view(mkRegion r){
	return set_view(r.get_sx(),r.get_sy(),r.get_ex(),r.get_ey());
    }
    public mkScreen set_view(double wsx,double wsy,double wex,double wey){
	_wsx=(wsx);    _wsy=(wsy);
	_wex=(wex);    _wey=(wey);
	compute();
	if(_auto){
	    clear();
	    mkRegionSearch rs=new mkRegionSearch(this._lay.clear(),wsx,wsy,wex,wey);
	    get_tree().search(rs);
	    rs.draw(this);
	}
	return this;
    }
    public void enlarge(mkRegion r){
	enlarge(r.get_sx(),r.get_sy(),r.get_ex(),r.get_ey());
    }
    /**
     * Keeps the component's aspect ratio around the region centre: on 400x200 pixels a 100x100
     * region at the origin becomes the view -100..100 by -50..50.
     */
    public void enlarge(double wsx,double wsy,double wex,double wey){
    	Dimension size=this.getSize();
	double ax,ay,w,h,sx,sy;
	/*find center(ax,ay) & set parameters*/
	ax=(wsx+wex)/2.0;
	ay=(wsy+wey)/2.0;
	w=wex-wsx;
	h=wey-wsy;
	if(h*size.width<w*size.height){
	    sx=w/2;
	    sy=sx*size.height/size.width;
	}else{
	    sy=h/2;
	    sx=sy*size.width/size.height;	
	}
	set_view(ax-sx,ay-sy,ax+sx,ay+sy);
    }
    /**
     * Zooms out about the region centre: with view width W and region width sx the new half-width
     * is W*W/(2*sx), so W=800 and sx=600 give about 533, and enlarge then fixes the aspect.
     */
    public void shrink(double wsx,double wsy,double wex,double wey){
	/*current parameters*/
	Dimension size=this.getSize();
	double rx=size.width/(_wex-_wsx);
	double ry=size.height/(_wey-_wsy);
	size.width=(int)(size.width/rx);
        size.height=(int)(size.height/(-ry));
	// A zero-size region counts as 1 world unit to avoid dividing by zero.
	double sx  = (wex-wsx)==0.0 ? 1 :(wex-wsx);
	double sy = (wey-wsy)==0.0 ? 1 :(wey-wsy);
    	size.width=(int)(size.width*(size.width/2.0/sx));
    	size.height=(int)(size.height*(size.height/2.0/sy));
	double cx= (wsx+wex)/2.0;
	double ww= (cx+size.width);
	double ws= (cx-size.width);
	double cy= (wsy+wey)/2.0;
	double wh= (cy+size.height);
	enlarge(ws,cy-size.height,ww,wh);
    }

    public mkPoint dc2wc(int sx,int sy){
        mkPoint a=new mkPoint();
	a.set_x(_Dca*sx - _Dcb*sy+_Dcc);
	a.set_y(-_Dcd*sx - _Dce*sy+_Dcf);	
	return a;
    }
    /**
     * The (int) cast truncates toward zero rather than rounding.
     */
    public Point wc2dc(double sx,double sy){
        Point a=new Point();
	a.x=(int)(_Coa*sx - _Cob*sy+_Coc);
	a.y=(int)(-_Cod*sx - _Coe*sy+_Cof);	
	return a;
    }
    /**
     * Maps _wsx to pixel 0 and _wex to the width, _wsy to the height and _wey to 0: view 0..100 on
     * 200x200 pixels gives _Coa=2, _Coe=2, _Cof=200, so world (25,25) goes to pixel (50,150).
     */
    public void compute(){
	double wsx,wsy,wwx,wwy,vsx,vsy,vw,vh,det,detx,cx,cy;
	Dimension r;
	r=this.getSize();
	wsx=_wsx;    wsy=_wsy;
	wwx=_wex;    wwy=_wey;
	vsx=0;  vsy=0;
	vw=r.width; vh=r.height;
    
	detx=vw/(wwx-wsx);
	cx=detx*(-wsx)+vsx;
	det=vh/(wwy-wsy);
	cy=(vh+vsy)+det*wsy;
	this._Coa=detx;  this._Cob=0;    this._Coc=cx;
	this._Cod=0;    this._Coe=det;  this._Cof=cy;

	// With _Cob and _Cod zero this is the plain inverse, e.g. world y=(_Cof-pixel y)/_Coe.
	det=_Coa*_Coe+_Cob*_Cod;
	this._Dca=_Coe/det;
	this._Dcb=_Cob/det;
	this._Dcc=(_Cob*_Cof-_Coc*_Coe)/det;
	this._Dcd=_Cod/det;
	this._Dce=_Coa/det;
	this._Dcf=(_Coc*_Cod+_Coa*_Cof)/det;
    }

    public void setMouse(mkMouse m){
	// The old handler is told about the new one before it is replaced.
	_mouse.change(m,this);
	_mouse =m;
    }

    public void mouseClicked(java.awt.event.MouseEvent e){
        // A click count above one goes to the double-click handler.
        if (e.getClickCount() > 1) {
            this._mouse.mouseDoubleClicked(e,this);
        }else{
	    this._mouse.mouseClicked(e,this);
        }
    }
    public void mousePressed(java.awt.event.MouseEvent e){
      // A right-button press never reaches the mouse handler; it picks the data item under the
      // pointer as the drag target.
      if(e.getButton()==java.awt.event.MouseEvent.BUTTON3){
        _dnd=true;
        mkPoint m = dc2wc(e.getX(),e.getY());
	mkOneSearch os= new mkOneSearch(m);
        get_tree().search(os);
        _dnd_target=os.get_one();      
      }        
      else{
        // Any other button clears the drag state, so a later drag gesture starts nothing.
        _dnd=false;
        _dnd_target=null;
        _mouse.mousePressed(e,this); 
      }
    }
    public void mouseReleased(java.awt.event.MouseEvent e){
	this._mouse.mouseReleased(e,this);
    }
    public void mouseEntered(java.awt.event.MouseEvent e){
	this._mouse.mouseEntered(e,this);
    }
    public void mouseExited(java.awt.event.MouseEvent e){
	this._mouse.mouseExited(e,this);
    }
    public void mouseDragged(java.awt.event.MouseEvent e){
	this._mouse.mouseDragged(e,this);
    }
    public void mouseMoved(java.awt.event.MouseEvent e){
	this._mouse.mouseMoved(e,this);
    }  
    public void mouseWheelMoved(MouseWheelEvent e) {
	// Modifiers must match exactly, so Shift+Ctrl with the wheel falls through to a plain vertical
	// scroll.
	if(e.getModifiers()==MouseWheelEvent.SHIFT_MASK){
	    // Shift + Wheel (横軸移動）
	    scroll((e.getWheelRotation()>0)? -20:20,0);
	}else if(e.getModifiers()==MouseWheelEvent.CTRL_MASK){
	    // Ctrl + Wheel (拡大縮小）
	    mkRegion r = this.get_view();
	    // Turning the wheel toward the user zooms in on a view inset 100 world units on each side,
	    // or a quarter of a side of 400 or less.
	    double dx=Math.min(100,r.width()/4),dy=Math.min(100,r.height()/4);
	    if(e.getWheelRotation()>0){
	    enlarge(r.get_sx()+dx,r.get_sy()+dy,r.get_ex()-dx,r.get_ey()-dy);
	    }
	    else
	    shrink(r.get_sx()+dx,r.get_sy()+dy,r.get_ex()-dx,r.get_ey()-dy);
	    // Repaints so the offscreen result shows even when auto redraw is off.
	    this.repaint();
	}else{
	    // Wheel
	    scroll(0,(e.getWheelRotation()>0)? -20:20);
	}
    }
    public void componentResized(java.awt.event.ComponentEvent e){
    }
    public void componentMoved(java.awt.event.ComponentEvent e){
    }
    public void componentShown(java.awt.event.ComponentEvent e){
        setup();
    }
    public void componentHidden(java.awt.event.ComponentEvent e){
    }
    /**
     * On failure the error dialog is shown and null is returned.
     */
    public Cursor setCursor(Image image,int hs,int vs){
	Cursor myCursor=null;
	try {
	    Toolkit tk = Toolkit.getDefaultToolkit();
	    Cursor cursor=tk.createCustomCursor(image,new java.awt.Point(hs,vs),"cursor");
	    this.setCursor(cursor);
	    myCursor=cursor;
	}catch (Exception e) {
	    mkSimpleApplet.showErrDialog(e);
	}
	return myCursor;
    }




    public void dc_polygon(Point[] a,Color linec,Color fillc,Color textc){
	int[] x,y;
	// One extra slot repeats the first point so the outline closes; fill is done before the
	// outline so the edge stays visible.
	x=new int[a.length+1];
	y=new int[a.length+1];
	for(int i=0;i<a.length;i++){
	    x[i]=a[i].x; y[i]=a[i].y;
	}
	x[a.length]=x[0];
	y[a.length]=y[0];
	if(fillc!=null){
	    _gfx.setColor(fillc);
	    _gfx.fillPolygon(x,y,x.length);
	}
	if(linec!=null){
	    _gfx.setColor(linec);
	    _gfx.drawPolyline(x,y,x.length);
	}
    }
    public void dc_polyline(Point[] a,Color linec,Color fillc, Color textc){
	int[] x,y;
	x=new int[a.length];
	y=new int[a.length];
	for(int i=0;i<a.length;i++){ x[i]=a[i].x; y[i]=a[i].y;}
	if(linec!=null){
	    _gfx.setColor(linec);
	    _gfx.drawPolyline(x,y,x.length);
	}
    }
    /**
     * Rotates the unit direction by +45 and -45 degrees and steps 10 px back from the tip; a
     * segment along +x gives barbs at (ex-7,ey-7) and (ex-7,ey+7).
     */
    public void dc_arrow(int sx,int sy,int ex,int ey){
	double ip,jp,co,si,as,ac,ic,is;
	int rx,ry,lx,ly;
	int size=10;
	ip = ex-sx;
	jp = ey-sy;
	as = Math.sqrt(ip*ip+jp*jp);
	ac=ip/as;
	// as is reused: it first holds the length, then the y part of the unit vector.
	as=jp/as;
	ic=Math.cos((Math.PI/4));
	is=Math.sin((Math.PI/4));
	co=Math.cos((-Math.PI/4));
	si=Math.sin((-Math.PI/4));
	rx=(int)((ac*ic-as*is)*size);
	ry=(int)((as*ic+ac*is)*size);
	lx=(int)((ac*co-as*si)*size);
	ly=(int)((as*co+ac*si)*size);
    
	Point[] vt;
	vt = new Point[3];
	for(int i=0;i<3;i++)vt[i]=new Point();
	vt[0].x=ex-rx; vt[0].y=ey-ry;
	vt[1].x=ex-lx; vt[1].y=ey-ly;
	vt[2].x=ex;vt[2].y=ey;
	// The head is filled and outlined in the line color.
	_ot.dc_polygon(vt,_line_color,_line_color,_text_color);
    }
    public void dc_text(String s,int x,int y,Color linec,Color fillc,Color textc,int sz){
	// Draws at baseline (x,y) with the context's current font.
	_gfx.setColor(textc);
	_gfx.drawString(s,x,y);
    }
    public void dc_line(int x1,int y1,int x2,int y2,Color linec,Color fillc, Color textc){
	_gfx.setColor(linec);
	_gfx.drawLine(x1,y1,x2,y2);
    }
    public void dc_redraw(){
	this.repaint();
    }
    public void redraw(double x1,double y1,double x2,double y2){
	// p1 and p2 are the region's top-left and bottom-right pixels; the clip reaches 5 px above and
	// left and 15 px past the other sides.
	set_offscreen_mode(true);
	Graphics g=this.getGraphics();
	Point p1=wc2dc(x1,y2);
	Point p2=wc2dc(x2,y1);
	g.setClip(p1.x-5,p1.y-5,p2.x-p1.x+20,p2.y-p1.y+20);
	this.paint(g);
	g.dispose();
    }	
    public void redraw(mkRegion r){
	redraw(r.get_sx(),r.get_sy(),r.get_ex(),r.get_ey());
    }	
    public void redraw(mkData d){
	redraw(d.get_bbox());
    }	
    public void outputImage(String fname){
	// Copies the offscreen image into the BGR buffer first, since only that buffer is written as
	// PNG.
	_bgfx.drawImage(_offs,0,0,this);	     
	File f=new File(fname);
	try{
	    ImageIO.write(_offb,"png",f); 
	}catch (Exception e) {
	    mkSimpleApplet.showErrDialog(e);
	}
    }
    /**
     * sec=0 only sets _rectime to zero, which stops a running loop; otherwise a thread writes
     * path_0.png, path_1.png and so on every sec seconds.
     */
    public void record(String path,int sec){
	_rectime=sec*1000;
	_recpath=path;
	if(sec!=0)
	    new Thread(this).start();	
    }
    public void run(){
	try{
	    int count=0;
	    while(_rectime!=0){
		Thread.sleep(_rectime);
		// Stopped during the sleep: the path is gone, so no image is written.
		if(_rectime==0) break;
		this.outputImage(_recpath+"_"+count+".png");
		count++;
	    }
	}catch(Exception e){}
    }
    public DataFlavor[] getTransferDataFlavors(){
        DataFlavor[] df = new DataFlavor[1];
	df[0]=compFlavor;
        return df;
    }
    public boolean isDataFlavorSupported(DataFlavor flavor){
        if(flavor.getHumanPresentableName().equals("Object")){
            return true;
        }
        return false;
    }
    public Object getTransferData(DataFlavor flavor){
        // The same target is returned whatever flavor is asked for.
        return _dnd_target;
    }
    public void dragGestureRecognized(DragGestureEvent evt){
        // Starts a move drag only when the last press was the right button.
        if(_dnd) {
            evt.startDrag(DragSource.DefaultMoveDrop,this);
        }
    }
}
