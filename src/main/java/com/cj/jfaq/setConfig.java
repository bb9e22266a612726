package com.cj.jfaq;

import java.io.File;
import java.util.Hashtable;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

/**
 * The setConfig tag reads in the JFAQ configuration and puts it into  PageContext 
 * attributes of the application scope.
 * All JFAQ tags needs configuration parameters to obtain the info from the data store.
 *
 */
public class setConfig implements Tag, JFAQ_const {
   
   /** Holds value of property configFile. */
   private String configFile;

   /**
    * Setter for property configFile.
    * @param configFile New value of property configFile.
    */
   public void setConfigFile(String configFile) {
      this.configFile = configFile;
   }
   
   /**
    * Getter for property configFile.
    * @return Value of property configFile.
    */
   public String getConfigFile() {
      return configFile;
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
      // This key is shared with every JFAQ tag, which reads the config from here.
      Hashtable currentConfig = (Hashtable)pageContext.getAttribute(CURRENT_CONFIG, PageContext.APPLICATION_SCOPE);
      if (currentConfig != null) {
         try {
            File f = new File(configFile);
            // The cached config keeps the file's lastModified value as a string under "edited".
            // While it matches the file, the cached config is reused and nothing is re-read.
            if (currentConfig.get(EDITED).equals(f.lastModified()+"")) {
               return EVAL_PAGE;
            }
         } catch(Exception e) {
            // Any error during this check, such as a missing "edited" entry, keeps the existing
            // config without re-reading it.
            return EVAL_PAGE;
         }
      }
      // If there is no config yet or the file was modified -
      // re-read the file and overwrite existing config
      Hashtable newConfig = new Hashtable();
      // readConfig fills the new table and returns a non-empty message on failure. That message
      // becomes the JspException text.
      String rc = JFAQ_util.readConfig(configFile, newConfig);
      if (rc.length() != 0) throw new JspException(rc);
      // The config is built in a fresh Hashtable and stored only after a successful read, so other
      // tags see either the old config or the complete new one.
      pageContext.setAttribute(CURRENT_CONFIG, newConfig, PageContext.APPLICATION_SCOPE);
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
