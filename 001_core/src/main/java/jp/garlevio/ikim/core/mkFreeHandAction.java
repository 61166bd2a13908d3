/*
 * Callback that receives a finished freehand stroke as its world-coordinate points, in drawing
 * order.
 */
package jp.garlevio.ikim.core;

public interface mkFreeHandAction {
	void action(mkSimpleApplet app, mkPoint[] poly);
}
