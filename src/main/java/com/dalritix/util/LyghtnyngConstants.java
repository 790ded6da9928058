/*
 * Central holder of shared configuration values: numeric limits, point and level codes, lookup
 * keys, the mail sender, one database name and the error codes. Every field is public static and
 * not final, so any code can reassign a value at run time and every reader sees the change. None
 * of them is a compile-time constant.
 */
package com.dalritix.util;

public class LyghtnyngConstants {

	public static int UPLINE_LEVEL = 4;
	public static int TIME_FRAME_IN_DAYS = 120;
	
	/**
	 * All three signup-page point codes hold the same value, so code comparing them cannot tell
	 * the pages apart by value.
	 */
	public static String USER_SIGNUP_POINTS_ON_PAGES1 = "P5";
	public static String USER_SIGNUP_POINTS_ON_PAGES2 = "P5";
	public static String USER_SIGNUP_POINTS_ON_PAGES3 = "P5";
	
	public static String SIGNUP_LEVEL_1 = "LEVEL1";
	public static String SIGNUP_LEVEL_2 = "LEVEL2";
	public static String SIGNUP_LEVEL_3 = "LEVEL3";
	
	public static String REFER_POINTS = "P1";
	
	/**
	 * Each of these three keys holds its own name as its value.
	 */
	public static String LEVEL = "LEVEL";
	public static String REFERAL_EMAIL_SUBJECT = "REFERAL_EMAIL_SUBJECT";
	public static String REFERAL_MESSAGE_BODY = "REFERAL_MESSAGE_BODY";
	/**
	 * The sender of the site's mails: forgotten passwords and referral invitations.
	 */
	public static String MAIL_FROM = "support@lyghtnyng.example";
	public static String EXP = "EXP";
	public static String BLANKSTRING = "";
	
	/**
	 * Reached as LyghtnyngConstants.Databases.LYGHTNYNG, and the nested class only groups that one
	 * name.
	 */
	public static  class Databases 
	{
		public static String LYGHTNYNG = "lyghtnyng";
	}
	
	/**
	 * Each code is a prefix and two digits: LYGHT_DB01 to DB08 for database failures and
	 * LYGHT_GE01 to GE37 for the rest. The directory group continues the GE sequence instead of
	 * taking a prefix of its own. No two codes share a value, but nothing enforces that, so a new
	 * code needs the next free number, LYGHT_GE38 or LYGHT_DB09.
	 */
	public static  class ErrorCodes
	{
		/* Database related exceptions */
		public static String UNDEFINED_DATABASE = "LYGHT_DB01";
		public static String UNDEFINED_JNDI = "LYGHT_DB02";
		public static String SQL_EXCEPTION = "LYGHT_DB03";
		public static String SQL_EXCEPTION_INFOR = "LYGHT_DB04";
		public static String CONNECTION_IS_NULL = "LYGHT_DB05";
		public static String STMT_NOT_CREATED = "LYGHT_DB06";
		public static String EMPTY_QUERY = "LYGHT_DB07";
		public static String PSTMT_NOT_CREATED = "LYGHT_DB08";
		
		/* General exceptions */
		
		public static String IS_VALID_USER = "LYGHT_GE01";
		public static String EXP_SAVE_HISTORY = "LYGHT_GE02";
		public static String EXP_IN_LOGIN = "LYGHT_GE03";
		public static String EXP_IS_REFERABLE = "LYGHT_GE04";
		public static String EXP_IN_REFERING = "LYGHT_GE05";
		public static String EXP_UPPER_CHAIN = "LYGHT_GE06";
		public static String INS_URS_POINTS = "LYGHT_GE07";
		public static String GET_SUBJECT = "LYGHT_GE08";
		public static String SEND_EMAIL = "LYGHT_GE09";
		public static String EXP_IN_REFER = "LYGHT_GE10";
		public static String IS_ALREADY_SIGNUP = "LYGHT_GE11";
		public static String FIND_CID = "LYGHT_GE12";
		public static String EXP_SIGNUP_POINT = "LYGHT_GE13";
		public static String EXP_INS_SIGNUP_P = "LYGHT_GE14";
		public static String EXP_SIGNUP1 = "LYGHT_GE15";
		public static String CHK_UR_REFERED = "LYGHT_GE16";
		public static String INS_UP_POINTS = "LYGHT_GE17";
		public static String EXP_UPDATE_REF = "LYGHT_GE18";
		public static String EXP_FIND_S_N = "LYGHT_GE19";
		public static String UPDATE_LOGIN = "LYGHT_GE20";
		public static String UPDATE_SLEVEL = "LYGHT_GE21";
		public static String UPDATE_U_D = "LYGHT_GE22";
		public static String EXP_IN_SIGNUP1 = "LYGHT_GE23";
		public static String EXP_IN_SIGNUP2 = "LYGHT_GE24";
		public static String EXP_IN_SIGNUP3 = "LYGHT_GE25";
		public static String ADD_HOBBIES = "LYGHT_GE26";
		public static String ADD_CHILDREN = "LYGHT_GE27";
		public static String ADD_PETS = "LYGHT_GE28";
		public static String REF_USERID = "LYGHT_GE29";
		public static String EXP_UPDATE_USER = "LYGHT_GE30";
		public static String INS_LOGIN_POINTS = "LYGHT_GE31";
		public static String EXP_IN_DIS_SLIDER = "LYGHT_GE32";
		public static String FORGOT_PASSWORD = "LYGHT_GE33";
		public static String VERIFY_INFO="LYGHT_GE34";
		
		/** Directory related exceptions**/
		
		public static String EXP_IN_QUERY_DIRECTORY="LYGHT_GE35";
		public static String EXP_IN_MENU_DIRECTORY_LISTING="LYGHT_GE36";
		public static String EXP_WHILE_SEARCH_STORE_PRODUCT="LYGHT_GE37";
		
	}
	
}
