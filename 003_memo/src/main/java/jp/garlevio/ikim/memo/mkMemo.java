/*
 * Snapshots a list model into an array for serialization and rebuilds a model with the same
 * elements in the same order. An instance made with the no-argument constructor has no array, so
 * createModel would throw; clone shares the array.
 */
package jp.garlevio.ikim.memo;

import java.io.Serializable;

import javax.swing.DefaultListModel;

/**
 * リストの内容を配列として保存するクラス．
 *
 */
public class mkMemo implements Serializable, Cloneable {

    static final long serialVersionUID = 266624597439479671L;

    Object[] _oarray;
    
    public mkMemo() {
    }

    public mkMemo(DefaultListModel dmod) {
	_oarray = new Object[dmod.getSize()];
	dmod.copyInto(_oarray);
    }

    /// 保存した配列から Model を作り直す
    public DefaultListModel createModel() {
	DefaultListModel dmod = new DefaultListModel();
	for (int i=0;i<_oarray.length;i++) {
	    dmod.addElement(_oarray[i]);
	}
	return dmod;
    }

    public Object clone() {
	try {
	    return super.clone();
	}
	catch (Exception e) {
	    throw new InternalError();
	}
    }
}
