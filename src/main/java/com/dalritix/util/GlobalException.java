/*
 * Application exception carrying an optional message, user label and cause. getMessage and
 * toString both return the message, else the cause's message, else "Unknown Exception.".
 * userFriendlyMsg also skips an empty message, and when a cause is held it writes that cause to a
 * log file through logException.
 */
package com.dalritix.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class GlobalException extends java.lang.Exception {

	String msg = null;
	String user = null;
	Exception e = null;


	public GlobalException () {
		super();
	}

	public GlobalException(Exception ee) {
		super(ee);
		this.e = ee;
	}

	public GlobalException( String msg) {
		super();
		this.msg = msg;
	}

	public GlobalException(String msg, Exception ee) {
		super(ee);
		this.msg = msg;
		this.e = ee;
	}

	public GlobalException(String msg, String user, Exception ee) {
		super(ee);
		this.msg = msg;
		this.user = user;
		this.e = ee;
	}


	public String userFriendlyMsg() {
		String s = null;
		if (msg != null && msg.length() > 0){
			s = msg;
		}
		else if (e != null) {
			s = e.getMessage();
		}
		if (e != null) {
			 logException();
		}
		return s;
	}

	/**
	 * Uses the first log path only when that file already exists, otherwise the second. Each call
	 * appends the date, the user if set, and the cause with one line per stack frame. An
	 * IOException is only printed.
	 */
	public void logException () {
		try{
			FileWriter fw = null;
			if(new File("E:\\Workspace\\lyghtnyng\\log\\log.txt").exists())
				fw = new FileWriter("E:\\Workspace\\lyghtnyng\\log\\log.txt",true);
			else
			 fw = new FileWriter("/data/webroot/site.example/log/log.txt",true);
			PrintWriter pw = new PrintWriter(fw);
			pw.println(new Date());
			if (user != null) {
				pw.println( "User Name or id : " + user);
			}
			if (e != null) {
				pw.println(e);
				StackTraceElement se[] = e.getStackTrace();
				for (int i = 0; i < se.length; i++) {
					pw.println(se[i]);
				}
			}
			pw.close();
		}catch(IOException ioe){
			ioe.printStackTrace();
		}
	}

	public String getMessage() {
		String s = null;
		if (msg != null) {
			s = msg;
		}
		else if (e != null) {
			s = e.getMessage();
		}
		else {
			s = "Unknown Exception.";
		}
		return s;
	}

	public String toString() {
		String s = null;
		if (msg != null) {
			s = msg;
		}
		else if (e != null) {
			s = e.getMessage();
		}
		else {
			s = "Unknown Exception.";
		}
		 return s;
	}
	
	/**
	 * Returns the raw msg field, which may be null, without the fallbacks of getMessage.
	 */
	public String geterrCode()
	{
		return msg;
	}
}
