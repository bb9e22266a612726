package com.cj.jfaq;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

/**
 * The getFAQ tag stores an array of FAQbean with the list of FAQs 
 * (Id and Title pairs). You can use "forEach" tag to get list of FAQ beans:<br>
 * <blockquote><pre>
 * &lt;%@taglib uri="/WEB-INF/tlds/jfaqtags.tld" prefix="jfaq"%&gt;
 * &lt;%@page import="com.cj.jfaq.FAQbean"%&gt;
 * &lt;table border="2" cellspacing="0" cellpadding="5" width="100%"&gt;
 * &lt;jfaq:setConfig configFile="/WEB-INF/webapps/jfaq/jfaq.xml" /&gt;
 * <font color="blue">&lt;jfaq:getFAQ id="list" /&gt;</font>
 * &lt;tr&gt;
 * &lt;th bgcolor="#00008B"&gt;&lt;font color="#FFD700"&gt;Id&lt;/font&gt;&lt;/th&gt;
 * &lt;th bgcolor="#00008B"&gt;&lt;font color="#FFD700"&gt;Title&lt;/font&gt;&lt;/th&gt;
 * &lt;/tr&gt;
 * <font color="blue">&lt;c:forEach items="${pageScope.list}" var="faq"&gt;</font>
 * &lt;tr&gt;
 *    &lt;td valign="top"&gt;&lt;jfaq:output string="${faq.id}" /&gt;&lt;/td&gt;
 *    &lt;td valign="top"&gt;&lt;jfaq:output string="${faq.title}" /&gt;&lt;/td&gt;
 * &lt;/tr&gt;
 * <font color="blue">&lt;/c:forEach&gt;</font>
 * &lt;/table&gt;</pre></blockquote>
 *
 */
public class getFAQ implements Tag, JFAQ_const {
   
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
   
   /**
    * Handler for start tag.
    */
   public int doStartTag() throws JspException {
      // Nothing to do here
      return SKIP_BODY;
   }

   /**
    * Handler for end tag.
    */
   public int doEndTag() throws JspException {
      // Get FAQbean
      Vector v = new Vector();
      // Starts as an empty array, so the page attribute is set even when no connection is returned
      // or no rows match, and forEach then loops zero times.
      FAQbean[] qa = new FAQbean[0];
      // The config is the Hashtable that setConfig stores in application scope under this same
      // key. Without a prior setConfig on some page, every JFAQ tag stops here.
      Hashtable config = (Hashtable)pageContext.getAttribute(CURRENT_CONFIG, PageContext.APPLICATION_SCOPE);
      if (config == null) 
         throw new JspException(NO_CONFIG);
      // Get connection
      Connection c = JFAQ_util.getConnection(config);
      if (c != null) {
         try {
            // The table name comes from the config entry "table1". Rows are sorted by Title, so
            // the array is in title order.
            PreparedStatement ps = c.prepareStatement("select Id,Title from "+
                                          config.get(TABLE1)+" order by Title");
            if (ps != null) {
               ResultSet rs = ps.executeQuery();
               if (rs != null) {
                  while(rs.next()) {
                     // The Vector holds flat pairs (Id, then Title) with two elements per row, so
                     // its size is always even.
                     v.addElement(rs.getString(1));
                     v.addElement(rs.getString(2));
                  }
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
      if (v.size() > 0) {
         // Pairs are turned into beans, for example 3 rows give 6 elements and an array of 3
         // FAQbean.
         qa = new FAQbean[v.size()/2];
         for(int i=0, j=0; i<v.size(); i+=2, j++) 
            qa[j] = new FAQbean((String)v.elementAt(i), (String)v.elementAt(i+1));
      }
      // The attribute name must match the id declared by getFAQbean, which is what makes the page
      // variable of the same name hold this array.
      pageContext.setAttribute(id, qa, PageContext.PAGE_SCOPE);
     // EVAL_PAGE lets the rest of the JSP be processed after the tag.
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
