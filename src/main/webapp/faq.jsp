<%-- One FAQ (parameter id): its title and questions; posts a question from the form's parameters. --%>
<%@page contentType="text/html; charset=UTF-8"%>
<%@taglib uri="/WEB-INF/tlds/jfaqtags.tld" prefix="jfaq"%>
<%@taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<jfaq:setConfig configFile='<%= application.getRealPath("/WEB-INF/jfaq.xml") %>' />
<c:if test="${not empty param.question}">
<jfaq:postQuestion id="posted" idFAQ="${param.id}" question="${param.question}"
   senderName="${param.senderName}" senderEmail="${param.senderEmail}" />
</c:if>
<jfaq:getQuestions id="ql" idFAQ="${param.id}" />
<html>
<head><title>JFAQ</title></head>
<body>
<h1><jfaq:getTitle idFAQ="${param.id}" /></h1>
<c:if test="${not empty posted}"><p>Posted question <jfaq:output string="${posted}" /></p></c:if>
<c:forEach items="${pageScope.ql}" var="q">
<p>
Question: <a href="answer.jsp?id=${q.id}"><jfaq:output string="${q.question}" /></a>
<c:if test="${not q.isAnswer}">(not answered yet)</c:if><br>
Sender's Name: <jfaq:output string="${q.senderName}" /><br>
Sender's Email: <jfaq:output string="${q.senderEmail}" /><br>
Last Modified: <jfaq:output date="${q.lastModified}" /><br>
Hits: <jfaq:output string="${q.hits}" />
</p>
</c:forEach>
<form method="post" action="faq.jsp">
<input type="hidden" name="id" value="${param.id}">
Question: <input name="question"><br>
Your name: <input name="senderName"><br>
Your email: <input name="senderEmail"><br>
<input type="submit" value="Post">
</form>
<a href="index.jsp">All FAQs</a>
</body>
</html>
