/*
 * JSP tag that records one view of a question by adding 1 to Hits in TABLE2 for Id1 = idQuestion.
 * It then reads that row's answer fields into an AnswerBean and stores the bean in page scope
 * under id, matching getAnswerBean's declaration. If there is no connection or no row, the bean
 * keeps its defaults. Database and parse errors become JspException.
 */
package com.cj.jfaq;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Hashtable;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

public class getAnswer implements Tag, JFAQ_const {

private PageContext pageContext;
private Tag parent;
private String id=null;
private String idQuestion=null;

public void setId(String id)
{this.id=id;}

public String getId()
{return id;}

public void setIdQuestion(String idQuestion)
{this.idQuestion=idQuestion;}

public String getIdQuestion()
{return idQuestion;}

public int doStartTag() throws JspException {
	return Tag.SKIP_BODY;
}

public int doEndTag() throws JspException {
	// The bean is created up front so the page gets one even when no row is found or no connection
	// is made.
	AnswerBean answerbean=new AnswerBean();
	Hashtable currentConfig=(Hashtable)pageContext.getAttribute(CURRENT_CONFIG, PageContext.APPLICATION_SCOPE );
	if(currentConfig==null)
		throw new JspException(NO_CONFIG);

	Connection con=JFAQ_util.getConnection(currentConfig);
	if (con!=null) {
		try {	
			// The increment runs before the select, so the Hits read includes this view; for
			// example, 4 stored becomes 5 and 5 is shown.
			PreparedStatement pstmt_upd=con.prepareStatement("update "+
				currentConfig.get(TABLE2)+" set Hits=Hits+1 where Id1=?");
			if (pstmt_upd!=null) {
				pstmt_upd.setString(1, this.idQuestion);
				pstmt_upd.executeUpdate();
				pstmt_upd.close();
				pstmt_upd=null;	
			}	
			PreparedStatement pstmt_sel=con.prepareStatement(
				"select Answer,AuthorName,AuthorEmail,LastModified,Hits from "+
				currentConfig.get(TABLE2)+" where Id1=?");
			if (pstmt_sel!=null) {
				pstmt_sel.setString(1, this.idQuestion);
				ResultSet rs=pstmt_sel.executeQuery(); 
				if (rs!=null) {
					if(rs.next()) {
						String answer=rs.getString(1);
						// Both wasNull and the null check map an SQL NULL to an empty string.
						if (rs.wasNull())
							answerbean.setAnswer("");
						else if(answer==null)
							answerbean.setAnswer("");
						else
							answerbean.setAnswer(answer);
						String authorname=rs.getString(2);
						if (rs.wasNull())
							answerbean.setAuthorName("");
						else if(authorname==null)
							answerbean.setAuthorName("");
						else
							answerbean.setAuthorName(authorname);						
						String authoremail=rs.getString(3);
						if (rs.wasNull())
							answerbean.setAuthorEmail("");
						else if(authoremail==null)
							answerbean.setAuthorEmail("");
						else
							answerbean.setAuthorEmail(authoremail);						
						String lm=rs.getString(4);
						// A NULL or non-numeric LastModified throws NumberFormatException, which
						// is rethrown below as JspException.
						answerbean.setLastModified(new Date(Long.parseLong(lm)));						
						answerbean.setHits(Integer.parseInt(rs.getString(5)));
					}
					rs.close();
				}
				pstmt_sel.close();
				pstmt_sel=null;					
			}
			con.close();
			con=null;
		}	
		catch(Exception e) {
			throw new JspException(e.toString());
		}
		finally {
			if (con!=null) try {con.close();} catch(Exception e) {}
		}
	}
	// Without id, the bean is built and then discarded.
	if (this.id!=null)
		pageContext.setAttribute(this.id, answerbean, PageContext.PAGE_SCOPE);	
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
