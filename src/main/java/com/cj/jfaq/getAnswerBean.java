/*
 * Tells the JSP translator that getAnswer declares a new scripting variable, named by its id
 * attribute and typed AnswerBean, that is available after the tag ends. No variable is declared
 * when id is absent.
 */
package com.cj.jfaq;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class getAnswerBean extends TagExtraInfo {

public VariableInfo[] getVariableInfo(TagData data)
{
	String id=data.getAttributeString("id");
	if (id==null) return null;
	VariableInfo v=new VariableInfo(id, "com.cj.jfaq.AnswerBean", 
		true, VariableInfo.AT_END);
	return new VariableInfo[] {v};
}
}
