/*
 * JSP tag that inserts a new FAQ row into TABLE1 with a generated id and the title attribute, all
 * inside doEndTag with the body skipped. The connection comes from the config that readConfig left
 * in application scope. The generated id is published in page scope under the name given by the id
 * attribute.
 */
package com.cj.jfaq;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Hashtable;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

public class createFAQ implements Tag, JFAQ_const {

private PageContext pageContext;
private Tag parent;
private String id=null;
private String title=null;

public void setId(String id)
{this.id=id;}

public String getId()
{return id;}

public void setTitle(String title)
{this.title=title;}

public String getTitle()
{return title;}

public int doStartTag() throws JspException {
	return Tag.SKIP_BODY;
}

public int doEndTag() throws JspException {
	// Stays empty when no connection or statement is obtained, so the page attribute is then "".
	String faqId="";
	Hashtable currentConfig=(Hashtable)pageContext.getAttribute(CURRENT_CONFIG, PageContext.APPLICATION_SCOPE );
	if(currentConfig==null)
		throw new JspException(NO_CONFIG);

	Connection con=JFAQ_util.getConnection(currentConfig);
	if (con!=null) {
		try {
			PreparedStatement pstmt_ins_1=con.prepareStatement("insert into "+
				currentConfig.get(TABLE1)+" (Id,Title) values (?,?)");
			if (pstmt_ins_1!=null) {
				// The id is assigned before the insert runs; if executeUpdate throws, the tag fails
				// and the page never receives it.
				faqId=JFAQ_util.getId();
				pstmt_ins_1.setString(1, faqId);
				pstmt_ins_1.setString(2, title);
				pstmt_ins_1.executeUpdate();
				pstmt_ins_1.close();
				pstmt_ins_1=null;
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
	if (this.id!=null)
		pageContext.setAttribute(this.id, faqId, PageContext.PAGE_SCOPE);
	return Tag.EVAL_PAGE;
}

/**
 * Only id is cleared; title keeps its value.
 */
public void release()
{id=null;}

public void setPageContext(PageContext pageContext)
{this.pageContext=pageContext;}

public void setParent(Tag parent)
{this.parent=parent;}

public Tag getParent()
{return parent;}

}
