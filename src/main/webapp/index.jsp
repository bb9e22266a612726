<%-- The FAQ list: creates a FAQ from the title parameter, deletes the FAQ named by delete. --%>
<%@page contentType="text/html; charset=UTF-8"%>
<%@taglib uri="/WEB-INF/tlds/jfaqtags.tld" prefix="jfaq"%>
<%@taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<jfaq:setConfig configFile='<%= application.getRealPath("/WEB-INF/jfaq.xml") %>' />
<c:if test="${not empty param.title}"><jfaq:createFAQ id="created" title="${param.title}" /></c:if>
<c:if test="${not empty param.delete}"><jfaq:deleteFAQ id="${param.delete}" /></c:if>
<jfaq:getFAQ id="list" />
<html>
<head><title>JFAQ</title></head>
<body>
<h1>FAQs</h1>
<c:if test="${not empty created}"><p>Created FAQ <jfaq:output string="${created}" /></p></c:if>
<table border="1" cellspacing="0" cellpadding="5">
<tr><th>Id</th><th>Title</th><th></th></tr>
<c:forEach items="${pageScope.list}" var="faq">
<tr>
   <td><jfaq:output string="${faq.id}" /></td>
   <td><a href="faq.jsp?id=${faq.id}"><jfaq:output string="${faq.title}" /></a></td>
   <td><a href="admin.jsp?id=${faq.id}">admin</a> <a href="index.jsp?delete=${faq.id}">delete</a></td>
</tr>
</c:forEach>
</table>
<form method="post" action="index.jsp">
New FAQ: <input name="title"> <input type="submit" value="Create">
</form>
</body>
</html>
