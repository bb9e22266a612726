/*
 * JSP tag that updates one question row in TABLE2, chosen by Id1. It writes only the attributes
 * that were set and always stamps LastModified with the current time in milliseconds. It builds
 * the SQL and binds its parameters in the same fixed column order. When no field attribute is set,
 * it does nothing. Database errors surface as JspException, and release resets every attribute.
 */
package com.cj.jfaq;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Hashtable;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

public class editQuestion implements Tag, JFAQ_const {

private PageContext pageContext;
private Tag parent;
/**
 * A null field means its column is left unchanged, while an empty string overwrites it.
 */
private String question=null;
private String senderName=null;
private String senderEmail=null;
private String answer=null;
private String authorName=null;
private String authorEmail=null;
private String id=null;

public void setId(String id)
{this.id=id;}

public String getId()
{return id;}

public void setQuestion(String question)
{this.question=question;}

public String getQuestion()
{return question;}

public void setSenderName(String senderName)
{this.senderName=senderName;}

public String getSenderName()
{return senderName;}

public void setSenderEmail(String senderEmail)
{this.senderEmail=senderEmail;}

public String getSenderEmail()
{return senderEmail;}

public void setAnswer(String answer)
{this.answer=answer;}

public String getAnswer()
{return answer;}

public void setAuthorName(String authorName)
{this.authorName=authorName;}

public String getAuthorName()
{return authorName;}

public void setAuthorEmail(String authorEmail)
{this.authorEmail=authorEmail;}

public String getAuthorEmail()
{return authorEmail;}

public int doStartTag() throws JspException {
	return Tag.SKIP_BODY;
}

public int doEndTag() throws JspException {
	Hashtable currentConfig=(Hashtable)pageContext.getAttribute(CURRENT_CONFIG, PageContext.APPLICATION_SCOPE );
	if(currentConfig==null)
		throw new JspException(NO_CONFIG);

	// Setting id alone does not trigger an update.
	if(this.question==null && this.senderName==null && this.senderEmail==null &&
		this.answer==null && this.authorName==null && this.authorEmail==null)
		return Tag.EVAL_PAGE;

	Connection con=JFAQ_util.getConnection(currentConfig);
	if (con!=null) {
		try {
			// The column order here must match the binding order below. For example, with question
			// and answer set: "update T set LastModified=?,Question=?,Answer=? where Id1=?", bound
			// as parameters 1 to 4.
			String sql_upd="update "+currentConfig.get(TABLE2)+" set LastModified=?";
			if(this.question!=null)
				sql_upd=sql_upd+",Question=?";
			if(this.senderName!=null)
				sql_upd=sql_upd+",SenderName=?";
			if(this.senderEmail!=null)
				sql_upd=sql_upd+",SenderEmail=?";
			if(this.answer!=null)
				sql_upd=sql_upd+",Answer=?";	
			if(this.authorName!=null)
				sql_upd=sql_upd+",AuthorName=?";
			if(this.authorEmail!=null)
				sql_upd=sql_upd+",AuthorEmail=?";
			sql_upd=sql_upd+" where Id1=?";	
			// JDBC parameter indexes start at 1, and the counter advances once per appended
			// column.
			int updCount=1;
			PreparedStatement pstmt_upd=con.prepareStatement(sql_upd);
			if (pstmt_upd!=null) {
				// LastModified is stored as a decimal millisecond string, which getAnswer and
				// getData read back with Long.parseLong.
				pstmt_upd.setString(updCount++, System.currentTimeMillis()+"");
				if(this.question!=null)
					pstmt_upd.setString(updCount++, this.question);
				if(this.senderName!=null)
					pstmt_upd.setString(updCount++, this.senderName);
				if(this.senderEmail!=null)
					pstmt_upd.setString(updCount++, this.senderEmail);
				if(this.answer!=null)
					pstmt_upd.setString(updCount++, this.answer);
				if(this.authorName!=null)
					pstmt_upd.setString(updCount++, this.authorName);
				if(this.authorEmail!=null)
					pstmt_upd.setString(updCount++, this.authorEmail);
				// Not incremented, because this is the last placeholder, the where Id1 clause.
				pstmt_upd.setString(updCount, this.id);
				pstmt_upd.executeUpdate();
				pstmt_upd.close();
				pstmt_upd=null;	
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

	return Tag.EVAL_PAGE;
}

/**
 * Clears every attribute so a reused handler carries no values into its next use.
 */
public void release() {
	this.question=null;
	this.senderName=null;
	this.senderEmail=null;
	this.answer=null;
	this.authorName=null;
	this.authorEmail=null;
	this.id=null;
}

public void setPageContext(PageContext pageContext)
{this.pageContext=pageContext;}

public void setParent(Tag parent)
{this.parent=parent;}

public Tag getParent()
{return parent;}

}
