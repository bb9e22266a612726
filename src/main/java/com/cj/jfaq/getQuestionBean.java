package com.cj.jfaq;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * The getQuestionBean class returns an array of QuestionBean with the QA pair found in JFAQ database.<br>
 * Example of usage is provided with getQuestions tag
 *
 */
public class getQuestionBean extends TagExtraInfo {
   
   /**
    * Returns an instance of VariableInfo with the array of QuestionBean. 
    * @param tdata TagData for getQuestionBean class
    */
   public VariableInfo[] getVariableInfo(TagData tdata) {
      String id = tdata.getAttributeString("id");
      // Without an id attribute, no scripting variable is declared, matching getQuestions, which
      // then stores nothing.
      if (id == null) return null;
      // This declares a new QuestionBean[] variable named by id, visible after the end tag, where
      // getQuestions stores the array.
      VariableInfo vi = new VariableInfo(id,
                                         "com.cj.jfaq.QuestionBean[]",
                                         true,
                                         VariableInfo.AT_END);
      VariableInfo[] vars = {vi};
      return vars;
   }
}
