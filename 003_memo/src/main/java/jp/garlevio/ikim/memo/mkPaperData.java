/*
 * The drawn form of a paper: it shows the paper's own text box, so edits on screen change the
 * paper's text. del and alive also hide or show the paper, which keeps its shown flag in step with
 * the data, so a deleted paper can be displayed again.
 */
package jp.garlevio.ikim.memo;

import jp.garlevio.ikim.core.mkData;
import jp.garlevio.ikim.core.mkPolygonShape;
import jp.garlevio.ikim.core.mkSimpleData;
import jp.garlevio.ikim.core.mkTextShape;

/**
 * ユーザにとってのノート．
 *
 */
public class mkPaperData extends mkSimpleData {

    static final long serialVersionUID = 8048023944814397475L;

    private mkPaper _paper;

    public mkPaperData(mkPaper paper) {
        super();
        _paper = paper;
        setTextShape(paper.getTextBox());
    }

    public mkPaperData(mkPolygonShape s, mkPaper paper) {
	super(s);
	_paper = paper;
        setTextShape(paper.getTextBox());
        set_align(mkTextShape.ALIGN.LEFT);
        set_valign(mkTextShape.VALIGN.TOP);
    }

    public mkPaper getPaper() {
	return _paper;
    }

    public Object clone() {
	try {
	    return super.clone();
	}
	catch (Exception e) {
	    throw new InternalError();
	}
    }
    
    public mkData del() {
        super.del();
        _paper.hide();
        return this;
    }

    public mkData alive() {
        super.alive();
        _paper.disp();
        return this;
    }
    
}
