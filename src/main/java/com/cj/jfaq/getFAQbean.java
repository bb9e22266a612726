package com.cj.jfaq;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * The getFAQbean class returns an array of FAQbean with the list of all
 * Frequently Asked Questions found in JFAQ database.<br>
 * Example of usage is provided with getFAQ tag
 *
 */
public class getFAQbean extends TagExtraInfo {
   
   /**
    * Returns an instance of VariableInfo with the array of FAQbean. 
    * @param tdata TagData for getFAQbean class
    */
   public VariableInfo[] getVariableInfo(TagData tdata) {
      String id = tdata.getAttributeString("id");
      // Without an id attribute, no scripting variable is declared.
      if (id == null) return null;
      // This declares a new FAQbean[] variable named by id, visible only after the end tag, which
      // is when getFAQ stores the array.
      VariableInfo vi = new VariableInfo(id,
                                         "com.cj.jfaq.FAQbean[]",
                                         true,
                                         VariableInfo.AT_END);
      VariableInfo[] vars = {vi};
      return vars;
   }
}
