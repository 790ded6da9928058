/*
 * Reads customers who have an email but no signup date, stamps when such customers were emailed,
 * and lists states, all against the data source named at construction. Each method opens its own
 * connection through BaseDao, maps rows into plain objects and closes the result set, statement
 * and connection in a finally block. updateEmailedDate matches rows on the same first name, last
 * name and email fields that getUserList fills in.
 */
package com.dalritix.dao;

import com.dalritix.model.StatesPojo;
import com.dalritix.model.UserPojo;
import com.dalritix.util.GlobalException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class AdminDao extends BaseDao
{
	private String dbName;
	public AdminDao(String dbName){
		super();
		this.dbName = dbName;
	}
	public List<UserPojo> getUserList() throws GlobalException{
		List<UserPojo> userList = new ArrayList<UserPojo>();
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = getConn(dbName);
			StringBuffer query = new StringBuffer();
			query.append("SELECT * FROM customer ");
			// A NULL email fails the <> test as well as the IS NULL check passing, so only rows
			// with a real, non-empty email and no signup date are returned.
			query.append("WHERE signup_date IS NULL AND email<>'' ");
			query.append("ORDER BY userid");
				pstmt = getPstmt(con,query.toString());
				rs = pstmt.executeQuery();
				while(rs.next()){
					UserPojo userPojo = new UserPojo();
					userPojo.setId(rs.getInt("id"));
					userPojo.setFirstName(rs.getString("first_name"));
					userPojo.setLastName(rs.getString("last_name"));
					userPojo.setEmail(rs.getString("email"));
					userPojo.setUserId(rs.getString("userid"));
					userPojo.setEmailedDate(rs.getTimestamp("emailed_date"));
					userList.add(userPojo);
				}
		} catch (Exception e) {
			// Every failure, including a GlobalException from getConn, is rewrapped into a new
			// GlobalException built from a message string with the caught exception appended.
			throw new GlobalException("Exception in AdminDao.getUserList"+e);
		}finally {
				closeRs(rs);
				closePstmt(pstmt);
				closeConn(con);
		}
		return userList;
	}
	
	public void updateEmailedDate(List userList) throws GlobalException{
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			con = getConn(dbName);
			// Rows are matched on first name, last name and email rather than id, so every
			// customer row sharing all three values is stamped, and a null field matches nothing
			// because SQL equality with NULL is never true.
			pstmt = getPstmt(con,"UPDATE customer SET emailed_date=now() WHERE first_name=? AND last_name=? AND email=?");
			// One prepared statement is reused; each pass overwrites the three parameters and
			// executes, so an empty list opens and closes a connection without updating anything,
			// and a non-UserPojo element fails the cast after earlier elements have already run.
			for (int i=0;i<userList.size();i++) {
				UserPojo userPojo = (UserPojo)userList.get(i);
				pstmt.setString(1,userPojo.getFirstName());
				pstmt.setString(2,userPojo.getLastName());
				pstmt.setString(3,userPojo.getEmail());
				pstmt.execute();
			}
		} catch (Exception e) {
			throw new GlobalException("Exception in AdminDao.updateEmailedDate"+e);
		}finally {
				closePstmt(pstmt);
				closeConn(con);
		}
		return;
	}
	
	public List<StatesPojo> getStates() throws GlobalException{
		// Raw list returned as List<StatesPojo> by unchecked conversion; only StatesPojo objects
		// are added, sorted by state name.
		List stateList = new ArrayList();
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = getConn(dbName);
			StringBuffer query = new StringBuffer();
			query.append("SELECT state_id,short_name,state_name FROM states ");
			query.append("ORDER BY state_name");
			pstmt = getPstmt(con,query.toString());
			rs = pstmt.executeQuery();
			while(rs.next()){
				StatesPojo statePojo = new StatesPojo();
				statePojo.setId(rs.getInt("state_id"));
				statePojo.setShortName(rs.getString("short_name"));
				statePojo.setState(rs.getString("state_name"));
				stateList.add(statePojo);
			}
		}catch(Exception ge) {
				throw new GlobalException("Exception in AdminDao.getStates"+ge);
		}finally {
				closeRs(rs);
				closePstmt(pstmt);
				closeConn(con);
		}
		return stateList;
	}
}
