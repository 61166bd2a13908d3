/*
 * Layer store that keeps a separate data list for each layer added. Each ADD appends a LayerEntry
 * with an empty list, so adding a number twice gives two entries, and only the first of them
 * receives data. Any other type removes the first entry for that number. store puts data into its
 * layer's list and drops data on layers with no entry. clear empties every list but keeps the
 * entries, and draw goes layer by layer in add order.
 */
package jp.garlevio.ikim.core;

import java.util.ArrayList;
import java.util.List;

public class mkMultiLayer extends mkLayer {
	// one layer number with the data stored for it
	public class LayerEntry {
		int layer;
		List list;
		public LayerEntry(int layer, List list) {
			this.layer = layer;
			this.list = list;
		}

	}
	public mkMultiLayer () {}
	public mkMultiLayer (MODE mode) {
		super(mode);
	}
	public List get(int idx) {
		// idx is an entry position in add order, not a layer number; get_idx converts a layer
		// number to it.
		LayerEntry l = (LayerEntry)_list.get(idx)	;
		return l.list;
	}
	public int get_idx(int layer) {
		for (int idx = 0; idx < _list.size(); idx++) {
			if (layer == ((LayerEntry)_list.get(idx)).layer) {
				return idx;
			}
		}
		return -1;
	}
	public void set_layer(int layer, TYPE t ) {
		if (t == TYPE.ADD) {
			_list.add(new LayerEntry(layer, new ArrayList()));
		} else {
			int idx = get_idx(layer);
			if (idx != -1) {
				_list.remove(idx);
			}
		}
	}

	/**
	 * The layers are the entries added with set_layer, in either mode: the inherited layer list
	 * stays empty.
	 */
	public RESULT judge(mkData data) {
		return (get_idx(data.get_layer()) == -1) ? RESULT.DISABLE : RESULT.ENABLE;
	}

	public void store(mkData data) {
        if (judge(data) == RESULT.DISABLE) return;
		int idx = get_idx(data.get_layer());
		if (idx == -1) return;
		LayerEntry l = (LayerEntry)_list.get(idx);
		if (l.list != null) {
			l.list.add(data);
		}
	}
	public mkStore clear() {
		for (int i = 0; i < _list.size(); i++) {
			LayerEntry l = (LayerEntry)_list.get(i);
			l.list.clear();
		}
		return this;
	}

	public void draw(mkScreen sc) {
		for (int i = 0; i < _list.size(); i++) {
			LayerEntry l = (LayerEntry)_list.get(i);
			List i_list = l.list;
			for (int idx = 0; idx < i_list.size(); idx++) {
				mkData d = (mkData)i_list.get(idx);
				d.draw(sc);
			}
		}
	}
}
