/*
 * Store that filters data by layer number and keeps the accepted items in one list. In ENABLE mode
 * only data on the listed layers is accepted. In DISABLE mode, the default, data on the listed
 * layers is rejected, so with no layers set everything is accepted. get returns that same list for
 * any index, and draw draws it in insertion order.
 */
package jp.garlevio.ikim.core;

import java.util.ArrayList;
import java.util.List;

public class mkLayer implements mkStore {
	List _list;
	List _layer;
	MODE _mode;

	public mkLayer () {
		this(MODE.DISABLE);
	}

	public mkLayer (MODE mode) {
		_layer = new ArrayList();
		_list = new ArrayList();
	    // Set first so a null mode leaves DISABLE in place.
	    _mode = MODE.DISABLE;
	    setMode(mode);
	}

	public mkStore clear() {
		_list.clear();
		return this;
	}

	public void setMode(MODE mode) {
		if (mode == null) return;
	    _mode = mode;
	}

	public MODE getMode() {
		return _mode;
	}

	public void set_layer(int layer, TYPE t) {
		// Layer 0 clears the whole layer set instead of being added.
		if (layer == 0) {
			_layer.clear();
			return;
		}
		Integer i =  new Integer(layer);
		if (t == TYPE.ADD) {
			_layer.add(i);
		} else {
			// remove with an Integer object drops one matching number, not the element at that
			// index.
			_layer.remove(i);
		}
	}

	public RESULT judge(mkData data) {
		if (_mode == MODE.ENABLE) {
			if (_layer.contains(new Integer(data.get_layer()))) return RESULT.ENABLE;
			else return RESULT.DISABLE;
		} else if (_mode == MODE.DISABLE) {
			if (_layer.contains(new Integer(data.get_layer()))) return RESULT.DISABLE;
			else return RESULT.ENABLE;
		}
		// An unknown mode gives NIL, which store still accepts.
		return RESULT.NIL;
	}

	public void store(mkData data) {
        if (judge(data) == RESULT.DISABLE) return;
		_list.add(data);
	}

	public List get(int idx) {
		return _list;
   	}

	public void draw(mkScreen sc) {
		for (int i = 0; i < _list.size(); i++) {
			mkData d = (mkData)_list.get(i);
			d.draw(sc);
		}
	}
}
