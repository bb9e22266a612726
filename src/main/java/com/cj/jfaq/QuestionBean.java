/*
 * One question of a FAQ as getQuestions lists it: the question's id (Id1), its text and sender,
 * whether it has an answer, when it was last modified and how often it was viewed.
 */
package com.cj.jfaq;

import java.util.Date;

public class QuestionBean {

private String id;
private String question;
private String senderName;
private String senderEmail;
private boolean isAnswer;
private Date lastModified;
private Integer hits;

public void setId(String id)
{this.id=id;}

public String getId()
{return id;}

public void setQuestion(String question)
{this.question=question;}

public String getQuestion()
{return question;}

public void setSenderName(String senderName)
{this.senderName=senderName;}

public String getSenderName()
{return senderName;}

public void setSenderEmail(String senderEmail)
{this.senderEmail=senderEmail;}

public String getSenderEmail()
{return senderEmail;}

public void setIsAnswer(boolean isAnswer)
{this.isAnswer=isAnswer;}

public boolean getIsAnswer()
{return isAnswer;}

public void setLastModified(Date lastModified)
{this.lastModified=lastModified;}

public Date getLastModified()
{return lastModified;}

public void setHits(Integer hits)
{this.hits=hits;}

public Integer getHits()
{return hits;}

}
