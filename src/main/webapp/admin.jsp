<%-- Admin view of one FAQ (parameter id): every question with its answer; a form saves the
     fields of the question named by q. --%>
<%@page contentType="text/html; charset=UTF-8"%>
<%@taglib uri="/WEB-INF/tlds/jfaqtags.tld" prefix="jfaq"%>
<%@taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<jfaq:setConfig configFile='<%= application.getRealPath("/WEB-INF/jfaq.xml") %>' />
<c:if test="${not empty param.q}">
<jfaq:editQuestion id="${param.q}" question="${param.question}"
   senderName="${param.senderName}" senderEmail="${param.senderEmail}"
   answer="${param.answer}" authorName="${param.authorName}" authorEmail="${param.authorEmail}" />
</c:if>
<jfaq:getData id="data" idFAQ="${param.id}" />
<html>
<head><title>JFAQ admin</title></head>
<body>
<h1>Admin: <jfaq:getTitle idFAQ="${param.id}" /></h1>
<c:forEach items="${pageScope.data}" var="d">
<form method="post" action="admin.jsp">
<input type="hidden" name="id" value="${param.id}">
<input type="hidden" name="q" value="${d.id}">
Question: <input name="question" value="<jfaq:output string="${d.question}" />"><br>
Sender's Name: <input name="senderName" value="<jfaq:output string="${d.senderName}" />"><br>
Sender's Email: <input name="senderEmail" value="<jfaq:output string="${d.senderEmail}" />"><br>
Answer: <textarea name="answer"><jfaq:output string="${d.answer}" /></textarea><br>
Author's Name: <input name="authorName" value="<jfaq:output string="${d.authorName}" />"><br>
Author's Email: <input name="authorEmail" value="<jfaq:output string="${d.authorEmail}" />"><br>
Last Modified: <jfaq:output date="${d.lastModified}" />, Hits: <jfaq:output string="${d.hits}" /><br>
<input type="submit" value="Save">
</form>
</c:forEach>
<a href="faq.jsp?id=${param.id}">Questions</a> <a href="index.jsp">All FAQs</a>
</body>
</html>
