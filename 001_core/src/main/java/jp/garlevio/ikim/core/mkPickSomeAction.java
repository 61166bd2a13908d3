/*
 * Callbacks that mkPickSome makes: pickup with the picked list, searching on hover, drag, finish
 * and double click with world points, reset on handler change, and getOneSearch for each search.
 */
package jp.garlevio.ikim.core;

import java.awt.event.MouseEvent;
import java.util.List;

public interface mkPickSomeAction {
	void pickup(mkSimpleApplet app, mkScreen sc, List d, mkPoint p, MouseEvent evt);
	void searching(mkSimpleApplet app, mkScreen sc, mkData d, mkPoint p);
	void drag(mkSimpleApplet app, mkScreen sc, List d, mkPoint p);
	void finish(mkSimpleApplet app, mkScreen sc, List d, mkPoint p);
	void doublep(mkSimpleApplet app, mkScreen sc, mkPoint p);
	void reset(mkSimpleApplet app, mkScreen sc, mkMouse next);

	mkOneSearch getOneSearch(mkPoint p);
}
