/*
 * Contract for drawable, cloneable and serializable data items: colours, layer, geometry queries,
 * a live or deleted state, drawing, moving and text.
 */
package jp.garlevio.ikim.core;

/** 
 * Interface definition class for drawable data objects such as mkSimpleData
 */
public interface mkData extends java.io.Serializable,Cloneable
{
  
  public final static int DEAD = 1 ;
  public final static int ALIVE = 0 ;

  public void set_layer(int id) ;

  // レイヤの取得
  public int get_layer() ;
  
  /** これから表示する図形の線色の設定     */
  public void set_line_color(java.awt.Color col) ;
  public void set_fill_color(java.awt.Color col) ;
  public void set_text_color(java.awt.Color col) ;
  
  public java.awt.Color get_line_color() ;
  public java.awt.Color get_fill_color() ;
  public java.awt.Color get_text_color() ;
  
  /** オブジェクトとの距離を計算する            */
  public double distance(mkPoint point) ;
  /**
   * Centre point; mkCompound uses it as the anchor for MIDDLE and CENTER alignment in distance.
   */
  public mkPoint get_center() ;
  /** 領域を取得します  */
  public mkRegion get_bbox() ;
  
  /** データの生死を問い合わせます */
  public boolean alive_p() ;
  
  /** データを削除します            */
  public mkData del() ;
  /** データを有効にします            */
  public mkData alive() ;
  
  /** データの描画を行います        */
  public void draw(mkScreen screen) ;
  
  /** オブジェクトを移動します      */
  public void translate(double dx,double dy) ;
  

  /**
   * Moving variant that also takes the spatial tree. mkCompound uses it to move the items within
   * its bounds and keep the tree up to date, and mkAllOneAction's finish calls it after a drag.
   */
  public void translate(double dx,double dy,mkTree tree) ;

  /** テキストを取得します               */
  public String get_text() ;
  
  /** テキストを格納します               */
  public void set_text(String st) ;
  
  /** データのクローンを作成します */
  public Object clone() ;
}
