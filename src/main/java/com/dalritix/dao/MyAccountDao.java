/*
 * Manages two per-owner collections, saved links in plinks and contact groups in pContactGroup,
 * against the data source named at construction. Reads return all rows for one owner in name
 * order; updates and deletes match on both id and owner and report whether any row changed. Group
 * add and edit first run a duplicate-name lookup through Util.getValue, whose where clause is
 * built with escapeSql, and write only when that lookup comes back empty. Each method opens and
 * closes its own connection.
 */
package com.dalritix.dao;

import com.dalritix.model.LinksPojo;
import com.dalritix.model.UserGroupPojo;
import com.dalritix.util.GlobalException;
import com.dalritix.util.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class MyAccountDao extends BaseDao 
{
	/**
	 * Data source for getConn; the duplicate lookups in addGroup and editGroup do not use it.
	 */
	private String dbName;
	public MyAccountDao(String dbName) 
	{
		super();
		this.dbName = dbName;
	}
	//links
	public List<LinksPojo> getLinks(String owner) throws GlobalException{
		// Empty list when the owner has no links.
		List<LinksPojo> links = new ArrayList<LinksPojo>();
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
				con = getConn(dbName);
				String query = "SELECT * FROM plinks WHERE owner=? order by link";
				pstmt = getPstmt(con,query);
				pstmt.setString(1, owner);
				rs = pstmt.executeQuery();
				while(rs.next()) {
					LinksPojo linksPojo = new LinksPojo();
					linksPojo.setId(rs.getInt("id"));
					linksPojo.setOwner(rs.getString("owner"));
					linksPojo.setLink(rs.getString("link"));
					linksPojo.setUrl(rs.getString("url"));
					links.add(linksPojo);
				}
		}catch(Exception ge) {
			throw new GlobalException("Exception in MyAccountDao.getLinks"+ge);
		}finally {
				closeRs(rs);
				closePstmt(pstmt);
				closeConn(con);
		}
		return links;
	}
	
	public boolean addLinks(LinksPojo linksPojo) throws GlobalException{
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
				con = getConn(dbName);
				// The pojo's id is not used on insert.
				String query = "INSERT INTO plinks set owner=?, link=?, url=? ";
				pstmt = getPstmt(con,query);
				pstmt.setString(1, linksPojo.getOwner());
				pstmt.setString(2,linksPojo.getLink());
				pstmt.setString(3,linksPojo.getUrl());
				// True when at least one row was inserted; returning inside try still runs the
				// finally block, so the statement and connection are closed either way.
				return pstmt.executeUpdate() > 0;
		}catch(Exception ge) {
			throw new GlobalException("Exception in MyAccountDao.addLinks"+ge);
		}finally {
				closePstmt(pstmt);
				closeConn(con);
		}
	}
	
	public boolean updateLinks(LinksPojo linksPojo) throws GlobalException{
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
				con = getConn(dbName);
				// Both id and owner must match, so an id belonging to another owner updates
				// nothing and the method returns false.
				String query = "UPDATE plinks set link=?, url=? WHERE id=? and owner=? ";
				pstmt = getPstmt(con,query);
				pstmt.setString(1,linksPojo.getLink());
				pstmt.setString(2,linksPojo.getUrl());
				pstmt.setInt(3, linksPojo.getId());
				pstmt.setString(4, linksPojo.getOwner());
				return pstmt.executeUpdate() > 0;
		}catch(Exception ge) {
			throw new GlobalException("Exception in MyAccountDao.updateLinks"+ge);
		}finally {
				closePstmt(pstmt);
				closeConn(con);
		}
	}
	
	public boolean deleteLinks(LinksPojo linksPojo) throws GlobalException{
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
				con = getConn(dbName);
				// Same id-and-owner guard as updateLinks; false when no row matched.
				String query = "DELETE FROM plinks WHERE id=? and owner=? ";
				pstmt = getPstmt(con,query);
				pstmt.setInt(1, linksPojo.getId());
				pstmt.setString(2, linksPojo.getOwner());
				return pstmt.executeUpdate() > 0;
		}catch(Exception ge) {
			throw new GlobalException("Exception in MyAccountDao.deleteLinks"+ge);
		}finally {
				closePstmt(pstmt);
				closeConn(con);
		}
	}
	//user group
	public List<UserGroupPojo> getUserGroup(String owner) throws GlobalException{
		List<UserGroupPojo> userGroups = new ArrayList<UserGroupPojo>();
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
				con = getConn(dbName);
				String query = "SELECT * FROM pContactGroup WHERE owner=? order by group_name";
				pstmt = getPstmt(con,query);
				pstmt.setString(1, owner);
				rs = pstmt.executeQuery();
				while(rs.next()) {
					UserGroupPojo userGroupPojo = new UserGroupPojo();
					userGroupPojo.setId(rs.getInt("id"));
					// The owner column lands in custId, the field the group write methods later
					// bind as owner.
					userGroupPojo.setCustId(rs.getString("owner"));
					userGroupPojo.setGroupName(rs.getString("group_name"));
					userGroupPojo.setStatus(rs.getString("status"));
					userGroups.add(userGroupPojo);
				}
		}catch(Exception ge) {
			throw new GlobalException("Exception in MyAccountDao.getUserGroup"+ge);
		}finally {
				closeRs(rs);
				closePstmt(pstmt);
				closeConn(con);
		}
		return userGroups;
	}
	
	public boolean addGroup(UserGroupPojo userGroupPojo) throws GlobalException {
		Connection con = null;
		PreparedStatement pstmt = null;
		boolean isGroupAdded = false;
		try {
			//duplicate check
			String dup = Util.getValue("pContactGroup", "group_name", "owner='"+escapeSql(userGroupPojo.getCustId())+"' AND group_name='"+escapeSql(userGroupPojo.getGroupName())+"'", "lyghtnyng");
			// Only an empty-string result counts as no existing group; any other value, null
			// included, skips the insert and the method returns false. For custId c1 and group
			// Friends the lookup's clause reads owner='c1' AND group_name='Friends', and it
			// queries the database named lyghtnyng, not dbName.
			if("".equals(dup)) {
				con = getConn(dbName);
				String query = "INSERT INTO pContactGroup set owner=?, group_name=? ";
				pstmt = getPstmt(con,query);
				pstmt.setString(1, userGroupPojo.getCustId());
				pstmt.setString(2,userGroupPojo.getGroupName());
				// The result of execute is ignored; getting past it without an exception is what
				// marks the group as added.
				pstmt.execute();
				isGroupAdded = true;
			}
		}catch(GlobalException ge) {
			// GlobalExceptions from the lookup or getConn are rethrown with their own error code
			// kept; any other exception is rewrapped from a message string.
			throw new GlobalException(ge.geterrCode(), ge);
		}catch(Exception ge) {
			throw new GlobalException("Exception in MyAccountDao.addGroup"+ge);
		}finally {
			closePstmt(pstmt);
			closeConn(con);
		}
		return isGroupAdded;
	}
	
	public boolean deleteGroup(UserGroupPojo userGroupPojo) throws GlobalException{
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
				con = getConn(dbName);
				// False when no group with this id belongs to custId.
				String query = "DELETE FROM pContactGroup WHERE id=? AND owner=?";
				pstmt = getPstmt(con,query);
				pstmt.setInt(1, userGroupPojo.getId());
				pstmt.setString(2, userGroupPojo.getCustId());
				return pstmt.executeUpdate() > 0;
		}catch(Exception ge) {
			throw new GlobalException("Exception in MyAccountDao.deleteGroup"+ge);
		}finally {
				closePstmt(pstmt);
				closeConn(con);
		}
	}
	
	public boolean editGroup(UserGroupPojo userGroupPojo) throws GlobalException {
		Connection con = null;
		PreparedStatement pstmt = null;
		boolean isGroupEdited = false;
		try {
			//duplicate check
			String dup = Util.getValue("pContactGroup", "group_name", "owner='"+escapeSql(userGroupPojo.getCustId())+"' AND group_name='"+escapeSql(userGroupPojo.getGroupName())+"'", "lyghtnyng");
			// The check uses the new name, so renaming a group to its current name or to another
			// group's name for the same owner is refused and returns false without an update.
			if("".equals(dup)) {
				con = getConn(dbName);
				String query = "UPDATE pContactGroup set group_name=? WHERE id=? AND owner=?";
				pstmt = getPstmt(con,query);
				pstmt.setString(1,userGroupPojo.getGroupName());
				pstmt.setInt(2,userGroupPojo.getId());
				pstmt.setString(3,userGroupPojo.getCustId());
				isGroupEdited = pstmt.executeUpdate() > 0;
			}
		}catch(Exception ge) {
			// Unlike addGroup, a GlobalException from the lookup or getConn is rewrapped from a
			// message string here, not rethrown with its code.
			throw new GlobalException("Exception in MyAccountDao.eidtGroup"+ge);
		}finally {
			closePstmt(pstmt);
			closeConn(con);
		}
		return isGroupEdited;
	}

	// escapes a value placed inside a single-quoted SQL literal
	private static String escapeSql(String value) {
		// A null comes back as null, which the callers' string concatenation turns into the text
		// null inside the quotes.
		if(value == null) {
			return null;
		}
		// Backslashes are doubled and each single quote becomes two, so O'Brien\x becomes
		// O''Brien\\x and its quotes and backslashes are written as data inside the literal.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
