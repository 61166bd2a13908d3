/*
 * Device-coordinate drawing target for polylines, polygons, lines and text, each drawn with line,
 * fill and text colors, plus a redraw request.
 */
package jp.garlevio.ikim.core;

import java.awt.Color;
import java.awt.Point;

public interface mkOutput {
	void dc_polyline(Point[] p, Color line, Color fill, Color text);
	void dc_polygon(Point[] p, Color line, Color fill, Color text);
	void dc_line(int s, int e, int u, int v, Color line, Color fill, Color text);
	void dc_text(String s, int x, int y, Color line, Color fill, Color text, int font);

	void dc_redraw();
}
