/*
 * JSP tag that lists every question of one FAQ, meaning the TABLE2 rows whose Id equals idFAQ,
 * newest LastModified first. It stores them in page scope under id as a DataBean array. Each row
 * is first flattened into a Vector as nine values and then regrouped into beans after the
 * connection closes. After reading, every answered question of the FAQ gets one more hit. Database
 * and parse errors become JspException.
 */
package com.cj.jfaq;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

public class getData implements Tag, JFAQ_const {

private PageContext pageContext;
private Tag parent;
private String id=null;
private String idFAQ=null;

public void setId(String id)
{this.id=id;}

public String getId()
{return id;}

public void setIdFAQ(String idFAQ)
{this.idFAQ=idFAQ;}

public String getIdFAQ()
{return idFAQ;}

public int doStartTag() throws JspException {
	return Tag.SKIP_BODY;
}

public int doEndTag() throws JspException {
	// Per row, positions i to i+8 hold Id1, Question, SenderName, SenderEmail, Answer, AuthorName,
	// AuthorEmail, a Date and an Integer.
	Vector adder=new Vector();
	// Defaults to a zero-length array, never null, when there is no connection or no row matches.
	DataBean[] arr=new DataBean[0];
	Hashtable currentConfig=(Hashtable)pageContext.getAttribute(CURRENT_CONFIG, PageContext.APPLICATION_SCOPE );
	if(currentConfig==null)
		throw new JspException(NO_CONFIG);

	Connection con=JFAQ_util.getConnection(currentConfig);
	if (con!=null) {
		try {
			PreparedStatement pstmt_sel_1=con.prepareStatement(
				"select Id1,Question,SenderName,SenderEmail,Answer,"+
				"AuthorName,AuthorEmail,LastModified,Hits"+
				" from "+currentConfig.get(TABLE2)+" where Id=?"+
				" order by LastModified DESC");
			if (pstmt_sel_1!=null) {
				pstmt_sel_1.setString(1, this.idFAQ);
				ResultSet rs=pstmt_sel_1.executeQuery(); 
				if (rs!=null) {
					while(rs.next()) {
						// Id1 and Question are added without null mapping, so they may be null.
						adder.addElement(rs.getString(1));
						adder.addElement(rs.getString(2));
						String sendername=rs.getString(3);
						// Nullable text columns become "" so the regrouping below can cast and
						// test length without null checks.
						if (rs.wasNull())
							adder.addElement("");
						else if(sendername==null)
							adder.addElement("");
						else
							adder.addElement(sendername);						
						String senderemail=rs.getString(4);
						if (rs.wasNull())
							adder.addElement("");
						else if(senderemail==null)
							adder.addElement("");
						else
							adder.addElement(senderemail);						
						String answer=rs.getString(5);
						if (rs.wasNull())
							adder.addElement("");
						else if(answer==null)
							adder.addElement("");
						else
							adder.addElement(answer);	
						String authorname=rs.getString(6);
						if (rs.wasNull())
							adder.addElement("");
						else if(authorname==null)
							adder.addElement("");
						else
							adder.addElement(authorname);						
						String authoremail=rs.getString(7);
						if (rs.wasNull())
							adder.addElement("");
						else if(authoremail==null)
							adder.addElement("");
						else
							adder.addElement(authoremail);						
						String lastmodified=rs.getString(8);
						// LastModified holds millisecond text; a NULL or non-numeric value throws
						// and is rethrown as JspException.
						adder.addElement(new Date(Long.parseLong(lastmodified)));						
						String hits=rs.getString(9);
						adder.addElement(new Integer(Integer.parseInt(hits)));	
					}
					rs.close();
				}
				pstmt_sel_1.close();
				pstmt_sel_1=null;

				// Runs after the select, so the returned hit counts do not include this view. Rows
				// whose Answer is SQL NULL are not counted.
				PreparedStatement pstmt_upd_1=con.prepareStatement("update "+
				currentConfig.get(TABLE2)+" set Hits=Hits+1 where"+
				" Id=? and Answer is not null");
				if (pstmt_upd_1!=null) {
					pstmt_upd_1.setString(1, this.idFAQ);
					pstmt_upd_1.executeUpdate();
					pstmt_upd_1.close();
					pstmt_upd_1=null;	
				}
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
	if (adder.size()>0) {
		int j=0;
		// Exactly nine values per row keeps this division exact; for example, 27 elements give 3
		// beans.
		arr=new DataBean[adder.size()/9];
		for(int i=0;i<adder.size();i=i+9) {
			DataBean db=new DataBean();
			db.setId((String)adder.elementAt(i));
			db.setQuestion((String)adder.elementAt(i+1));
			db.setSenderName((String)adder.elementAt(i+2));
			db.setSenderEmail((String)adder.elementAt(i+3));
			// An empty answer, whether stored empty or mapped from NULL, marks the question as
			// unanswered.
			if(((String)adder.elementAt(i+4)).length()==0)
				db.setIsAnswer(false);
			else
				db.setIsAnswer(true);
			db.setAnswer((String)adder.elementAt(i+4));
			db.setAuthorName((String)adder.elementAt(i+5));
			db.setAuthorEmail((String)adder.elementAt(i+6));
			db.setLastModified((Date)adder.elementAt(i+7));
			db.setHits((Integer)adder.elementAt(i+8));
			arr[j++]=db;
		}
	}
	// Without id, the array is built and then discarded.
	if (this.id!=null)
		pageContext.setAttribute(this.id, arr, PageContext.PAGE_SCOPE);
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
