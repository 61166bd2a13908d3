/*
 * A label showing a card's title and icon that serves as its own drag source and transferable. A
 * drag gesture starts a move-drop with the label itself as the data, and a drop target reaches the
 * card through getCard.
 */
package jp.garlevio.ikim.review;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Cardの表示ラベル
 *
 */
public class mkLabel extends JLabel 
    implements Serializable,DragGestureListener,Transferable {
    public static DataFlavor compFlavor = new DataFlavor("application/x-java-object", "Object");
    private mkCard _card;
    /**
     * カード取得
     */
    public mkCard getCard () {return _card;}
    /**
     * コンストラクタ
     */
    public mkLabel (mkCard card,Icon icon) {
	// The title is read only once here, so the text does not follow later changes to the card.
	super (card.getTitle(),icon,JLabel.LEFT);
	_card = card;
	DragSource ds = new DragSource();
	ds.createDefaultDragGestureRecognizer (this,DnDConstants.ACTION_COPY_OR_MOVE,this);
    }
    //
    // java.awt.datatransfer.Transferable
    //
    /**
     * データフレーバ
     */
    public DataFlavor[] getTransferDataFlavors() {
	DataFlavor dataFlavor[] = new DataFlavor[1];
	dataFlavor[0] = compFlavor;
	return dataFlavor;
    }
    /**
     * サポートチェック
     */
    public boolean isDataFlavorSupported(DataFlavor flavor) {
	// Only the human-presentable name is compared, so any flavor named "Object", including
	// compFlavor, is accepted.
	if (flavor.getHumanPresentableName().equals("Object")) {
	    return true;
	} else {
	    return false;
	}
    }
    /**
     * データ転送
     */
    public Object getTransferData(DataFlavor flavor) {
	// Returns the label itself for every flavor.
	return this;
    }
    //
    // java.awt.dnd.DragGestureListener
    //
    public void dragGestureRecognized (DragGestureEvent event) {
	event.startDrag (DragSource.DefaultMoveDrop,this);
    }
}
