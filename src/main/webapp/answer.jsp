<%-- The answer to one question (parameter id); each view adds one hit. --%>
<%@page contentType="text/html; charset=UTF-8"%>
<%@taglib uri="/WEB-INF/tlds/jfaqtags.tld" prefix="jfaq"%>
<jfaq:setConfig configFile='<%= application.getRealPath("/WEB-INF/jfaq.xml") %>' />
<jfaq:getAnswer id="answer" idQuestion="${param.id}" />
<html>
<head><title>JFAQ</title></head>
<body>
<p>
Answer: <jfaq:output string="${answer.answer}" /><br>
Author's Name: <jfaq:output string="${answer.authorName}" /><br>
Author's Email: <jfaq:output string="${answer.authorEmail}" /><br>
Last Modified: <jfaq:output date="${answer.lastModified}" /><br>
Hits: <jfaq:output string="${answer.hits}" />
</p>
<a href="index.jsp">All FAQs</a>
</body>
</html>
