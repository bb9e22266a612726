/*
 * JSP tag that prints a value to the page: the string attribute when it is set, otherwise the date
 * attribute. Pages use it for the fields of the JFAQ beans, for example ${faq.title} or
 * ${q.lastModified}. A failed write becomes JspException.
 */
package com.cj.jfaq;

import java.util.Date;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

public class output implements Tag, JFAQ_const {

private PageContext pageContext;
private Tag parent;
private String string=null;
private Date date=null;

public void setString(String string)
{this.string=string;}

public String getString()
{return string;}

public void setDate(Date date)
{this.date=date;}

public Date getDate()
{return date;}

public int doStartTag() throws JspException {
	return Tag.SKIP_BODY;
}

public int doEndTag() throws JspException {
	try {
		if (this.string!=null)
			pageContext.getOut().print(this.string);
		else if (this.date!=null)
			pageContext.getOut().print(this.date);
	} catch(Exception e) {
		throw new JspException(e.toString());
	}
	return Tag.EVAL_PAGE;
}

public void release() {
	this.string=null;
	this.date=null;
}

public void setPageContext(PageContext pageContext)
{this.pageContext=pageContext;}

public void setParent(Tag parent)
{this.parent=parent;}

public Tag getParent()
{return parent;}

}
