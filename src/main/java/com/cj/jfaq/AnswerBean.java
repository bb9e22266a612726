/*
 * The answer to one question as getAnswer reads it, with the question's last change and hit count.
 * When getAnswer finds no row, the fields keep their Java defaults: null text and date, 0 hits.
 */
package com.cj.jfaq;

import java.util.Date;

public class AnswerBean {

private String answer;
private String authorName;
private String authorEmail;
private Date lastModified;
private int hits;

public void setAnswer(String answer)
{this.answer=answer;}

public String getAnswer()
{return answer;}

public void setAuthorName(String authorName)
{this.authorName=authorName;}

public String getAuthorName()
{return authorName;}

public void setAuthorEmail(String authorEmail)
{this.authorEmail=authorEmail;}

public String getAuthorEmail()
{return authorEmail;}

public void setLastModified(Date lastModified)
{this.lastModified=lastModified;}

public Date getLastModified()
{return lastModified;}

public void setHits(int hits)
{this.hits=hits;}

public int getHits()
{return hits;}

}
