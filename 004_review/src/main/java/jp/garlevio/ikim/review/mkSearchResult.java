/*
 * Holds one search hit: the card, the search text, which field matched (TITLE, NAME, DATE or BODY)
 * and where in that field; toString gives the card title for list display.
 */
package jp.garlevio.ikim.review;

public class mkSearchResult{

	public static final int TITLE = 1;
	public static final int NAME = 2;
	public static final int DATE = 3;
	public static final int BODY = 4;

	private mkCard _card;
	private int _where,_index;
	private String _key;

	public mkSearchResult(final mkCard card, final String key, final int where, final int index){
		_card = card;
		_where = where;
		_index = index;
		_key = key;
	}

	public mkCard getCard(){ return _card; }

	public int getWhere(){ return _where; }

	public int getIndex(){ return _index; }

	public String getKey(){ return _key; }

	public String toString(){ return _card.getTitle(); }

}
