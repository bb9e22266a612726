/*
 * One FAQ as getFAQ lists it: its Id and Title from TABLE1. Pages read them as ${faq.id} and
 * ${faq.title}.
 */
package com.cj.jfaq;

public class FAQbean {

private String id;
private String title;

public FAQbean(String id, String title)
{
	this.id=id;
	this.title=title;
}

public String getId()
{return id;}

public String getTitle()
{return title;}

}
