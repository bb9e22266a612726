/*
 * Static helpers used by every tag. readConfig fills a Hashtable from a key=value file and checks
 * that it has either a JNDI name or a driver/URL pair, plus two table names. It then proves the
 * settings by looking up the DataSource or loading the driver, and by opening and closing one
 * connection. It returns an empty string on success and an error message otherwise. getConnection
 * reads that same table on each request, and getId makes row ids from a Random shared under mutex.
 */
package com.cj.jfaq;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Hashtable;
import java.util.Random;

import javax.naming.InitialContext;
import javax.sql.DataSource;

public class JFAQ_util implements JFAQ_const
{
private static Object mutex = new Object();
private static Random rand = new Random();

public static String readConfig(String cnfg, Hashtable h)
{
	BufferedReader in = null;
	try {
		String sLine = null;

		in = new BufferedReader(new InputStreamReader(new FileInputStream(cnfg)));
	
		while ((sLine = in.readLine()) != null) {
			sLine = sLine.trim();
			int equalsign = sLine.indexOf("=");

			// Only lines with a non-empty name before the first '=' and a non-empty value after it
			// are kept, and comment markers are tested only on those lines. For example, "url =
			// jdbc:x" stores url -> "jdbc:x", while "# a=b", "=x" and "x=" are skipped.
			if (equalsign>0 && equalsign<sLine.length()-1) { 
				if (sLine.startsWith("#") || sLine.startsWith("//")) continue;
				String name = sLine.substring(0, equalsign).trim();
				String value = sLine.substring(equalsign + 1).trim();
				h.put(name, value);
			}
		}	
		File file=new File(cnfg);
		// The file's modification time is stored as a decimal millisecond string under EDITED.
		h.put(EDITED, ""+file.lastModified());			
		in.close();
		in = null;
	} catch(Exception e) {
		// Any read failure ends here, and h may already hold the keys read before the failure.
		if (in != null) try { in.close(); } catch(Exception x) {}
		return "Could not read config file "+cnfg;
	}
	if (h.get(JNDINAME)==null && h.get(DRIVER)==null && h.get(URL)==null)
		return "Could not get JNDINAME or (JDBC driver, database URL) pair";

	// A JNDI name is rejected only when both DRIVER and URL are also present; with a JNDI name,
	// the driver and URL checks below are skipped.
	if (h.get(JNDINAME)!=null && h.get(DRIVER)!=null && h.get(URL)!=null)
		return "Could not use both JNDINAME and (JDBC driver, database URL) pair";

	if (h.get(JNDINAME)==null) {
		if (h.get(DRIVER)==null)
			return "Could not get JDBC driver";
		if (h.get(URL)==null)
			return "Could not get database URL";
	}

	if (h.get(TABLE1)==null)
		return "Could not get first table name";
	if (h.get(TABLE2)==null)
		return "Could not get second table name";

	if (h.get(JNDINAME)!=null) {
		if (!lookupJNDI(h))
			return "Could not lookup datasource";
	} else {
		if (!loadJDBC(h))
			return "Could not load JDBC driver";
	}
	
	// This connection is opened only to confirm the settings and is closed at once.
	Connection con=getConnection(h);
	if (con==null)
		return "Could not connect to database";
	try {
		con.close();
		con=null;
	} catch(Exception e) {}	

	return "";
}

/**
 * Any unparsable input, including null, gives -1.
 */
private static int getInteger(String s)
{
	try {
		return(Integer.parseInt(s));
	} catch(Exception e) {
		return -1;
	}
}

/**
 * Each call replaces the first match and recurses on the rest. For example, replace("a.b.c", ".",
 * "-") gives "a" + "-" + replace("b.c", ".", "-") = "a-b-c".
 */
public static String replace(String str, String pattern, String replace) 
{
    int s = 0;
    int e = 0;

    if ((e=str.indexOf(pattern))<0) return(str);
    String result ="";
   
    if (e>=0) {result = result + str.substring(s, e);}
    result = result + replace;
    result = result + replace(str.substring(e+pattern.length()), pattern, replace);
    return result;
}

/**
 * Returns true only if the lookup yields a non-null object that casts to DataSource; naming or
 * cast failures give false.
 */
public static boolean lookupJNDI(Hashtable h)
{
	DataSource ds=null;

	try {
		InitialContext cnt=new InitialContext();
		ds=(DataSource)cnt.lookup((String)h.get(JNDINAME));	
		if (ds==null) return false;
	} catch(Exception e) {
		return false;
	}
	return true;
}

public static boolean loadJDBC(Hashtable h)
{
	Object o=null;
	try {
		// Instantiating the class runs its static initializer, which for a JDBC driver registers
		// it with DriverManager for getConnection.
		o=Class.forName((String)h.get(DRIVER)).newInstance();
		if (o==null) return false;
	} catch(Exception e) {
		return false;
	}
	return true;
}

/**
 * The id is the current millisecond timestamp followed by HOW_LONG digits, each from 1 to 6
 * because nextDouble is in [0,1). For example, "1700000000000" + "352614" gives a 19-character id.
 * The lock serializes use of the shared Random.
 */
public static String getId()
{
	synchronized(mutex) {
		String s_now=String.valueOf(System.currentTimeMillis());
		for(int i=1;i<=HOW_LONG;i++) {
			int rndm=(int)(1+rand.nextDouble()*6);
			s_now=s_now+rndm;
		}
		return s_now;
	}	
}

/**
 * Returns null on any failure, so callers must check. The JNDI path sends credentials only when
 * both are set. The driver path uses the no-credential form only when both are absent and
 * otherwise passes them as they are, even if one is null.
 */
public static Connection getConnection(Hashtable h)
{
	Connection con=null;
	String jndiname=null;
	DataSource ds=null;
	String username=(String)h.get(USER);
	String userpassword=(String)h.get(PASSWORD);
	
	if ((jndiname=(String)h.get(JNDINAME))!=null) {
		try {
			InitialContext cnt=new InitialContext();
			ds=(DataSource)cnt.lookup(jndiname);
			if (username==null || userpassword==null) {
				con=ds.getConnection();
			} else {
				con=ds.getConnection(username, userpassword);
			}
		} catch(Exception e) {
			return null;
		}
	} else {
		try {
			if (username==null && userpassword==null) {
				con=DriverManager.getConnection((String)h.get(URL));
			} else {
				con=DriverManager.getConnection((String)h.get(URL), username, userpassword);
			} 
		} catch(Exception e) {
			return null;
		}
	}

	return con;
}

}
