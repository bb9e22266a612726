package com.cj.jfaq;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * The strVariable class declares a String variable (scope AT_END) named by the "id" attribute.
 *
 * @see getTitle
 */
public class strVariable extends TagExtraInfo {

   /**
    * Returns an instance of VariableInfo with a String variable named by the "id" attribute.
    */
   public VariableInfo[] getVariableInfo(TagData tdata) {
      String id = tdata.getAttributeString("id");
      // Without an id attribute, no String variable is declared. This matches getTitle, which then
      // prints the title instead.
      if (id == null) return null;
      // This declares a new String variable, visible after the end tag, when getTitle stores the
      // title.
      VariableInfo vi = new VariableInfo(id,
                                         "java.lang.String",
                                         true,
                                         VariableInfo.AT_END);
      VariableInfo[] vars = {vi};
      return vars;
   }
}
