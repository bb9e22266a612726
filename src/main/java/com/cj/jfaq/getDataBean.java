/*
 * Tells the JSP translator that getData declares a new scripting variable, named by its id
 * attribute and typed DataBean[], that is available after the tag ends, or none without id.
 */
package com.cj.jfaq;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class getDataBean extends TagExtraInfo
{

public VariableInfo[] getVariableInfo(TagData data)
{
	String id=data.getAttributeString("id");
	if (id==null) return null;
	VariableInfo v=new VariableInfo(id, "com.cj.jfaq.DataBean[]", 
		true, VariableInfo.AT_END);
	return new VariableInfo[] {v};
}
}
