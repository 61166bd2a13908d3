/*
 * Forwards each drop on the drop target to the applet's drop method, showing any exception in the
 * applet's error dialog.
 */
package jp.garlevio.ikim.core;

import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;

public class mkDropTargetAction extends DropTargetAdapter {
	mkSimpleApplet _app;

	public mkDropTargetAction(mkSimpleApplet app) {
		_app = app;
	}
	public void drop(DropTargetDropEvent dtde) {
		try {
		_app.drop(dtde);

		} catch (Exception e) {
			mkSimpleApplet.showErrDialog(e);
		}

	}
}
