/*
 * Data access for a referral-and-points signup flow. It records referral invitations, walks the
 * chain of referrers upward, and writes point rows to USERS_POINTS. It also stores the multi-page
 * signup in customer and login, and logs logins and logouts. Every method gets a connection from
 * getConn with connName, runs parameterised SQL and closes what it opened, so methods that call
 * other methods here (updateSignup2, updateUser, insertUserStep1) use a separate connection for
 * each step. Signup progress lives in customer.signUpLevel, where insertUserStep1 sets level 1,
 * updateSignup2 moves 1 to 2 and updateUser moves 2 to 3, and points for a page are granted only
 * on that move. A GlobalException from a helper is rewrapped with its own error code, and other
 * exceptions become a GlobalException with the method's own ErrorCodes entry or a message naming a
 * method.
 */
package com.dalritix.dao;

import com.dalritix.model.LoginPojo;
import com.dalritix.model.ReportPojo;
import com.dalritix.model.UserPojo;
import com.dalritix.model.UserReferPojo;
import com.dalritix.util.GlobalException;
import com.dalritix.util.LyghtnyngConstants;
import com.dalritix.util.LyghtnyngConstants.ErrorCodes;
import com.dalritix.util.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReferredUserDao extends BaseDao{

	/**
	 * Name passed to getConn by every method; it is set only in the constructor, so all calls on
	 * one instance use the same name.
	 */
	private String connName;

	public ReferredUserDao(String connectionName) {

		this.connName=connectionName;
	}

	/**
	 * This method insert  the referred user details
	 * @param userReferPojo
	 * @return status of insert
	 * @throws GlobalException 
	 */
	public int insertUserData(UserReferPojo userReferPojo) throws GlobalException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		int status = 0;
		try {
			conn = getConn(connName);
			StringBuilder queryBuillder=new StringBuilder();
			// MySQL-style INSERT ... SET form; the six placeholders are bound below in the same
			// order, so adding a column means adding both a SET entry and a setString with the
			// next index.
			queryBuillder.append("INSERT INTO REFERED_USER SET ");
			queryBuillder.append("PIN_NO=?,");
			queryBuillder.append("REFERED_BY=?,");
			queryBuillder.append("EMAIL=?,");
			queryBuillder.append("FIRST_NAME=?,");
			queryBuillder.append("LAST_NAME=?,");
			queryBuillder.append("MESSAGE=?");		
			pstmt=getPstmt(conn, queryBuillder.toString());
			pstmt.setString(1, userReferPojo.getPinNo());
			pstmt.setString(2, userReferPojo.getReferedBy());
			pstmt.setString(3, userReferPojo.getEmail());
			pstmt.setString(4, userReferPojo.getFirstName());
			pstmt.setString(5, userReferPojo.getLastName());
			pstmt.setString(6, userReferPojo.getMessage());
			// status holds the affected row count, 1 for this single-row insert; if any step
			// throws, the method throws instead of returning 0.
			status = pstmt.executeUpdate();
		} 
		catch (GlobalException e)
		{
			throw new GlobalException(e.geterrCode(),e);
		}
		catch (Exception e) {
			throw new GlobalException(ErrorCodes.EXP_IN_REFERING,e);
		}
		finally
		{
			closePstmt(pstmt);
			closeConn(conn);
		}
		return status;
	} 

	/**
	 * This method find whether the  user is referable or not referable
	 * @param userReferPojo
	 * @return boolean value
	 * @throws GlobalException 
	 */
	public boolean isReferableEmail(UserReferPojo userReferPojo) throws GlobalException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		boolean flag = false;
		int temp = 0;
		try {
			conn = getConn(connName);
			StringBuilder QueryBuillder = new StringBuilder();
			QueryBuillder.append("SELECT EMAIL FROM REFERED_USER WHERE EMAIL = ? ");
			// A matching row blocks a new referral when the address already belongs to a signed-up
			// user (USERID filled by updateRefUser) or when its referral is still inside the time
			// window.
			QueryBuillder.append("AND (USERID IS NOT NULL OR CURDATE() < DATE_SUB(REFERED_DATE, ");
			// Subtracting a negative interval adds it, so the test reads today < REFERED_DATE +
			// TIME_FRAME_IN_DAYS days; if the constant were 30, a referral ten days old still
			// blocks, and from day 30 on it no longer does.
			QueryBuillder.append("INTERVAL -"+LyghtnyngConstants.TIME_FRAME_IN_DAYS+" DAY)) ");
			pstmt=getPstmt(conn, QueryBuillder.toString());
			pstmt.setString(1, userReferPojo.getEmail());
			rs=pstmt.executeQuery();
			// Only whether any row came back matters; temp marks that at least one blocking row
			// exists.
			while(rs.next())
			{
				temp=1;
			}
			// No blocking row means the email may be referred, so true is returned; any matching
			// row leaves false.
			if(temp==0)
				flag=true;
		} 
		catch(GlobalException e)
		{
			throw new GlobalException(e.geterrCode(),e);
		}
		catch (Exception e) {
			throw new GlobalException(ErrorCodes.EXP_IS_REFERABLE,e);
		}
		finally
		{
			closeRs(rs);
			closePstmt(pstmt);
			closeConn(conn);
		}
		return flag;
	}	

	/**
	 * This method update unverified user to verified user
	 * @param userPojo
	 * @return void
	 * @throws GlobalException 
	 */
	public void verifyUser(UserPojo userPojo) throws GlobalException
	{

		Connection conn = null;
		PreparedStatement pstmt = null;
		PreparedStatement pstmt_login = null;
		ResultSet rs=null;
		try
		{

			conn = getConn(connName);
			StringBuilder QueryBuillder=new StringBuilder();
			// Fills in the customer row chosen by its numeric id, bound last, and stamps
			// signup_date with today's date; an UPDATE that matches no row changes nothing and
			// raises no error.
			QueryBuillder.append("UPDATE customer SET ");
			QueryBuillder.append("userid=?, ");
			QueryBuillder.append("first_name=?, ");
			QueryBuillder.append("last_name=?, ");
			QueryBuillder.append("add_one=?, ");
			QueryBuillder.append("add_two=?, ");
			QueryBuillder.append("city=?, ");
			QueryBuillder.append("county=?, ");
			QueryBuillder.append("state=?, ");
			QueryBuillder.append("zip_code=?, ");
			QueryBuillder.append("country=?, ");
			QueryBuillder.append("phone_no1=?, ");
			QueryBuillder.append("phone_no2=?, ");
			QueryBuillder.append("phone_no3=?, ");
			QueryBuillder.append("cell_no1=?, ");
			QueryBuillder.append("cell_no2=?, ");
			QueryBuillder.append("cell_no3=?, ");
			QueryBuillder.append("email=?, ");
			QueryBuillder.append("alternate_email=?, ");
			QueryBuillder.append("signup_date=CURDATE() WHERE id=? ");
			pstmt=getPstmt(conn, QueryBuillder.toString());
			pstmt.setString(1, userPojo.getUserId());
			pstmt.setString(2, userPojo.getFirstName());
			pstmt.setString(3, userPojo.getLastName());
			pstmt.setString(4, userPojo.getAddress1());
			pstmt.setString(5, userPojo.getAddress2());
			pstmt.setString(6, userPojo.getCity());
			pstmt.setString(7, userPojo.getCounty());
			pstmt.setString(8, userPojo.getState());
			pstmt.setString(9, userPojo.getZip());
			pstmt.setString(10, userPojo.getCountry());
			// The H phone getters feed the phone_no columns and the O phone getters feed the
			// cell_no columns, the same mapping updateSignup2 uses.
			pstmt.setString(11, userPojo.getHPhone1());
			pstmt.setString(12, userPojo.getHPhone2());
			pstmt.setString(13, userPojo.getHPhone3());
			pstmt.setString(14, userPojo.getOPhone1());
			pstmt.setString(15, userPojo.getOPhone2());
			pstmt.setString(16, userPojo.getOPhone3());
			pstmt.setString(17, userPojo.getEmail());
			pstmt.setString(18, userPojo.getAlternameEmail());
			pstmt.setInt(19, userPojo.getId());
			pstmt.execute();
			// Runs on the same connection after the customer update and creates the login record
			// keyed by the customer id with the fixed role member; unlike insertLoginDetail it
			// does not look for an existing login row first.
			pstmt_login=getPstmt(conn, "INSERT INTO login SET cust_id=?, user_name=?, user_pass=?, user_role=?");
			pstmt_login.setInt(1, userPojo.getId());
			pstmt_login.setString(2, userPojo.getUserId());
			pstmt_login.setString(3, userPojo.getPassword());
			pstmt_login.setString(4, "member");
			pstmt_login.execute();
		}
		catch(GlobalException e)
		{
			throw new GlobalException(e.geterrCode(),e);
		}
		catch (Exception e) {
			System.out.println(e);
			throw new GlobalException(ErrorCodes.VERIFY_INFO,e);
		}
		finally
		{
			closeRs(rs);
			closePstmt(pstmt);
			closePstmt(pstmt_login);
			closeConn(conn);
		}

	}	

	/**
	 * This method retrieve email subject by using title
	 * @return emailSubject
	 * @throws GlobalException 
	 */ 
	public String getEmailSubject(String tittle) throws GlobalException   
	{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		String emailSubject = null;
		try
		{
			conn = getConn(connName);
			// Returns the body column of the first content row whose title equals the argument, or
			// null when no row matches.
			pstmt=getPstmt(conn, "SELECT body FROM content WHERE title=?");
			pstmt.setString(1, tittle);
			rs=pstmt.executeQuery();
			if (rs.next()) 
			{
				emailSubject=rs.getString("body");
			}
		}

		catch(GlobalException e)
		{
			throw new GlobalException(e.geterrCode(),e);
		}
		catch (Exception e)
		{
			throw new GlobalException(ErrorCodes.GET_SUBJECT,e);
		}
		finally
		{
			closeRs(rs);
			closePstmt(pstmt);
			closeConn(conn);
		}
		return emailSubject;
	}	

	/**
	 * This method find the users above the given user, level by level
	 * @param id, levelCount
	 * @return user ids keyed by level
	 * @throws GlobalException 
	 */	
	public Map<String, String> findUpperLevelUsers(String id, int levelCount) throws GlobalException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Map<String, String> levelMap= new HashMap<String, String>();
		try
		{
			// Level 1 is always the starting id itself, so the map is never empty and a levelCount
			// of 1 or less returns just this entry.
			levelMap.put(LyghtnyngConstants.LEVEL+"_1", id);
			conn = getConn(connName);
			// One prepared statement is reused for every step, rebinding the id each time;
			// REFERED_USER.USERID is the value updateRefUser copies from the customer's email, so
			// the ids walked here must match that column.
			pstmt=getPstmt(conn, "SELECT REFERED_BY FROM REFERED_USER WHERE USERID = ?");
			// Each pass moves up one referrer: the REFERED_BY found for the current id becomes the
			// next id and is stored under LEVEL_i, so keys run without gaps from 1, which
			// insertPointsDecs and insertUserPoints rely on. Example: with levelCount 3, A
			// referred by B and B referred by C, the result is LEVEL_1=A, LEVEL_2=B, LEVEL_3=C.
			for(int i=2 ;i<=levelCount ;i++)
			{
				pstmt.setString(1, id);
				rs=pstmt.executeQuery();
				if(rs.next())
				{
					id = rs.getString("REFERED_BY");
					levelMap.put(LyghtnyngConstants.LEVEL+"_"+i, id);
				}
				else
				{
					// A user with no referral row ends the chain early; the partial map is
					// returned and the finally block still closes the resources.
					return levelMap;
				}
			}
		}
		catch(GlobalException e)
		{
			throw new GlobalException(e.geterrCode(),e);
		}
		catch (Exception e)
		{
			throw new GlobalException(ErrorCodes.EXP_UPPER_CHAIN,e);
		}
		finally
		{
			closeRs(rs);
			closePstmt(pstmt);
			closeConn(conn);
		}
		return levelMap;
	}	
	/**
	 * This method insert the points descending order
	 * @param Map, pojo, para
	 * @return void
	 * @throws GlobalException 
	 */
	public void insertPointsDecs(Map<String, String> levelMap,UserPojo pojo,String para) throws GlobalException
	{
		Connection conn= null;
		PreparedStatement pstmt=null;
		String reason="";
		// The reason text is built once from para and the pojo's names and is shared by every row
		// written below.
		reason=para+" phase of signup completed by :: "+pojo.getFirstName()+" "+pojo.getLastName();
		try
		{

			conn = getConn(connName);
			StringBuilder QueryBuillder = new StringBuilder();
			QueryBuillder.append("INSERT INTO USERS_POINTS SET ");
			QueryBuillder.append("USERID=?,");
			QueryBuillder.append("POINT=?,");
			QueryBuillder.append("REASON=?");
			pstmt=getPstmt(conn, QueryBuillder.toString());
			// Level i receives category P followed by j, where j starts at UPLINE_LEVEL and drops
			// by one per level, so nearer referrers get the higher category. Example: if
			// UPLINE_LEVEL were 3 and the map held three levels, LEVEL_1 gets P3, LEVEL_2 P2 and
			// LEVEL_3 P1. updateUser builds the map with levelCount UPLINE_LEVEL, so j stays at 1
			// or above there.
			for( int i=1,j=LyghtnyngConstants.UPLINE_LEVEL; i<=levelMap.size();i++,j--)
			{
				// Keys LEVEL_1 to LEVEL_size are looked up, so a map whose keys skip a number
				// would bind a null user id.
				pstmt.setString(1, levelMap.get( LyghtnyngConstants.LEVEL+"_"+i));
				// POINT stores a category code rather than a number; getSignupPoint and
				// getPointReport turn it into a value through POINT_MASTER.
				pstmt.setString(2, "P"+j);
				pstmt.setString(3, reason);
				pstmt.executeUpdate();
			}	
		}
		catch(GlobalException e)
		{
			throw new GlobalException(e.geterrCode(),e);
		}
		catch (Exception e)
		{
			throw new GlobalException(ErrorCodes.INS_UP_POINTS,e);
		}
		finally
		{
			closePstmt(pstmt);
			closeConn(conn);
		}

	}	

	/**
	 * This method update the refered mail as a userId at REFERED_USER table 
	 * @param pojo
	 * @return void
	 * @throws GlobalException 
	 */

	public void updateRefUser(UserPojo pojo) throws GlobalException
	{
		Connection conn= null;
		PreparedStatement pstmt=null;
		try
		{
			conn = getConn(connName);
			// Marks the referral with this pin as taken by copying the customer's email into
			// USERID; isReferableEmail then refuses that email, and findUpperLevelUsers and
			// getReferedByUserID look rows up by this column.
			pstmt=getPstmt(conn, "UPDATE REFERED_USER SET USERID=? WHERE PIN_NO=?");
			pstmt.setString(1, pojo.getEmail());
			pstmt.setString(2, pojo.getPinNo());
			pstmt.executeUpdate();
		}
		catch(GlobalException e)
		{
			throw new GlobalException(e.geterrCode(),e);
		}
		catch (Exception e)
		{
			throw new GlobalException(ErrorCodes.EXP_UPDATE_REF,e);
		}
		finally
		{
			closePstmt(pstmt);
			closeConn(conn);
		}
	}	

	/**
	 * This method insert point reason and level
	 * @param Map,refferUser
	 * @return void
	 * @throws GlobalException 
	 */
	public void insertUserPoints(Map<String, String> levelMap, UserReferPojo refferUser) throws GlobalException
	{
		Connection conn= null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		String reason="";
		// Every row written below shares this reason, which names the invited person.
		reason="Referral Email Sent to :: "+refferUser.getFirstName()+" "+refferUser.getLastName();
		try
		{
			conn = getConn(connName);
			StringBuilder QueryBuillder = new StringBuilder();
			QueryBuillder.append("INSERT INTO USERS_POINTS SET ");
			QueryBuillder.append("USERID=?,");
			QueryBuillder.append("POINT=?, ");
			QueryBuillder.append("REASON=?");
			pstmt=getPstmt(conn,QueryBuillder.toString());
			int mapSize = levelMap.size();
			// Unlike insertPointsDecs, each level from LEVEL_1 to LEVEL_size gets the same
			// category P1, one row per level; an empty map writes nothing.
			for(int i=1;i<=mapSize;i++)
			{
				pstmt.setString(1, levelMap.get( LyghtnyngConstants.LEVEL+"_"+ i));
				pstmt.setString(2, "P1");
				pstmt.setString(3, reason);
				pstmt.executeUpdate();
			}	
		}
		catch(GlobalException e)
		{
			throw new GlobalException(e.geterrCode(),e);
		}
		catch (Exception e)
		{
			throw new GlobalException(ErrorCodes.INS_URS_POINTS,e);
		}
		finally
		{
			closeRs(rs);
			closePstmt(pstmt);
			closeConn(conn);
		}


	}

	/**
	 * This method find weather the given email already register or not
	 * @param pojo
	 * @return boolean value
	 * @throws GlobalException 
	 */	
	public boolean isAlreadySignup(UserPojo pojo) throws GlobalException
	{
		Connection conn= null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		boolean flag=false;
		try
		{
			conn = getConn(connName);
			// Looks the customer table up by USERID; the loop only records that at least one row
			// exists, so one match and several matches both give true.
			pstmt=getPstmt(conn, "SELECT * FROM customer WHERE USERID=?");
			pstmt.setString(1, pojo.getUserId());
			rs=pstmt.executeQuery();
			while(rs.next())
			{
				flag=true;
			}
		}
		catch(GlobalException e)
		{
			throw new GlobalException(e.geterrCode(),e);
		}
		catch (Exception e)
		{
			throw new GlobalException(ErrorCodes.IS_ALREADY_SIGNUP,e);
		}
		finally
		{
			closeRs(rs);
			closePstmt(pstmt);
			closeConn(conn);
		}
		return flag;
	}

	/**
	 * This method returns the Customer_id of the user
	 * @param pojo
	 * @return customer_id
	 * @throws GlobalException 
	 */

	public int getCustomerId(UserPojo pojo) throws GlobalException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int customer_id = 0;
		try
		{
			conn = getConn(connName);
			// Returns the id of the first customer row with this userid; 0 stands for no matching
			// customer.
			pstmt = getPstmt(conn, "SELECT id FROM customer WHERE userid=?");
			pstmt.setString(1, pojo.getUserId());
			rs = pstmt.executeQuery();
			if(rs.next())
			{
				customer_id = rs.getInt("id");
			}
		}
		catch(GlobalException e)
		{
			throw new GlobalException(e.geterrCode(),e);
		}
		catch (Exception e)
		{
			throw new GlobalException(ErrorCodes.FIND_CID,e);
		}
		finally
		{
			closePstmt(pstmt);
			closeConn(conn);
		}
		return customer_id;
	}

	/**
	 * This method insert the signup first page details of user to Customer Table
	 * @param UserPojo
	 * @return customer_id
	 * @throws GlobalException 
	 */
	public int insertUserStep1(UserPojo pojo) throws GlobalException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int customerId = 0;
		try
		{
			conn = getConn(connName);
			StringBuilder QueryBuillder = new StringBuilder();
			QueryBuillder.append("INSERT INTO customer SET ");
			QueryBuillder.append("userid=?,");
			QueryBuillder.append("first_name=?,");
			QueryBuillder.append("last_name=?,");
			QueryBuillder.append("email=?,");
			QueryBuillder.append("membership=?,");
			QueryBuillder.append("signUpLevel=?,");
			// Creates the customer with only the page-one fields and signUpLevel set to
			// SIGNUP_LEVEL_1, the value updateSignup2 checks before granting page-two points;
			// signup_date takes the database's current time.
			QueryBuillder.append("signup_date=now()");

			pstmt = getPstmt(conn,QueryBuillder.toString());
			pstmt.setString(1, pojo.getUserId());
			pstmt.setString(2, pojo.getFirstName());
			pstmt.setString(3, pojo.getLastName());
			pstmt.setString(4, pojo.getEmail());
			pstmt.setString(5, pojo.getMemberShip());
			pstmt.setString(6, LyghtnyngConstants.SIGNUP_LEVEL_1);
			pstmt.executeUpdate();
			// Page-one points are written through insertPointsToSignup on its own connection,
			// after the customer insert and before the id is read back; if that call throws, this
			// method throws without reading the id.
			insertPointsToSignup(pojo,LyghtnyngConstants.USER_SIGNUP_POINTS_ON_PAGES1,"Page 1");
			// The insert statement is closed before the variable is reused for the lookup, because
			// finally only closes the last statement assigned.
			closePstmt(pstmt);
			// The new id is found by userid rather than from generated keys, so the first row
			// carrying that userid supplies it, and 0 is returned if none is found.
			pstmt = getPstmt(conn, "SELECT id FROM customer WHERE userid=?");
			pstmt.setString(1, pojo.getUserId());
			rs=pstmt.executeQuery();
			if(rs.next())
			{
				customerId = rs.getInt("id");
			}
		}
		catch(GlobalException e)
		{
			throw new GlobalException(e.geterrCode(),e);
		}
		catch (Exception e)
		{
			throw new GlobalException(ErrorCodes.EXP_SIGNUP1,e);
		}
		finally
		{
			closeRs(rs);
			closePstmt(pstmt);
			closeConn(conn);
		}
		return customerId;
	}

	/**
	 * This method insert signup points on different pages
	 * @param pojo, points, para
	 * @return void
	 * @throws GlobalException 
	 */
	public void insertPointsToSignup(UserPojo pojo, String points,String para) throws GlobalException
	{

		Connection conn = null;
		PreparedStatement pstmt = null;
		// Reason is the fixed prefix Signup Points followed by para, for example Signup Points
		// Page 2 from updateSignup2.
		String reason = "Signup Points "+para;
		try
		{
			conn = getConn(connName);
			StringBuilder QueryBuillder = new StringBuilder();
			QueryBuillder.append("INSERT INTO USERS_POINTS SET ");
			QueryBuillder.append("USERID=?,");
			QueryBuillder.append("POINT=?,");
			QueryBuillder.append("REASON=?");
			pstmt = getPstmt(conn, QueryBuillder.toString());
			pstmt.setString(1, pojo.getUserId());
			// points is stored as given; to carry a value in getSignupPoint and appear in
			// getPointReport it must be a category present in POINT_MASTER.
			pstmt.setString(2, points);
			pstmt.setString(3, reason);
			pstmt.executeUpdate();
		}
		catch(GlobalException e)
		{
			throw new GlobalException(e.geterrCode(),e);
		}
		catch (Exception e)
		{
			throw new GlobalException(ErrorCodes.EXP_INS_SIGNUP_P,e);
		}
		finally
		{
			closePstmt(pstmt);
			closeConn(conn);
		}
	}


	/**
	 * Records an ad hoc number of points for userid under a category named after the number
	 * itself, creating that category in POINT_MASTER when Util.getValue finds none.
	 */
	public void insertStormPoints(String points, String userid ) throws GlobalException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		String reason = "Storm Points";
		try
		{
			// Parsed before any connection is taken, so a non-numeric points string fails at once
			// with NumberFormatException, which the generic catch wraps with EXP_INS_SIGNUP_P.
			int pointValue = Integer.parseInt(points);
			conn = getConn(connName);
			// The category is created only when Util.getValue returns an empty string for category
			// P plus points, and its value is the parsed number: points 25 gives category P25
			// worth 25. The raw string builds the name, so 025 and 25 would name different
			// categories of equal value.
			if("".equals(Util.getValue("POINT_MASTER", "POINT_CATEGORY","POINT_CATEGORY='P"+points+"'", "lyghtnyng")))
			{
			pstmt= getPstmt(conn,"INSERT INTO POINT_MASTER SET POINT_CATEGORY=?,POINT_VALUE=?");
			pstmt.setString(1,"P"+points);
			pstmt.setInt(2, pointValue);
			pstmt.execute();
			// Closed here because the variable is reassigned below and finally closes only the
			// last statement.
			closePstmt(pstmt);
			}
			pstmt = getPstmt(conn, "INSERT INTO USERS_POINTS SET USERID=?,POINT=?,REASON=?");
			pstmt.setString(1, userid);
			pstmt.setString(2, "P"+points);
			pstmt.setString(3, reason);
			pstmt.executeUpdate();
		}
		catch(GlobalException e)
		{
			throw new GlobalException(e.geterrCode(),e);
		}
		catch (Exception e)
		{
			throw new GlobalException(ErrorCodes.EXP_INS_SIGNUP_P,e);
		}
		finally
		{
			closePstmt(pstmt);
			closeConn(conn);
		}		
	}

	/**
	 * This method find weather the user refer some body with pin number and email
	 * @param pojo
	 * @return referdedByUserID
	 * @throws GlobalException 
	 */
	public String isReferedUser(UserPojo pojo) throws GlobalException
	{
		Connection conn= null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		String reffer_userid=null;
		try
		{
			conn = getConn(connName);
			// The pin and the email must match the same referral row; the referrer of the first
			// match is returned, or null when the pair is unknown.
			pstmt=getPstmt(conn, "SELECT REFERED_BY FROM REFERED_USER WHERE PIN_NO=? AND EMAIL=?");
			pstmt.setString(1, pojo.getPinNo());
			pstmt.setString(2, pojo.getEmail());
			rs=pstmt.executeQuery();
			if(rs.next())
			{
				reffer_userid=rs.getString("REFERED_BY");
			}
		}
		catch(GlobalException e)
		{
			throw new GlobalException(e.geterrCode(),e);
		}
		catch (Exception e)
		{
			throw new GlobalException(ErrorCodes.CHK_UR_REFERED,e);
		}
		finally
		{
			closeRs(rs);
			closePstmt(pstmt);
			closeConn(conn);
		}
		return reffer_userid;
	}

	/**
	 * This method find weather the user refer some body with userId
	 * @param pojo
	 * @return referdedByUserID
	 * @throws GlobalException 
	 */
	public String getReferedByUserID(UserPojo pojo) throws GlobalException
	{
		Connection conn= null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		String referedByUserID=null;
		try
		{
			conn = getConn(connName);
			// Matches on REFERED_USER.USERID, which updateRefUser fills with the customer's email,
			// so the pojo's userid must hold that value to match; null means no referral row was
			// found.
			pstmt=getPstmt(conn, "SELECT REFERED_BY FROM REFERED_USER WHERE USERID=?");
			pstmt.setString(1, pojo.getUserId());
			rs=pstmt.executeQuery();
			if(rs.next())
			{
				referedByUserID=rs.getString("REFERED_BY");
			}
		}
		catch(GlobalException e)
		{
			throw new GlobalException(e.geterrCode(),e);
		}
		catch (Exception e)
		{
			throw new GlobalException(ErrorCodes.REF_USERID,e);
		}
		finally
		{
			closeRs(rs);
			closePstmt(pstmt);
			closeConn(conn);
		}
		return referedByUserID;
	}

	/**
	 * This method find weather the user is available with pin Number
	 * @param pinNumber
	 * @return boolean value of weather pin number is available or not
	 * @throws GlobalException 
	 */
	public boolean isAvailablePinNo(String pinNumber) throws GlobalException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		boolean flag = false;
		try
		{
			conn = getConn(connName);
			pstmt=getPstmt(conn, "SELECT * FROM REFERED_USER WHERE PIN_NO=?");
			pstmt.setString(1, pinNumber);
			rs=pstmt.executeQuery();
			// A pin is available only when no referral row uses it yet; any existing row makes it
			// unavailable.
			if(!rs.next())
				flag=true;
		}
		catch (Exception e) {
			// This single catch also takes GlobalException from getConn or getPstmt and turns
			// every failure into a message-only GlobalException without an error code.
			throw new GlobalException("Exception in ReferredUserDao.isAvailablePinNo"+e);
		}
		finally
		{
			closeRs(rs);
			closePstmt(pstmt);
			closeConn(conn);
		}
		return flag;
	}

	/**
	 * This method insert second step of signup
	 * @param userPojo
	 * @return boolean value
	 * @throws GlobalException 
	 */
	public boolean updateSignup2(UserPojo userPojo) throws GlobalException
	{

		Connection conn= null;
		PreparedStatement pstmt=null;
		try
		{
			// The level is read before anything is written, so the check further down sees the
			// state from before this submission.
			String signupLevel=getSignUpLevel(userPojo);
			conn = getConn(connName);
			StringBuilder QueryBuillder=new StringBuilder();
			QueryBuillder.append("UPDATE customer SET ");
			QueryBuillder.append("alternate_email=?,");
			QueryBuillder.append("add_one=?,");
			QueryBuillder.append("add_two=?,");
			QueryBuillder.append("city=?,");
			QueryBuillder.append("county=?,");
			QueryBuillder.append("state=?,");
			QueryBuillder.append("zip_code=?,");
			QueryBuillder.append("country=?,");
			QueryBuillder.append("phone_no1=?,");
			QueryBuillder.append("phone_no2=?,");
			QueryBuillder.append("phone_no3=?,");
			QueryBuillder.append("cell_no1=?,");
			QueryBuillder.append("cell_no2=?,");
			QueryBuillder.append("cell_no3=? ");
			// Rows are chosen by userid; the fourteen page-two fields are bound in SET order, with
			// H phone getters going to phone_no columns and O phone getters to cell_no columns.
			QueryBuillder.append("WHERE userid=?");
			pstmt=getPstmt(conn, QueryBuillder.toString());
			pstmt.setString(1, userPojo.getAlternameEmail());
			pstmt.setString(2, userPojo.getAddress1());
			pstmt.setString(3, userPojo.getAddress2());
			pstmt.setString(4, userPojo.getCity());
			pstmt.setString(5, userPojo.getCounty());
			pstmt.setString(6, userPojo.getState());
			pstmt.setString(7, userPojo.getZip());
			pstmt.setString(8, userPojo.getCountry());
			pstmt.setString(9, userPojo.getHPhone1());
			pstmt.setString(10, userPojo.getHPhone2());
			pstmt.setString(11, userPojo.getHPhone3());
			pstmt.setString(12, userPojo.getOPhone1());
			pstmt.setString(13, userPojo.getOPhone2());
			pstmt.setString(14, userPojo.getOPhone3());
			pstmt.setString(15, userPojo.getUserId());
			pstmt.execute();
			// Only a pojo carrying a positive customer id gets its login row created or its
			// password updated through insertLoginDetail.
			if(userPojo.getId() > 0)
			{
				insertLoginDetail(userPojo);
			}
			// Page-two points are granted only on the move from level 1 to level 2, so
			// resubmitting the page at level 2 or above updates the address but adds no points;
			// points are written before the level changes.
			if(LyghtnyngConstants.SIGNUP_LEVEL_1.equals(signupLevel))
			{
				insertPointsToSignup(userPojo,LyghtnyngConstants.USER_SIGNUP_POINTS_ON_PAGES2,"Page 2");
				updateSignUpLevel(userPojo,LyghtnyngConstants.SIGNUP_LEVEL_2);
			}
		}

		catch(GlobalException e)
		{
			throw new GlobalException(e.geterrCode(),e);
		}
		catch (Exception e)
		{
			throw new GlobalException(ErrorCodes.UPDATE_U_D,e);
		}
		finally
		{
			closePstmt(pstmt);
			closeConn(conn);
		}
		// true is the only value returned; every failure surfaces as a GlobalException instead.
		return true;
	}

	/**
	 * This method returns Signup Level 
	 * @param userPojo
	 * @return signupLevel
	 * @throws GlobalException 
	 */
	public String getSignUpLevel(UserPojo userPojo) throws GlobalException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String signupLevel=null;
		try
		{
			conn = getConn(connName);
			// null when no customer has this userid, which makes the level checks in updateSignup2
			// and updateUser skip their point awards.
			pstmt=getPstmt(conn, "SELECT signUpLevel from customer WHERE userid=?");
			pstmt.setString(1, userPojo.getUserId());
			rs=pstmt.executeQuery();
			if(rs.next())
				signupLevel=rs.getString("signUpLevel");
		}
		catch(GlobalException e)
		{
			throw new GlobalException(e.geterrCode(),e);
		}
		catch (Exception e)
		{
			throw new GlobalException(ErrorCodes.EXP_FIND_S_N,e);	
		}
		finally
		{
			closeRs(rs);
			closePstmt(pstmt);
			closeConn(conn);
		}
		return signupLevel;
	}

	/**
	 * This method update Signup Level 
	 * @param userPojo
	 * @return void
	 * @throws GlobalException 
	 */	
	public void updateSignUpLevel(UserPojo userPojo,String signupLevel) throws GlobalException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		try
		{
			conn = getConn(connName);
			// Overwrites the level unconditionally; the callers decide when a move between levels
			// is allowed.
			pstmt=getPstmt(conn, "UPDATE customer SET signUpLevel=? WHERE userid=?");
			pstmt.setString(1, signupLevel);
			pstmt.setString(2, userPojo.getUserId());
			pstmt.execute();
		}
		catch(GlobalException e)
		{
			throw new GlobalException(e.geterrCode(),e);
		}
		catch (Exception e)
		{
			throw new GlobalException(ErrorCodes.UPDATE_SLEVEL,e);
		}
		finally
		{
			closePstmt(pstmt);
			closeConn(conn);
		}

	}	

	/**
	 * This method update the final step of signup
	 * @param userPojo
	 * @return boolean value
	 * @throws GlobalException 
	 */
	public boolean updateUser(UserPojo userPojo) throws GlobalException 
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		try 
		{
			// Read before the update for the same reason as in updateSignup2: the check below must
			// see the level this submission started from.
			String signupLevel = getSignUpLevel(userPojo);
			conn = getConn(connName);
			StringBuilder queryBuillder=new StringBuilder();
			queryBuillder.append("UPDATE customer SET ");
			queryBuillder.append("merital_status=?,");
			queryBuillder.append("about_your_self=? ");
			queryBuillder.append("WHERE userid=?");
			pstmt=getPstmt(conn, queryBuillder.toString());
			pstmt.setString(1,userPojo.getMeritalStatus());
			pstmt.setString(2, userPojo.getAboutYourSelf());
			pstmt.setString(3, userPojo.getUserId());
			pstmt.execute();
			// Hobbies, children's ages and pets are added as new rows on each call; nothing here
			// removes earlier ones.
			updateAdditionInfoUser(userPojo);
			// The move from level 2 to level 3 is the only one that pays the referral chain. The
			// direct referrer becomes LEVEL_1 of a map up to UPLINE_LEVEL deep, and
			// insertPointsDecs gives nearer referrers higher categories. Then the user gets
			// page-three points and moves to level 3.
			if(LyghtnyngConstants.SIGNUP_LEVEL_2.equals(signupLevel)) //update signup points
			{
				String referedByUserID=getReferedByUserID(userPojo);
				// A user without a referral row still receives page-three points and moves to
				// level 3; only the upline payout is skipped.
				if(referedByUserID!=null)
				{
					Map<String, String> levelMap = findUpperLevelUsers(referedByUserID, LyghtnyngConstants.UPLINE_LEVEL);
					insertPointsDecs(levelMap, userPojo, "Second");
				}
				insertPointsToSignup(userPojo,LyghtnyngConstants.USER_SIGNUP_POINTS_ON_PAGES3,"Page 3");
				updateSignUpLevel(userPojo,LyghtnyngConstants.SIGNUP_LEVEL_3);
			}
		}
		catch(GlobalException e)
		{
			throw new GlobalException(e.geterrCode(),e);
		}
		catch (Exception e)
		{
			throw new GlobalException(ErrorCodes.EXP_UPDATE_USER,e);
		}
		finally
		{
			closePstmt(pstmt);
			closeConn(conn);
		}
		return true;
	}	

	/**
	 * This method update hobbies ,pets ,Childrens
	 * @param userPojo
	 * @return void
	 * @throws GlobalException 
	 */
	public void updateAdditionInfoUser(UserPojo userPojo) throws GlobalException 
	{
		List<String> hobby = null;
		PreparedStatement pstmt = null;
		Connection conn = null;
		try 
		{

			// One connection serves all three lists; each loop closes the previous statement
			// before preparing the next, so only one is open at a time.
			conn = getConn(connName);
			hobby = userPojo.getHobbies();
			// A null list raises NullPointerException, which the generic catch turns into
			// ADD_HOBBIES; an empty list inserts nothing.
			for(int i=0;i<hobby.size();i++)
			{
				closePstmt(pstmt);
				pstmt = getPstmt(conn, "INSERT INTO USER_HOBBIES SET USERID=?,HOBBY=?");
				pstmt.setString(1, userPojo.getUserId());
				pstmt.setString(2, hobby.get(i));
				pstmt.execute();
			}
		} 
		catch(GlobalException e)
		{
			// The first two blocks have no finally, so they close the statement and connection
			// themselves before rethrowing; on success both stay open for the next block.
			closePstmt(pstmt);
			closeConn(conn);
			throw new GlobalException(e.geterrCode(),e);
		}
		catch (Exception e) 
		{
			closePstmt(pstmt);
			closeConn(conn);
			throw new GlobalException(ErrorCodes.ADD_HOBBIES,e);
		}
		try
		{
			// Children's ages are inserted only after every hobby succeeded; a null list here is
			// reported as ADD_CHILDREN.
			List<String> age = userPojo.getChildrensAge();
			for(int i=0;i<age.size();i++)
			{
				closePstmt(pstmt);
				pstmt = getPstmt(conn, "INSERT INTO USER_CHILDREN_AGES SET USERID=?,AGES=?");
				pstmt.setString(1, userPojo.getUserId());
				pstmt.setString(2, age.get(i));
				pstmt.execute();
			}

		}
		catch(GlobalException e)
		{
			closePstmt(pstmt);
			closeConn(conn);
			throw new GlobalException(e.geterrCode(),e);
		}
		catch (Exception e)
		{
			closePstmt(pstmt);
			closeConn(conn);
			throw new GlobalException(ErrorCodes.ADD_CHILDREN,e);
		}
		try
		{
			// The last block carries the finally that closes the shared statement and connection
			// whether the pets loop succeeds or fails.
			List<String> pets = userPojo.getPets();
			for(int i=0;i<pets.size();i++)
			{
				closePstmt(pstmt);
				pstmt = getPstmt(conn, "INSERT INTO USER_PETS SET USERID=?,PETNAME=?");
				pstmt.setString(1, userPojo.getUserId());
				pstmt.setString(2, pets.get(i));
				pstmt.execute();
			}

		}
		catch(GlobalException e)
		{
			throw new GlobalException(e.geterrCode(),e);
		}
		catch (Exception e)
		{
			throw new GlobalException(ErrorCodes.ADD_PETS,e);
		}
		finally
		{
			closePstmt(pstmt);
			closeConn(conn);
		}
	}

	/**
	 * This method insert or update Login Details
	 * @param userPojo
	 * @return void
	 * @throws GlobalException 
	 */
	public void insertLoginDetail(UserPojo userPojo) throws GlobalException 
	{
		PreparedStatement pstmt = null;
		Connection conn = null;
		ResultSet rs = null;
		try 
		{
			conn = getConn(connName);
			// Works as an upsert by user name: an existing login keeps its cust_id and role and
			// only gets the new password, otherwise a member login is created with the pojo's
			// customer id.
			pstmt = getPstmt(conn, "SELECT * FROM login WHERE user_name=?");
			pstmt.setString(1, userPojo.getUserId());
			rs = pstmt.executeQuery();
			if(rs.next())
			{
				// The lookup statement is closed before the variable is reassigned, since finally
				// closes only the last statement.
				closePstmt(pstmt);
				pstmt = getPstmt(conn, "UPDATE login SET user_pass=? WHERE user_name=?");
				pstmt.setString(1, userPojo.getPassword());;
				pstmt.setString(2,userPojo.getUserId());
				pstmt.execute();
			}
			else 
			{
				closePstmt(pstmt);
				pstmt=getPstmt(conn,"INSERT INTO login SET cust_id=?,user_name=?,user_pass=?,user_role=?");
				pstmt.setInt(1,userPojo.getId());
				pstmt.setString(2, userPojo.getUserId());
				pstmt.setString(3, userPojo.getPassword());
				pstmt.setString(4, "member");
				pstmt.execute();
			}
		} 
		catch (GlobalException e)
		{
			throw new GlobalException(e.geterrCode(),e);
		}
		catch (Exception e)
		{
			throw new GlobalException(ErrorCodes.UPDATE_LOGIN,e);
		}
		finally
		{
			closePstmt(pstmt);
			closeConn(conn);
		}

	}

	/**
	 * This method check user with name and password
	 * @param LoginPojo
	 * @return LoginPojo
	 * @throws GlobalException 
	 */
	public LoginPojo isValidUser(LoginPojo userInfoPojo) throws GlobalException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		LoginPojo loginPojo = null;
		try
		{
			conn = getConn(connName);
			// Joins login to customer through cust_id to pick up the email; a row matches only
			// when name and password equal the stored values and login_status is Enable, so a
			// disabled account gets null just like a wrong password.
			pstmt=getPstmt(conn, "SELECT l.*, c.email FROM login l, customer c " +
			                     "WHERE c.id = l.cust_id AND user_name=? AND user_pass=? AND login_status=?");
			pstmt.setString(1, userInfoPojo.getUserID());
			pstmt.setString(2, userInfoPojo.getPassword());
			pstmt.setString(3, "Enable");
			rs=pstmt.executeQuery();
			if(rs.next())
			{
				loginPojo= new LoginPojo();
				loginPojo.setCustId(rs.getInt("cust_id"));
				// id is the login row's own id, separate from cust_id; saveLoginHistory stores
				// both and getLoginReport filters on both.
				loginPojo.setId(rs.getInt("id"));
				loginPojo.setUserID(rs.getString("user_name"));
				loginPojo.setEmail(rs.getString("email"));
			}
		}
		catch(GlobalException e)
		{
			throw new GlobalException(e.geterrCode(),e);
		}  
		catch (Exception e)
		{
			throw new GlobalException(ErrorCodes.IS_VALID_USER,e);
		}
		finally
		{
			closeRs(rs);
			closePstmt(pstmt);
			closeConn(conn);	
		}
		return loginPojo;
	}

	/**
	 * This method retrieve login details of user by user name
	 * @param LoginPojo
	 * @return LoginPojo
	 * @throws GlobalException 
	 */
	public LoginPojo forgotPassword(LoginPojo userInfoPojo) throws GlobalException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		LoginPojo loginPojo = null;
		try
		{
			conn = getConn(connName);
			// Looks up by user name alone, with no status check, and returns the stored password
			// with the customer's names and email; null when the name is unknown.
			pstmt=getPstmt(conn, "SELECT l.*, c.email, c.first_name, c.last_name FROM login l, customer c " +
			                     "WHERE c.id = l.cust_id AND user_name=?");
			pstmt.setString(1, userInfoPojo.getUserID());
			rs=pstmt.executeQuery();
			if(rs.next())
			{
				loginPojo= new LoginPojo();
				loginPojo.setUserID(rs.getString("user_name"));
				loginPojo.setPassword(rs.getString("user_pass"));
				loginPojo.setFirstName(rs.getString("first_name"));
				loginPojo.setLastName(rs.getString("last_name"));
				loginPojo.setEmail(rs.getString("email"));
				
			}
		}
		catch(GlobalException e)
		{
			throw new GlobalException(e.geterrCode(),e);
		}  
		catch (Exception e)
		{
			throw new GlobalException(ErrorCodes.FORGOT_PASSWORD,e);
		}
		finally
		{
			closeRs(rs);
			closePstmt(pstmt);
			closeConn(conn);	
		}
		return loginPojo;
	}
	
	/**
	 * This method save login hostory
	 * @param LoginPojo
	 * @return int
	 * @throws GlobalException 
	 */
	public int saveLoginHistory(LoginPojo userInfoPojo) throws GlobalException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int loginHistoryId = 0;
		try
		{
			conn = getConn(connName);
			// Uses the login id and customer id that isValidUser filled in, plus the caller's
			// loginFrom.
			pstmt=getPstmt(conn, "INSERT INTO login_history SET login_id=?, cust_id=?, login_from=?, login_time=now()");
			pstmt.setInt(1, userInfoPojo.getId());
			pstmt.setInt(2, userInfoPojo.getCustId());
			pstmt.setString(3, userInfoPojo.getLoginFrom());
			pstmt.execute();
			closePstmt(pstmt);
			
			// MySQL's LAST_INSERT_ID is kept per connection, so it must run on the same connection
			// right after the insert to get this row's id, which saveLogoutHistory later needs; 0
			// is returned if no row comes back.
			pstmt=getPstmt(conn, "SELECT LAST_INSERT_ID() as maxid");
			rs = pstmt.executeQuery();
			if(rs.next())
			{
				loginHistoryId = rs.getInt("maxid");
			}
		}
		catch(GlobalException e)
		{
			throw new GlobalException(e.geterrCode(),e);
		}  
		catch (Exception e)
		{
			throw new GlobalException(ErrorCodes.EXP_SAVE_HISTORY,e);
		}
		finally
		{
			closeRs(rs);
			closePstmt(pstmt);
			closeConn(conn);	
		}
		return loginHistoryId;
	}
	
	
	/**
	 * This method check is to display slide
	 * @param LoginPojo
	 * @return String
	 * @throws GlobalException 
	 */
	public String isDisplaySlide(LoginPojo userInfoPojo) throws GlobalException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String display = "NO";
		int rotation = 0;
		try
		{
			try
			{
				// The ROTATION message sets how often the slide shows; any failure to read or
				// parse it falls back to 10.
				rotation = Integer.parseInt(Util.getMessage("ROTATION"));
			}
			catch (Exception e) 
			{
				rotation = 10;
			}
			conn = getConn(connName);
			pstmt=getPstmt(conn, "select COUNT(*) as No_Of_Count from login_history where cust_id=?");
			pstmt.setInt(1, userInfoPojo.getCustId());
			rs = pstmt.executeQuery();
			// YES when the customer's login_history row count is a multiple of rotation: with
			// rotation 10, counts 0, 10 and 20 give YES and 21 gives NO. A configured rotation of
			// 0 makes the modulo throw ArithmeticException, which is reported as
			// EXP_IN_DIS_SLIDER.
			if(rs.next() && (rs.getInt("No_Of_Count")%rotation)==0)
			{
				display = "YES";
			}
		}
		catch(GlobalException e)
		{
			throw new GlobalException(e.geterrCode(),e);
		}  
		catch (Exception e)
		{
			throw new GlobalException(ErrorCodes.EXP_IN_DIS_SLIDER,e);
		}
		finally
		{
			closeRs(rs);
			closePstmt(pstmt);
			closeConn(conn);	
		}
		return display;
	}
	
	/**
	 * This method insert login points
	 * @param LoginPojo
	 * @return void
	 * @throws GlobalException 
	 */
	public void insertLoginPoint(LoginPojo userInfoPojo) throws GlobalException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String reason = "Login point";
		try
		{
			conn = getConn(connName);
			// Looks for any login_history row of this customer dated today by comparing the
			// formatted login_time with CURDATE.
			pstmt=getPstmt(conn, "SELECT * FROM login_history WHERE cust_id=? AND " +
					             "DATE_FORMAT(login_time,'%Y-%m-%d')=CURDATE()");
			pstmt.setInt(1, userInfoPojo.getCustId());
			rs = pstmt.executeQuery();
			// The P1 login point is granted only when no login is recorded today. If
			// saveLoginHistory has already written today's row, the first login of the day earns
			// nothing, so this must run first. Later calls on the same day find a row and add
			// nothing.
			if(!rs.next())
			{
				closePstmt(pstmt);
				pstmt = getPstmt(conn, "INSERT INTO USERS_POINTS SET USERID=?,POINT=?, REASON=?");
				// The point is keyed by the login's user name, while the history check above uses
				// the customer id.
				pstmt.setString(1, userInfoPojo.getUserID());
				pstmt.setString(2, "P1");
				pstmt.setString(3, reason);
				pstmt.executeUpdate();
			}
		}
		catch(GlobalException e)
		{
			throw new GlobalException(e.geterrCode(),e);
		}  
		catch (Exception e)
		{
			throw new GlobalException(ErrorCodes.INS_LOGIN_POINTS,e);
		}
		finally
		{
			closeRs(rs);
			closePstmt(pstmt);
			closeConn(conn);	
		}
	}
	
	
	/**
	 * This method save loout hostory
	 * @param int, String
	 * @return void
	 * @throws GlobalException 
	 */
	public void saveLogoutHistory(int loginHistoryId, String logoutFrom) throws GlobalException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		try
		{
			conn = getConn(connName);
			// Closes the session row created by saveLoginHistory, found by the id that method
			// returned; an unknown id updates nothing and raises no error.
			pstmt = getPstmt(conn, "UPDATE login_history SET logout_time=now(), logout_from=? WHERE id=?");
			pstmt.setString(1, logoutFrom);
			pstmt.setInt(2, loginHistoryId);
			pstmt.execute();
		}
		catch (Exception e)
		{
			throw new GlobalException("Exception in ReferredUserDao.isValidUser"+e);
		}
		finally
		{
			closePstmt(pstmt);
			closeConn(conn);	
		}
	}

	/**
	 * This method returns list of hobbies
	 * @return List<String>
	 * @throws GlobalException 
	 */	
	public List<String> getHobbies()  throws GlobalException 
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		List<String> hubbyList = new ArrayList<String>();
		try
		{
			conn = getConn(connName);
			stmt = getStmt(conn);
			// A plain Statement is enough because the query takes no parameters; names come back
			// in ID order, which sets the order of the returned list.
			rs = stmt.executeQuery("SELECT * FROM HOBBY_MASTER ORDER BY ID");
			while(rs.next())
			{
				hubbyList.add(rs.getString("HOBBY_NAME"));
			}	
		}
		catch (Exception e)
		{
			throw new GlobalException("Exception in ReferredUserDao.getHobbies"+e);
		}
		finally
		{
			closeRs(rs);
			closeStmt(stmt);
			closeConn(conn);	
		}
		return hubbyList;
	}	
	
	/**
	 * This method returns total signupPoint of user
	 * @param String userid
	 * @return int
	 * @throws GlobalException 
	 */
	public int getSignupPoint(String userid) throws GlobalException
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		int signup_point=0;
		try
		{
			conn = getConn(connName);
			StringBuilder QueryBuillder = new StringBuilder();
			// Sums the POINT_MASTER value of every USERS_POINTS row for the user, whatever its
			// reason, not only signup rows. The LEFT JOIN keeps rows whose category is missing
			// from POINT_MASTER, but their NULL value adds nothing to SUM. Example: rows P1, P1
			// and an unknown P9, with P1 worth 1, give 2.
			QueryBuillder.append("SELECT SUM(pm.POINT_VALUE) as points,up.USERID from ");
			QueryBuillder.append("USERS_POINTS up LEFT JOIN POINT_MASTER pm ");
			QueryBuillder.append("ON pm.POINT_CATEGORY=up.POINT WHERE up.USERID=?");
			QueryBuillder.append(" GROUP BY up.USERID");
			stmt = getPstmt(conn, QueryBuillder.toString());
			stmt.setString(1, userid);
			rs=stmt.executeQuery();
			// A user with no point rows forms no group, so the method returns 0.
			if(rs.next())
			{
				signup_point=rs.getInt("points");
			}
		}
		catch(GlobalException e)
		{
			throw new GlobalException(e.geterrCode(),e);
		}
		catch (Exception e)
		{
			throw new GlobalException(ErrorCodes.EXP_SIGNUP_POINT,e);
		}
		finally
		{
			closeRs(rs);
			closeStmt(stmt);
			closeConn(conn);
		}
		return signup_point;
	}
	
	/**
	 * This method returns report of points
	 * @param String userid
	 * @return List<ReportPojo>
	 * @throws GlobalException 
	 */
	public List<ReportPojo> getPointReport(String userid) throws GlobalException
	{
		Connection conn = null;
		PreparedStatement stmt=null;
		ResultSet rs = null;
		DateFormat df = new SimpleDateFormat("MM/dd/yy HH:mm");
		List<ReportPojo> reportList = new ArrayList<ReportPojo>();
		ReportPojo reportPojo=null;
		try
		{
			conn = getConn(connName);
			// Inner join, so unlike getSignupPoint a point row whose category is missing from
			// POINT_MASTER is left out of the report; newest rows come first.
			stmt = getPstmt(conn, "SELECT u.*, c.POINT_VALUE FROM USERS_POINTS u, POINT_MASTER c WHERE u.POINT=c.POINT_CATEGORY and u.USERID=? order by u.POINT_INSERT_DATE DESC");
			stmt.setString(1, userid);
			rs = stmt.executeQuery();
			
			while(rs.next())
			{
				reportPojo=new ReportPojo();
				reportPojo.setReason(rs.getString("REASON")!=null?rs.getString("REASON"):"");
				reportPojo.setPoint(rs.getInt("POINT_VALUE"));
				// A null reason or null insert date becomes an empty string; otherwise the
				// timestamp is shown as month/day/two-digit year with 24-hour time.
				reportPojo.setInsertDate(rs.getTimestamp("POINT_INSERT_DATE")!=null ? df.format(rs.getTimestamp("POINT_INSERT_DATE")):"");
				reportList.add(reportPojo);
			}	
		}
		catch (Exception e)
		{
			// Every failure, GlobalException included, becomes a message-only GlobalException.
			throw new GlobalException("Exception in ReferredUserDao.getPointReport"+e);
		}
		finally
		{
			closeRs(rs);
			closeStmt(stmt);
			closeConn(conn);	
		}
		return reportList;
		
	}	
	
	/**
	 * This method returns report of login history
	 * @param int custId, int loginId
	 * @return List<Map<String, String>>
	 * @throws GlobalException 
	 */
	public List<Map<String, String>> getLoginReport(int custId, int loginId) throws GlobalException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		DateFormat df = new SimpleDateFormat("MM/dd/yy HH:mm");
		List<Map<String, String>> loginHistory = new ArrayList<Map<String,String>>();
		Map<String, String> loginMap = null;
		try
		{
			conn = getConn(connName);
			// Filters on both the login id and the customer id, newest login first.
			pstmt=getPstmt(conn, "SELECT * FROM login_history WHERE login_id=? AND cust_id=? order by login_time desc");
			pstmt.setInt(1, loginId);
			pstmt.setInt(2, custId);
			rs = pstmt.executeQuery();
			while(rs.next())
			{
				loginMap = new HashMap<String, String>();
				// Each row becomes a map with keys login, logout, loginFrom and logoutFrom; a
				// session not yet closed by saveLogoutHistory gets empty strings for both logout
				// entries.
				loginMap.put("login", rs.getDate("login_time")!=null ? df.format(rs.getTimestamp("login_time")):"");
				loginMap.put("logout", rs.getDate("logout_time")!=null ? df.format(rs.getTimestamp("logout_time")):"");
				loginMap.put("loginFrom", rs.getString("login_from")!=null ? rs.getString("login_from"):"");
				loginMap.put("logoutFrom", rs.getString("logout_from")!=null ? rs.getString("logout_from"):"");
				loginHistory.add(loginMap);
			}	
		}
		catch (Exception e)
		{
			throw new GlobalException("Exception in ReferredUserDao.getLoginReport"+e);
		}
		finally
		{
			closeRs(rs);
			closePstmt(pstmt);
			closeConn(conn);	
		}
		return loginHistory;
		
	}

	
	/**
	 * This method returns refered users
	 * @param String referedBy
	 * @return List<UserReferPojo>
	 * @throws GlobalException 
	 */
	public List<UserReferPojo> getReferedUsers(String referedBy) throws GlobalException
	{
		Connection conn = null;
		PreparedStatement stmt=null;
		ResultSet rs = null;
		List<UserReferPojo> referedList = new ArrayList<UserReferPojo>();
		UserReferPojo referPojo=null;
		try
		{
			conn = getConn(connName);
			// Lists every referral this referrer has sent, newest first, whether or not the
			// invitee signed up; only names, email and referral date are copied into each
			// UserReferPojo.
			stmt = getPstmt(conn, "SELECT * FROM REFERED_USER WHERE REFERED_BY=? ORDER BY REFERED_DATE DESC");
			stmt.setString(1, referedBy);
			rs = stmt.executeQuery();
			while(rs.next())
			{
				referPojo=new UserReferPojo();
				referPojo.setFirstName(rs.getString("FIRST_NAME"));
				referPojo.setLastName(rs.getString("LAST_NAME"));
				referPojo.setEmail(rs.getString("EMAIL"));
				referPojo.setReferedDate(rs.getTimestamp("REFERED_DATE"));
				referedList.add(referPojo);
			}	
		}
		catch (Exception e)
		{
			throw new GlobalException("Exception in ReferredUserDao.getPointReport"+e);
		}
		finally
		{
			closeRs(rs);
			closeStmt(stmt);
			closeConn(conn);	
		}
		return referedList;
		
	}		

}
