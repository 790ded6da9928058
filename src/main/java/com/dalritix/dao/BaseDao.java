/*
 * Supplies the connection, statement and cleanup helpers that both DAOs here inherit. getConn
 * resolves a container data source by name through JNDI and turns to a direct JDBC connection only
 * when the lookup succeeds but yields no connection. The statement factories reject null input
 * with specific error codes, and the close helpers are null-safe and log instead of throwing, so
 * callers can invoke them unconditionally from finally blocks.
 */
package com.dalritix.dao;

import com.dalritix.util.GlobalException;
import com.dalritix.util.LyghtnyngConstants.ErrorCodes;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class BaseDao 
{
    public Connection getConn(String dbName) throws GlobalException {
    	if(dbName==null || "".equals(dbName)) {
    		throw new GlobalException(ErrorCodes.UNDEFINED_DATABASE);
    	}
		Connection conn = null;
		try {
			InitialContext inc = new InitialContext();
			// The name is appended to the environment prefix, so getConn("eltara") looks up
			// java:comp/env/jdbc/eltara; a bound object that is not a DataSource fails the cast
			// and lands in the generic catch below.
			DataSource ds = (DataSource)inc.lookup("java:comp/env/jdbc/"+dbName);
			conn = ds.getConnection();
		}catch(NamingException ne) {
			throw new GlobalException(ErrorCodes.UNDEFINED_JNDI,ne);
		}	
		catch(Exception e) {
			// Anything other than a naming failure, such as a SQLException from getConnection, is
			// reported as SQL_EXCEPTION.
			throw new GlobalException(ErrorCodes.SQL_EXCEPTION,e);
		}
		 
		// fall back to a direct JDBC connection when the data source yields none
		if(conn == null) {
						try {
		Class.forName("com.mysql.jdbc.Driver").newInstance();
		conn = DriverManager.getConnection("jdbc:mysql://db.example:3306/lyghtnyng", "DB_USER", "DB_PASSWORD");
						}catch(Exception ex) {
					// Failures on the fallback path get their own code, separating them from data
					// source errors.
					throw new GlobalException(ErrorCodes.SQL_EXCEPTION_INFOR,ex);
						}
		}
		
		return conn;
	}
	
	public Connection getConn() throws GlobalException {
		return getConn("eltara");
	}

	public Statement getStmt(Connection conn)throws GlobalException {
		Statement stmt = null;
		if(conn==null) {
			throw new GlobalException(ErrorCodes.CONNECTION_IS_NULL);
		}
		try {
			stmt = conn.createStatement();
		}catch(SQLException se) {
			throw new GlobalException(ErrorCodes.STMT_NOT_CREATED,se);
		}
		return stmt;
	}

		public PreparedStatement getPstmt(Connection conn, String query)throws GlobalException {
			PreparedStatement pstmt = null;
		if(conn==null) {
			throw new GlobalException(ErrorCodes.CONNECTION_IS_NULL);
		}
		// Only null is rejected; an empty string is passed straight to prepareStatement.
		if(query==null) {
			throw new GlobalException(ErrorCodes.EMPTY_QUERY);
		}
		try {
			pstmt = conn.prepareStatement(query);
		}catch(SQLException se) {
			throw new GlobalException(ErrorCodes.PSTMT_NOT_CREATED,se);
		}
		return pstmt;
		}
		
	public void closeConn(Connection conn) {
		try {
			// An exception from isClosed or close is logged rather than thrown, which lets a
			// finally block go on closing its remaining resources.
			if(conn!=null && !conn.isClosed()){
				conn.close();
			}
		}catch(SQLException se) {
			new GlobalException(se).logException();
		}
	}
	
	public void closeStmt(Statement stmt) {
		try {
			if(stmt!=null){
				stmt.close();
			}
		}catch(SQLException se) {
			new GlobalException(se).logException();
		}
	}
		
	public void closePstmt(PreparedStatement pstmt) {
		try {
			if(pstmt!=null){
				pstmt.close();
			}
		}catch(SQLException se) {
			new GlobalException(se).logException();
		}
	}
	
	public void closeRs(ResultSet rs) {
		try {
			if(rs!=null){
				rs.close();
			}
		}catch(SQLException se) {
			new GlobalException(se).logException();
		}
	}
		
}
