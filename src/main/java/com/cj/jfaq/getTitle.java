package com.cj.jfaq;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

/**
 * The getTitle tag obtain a FAQ Title for the give FAQ id. The "id" attribute of this tag is optional. 
 * If it is set, the FAQ Title will be stored in PageContext attributes of the PAGE scope and you 
 * can obtain the value by using "jfaq:output" tag:<br>
 * <blockquote><pre>
 * &lt;%@taglib uri="/WEB-INF/tlds/jfaqtags.tld" prefix="jfaq"%&gt;
 * &lt;jfaq:setConfig configFile="/WEB-INF/webapps/jfaq/jfaq.xml" /&gt;
 * &lt;jfaq:getTitle id="title" idFAQ="some FAQ Id" /&gt;
 * <font color="blue">&lt;jfaq:output string="${pageScope.title}" /&gt;</font>
 * &lt;br&gt;</pre></blockquote>
 * If you do not set "id" attribute, the tag will print the FAQ title to the response and you do not 
 * need to use "jfaq:output" tag.
 *
 */
public class getTitle implements Tag, JFAQ_const {
   
   /** Holds value of property id. */
   private String id = null;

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
   private String idFAQ = null;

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
      // The title stays "" when no connection is returned or no row has this Id, so an empty
      // string is stored or printed.
      String title = "";
      Hashtable config = (Hashtable)pageContext.getAttribute(CURRENT_CONFIG, PageContext.APPLICATION_SCOPE);
      if (config == null) 
         throw new JspException(NO_CONFIG);
      // Get connection
      Connection c = JFAQ_util.getConnection(config);
      if (c != null) {
         try {
            // The table name comes from "table1", the same table getFAQ lists.
            PreparedStatement ps = c.prepareStatement("select Title from "+
                                          config.get(TABLE1)+" where Id=?");
            if (ps != null) {
               ps.setString(1, idFAQ);
               ResultSet rs = ps.executeQuery();
               if (rs != null) {
                  // Only the first matching row is used.
                  if(rs.next())
                     title = rs.getString(1);
                  rs.close();
               }
               ps.close();
            }
            c.close();
         } catch(Exception e) {
            throw new JspException(e.toString());
         } finally {
            try { c.close(); } catch(Exception e) {}
         }
      }
      // With an id, the title goes into page scope as a String, matching strVariable. Without an
      // id, it is written straight to the response.
      if (id != null) pageContext.setAttribute(id, title, PageContext.PAGE_SCOPE);
     else {
        try {
           // Printing can fail with an IOException, which is rethrown as a JspException.
           pageContext.getOut().print(title);
        } catch(Exception e) {
           throw new JspException(e.toString());
        }
     }
     return EVAL_PAGE;
   }

   /**
    * Release resources
    */
   public void release() {
     // release resets both attributes to their null defaults.
     id = null;
     idFAQ = null;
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
