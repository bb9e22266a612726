/*
 * JSP tag that deletes the FAQ given by id. It removes the question rows in TABLE2 whose Id column
 * links them to the FAQ, then the FAQ row in TABLE1. A database error rolls both deletes back and
 * becomes JspException.
 */
package com.cj.jfaq;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Hashtable;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

public class deleteFAQ implements Tag, JFAQ_const {

private PageContext pageContext;
private Tag parent;
private String id=null;

public void setId(String id)
{this.id=id;}

public String getId()
{return id;}

public int doStartTag() throws JspException {
	return Tag.SKIP_BODY;
}

public int doEndTag() throws JspException {
	Hashtable currentConfig=(Hashtable)pageContext.getAttribute(CURRENT_CONFIG, PageContext.APPLICATION_SCOPE );
	if(currentConfig==null)
		throw new JspException(NO_CONFIG);

	Connection con=JFAQ_util.getConnection(currentConfig);
	if (con!=null) {
		try {
			// With auto-commit off, both deletes become permanent together at commit. The
			// questions are removed before their FAQ row.
			con.setAutoCommit(false);
			PreparedStatement pstmt_del_2=con.prepareStatement("delete from "+
				currentConfig.get(TABLE2)+" where Id=?");
			if (pstmt_del_2!=null) {
				// In TABLE2, Id holds the owning FAQ's id and Id1 holds the question's own id, as
				// getData and getAnswer also show.
				pstmt_del_2.setString(1, this.id);
				pstmt_del_2.executeUpdate();
				pstmt_del_2.close();
				pstmt_del_2=null;
			}
			PreparedStatement pstmt_del_1=con.prepareStatement("delete from "+
				currentConfig.get(TABLE1)+" where Id=?");
			if (pstmt_del_1!=null) {
				pstmt_del_1.setString(1, this.id);
				pstmt_del_1.executeUpdate();
				pstmt_del_1.close();
				pstmt_del_1=null;
			}
			con.commit();
			con.close();
			con=null;
		}	
		catch(Exception e) {
			throw new JspException(e.toString());
		}
		finally {
			// con is still set only after a failure.
			if (con!=null) try {con.rollback();} catch(Exception e) {}
			if (con!=null) try {con.close();} catch(Exception e) {}
		}
	}
	return Tag.EVAL_PAGE;
}

public void release() {}

public void setPageContext(PageContext pageContext)
{this.pageContext=pageContext;}

public void setParent(Tag parent)
{this.parent=parent;}

public Tag getParent()
{return parent;}

}
