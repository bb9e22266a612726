/*
 * Constants shared by the JFAQ tags: the config key names read by JFAQ_util, the application-scope
 * attribute that holds the loaded config, the message for a missing config, and id sizing.
 */
package com.cj.jfaq;

public interface JFAQ_const {
	final static String COPYRIGHT="(c) Example Software info@software.example";
	final static String COPYRIGHT1="&copy; <a href=\"mailto:info@software.example\">Example Software</a>";
	final static String VERSION="ver. 1.3";	
	final static String EDITED="edited";
	/**
	 * Number of random digits that JFAQ_util.getId appends after the millisecond timestamp.
	 */
	final static int HOW_LONG=6;
	final static String CURRENT_CONFIG="crrntcnfg";
	final static String NO_CONFIG="Could not get JFAQ config. Use setConfig tag";
	final static String DRIVER="driver";
	final static String URL="url";
	final static String USER="user";
	final static String JNDINAME="jndiname";	
	final static String PASSWORD="password";
	final static String TABLE1="table1";
	final static String TABLE2="table2";
}
