/*
 * Fits the screen's view to the bounding box of all the data in its tree and repaints, so the
 * whole map comes into view.
 */
package jp.garlevio.ikim.thinkingmap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jp.garlevio.ikim.core.mkRegion;
import jp.garlevio.ikim.core.mkScreen;

//リフレッシュアクション
public class mkRefleshAction implements ActionListener
{
	mkApplet _app;

	public mkRefleshAction(mkApplet app)
	{
		_app = app;
	}

	public void actionPerformed(ActionEvent event)
	{
		mkLeftWidget lw = _app.getLeftWidget();
		mkScreen s = lw.getScreen();

		mkRegion bbox = s.get_tree().get_bbox();
	
		//範囲指定
		s.set_view(bbox.get_sx(), bbox.get_sy(), bbox.get_ex(), bbox.get_ey());
		s.repaint();
	}
}
