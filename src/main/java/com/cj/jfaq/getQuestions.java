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

/**
 * The getQuestions tag obtain a list of questions for the given FAQ id. The "id" attribute of this tag is optional. 
 * If it is set, the list of Questions will be stored in PageContext attributes of the PAGE scope and you 
 * can obtain the list by using "forEach" tag:<br>
 * <blockquote><pre>
 * &lt;%@taglib uri="/WEB-INF/tlds/jfaqtags.tld" prefix="jfaq"%&gt;
 * &lt;%@page import="com.cj.jfaq.QuestionBean"%&gt;
 * &lt;jfaq:setConfig configFile="/WEB-INF/webapps/jfaq/jfaq.xml" /&gt;
 * &lt;jfaq:getFAQ id="list" /&gt;
 * <font color="blue">&lt;jfaq:getQuestions id="ql" idFAQ="some FAQ id" /&gt;</font>
 * <font color="blue">&lt;c:forEach items="${pageScope.ql}" var="q"&gt;</font>
 * Title: &lt;jfaq:output string="${q.question}" /&gt;&lt;br&gt;
 * Sender's Name: &lt;jfaq:output string="${q.senderName}" /&gt;&lt;br&gt;
 * Sender's Email: &lt;jfaq:output string="${q.senderEmail}" /&gt;&lt;br&gt;
 * Last Modified: &lt;jfaq:output date="${q.lastModified}" /&gt;&lt;br&gt;
 * Hits: &lt;jfaq:output string="${q.hits}" /&gt;&lt;br&gt;
 * <font color="blue">&lt;/c:forEach&gt;</font>
 * &lt;br&gt;</pre></blockquote>
 * If you do not set "id" attribute, the list is not stored.
 *
 */
public class getQuestions implements Tag, JFAQ_const {
   
   /** Holds value of property id. */
   private String id;

   /**
    * Setter for property id.
    * @param id New value of property id.
    */
   public void setId(String id) {
      this.id = id;
   }
   
   /**
    * Getter for property id.
    * @return Value of property id.
    */
   public String getId() {
      return id;
   }
   
   /** Holds value of property idFAQ. */
   private String idFAQ;

   /**
    * Setter for property idFAQ.
    * @param idFAQ New value of property idFAQ.
    */
   public void setIdFAQ(String idFAQ) {
      this.idFAQ = idFAQ;
   }
   
   /**
    * Getter for property idFAQ.
    * @return Value of property idFAQ.
    */
   public String getIdFAQ() {
      return idFAQ;
   }
   
   /**
    * Handler for start tag.
    */
   public int doStartTag() throws JspException {
      return SKIP_BODY;
   }

   /**
    * Handler for end tag.
    */
   public int doEndTag() throws JspException {
      Vector v = new Vector();
      QuestionBean[] qa = new QuestionBean[0];
      Hashtable config = (Hashtable)pageContext.getAttribute(CURRENT_CONFIG, PageContext.APPLICATION_SCOPE);
      if (config == null) 
         throw new JspException(NO_CONFIG);
      // Get connection
      Connection c = JFAQ_util.getConnection(config);
      if (c != null) {
         try {
            // The column order fixes the getString indexes 1 to 7 below. The table name comes from
            // "table2", and rows are newest first by LastModified.
            PreparedStatement ps = c.prepareStatement("select Id1,Question,SenderName,SenderEmail,"+
                                          "Answer,LastModified,Hits from "+
                                          config.get(TABLE2)+" where Id=? order by LastModified DESC");
            if (ps != null) {
               // The FAQ id is bound as a parameter rather than built into the SQL text.
               ps.setString(1, idFAQ);
               ResultSet rs = ps.executeQuery();
               if (rs != null) {
                  // Every row appends exactly seven elements, in column order. The stride of 7
                  // used to build the beans depends on this.
                  while(rs.next()) {
                     v.addElement(rs.getString(1)); // Id
                     v.addElement(rs.getString(2)); // Question
                     
                     // A NULL SenderName becomes "", so the bean never gets null for this field.
                     String tmp=rs.getString(3);    //SenderName
                     if(rs.wasNull())
                        v.addElement("");
                     else{
                        if(tmp==null)
                           v.addElement("");
                        else
                           v.addElement(tmp);
                     }   

                     // A NULL SenderEmail becomes "", the same as SenderName.
                     tmp=rs.getString(4);          //SenderEmail
                     if(rs.wasNull())
                        v.addElement("");
                     else{
                        if(tmp==null)
                           v.addElement("");
                        else
                           v.addElement(tmp);
                     }   

                     // A NULL Answer becomes "", so the length check when building beans never
                     // sees null.
                     tmp=rs.getString(5);          //Answer
                     if(rs.wasNull())
                        v.addElement("");
                     else{
                        if(tmp==null)
                           v.addElement("");
                        else
                           v.addElement(tmp);
                     }

                     // LastModified is kept as a decimal string of milliseconds, which is how
                     // postQuestion writes it. A non-numeric or NULL value throws here and is
                     // reported as a JspException.
                     tmp=rs.getString(6);               //LastModified
                     v.addElement(new Date(Long.parseLong(tmp)));

                     tmp=rs.getString(7);               //Hits
                     // Hits is also read as a string and parsed, so it must hold an integer value.
                     v.addElement(new Integer(Integer.parseInt(tmp)));
                  }
                  rs.close();
               }
               ps.close();
            }
            c.close();
         } catch(Exception e) {
            // A database or parse error here fails the tag with a JspException.
            throw new JspException(e.toString());
         } finally {
            try { c.close(); } catch(Exception e) {}
         }
      }
      if (v.size() > 0) {
         // Seven elements make one bean, for example 14 elements give 2 QuestionBean.
         qa = new QuestionBean[v.size()/7];
         for(int i=0, j=0; i<v.size(); i+=7, j++) {
            QuestionBean qb = new QuestionBean();
            qb.setId((String)v.elementAt(i));
            qb.setQuestion((String)v.elementAt(i+1));
            qb.setSenderName((String)v.elementAt(i+2));
            qb.setSenderEmail((String)v.elementAt(i+3));
            // Only whether an answer exists is copied to the bean, not the answer text. An empty
            // or NULL answer counts as no answer.
            if (((String)v.elementAt(i+4)).length() == 0) qb.setIsAnswer(false);
            else qb.setIsAnswer(true);
            qb.setLastModified((Date)v.elementAt(i+5));
            qb.setHits((Integer)v.elementAt(i+6));
            qa[j] = qb;
         }
      }
      // Without an id, the query still runs but the result is not stored.
      if (id != null) pageContext.setAttribute(id, qa, PageContext.PAGE_SCOPE);
     return EVAL_PAGE;
   }

   /**
    * Release resources
    */
   public void release() {
   }

   /** Holds value of property pageContext. */
   private PageContext pageContext;

   /**
    * Setter for property pageContext.<br>
    * Usually called by Runtime Environment 
    * @param pageContext New value of property pageContext.
    */
   public void setPageContext(PageContext pageContext) {
      this.pageContext = pageContext;
   }

   /** Holds value of property parent. */
   private Tag parent;

   /**
    * Setter for property parent. 
    * @param parent New value of property parent.
    */
   public void setParent(Tag parent) {
      this.parent = parent;
   }

   /**
    * Getter for property parent.
    * @return Value of property parent.
    */
   public Tag getParent() {
      return parent;
   }
}
