/*
 * Static helpers for the application: random letter-digit codes, SMTP mail through JavaMail, a
 * properties lookup, saving uploads, a single-value SQL query through BaseDao, quote escaping for
 * JavaScript, and an append-only log. The methods share no mutable state apart from the read-only
 * _HOST. getMessage and log each use a Windows path when that file exists and otherwise a fixed
 * Unix path. Errors in writeFile, getValue and sendMailWithCC are recorded through log.
 */
package com.dalritix.util;

import com.dalritix.dao.BaseDao;
import com.dalritix.dao.ReferredUserDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class Util{
	/**
	 * SMTP host for both mail methods, read once when the class loads from the mail.smtp.host
	 * system property, with a fixed default.
	 */
	static String _HOST = System.getProperty("mail.smtp.host", "mail01.example");
	
	/* This method is used to generate the alpha-numeric PIN No*/
	public static String  generatePin()throws GlobalException
	{
		String pno = "";
		int letterNumerabs = 0;
		do{
			// Only the 52 ASCII letter codes out of 0 to 999 pass the test; each adds the letter
			// and the code's last digit, e.g. 65 gives "A5", so the loop stops after five pairs,
			// exactly 10 characters.
			letterNumerabs = (int)(Math.random()*1000);
			if((letterNumerabs>64 && letterNumerabs<91) || (letterNumerabs>96 && letterNumerabs<123))
				pno += (char)letterNumerabs+""+(letterNumerabs%10); 
		}while(pno.length()<10);
		
		// Uniqueness is checked through the DAO, and the recursion below repeats the whole draw
		// until one is accepted.
		ReferredUserDao rud =new ReferredUserDao("lyghtnyng");
		// the PIN is already taken, so try a new one
		if(!rud.isAvailablePinNo(pno))
			return generatePin();
			
		return pno;
	 }
	
	/*This method is used to generate the alpha-numeric CAPTCHA*/
	public static String  generateCaptcha()
	 {
	String pno = "";
	int letterNumerabs = 0;
	do{
	// Same letter-digit scheme as generatePin, stopping at three pairs (6 characters), with no
	// uniqueness check.
	letterNumerabs = (int)(Math.random()*1000);
	if((letterNumerabs>64 && letterNumerabs<91) || (letterNumerabs>96 && letterNumerabs<123))
	pno += (char)letterNumerabs+""+(letterNumerabs%10); 
	}while(pno.length()<6);
	return pno;
	 }
	
	// to send the mail
	 public static int sendMail(String Subject, String bodyContent, String to, String from, String mailtype)throws GlobalException {
			int flg = 0;
			try{     
				String host = _HOST;
				boolean debug = false;
				if(mailtype==null || "".equals(mailtype))
					mailtype     = "text/plain";
				
				String cc[]       = to.split(",");
				 

				Properties props = new Properties();
	                                
	        	props.put("mail.smtp.host", host);
				// getDefaultInstance returns the JVM-wide default session once one exists, so
				// these properties only count on the first call.
				Session session = Session.getDefaultInstance(props, null);
				session.setDebug(debug);
				Message msg = new MimeMessage(session);
				msg.setFrom(new InternetAddress(from));
				InternetAddress[] address = new InternetAddress[cc.length];
				for( int i=0; i<cc.length;i++)
				{
					address[i] = new InternetAddress(cc[i]);
				}
				msg.setRecipients(Message.RecipientType.TO, address);
				msg.addHeader("MyHeaderName", "myHeaderValue");
				msg.setSentDate(new Date());
				msg.setSubject(Subject);
				msg.setContent(bodyContent, mailtype);
				// With an empty to nothing is sent, yet flg still becomes 1.
				if(!"".equals(to)){
				Transport.send(msg);
				}
		        flg=1;
			}
		  catch(Exception e){
			  // Every failure is rethrown with the SEND_EMAIL code, so the method only ever
			  // returns 1.
			  throw new  GlobalException(LyghtnyngConstants.ErrorCodes.SEND_EMAIL,e);
			}
			return flg;
		}
	 
	// to send the mail to the To, CC and BCC lists
	 public static int sendMailWithCC(String Subject, String bodyContent, String to, String cc, String bcc, String from, String mailtype){
			int flg = 0;
			try{     
				String host = _HOST;

				if(mailtype==null || "".equals(mailtype))
					mailtype     = "text/plain";
				
				// A null list throws inside the try and the method returns 0; blank entries are
				// dropped by toAddresses, so "" for cc or bcc gives no recipients of that kind.
				String toids[]       = to.split(",");
				String ccids[]       = cc.split(",");
				String bccids[]       = bcc.split(",");

				Properties props = new Properties();
	                                
	        	props.put("mail.smtp.host", host);
				Session session = Session.getDefaultInstance(props, null);
				Message msg = new MimeMessage(session);
				msg.setFrom(new InternetAddress(from));
				msg.setRecipients(Message.RecipientType.TO, toAddresses(toids));
				msg.setRecipients(Message.RecipientType.CC, toAddresses(ccids));
				msg.setRecipients(Message.RecipientType.BCC, toAddresses(bccids));
				msg.setSentDate(new Date());
				msg.setSubject(Subject);
				msg.setContent(bodyContent, mailtype);
				Transport.send(msg);
				flg=1;				
						
			}
		  catch(Exception e){
			  // Unlike sendMail, failures are only logged and reported through the 0 return.
			  Util.log("In Util.sendMailWithCC method. "+e);
			  flg=0;
			}
			return flg;
		}
	 
	 // the addresses of a split list, leaving out the empty entries
	 private static InternetAddress[] toAddresses(String ids[]) throws Exception {
			List<InternetAddress> addresses = new ArrayList<InternetAddress>();
			for( int i=0; i<ids.length;i++)
			{
				if(!"".equals(ids[i].trim()))
					addresses.add(new InternetAddress(ids[i].trim()));
			}
			return addresses.toArray(new InternetAddress[addresses.size()]);
		}
	
	 public static String getMessage(String key){
			String propString = "";
			Properties prop = new Properties();
			try{
				InputStream in;
				// The file is reread on every call; a missing key returns null, an IO failure the
				// initial empty string.
				if(new File("E:\\Workspace\\lyghtnyng\\webapp\\message.properties").exists())
				in = new FileInputStream("E:\\Workspace\\lyghtnyng\\webapp\\message.properties");
				else
				in = new FileInputStream("/data/webroot/portal.example/webapp/message.properties");
				try{
					prop.load(in);
				}finally{
					in.close();
				}
				propString = prop.getProperty(key);			
			}
			catch(IOException ioe){
				ioe.printStackTrace();
			}
			return propString;
		}
	
	
	 //This method is used to write a file on server
		public static boolean writeFile(InputStream isStream, String fileName, String filePath) throws Exception 
		{ 
			FileOutputStream fos = null;		
			boolean success = true;		
		
			if (fileName.length() != 0) 
			{
		 		try 
		 		{ 	
		 			// Everything up to the last backslash is cut from fileName, so "C:\pics\a.png"
		 			// is saved as "a.png"; filePath gets no separator added, so it must end in
		 			// one.
		 			fos = new FileOutputStream(filePath + fileName.substring(fileName.lastIndexOf("\\")+1)); 
		 			byte[] ba = new byte[1024]; 
			 		int read = 0; 
		 		
		 			// The stream is copied in 1 KB chunks and is left open for the caller.
		 			while ((read = isStream.read(ba)) != -1) 
		 			{ 
		 				fos.write(ba, 0, read); 
		 			} 
		 
		 	 		success = true; 
				} 
		 
		 		catch (Exception e) 
		 		{		
		 			Util.log("In Functons.writeFile method. "+e);
		 			success = false; 
		 			// Failures reach the caller as this exception, so false only comes from an
		 			// empty fileName.
		 			throw e;
		 		} 
		 		finally 
				{
					if (fos != null) fos.close();			
				} 		
		 	} 
		 	else 
		 	{
		 		success = false; 
		 	} 
		 
		 	return success; 
		}
		public static String getValue(String tableName, String columnNames, String where , String connName) throws GlobalException{
			BaseDao baseDao		=	new BaseDao();
			Connection con		=	null;
			Statement st		=	null;
			ResultSet rs		=	null;
			String value		=	"";			
			// Table, columns and where clause are concatenated as given, so callers pass finished
			// SQL fragments.
			String sql			=	"select " + columnNames+" from "+tableName;
					
			// Without a where clause an explanatory text comes back in place of a value, not an
			// exception.
			if(where!=null &&  !"".equals(where)){
				sql				+=	" where "+where;
			}else{return "This method is used to get only single result. So where clause is required.";}
			
			
			try{
				
				    // An empty connName uses the DAO's default connection.
				    if("".equals(connName))
				    	con		= 	baseDao.getConn();
					else
						con		= 	baseDao.getConn(connName);
				   						
					st				=	baseDao.getStmt(con);
					rs				=	st.executeQuery(sql);
					
					// Only the first column of the first row is read; no rows leave the empty
					// string.
					if(rs.next()){
						value	=   rs.getString(1);
					}
				}catch (Exception e){
					Util.log("Error when fatch a single record from database :" + e);
					throw new GlobalException(LyghtnyngConstants.ErrorCodes.SQL_EXCEPTION, e);
				}finally{
					baseDao.closeStmt(st);
					baseDao.closeConn(con);
					
				}
				return value;
		}
		
		/*Escaping single quotes for use in Java Script strings*/
		public static String replaceSpecialChar(Object obj){
			StringTokenizer tok		=	null;
			String target			=	"";
			String ouTarget			=	"";
			String delimit			=	"'";
			
			// obj must be a String or null; null gives an empty result.
			target					=	(String)obj;		
			if(target==null || target.equals("")){
				target				=	"";
			}
			// With delimiters returned as tokens, each quote is replaced by backslash-quote, e.g.
			// it's becomes it\'s.
			tok						=	new  StringTokenizer(target,delimit,true);
			while(tok.hasMoreTokens()){
				String token		=	tok.nextToken();
				ouTarget			+=	delimit.equals(token) ? "\\'" : token;
			}
			return ouTarget;
		}
		
		
		/*Log writer to write a error log in disk*/
		public static void log(Object msg)
		{
		 	try
		 	{
		 		FileWriter fw 		= 	null;
		 		if(new File("E:\\Workspace\\lyghtnyng\\log\\log.txt").exists())
		 		fw 					= 	new FileWriter("E:\\Workspace\\lyghtnyng\\log\\log.txt", true);
		 		else
		 		fw 					= 	new FileWriter("/data/webroot/portal.example/log/log.txt", true);
		 		PrintWriter pw 		= 	new PrintWriter(fw);
		 		
		 		Date date 			= 	new Date();	
		 		// Each call appends to the file and closes it; the date is followed directly by
		 		// the message with no separator.
		 		pw.println(""+date.toString()+msg);
		 		pw.close();
		 	}catch(IOException ioe){
		 		ioe.printStackTrace();
		 	}
		 }
	
}
