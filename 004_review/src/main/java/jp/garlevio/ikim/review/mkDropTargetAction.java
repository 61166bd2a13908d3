/*
 * Adds the card of a dropped mkLabel as a relation in the left widget and reports any failure in
 * the error dialog.
 */
package jp.garlevio.ikim.review;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;

/**
 * ドロップターゲット処理
 *
 */
public class mkDropTargetAction extends DropTargetAdapter {
    mkApplet _app;
    /**
     * mkDropTargetActionコンストラクタ
     */
    public mkDropTargetAction (mkApplet app) {
	_app = app;
    }
    /**
     * ドロップ処理
     */
    public void drop (DropTargetDropEvent event) {
	try {
	    // ドロップデータを取得
	    Transferable transferable = event.getTransferable ();

	    // ドロップアクションを指定
	    event.acceptDrop        (DnDConstants.ACTION_COPY_OR_MOVE);

	    // ドロップしたラベルを取得
	    mkLabel dragcomp = (mkLabel)transferable.getTransferData(DataFlavor.javaFileListFlavor);

	    mkLeftWidget  wid = _app.getLeftWidget ();
	    wid.addRelation (dragcomp.getCard());
	} catch (Exception exp) {
            _app.showErrDialog (exp);
	}
    }
}
