package com.cj.jfaq;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Hashtable;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

/**
 * The postQuestion tag adds new QA pair to the JFAQ database. 
 *
 */
public class postQuestion implements Tag, JFAQ_const {
   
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
   
   /** Holds value of property question. */
   private String question = null;

   /**
    * Setter for property question.
    * @param question New value of property question.
    */
   public void setQuestion(String question) {
      this.question = question;
   }
   
   /**
    * Getter for property question.
    * @return Value of property question.
    */
   public String getQuestion() {
      return question;
   }
   
   /** Holds value of property senderName. */
   private String senderName = null;

   /**
    * Setter for property senderName.
    * @param senderName New value of property senderName.
    */
   public void setSenderName(String senderName) {
      this.senderName = senderName;
   }
   
   /**
    * Getter for property senderName.
    * @return Value of property senderName.
    */
   public String getSenderName() {
      return senderName;
   }
   
   /** Holds value of property senderEmail. */
   private String senderEmail = null;

   /**
    * Setter for property senderEmail.
    * @param senderEmail New value of property senderEmail.
    */
   public void setSenderEmail(String senderEmail) {
      this.senderEmail = senderEmail;
   }
   
   /**
    * Getter for property senderEmail.
    * @return Value of property senderEmail.
    */
   public String getSenderEmail() {
      return senderEmail;
   }
   
   /** Holds value of property answer. */
   private String answer = null;

   /**
    * Setter for property answer.
    * @param answer New value of property answer.
    */
   public void setAnswer(String answer) {
      this.answer = answer;
   }
   
   /**
    * Getter for property answer.
    * @return Value of property answer.
    */
   public String getAnswer() {
      return answer;
   }
   
   /** Holds value of property authorName. */
   private String authorName = null;

   /**
    * Setter for property authorName.
    * @param authorName New value of property authorName.
    */
   public void setAuthorName(String authorName) {
      this.authorName = authorName;
   }
   
   /**
    * Getter for property authorName.
    * @return Value of property authorName.
    */
   public String getAuthorName() {
      return authorName;
   }
   
   /** Holds value of property authorEmail. */
   private String authorEmail = null;

   /**
    * Setter for property authorEmail.
    * @param authorEmail New value of property authorEmail.
    */
   public void setAuthorEmail(String authorEmail) {
      this.authorEmail = authorEmail;
   }
   
   /**
    * Getter for property authorEmail.
    * @return Value of property authorEmail.
    */
   public String getAuthorEmail() {
      return authorEmail;
   }
   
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
      String addedId = "";
      Hashtable config = (Hashtable)pageContext.getAttribute(CURRENT_CONFIG, PageContext.APPLICATION_SCOPE);
      if (config == null) 
         throw new JspException(NO_CONFIG);
      // Get connection
      Connection c = JFAQ_util.getConnection(config);
      if (c != null) {
         try {
            // The column list, the placeholder list and the parameter binding must list the
            // optional fields in the same order: SenderName, SenderEmail, Answer, AuthorName,
            // AuthorEmail. Each optional field is included only when it is non-null. Changing one
            // of the three lists without the others misaligns the values.
            String sql = "insert into "+config.get(TABLE2)+" (Id,Id1,Question,LastModified";
            if(senderName != null)
               sql +=",SenderName";
            if(senderEmail != null)
               sql +=",SenderEmail";
            if(answer != null) 
               sql +=",Answer";
            if(authorName != null)
               sql +=",AuthorName";
            if(authorEmail != null)
               sql +=",AuthorEmail";
            // Hits is always inserted as the literal 0 and has no placeholder.
            sql += ",Hits) values (?,?,?,?";
            if(senderName != null)
               sql +=",?";
            if(senderEmail != null)
               sql +=",?"; 
            if(answer != null)
               sql +=",?"; 
            if(authorName != null)
               sql +=",?"; 
            if(authorEmail != null)
               sql +=",?"; 
            // For example, with only senderName and answer set, the SQL ends
            // "(Id,Id1,Question,LastModified,SenderName,Answer,Hits) values (?,?,?,?,?,?,0)".
            sql +=",0)";
            PreparedStatement ps = c.prepareStatement(sql);
            if (ps != null) {
               // The new question id comes from JFAQ_util.getId and goes into column Id1. The FAQ
               // id goes into column Id.
               addedId = JFAQ_util.getId();
               ps.setString(1, idFAQ);
               ps.setString(2, addedId);
               ps.setString(3, question);
               // The time is stored as a decimal string of milliseconds, and getQuestions reads it
               // back with Long.parseLong.
               ps.setString(4,System.currentTimeMillis()+"");
               // j is the next placeholder index after the four fixed ones. In the example above,
               // senderName is bound to 5 and answer to 6.
               int j = 5;
               if(senderName != null){
                  ps.setString(j, senderName);
                  j++;
               }
               if(senderEmail != null){
                  ps.setString(j, senderEmail);
                  j++;
               }
               if(answer != null){
                  ps.setString(j, answer);
                  j++;
               }
               if(authorName != null){
                  ps.setString(j, authorName);
                  j++;
               }
               if(authorEmail != null){
                  ps.setString(j, authorEmail);
                  j++;
               }
               ps.executeUpdate();
               ps.close();
            }
            c.close();
         } catch(Exception e) {
            // Database errors fail the tag with a JspException.
            throw new JspException(e.toString());
         } finally {
            try { c.close(); } catch(Exception e) {}
         }
      }
      // The generated id is exposed only when id is set. It stays "" if no connection was
      // returned.
      if (id != null) pageContext.setAttribute(id, addedId, PageContext.PAGE_SCOPE);
      return EVAL_PAGE;
   }

   /**
    * Release resources
    */
   public void release() {
      // release clears every attribute back to null, so a reused tag instance inserts no leftover
      // optional columns.
      idFAQ = null;
      question = null;
      senderName = null;
      senderEmail = null;
      answer = null;
      authorName = null;
      authorEmail = null;
      id = null;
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
