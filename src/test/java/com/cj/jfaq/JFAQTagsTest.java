/*
 * Drives the JFAQ tag handlers the way the container does: a page context over one application
 * scope, the attribute setters, doStartTag and doEndTag. Each test gets its own H2 in-memory
 * database made from the shipped schema and a config file loaded by setConfig.
 */
package com.cj.jfaq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

public class JFAQTagsTest {

/**
 * Incremented in each setUp, so every test gets its own database name (jfaq1, jfaq2, …). Because
 * DB_CLOSE_DELAY=-1 keeps an in-memory database alive for the whole JVM, reusing one name would
 * carry rows from one test into the next.
 */
private static int databases=0;

@Rule
public TemporaryFolder folder=new TemporaryFolder();

private String url;
private File config;
private MockPageContext page;

@Before
public void setUp() throws Exception {
	// DB_CLOSE_DELAY=-1 keeps the database open after a tag closes its connection, so rows written
	// by one tag are still there for the next. INIT builds the tables from jfaq.sql on the
	// classpath when a connection opens.
	url="jdbc:h2:mem:jfaq"+(++databases)+";DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:jfaq.sql'";
	config=writeConfig("driver=org.h2.Driver", "url="+url, "table1=faq", "table2=question");
	// A fresh MockServletContext gives this test an empty application scope, which is where
	// setConfig stores the loaded config.
	page=new MockPageContext(new MockServletContext());
	// Must come before any other tag runs; everyTagNeedsSetConfigFirst shows each tag failing
	// without it.
	loadConfig(config);
}

// --- one test a job ---

@Test
public void setConfigLoadsOnceAndReloadsWhenTheFileChanges() throws Exception {
	// The config is a Hashtable in application scope. Besides the file's entries, it holds
	// "edited", the file's lastModified as a string.
	Hashtable loaded=currentConfig();
	assertEquals("question", loaded.get("table2"));
	assertEquals(""+config.lastModified(), loaded.get("edited"));

	// The file content changes but its timestamp is put back. The same Hashtable instance stays in
	// place, so a reload depends on the timestamp and not the content.
	long edited=config.lastModified();
	Files.write(config.toPath(), Arrays.asList("driver=org.h2.Driver", "url="+url, "table1=faq", "table2=other"));
	config.setLastModified(edited);
	loadConfig(config);
	assertSame(loaded, currentConfig());

	// A newer timestamp makes setConfig build a new table, and that table now holds the edited
	// table2.
	config.setLastModified(edited+5000);
	loadConfig(config);
	assertNotSame(loaded, currentConfig());
	assertEquals("other", currentConfig().get("table2"));
}

@Test
public void createdFAQsAreListedInTitleOrder() throws Exception {
	// Created in reverse title order, so the result shows sorting by title rather than by
	// insertion.
	String zeta=createFAQ("Zeta");
	String alpha=createFAQ("Alpha");
	FAQbean[] list=getFAQ();
	assertEquals(2, list.length);
	assertEquals(alpha, list[0].getId());
	assertEquals("Alpha", list[0].getTitle());
	assertEquals(zeta, list[1].getId());
	assertEquals("Zeta", list[1].getTitle());
}

@Test
public void getTitleStoresUnderIdOrPrints() throws Exception {
	String faq=createFAQ("Shipping");
	getTitle tag=new getTitle();
	// With an id set, the title goes to that page attribute and nothing is printed.
	tag.setId("title");
	tag.setIdFAQ(faq);
	run(tag);
	assertEquals("Shipping", page.getAttribute("title"));
	assertEquals("", printed());

	// A new instance without an id prints the title instead.
	tag=new getTitle();
	tag.setIdFAQ(faq);
	run(tag);
	assertEquals("Shipping", printed());
}

@Test
public void postedQuestionsAreListedNewestFirst() throws Exception {
	String faq=createFAQ("Shipping");
	String answered=post(faq, "How long?", "Three days");
	// The pause gives the two questions different lastModified values; with equal values, the
	// newest-first order could tie.
	Thread.sleep(5);
	String open=post(faq, "Abroad?", null);
	QuestionBean[] ql=getQuestions(faq);
	assertEquals(2, ql.length);
	assertEquals(open, ql[0].getId());
	assertEquals("Abroad?", ql[0].getQuestion());
	// A question posted with a null answer reports getIsAnswer false.
	assertFalse(ql[0].getIsAnswer());
	assertEquals(answered, ql[1].getId());
	assertTrue(ql[1].getIsAnswer());
	// getQuestions does not count a view, so the answered question still has 0 hits.
	assertEquals(Integer.valueOf(0), ql[1].getHits());
}

@Test
public void getAnswerReadsTheAnswerAndCountsEachView() throws Exception {
	String faq=createFAQ("Shipping");
	postQuestion tag=new postQuestion();
	tag.setId("posted");
	tag.setIdFAQ(faq);
	tag.setQuestion("How long?");
	tag.setAnswer("Three days");
	tag.setAuthorName("Carol");
	tag.setAuthorEmail("carol@example.com");
	// Taken before the post, so the stored lastModified can be checked as not earlier than it.
	long before=System.currentTimeMillis();
	run(tag);
	String question=(String)page.getAttribute("posted");

	AnswerBean answer=getAnswer(question);
	assertEquals("Three days", answer.getAnswer());
	assertEquals("Carol", answer.getAuthorName());
	assertEquals("carol@example.com", answer.getAuthorEmail());
	assertTrue(answer.getLastModified().getTime()>=before);
	// The first read returns 1 and the second returns 2, so getAnswer counts the current view in
	// the hits it returns.
	assertEquals(1, answer.getHits());
	assertEquals(2, getAnswer(question).getHits());
}

@Test
public void getDataReturnsAnswersAndCountsOnlyAnsweredQuestions() throws Exception {
	String faq=createFAQ("Shipping");
	post(faq, "How long?", "Three days");
	Thread.sleep(5);
	post(faq, "Abroad?", null);
	DataBean[] data=getData(faq);
	assertEquals(2, data.length);
	// Newest first: data[0] is the open question, and its missing answer comes back as "", not
	// null.
	assertEquals("", data[0].getAnswer());
	assertFalse(data[0].getIsAnswer());
	assertEquals("Three days", data[1].getAnswer());
	assertTrue(data[1].getIsAnswer());
	// The first getData returns 0 for the answered question. The second returns 1, while the open
	// question stays at 0. So getData counts a view only for answered questions, and the value it
	// returns is the count from before that view.
	assertEquals(Integer.valueOf(0), data[1].getHits());

	data=getData(faq);
	assertEquals(Integer.valueOf(0), data[0].getHits());
	assertEquals(Integer.valueOf(1), data[1].getHits());
}

@Test
public void editQuestionChangesOnlyTheFieldsSet() throws Exception {
	String faq=createFAQ("Shipping");
	String question=post(faq, "How long?", null);
	DataBean before=getData(faq)[0];
	// Lets the edit get a lastModified strictly later than the post's.
	Thread.sleep(5);
	editQuestion tag=new editQuestion();
	tag.setId(question);
	tag.setAnswer("Three days");
	tag.setAuthorName("Carol");
	run(tag);

	DataBean after=getData(faq)[0];
	assertEquals("How long?", after.getQuestion());
	// "Ann" comes from the post helper and is unchanged. The author email was never set and comes
	// back as "".
	assertEquals("Ann", after.getSenderName());
	assertEquals("Three days", after.getAnswer());
	assertEquals("Carol", after.getAuthorName());
	assertEquals("", after.getAuthorEmail());
	assertTrue(after.getLastModified().after(before.getLastModified()));
}

@Test
public void deleteFAQRemovesItAndItsQuestionsOnly() throws Exception {
	String gone=createFAQ("Shipping");
	String kept=createFAQ("Billing");
	post(gone, "How long?", null);
	post(kept, "Which cards?", null);
	deleteFAQ tag=new deleteFAQ();
	tag.setId(gone);
	// Deletes by FAQ id. The second FAQ and its question must survive.
	run(tag);

	FAQbean[] list=getFAQ();
	assertEquals(1, list.length);
	assertEquals(kept, list[0].getId());
	assertEquals(0, getQuestions(gone).length);
	assertEquals(1, getQuestions(kept).length);
}

@Test
public void outputPrintsAStringOrADate() throws Exception {
	output tag=new output();
	tag.setString("Three days");
	// Both tags write to the same page writer, so printed() returns the string followed by the
	// date's toString text.
	run(tag);
	Date date=new Date(1700000000000L);
	tag=new output();
	tag.setDate(date);
	run(tag);
	assertEquals("Three days"+date, printed());
}

// --- the rules and error paths the jobs rest on ---

@Test
public void readConfigReportsWhatIsWrong() throws Exception {
	// Each case gets its own page context through assertConfigRefused. The cases are: a missing
	// table2, jndiname together with driver/url, a driver class that is not found, and a URL no
	// driver accepts.
	assertConfigRefused("Could not get second table name",
		"driver=org.h2.Driver", "url="+url, "table1=faq");
	assertConfigRefused("Could not use both JNDINAME and (JDBC driver, database URL) pair",
		"jndiname=jdbc/jfaq", "driver=org.h2.Driver", "url="+url, "table1=faq", "table2=question");
	assertConfigRefused("Could not load JDBC driver",
		"driver=no.such.Driver", "url="+url, "table1=faq", "table2=question");
	assertConfigRefused("Could not connect to database",
		"driver=org.h2.Driver", "url=jdbc:nosuch:db", "table1=faq", "table2=question");

	File missing=new File(folder.getRoot(), "missing.xml");
	try {
		loadConfig(missing);
		fail("a missing file was read");
	} catch(JspException e) {
		// The message names the path of the file that could not be read.
		assertEquals("Could not read config file "+missing.getPath(), e.getMessage());
	}
}

@Test
public void readConfigSkipsCommentsAndEmptyNamesOrValues() throws Exception {
	// Covers trimming spaces around name and value, skipping lines that start with # or //,
	// skipping an empty name or an empty value, and skipping a line with no '='.
	loadConfig(writeConfig("driver=org.h2.Driver", " url = "+url+" ", "table1=faq", "table2=question",
		"# table1=commented", "// table2=commented", "=orphan", "empty=", "no sign"));
	Hashtable loaded=currentConfig();
	// Exactly the four valid entries plus "edited" remain.
	assertEquals(new HashSet<Object>(Arrays.asList("driver", "url", "table1", "table2", "edited")), loaded.keySet());
	assertEquals(url, loaded.get("url"));
	assertEquals("faq", loaded.get("table1"));
}

@Test
public void everyTagNeedsSetConfigFirst() throws Exception {
	// A fresh context holds no config. doEndTag is called directly, because that is where each tag
	// looks up the config.
	page=new MockPageContext(new MockServletContext());
	Tag[] tags={new createFAQ(), new deleteFAQ(), new editQuestion(), new getAnswer(), new getData(),
		new getFAQ(), new getQuestions(), new getTitle(), new postQuestion()};
	for(Tag tag: tags) {
		tag.setPageContext(page);
		try {
			tag.doEndTag();
			fail(tag.getClass().getName()+" ran without a config");
		} catch(JspException e) {
			assertEquals("Could not get JFAQ config. Use setConfig tag", e.getMessage());
		}
	}
}

@Test
public void databaseErrorsFailTheTagAndReleaseTheConnection() throws Exception {
	page=new MockPageContext(new MockServletContext());
	// These tables are not in the schema, so every query fails. H2 upper-cases unquoted names,
	// which is why the messages are checked for NOFAQ or NOQUESTION.
	loadConfig(writeConfig("driver=org.h2.Driver", "url="+url, "table1=nofaq", "table2=noquestion"));
	editQuestion edit=new editQuestion();
	// Gives editQuestion a field to write. With none set, it changes nothing, as
	// editQuestionWithNoFieldSetChangesNothing shows.
	edit.setAnswer("Three days");
	getFAQ list=new getFAQ();
	list.setId("list");
	Tag[] tags={new createFAQ(), new deleteFAQ(), edit, new getAnswer(), new getData(),
		list, new getQuestions(), new getTitle(), new postQuestion()};
	// This connection keeps the database open and is itself one of the sessions counted both
	// times.
	try (Connection con=DriverManager.getConnection(url)) {
		int sessions=openSessions(con);
		for(Tag tag: tags) {
			tag.setPageContext(page);
			try {
				tag.doEndTag();
				fail(tag.getClass().getName()+" hid a database error");
			} catch(JspException e) {
				assertTrue(e.getMessage(), e.getMessage().contains("NOFAQ") || e.getMessage().contains("NOQUESTION"));
			}
		}
		// An equal session count after all the failures means each tag closed its connection on
		// the error path.
		assertEquals(sessions, openSessions(con));
	}
}

@Test
public void editQuestionWithNoFieldSetChangesNothing() throws Exception {
	String faq=createFAQ("Shipping");
	String question=post(faq, "How long?", null);
	DataBean before=getData(faq)[0];
	Thread.sleep(5);
	editQuestion tag=new editQuestion();
	tag.setId(question);
	run(tag);
	DataBean after=getData(faq)[0];
	// With no field set, lastModified stays the same even after the pause.
	assertEquals(before.getLastModified(), after.getLastModified());
	assertEquals("How long?", after.getQuestion());
}

@Test
public void configCanNameAJndiDataSource() throws Exception {
	JdbcDataSource ds=new JdbcDataSource();
	ds.setURL(url);
	// Binds an H2 DataSource in a mock JNDI context under the name the config gives as jndiname;
	// no driver or url line is needed.
	SimpleNamingContextBuilder builder=SimpleNamingContextBuilder.emptyActivatedContextBuilder();
	builder.bind("jdbc/jfaq", ds);
	try {
		page=new MockPageContext(new MockServletContext());
		loadConfig(writeConfig("jndiname=jdbc/jfaq", "table1=faq", "table2=question"));
		String faq=createFAQ("Shipping");
		assertEquals(faq, getFAQ()[0].getId());
	} finally {
		// Deactivated in finally so the mock naming context does not leak into later tests.
		builder.deactivate();
	}
}

// --- helpers ---

private void assertConfigRefused(String message, String... lines) throws Exception {
	page=new MockPageContext(new MockServletContext());
	try {
		loadConfig(writeConfig(lines));
		fail("config accepted, expected: "+message);
	} catch(JspException e) {
		assertEquals(message, e.getMessage());
	}
	// A refused config must leave application scope without CURRENT_CONFIG.
	assertEquals(null, page.getAttribute(JFAQ_const.CURRENT_CONFIG, PageContext.APPLICATION_SCOPE));
}

private int openSessions(Connection con) throws Exception {
	// H2 lists one row per open connection in information_schema.sessions.
	try (ResultSet rs=con.createStatement().executeQuery("select count(*) from information_schema.sessions")) {
		rs.next();
		return rs.getInt(1);
	}
}

private File writeConfig(String... lines) throws Exception {
	// TemporaryFolder deletes these files after each test.
	File file=folder.newFile();
	Files.write(file.toPath(), Arrays.asList(lines));
	return file;
}

private void loadConfig(File file) throws JspException {
	setConfig tag=new setConfig();
	tag.setConfigFile(file.getPath());
	run(tag);
}

private Hashtable currentConfig() {
	return (Hashtable)page.getAttribute(JFAQ_const.CURRENT_CONFIG, PageContext.APPLICATION_SCOPE);
}

/**
 * Mirrors the container's call order and requires every tag to return SKIP_BODY from doStartTag
 * and EVAL_PAGE from doEndTag.
 */
private void run(Tag tag) throws JspException {
	tag.setPageContext(page);
	assertEquals(Tag.SKIP_BODY, tag.doStartTag());
	assertEquals(Tag.EVAL_PAGE, tag.doEndTag());
}

private String printed() throws Exception {
	// Flushes the page writer so buffered output reaches the mock response before it is read.
	page.getOut().flush();
	return ((MockHttpServletResponse)page.getResponse()).getContentAsString();
}

/**
 * Each helper stores its result under a fixed page attribute and reads it back; a later call with
 * the same name overwrites the earlier result.
 */
private String createFAQ(String title) throws JspException {
	createFAQ tag=new createFAQ();
	tag.setId("created");
	tag.setTitle(title);
	run(tag);
	return (String)page.getAttribute("created");
}

private String post(String idFAQ, String question, String answer) throws JspException {
	postQuestion tag=new postQuestion();
	tag.setId("posted");
	tag.setIdFAQ(idFAQ);
	tag.setQuestion(question);
	// Every post uses sender "Ann", which editQuestionChangesOnlyTheFieldsSet checks. A null
	// answer makes an open question.
	tag.setSenderName("Ann");
	tag.setAnswer(answer);
	run(tag);
	return (String)page.getAttribute("posted");
}

private FAQbean[] getFAQ() throws JspException {
	getFAQ tag=new getFAQ();
	tag.setId("list");
	run(tag);
	return (FAQbean[])page.getAttribute("list");
}

private QuestionBean[] getQuestions(String idFAQ) throws JspException {
	getQuestions tag=new getQuestions();
	tag.setId("ql");
	tag.setIdFAQ(idFAQ);
	run(tag);
	return (QuestionBean[])page.getAttribute("ql");
}

private AnswerBean getAnswer(String idQuestion) throws JspException {
	getAnswer tag=new getAnswer();
	tag.setId("answer");
	tag.setIdQuestion(idQuestion);
	run(tag);
	return (AnswerBean)page.getAttribute("answer");
}

private DataBean[] getData(String idFAQ) throws JspException {
	getData tag=new getData();
	tag.setId("data");
	tag.setIdFAQ(idFAQ);
	run(tag);
	return (DataBean[])page.getAttribute("data");
}

}
