/*
 * One question of a FAQ as getData lists it: everything QuestionBean holds, plus the answer text
 * and its author.
 */
package com.cj.jfaq;

public class DataBean extends QuestionBean {

private String answer;
private String authorName;
private String authorEmail;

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

}
