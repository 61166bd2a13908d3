package jp.garlevio.ikim.thinkingmap;

import jp.garlevio.ikim.core.mkFreeHandAction;
import jp.garlevio.ikim.core.mkPoint;
import jp.garlevio.ikim.core.mkSimpleApplet;

/**
 * フリーハンド入力のハンドラとして使用。
 */
public class mkAddNodeAction implements mkFreeHandAction {

	/**
	 * 新しい考えを追加します。
	 */
	public void action(mkSimpleApplet app, mkPoint[] pt, String text){
		mkNodeData nd;
			
		nd = new mkNodeData(text, pt);
		// Nodes go on layer NODE, which is the layer the relation handler searches for both the
		// start and the end node.
		nd.set_layer(mkApplet.NODE);
		nd.set_line_color(app.config().getLineColor());
		nd.set_fill_color(app.config().getFillColor());
		nd.set_text_color(app.config().getTextColor());
		
		app.getScreen().get_tree().insertData(nd);
	}
	
	/**
	 * 新しい考えを追加します。
	 */
	public void action(mkSimpleApplet app, mkPoint[] pt){
		// Used when no text is given, so every new node starts with this default label.
		action(app, pt, "新しい考え");
	}
}
