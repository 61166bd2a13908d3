/*
 * Callbacks that mkPickUp calls for each stage of a pick gesture, with points in world
 * coordinates. getOneSearch builds the lookup that is run on the screen tree, and the item passed
 * to pickup, drag and finish may be null.
 */
package jp.garlevio.ikim.core;

import java.awt.event.MouseEvent;

public interface mkPickUpAction {
  public mkOneSearch getOneSearch (mkPoint pOnWorld);

  public void reset (mkSimpleApplet ap, mkScreen scr, mkMouse newmouse);

  public void pickup (mkSimpleApplet ap, mkScreen scr, mkData one,
		      mkPoint pOnWorld, MouseEvent e);

  public void searching (mkSimpleApplet ap, mkScreen scr, mkData one,
			 mkPoint pOnWorld);

  public void drag (mkSimpleApplet ap, mkScreen scr, mkData one,
		    mkPoint pOnWorld);

  public void finish (mkSimpleApplet ap, mkScreen scr, mkData one,
		      mkPoint pOnWorld);

  public void doublep (mkSimpleApplet ap, mkScreen scr, mkPoint pOnWorld);
}
